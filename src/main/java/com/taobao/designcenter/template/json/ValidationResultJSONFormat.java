/*
 * Turns one string-valued validation result into single-quoted, JSON-like text for export. format
 * reads the result's exception, and a result without one exports as an empty string. Otherwise it
 * gathers the error code key, a title (the module's display name or a fixed fallback), the
 * message, the reference URL, the status bit value and the result's context. It renders the
 * context map to text first, then renders an ordered outer map with that text embedded unquoted.
 * Both maps go through toJSON(Map, String), which builds each entry with toJSON(String, String,
 * boolean) and escapes keys and values through StringUtil.escapeQuoted.
 */
package com.taobao.designcenter.template.json;

import com.taobao.designcenter.common.json.JSONFormat;
import com.taobao.designcenter.common.util.StringUtil;
import com.taobao.designcenter.validation.ValidationException;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultStatus;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 校验结果导出JSON格式化类
 */
public class ValidationResultJSONFormat implements JSONFormat<ValidationResult<String>>{

    @Override
    public String format(ValidationResult<String> target) {
        ValidationException exception = target.getException();
        // A result without an exception, such as a valid ValidationResultSupport, exports as an
        // empty string rather than an empty object.
        if(exception == null){
            return "";
        }
        ErrorCode errorCode = exception.getErrorCode();
        // The exception must carry an error code, since getModule is called on it directly; only
        // the module may be null, which selects the fixed fallback title.
        ErrorCodeModule errorCodeModule = errorCode.getModule();
        String title = errorCodeModule == null ? "后台校验错误" : errorCodeModule.getDisplayName();
        String code = exception.getErrorCode().getKey();
        String message = exception.getErrorCodeMessage();
        String url =  exception.getReferenceURL();
        Map<String, Object> errorCodeContext = target.getContext();
        String jsonData = "";

        ValidationResultStatus status = target.getStatus();
        // level is the status bit value, not its name: NORMAL gives "1", WARN "2", ERROR "4" and
        // FATAL_ERROR "8".
        String level = String.valueOf(status.getValue());
        // With no object key, every context value is quoted as a string; a null or empty context
        // renders as an empty string.
        String context = toJSON(errorCodeContext, null);
        // createMap keeps insertion order, so the fields come out as code, title, message, level,
        // url, context.
        Map<String, Object> jsonObject = createMap("code", code,
                "title", title,
                "message", message,
                "level", level,
                "url", url,
                "context", context);
        // Passing "context" as objectKey inlines the prerendered context as a nested object when
        // it is wrapped in braces; an empty context is written as 'context':'' instead.
        jsonData = toJSON(jsonObject, "context");
        // The text is already built, so clearing the map does not affect the returned string.
        jsonObject.clear();
        return jsonData;
    }

    /**
     * 创建Map，将map的key、value绑定
     */
    private Map<String, Object> createMap(String... values) {
        // Arguments are read as alternating key and value, so callers must pass an even count;
        // with none the map is the immutable empty map, and the loop then puts nothing.
        int size = (values == null ? 0 : values.length);
        Map<String, Object> map = size == 0 ? Collections.<String, Object> emptyMap() : new LinkedHashMap<String, Object>();
        int i = 0;
        while (i < size) {
            String key = values[i++];
            String value = values[i++];
            map.put(key, value);
        }
        return map;
    }

    /**
     * 将map转换成JSON格式的字符串，objectKey对应的值已是JSON对象，不加引号
     */
    private final String toJSON(Map<String, Object> map, String objectKey) {
        // A null or empty map yields an empty string, not {}.
        int size = map == null ? 0 : map.size();
        if (size == 0) {
            return "";
        }

        int count = 0;
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> attrEntry : map.entrySet()) {
            String key = attrEntry.getKey();
            // 解析之后toString
            String value = ObjectUtils.toString(attrEntry.getValue());
            // Only the entry whose key equals objectKey may be inlined raw; a null objectKey
            // matches only a null key.
            String keyValueJSON = toJSON(key, value, StringUtils.equals(key, objectKey));
            json.append(keyValueJSON);

            // Commas go only between entries, counted against the size read before the loop.
            if (++count < size) {
                json.append(",");
            }
        }
        json.append("}");
        return json.toString();
    }

    /**
     * 将key，value格式化成JSON格式
     */
    private final String toJSON(String key, String value, boolean isObject) {

        // An entry whose key and value are both blank becomes an empty string.
        if (StringUtils.isBlank(key) && StringUtils.isBlank(value)) {
            return "";
        }

        // Keys and values are trimmed, so surrounding whitespace never reaches the text; a null
        // value becomes an empty string.
        key = key.trim();
        value = value == null ? "" : value.trim();

        StringBuilder json = new StringBuilder();
        json.append("\'").append(handleSingleQuote(key)).append("\':");
        // Raw inlining needs both the flag and brace delimiters after trimming: "{'a':'1'}" under
        // the object key is written as is, while "[1]" would be quoted.
        if (isObject && value.startsWith("{") && value.endsWith("}")) {
            json.append(value);
        } else {
            json.append("\'").append(handleSingleQuote(value)).append("\'");
        }
        String jsonString = json.toString();
        return jsonString;
    }


    /**
     * 处理value中的反斜杠、单引号和换行
     */
    private final String handleSingleQuote(String value) {
        return StringUtil.escapeQuoted(value);
    }
}
