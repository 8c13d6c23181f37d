/*
 * Static helpers for validation results. Loading the class runs the TBMLFilter merge into the SDK
 * error-code file first, then registers that bundle with ErrorCodes. The helpers supply a
 * read-only empty ValidationResults and render results as single-quoted JSON-like text or as HTML
 * definition lists. They also parse "code|message" strings into error results built on dynamic
 * TBMLFilterErrorCode instances.
 */
package com.taobao.designcenter.validation.util;

import com.taobao.designcenter.common.util.StringUtil;
import com.taobao.designcenter.validation.Constants;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultStatus;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.ValidationResultsSupport;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodes;
import com.taobao.designcenter.validation.errorcode.dcsdk.TBMLFilterErrorCode;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods for validations
 * 
 */
public abstract class Validators {

    /**
     * Static logger that the one-argument toValidationResults hands to the two-argument form.
     */
    private static final Log logger = LogFactory.getLog(Validators.class);

    static {
        // 加载异常信息
        SDKValidationErrorCodeResourceBundleLoader loader = new SDKValidationErrorCodeResourceBundleLoader();
        // Runs before registerResourceBundles, so the appended lines are already in the file when
        // the bundle is registered.
        loader.load();
        ErrorCodes.registerResourceBundles(Constants.SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME);

    }

    private Validators() {
        // The class is abstract and this constructor is private, and the throw also stops
        // instantiation through reflection.
        throw new InstantiationError(this.getClass() + " should not be instantiated!");
    }

    public static <R> ValidationResults<R> emptyResults() {
        // Returns a new instance on each call; all mutators of that class throw
        // UnsupportedOperationException, and its queries report an empty, valid state.
        return new EmptyValidationResults<R>();
    }

    /**
     * Empty validation results that can't be modified
     * 
     * @param <R>
     *            the value type
     */
    private static final class EmptyValidationResults<R> implements ValidationResults<R> {

        @Override
        public ValidationResults<R> add(ValidationResult<R> result, ValidationResult<R>... others)
                throws NullPointerException {
            throw new UnsupportedOperationException("Empty results can't be modified!");
        }

        @Override
        public ValidationResults<R> add(ValidationResults<R> otherResults)
                throws NullPointerException {
            throw new UnsupportedOperationException("Empty results can't be modified!");
        }

        @Override
        public ValidationResults<R> remove(ValidationResult<R> result,
                ValidationResult<R>... others) throws NullPointerException {
            throw new UnsupportedOperationException("Empty results can't be modified!");
        }

        @Override
        public int clear() {
            throw new UnsupportedOperationException("Empty results can't be modified!");
        }

        @Override
        public int clear(ValidationResultStatus status) throws NullPointerException {
            throw new UnsupportedOperationException("Empty results can't be modified!");
        }

        @Override
        public List<ValidationResult<R>> getAllResults() {
            return Collections.emptyList();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public boolean isEmpty(ValidationResultStatus status) {
            return true;
        }

        @Override
        public List<ValidationResult<R>> getAllErrorResults() {
            return Collections.emptyList();
        }

        @Override
        public List<ValidationResult<R>> getAllWarnResults() {
            return Collections.emptyList();
        }

        @Override
        public List<ValidationResult<R>> getResults(ValidationResultStatus status)
                throws NullPointerException {
            return Collections.emptyList();
        }

        @Override
        public boolean isValid() {
            // Always valid, because the class holds no error results.
            return true;
        }

        @Override
        public R getValue() {
            // Holds no value, so getValue always returns null.
            return null;
        }
    }

    /**
     * Numbers the keys by list position, e.g. two results give
     * "{'result-0':{...},'result-1':{...}}".
     */
    public static String toJSON(ValidationResults<?> results) {
        // { 'result-0':{...}, 'result-1':{...} }
        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("{");

        List<? extends ValidationResult<?>> resultList = results.getAllResults();
        int size = resultList.size();

        for (int i = 0; i < size; ++i) {
            ValidationResult<?> result = resultList.get(i);
            jsonStringBuilder.append("'result-").append(i).append("':")
                    .append(toJSON(result)).append(",");
        }
        // After the loop the last comma is the one appended after the final result, so deleting it
        // drops the trailing separator. An empty list adds no comma, so the output is "{}".
        int lastIndex = jsonStringBuilder.lastIndexOf(",");
        if (lastIndex > -1) {
            jsonStringBuilder.deleteCharAt(lastIndex);
        }
        jsonStringBuilder.append("}");
        return jsonStringBuilder.toString();
    }

    /**
     * Keys and values are wrapped in single quotes; message, value, exception and context pass
     * through escapeJSON, but status is appended as is.
     */
    public static String toJSON(ValidationResult<?> result) {
        // { 'status' : 'WARNING', 'message' : 'The foo foo foo is bar bar bar',
        // 'context' : 'OPTEST' }
        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("{")
                .append("'status' : '").append(result.getStatus()).append("', ")
                .append("'message' : '").append(escapeJSON(result.getMessage())).append("'")
        ;
        // Optional entries are left out when null, and context is also left out when it is empty.
        if (result.getValue() != null) {
            jsonStringBuilder.append(", 'value' : '")
                    .append(escapeJSON(result.getValue())).append("'")
            ;
        }
        if (result.getException() != null) {
            jsonStringBuilder.append(", 'exception' : '")
                    .append(escapeJSON(result.getException())).append("'")
            ;
        }
        if (result.getContext() != null && !result.getContext().isEmpty()) {
            jsonStringBuilder.append(", 'context' : '")
                    .append(escapeJSON(result.getContext())).append("'");
        }
        jsonStringBuilder.append("}");
        return jsonStringBuilder.toString();
    }

    /**
     * @see StringUtil#escapeQuoted(String)
     */
    private static String escapeJSON(Object value) {
        // String.valueOf turns null into the text "null" before escaping, so a null message is
        // rendered as 'null'.
        return StringUtil.escapeQuoted(String.valueOf(value));
    }

    public static String toHTML(ValidationResults<?> results) {
        // <ul><li><dl>...</dl></li><li><dl>...</dl></li></ul>
        StringBuilder htmlStringBuilder = new StringBuilder();
        htmlStringBuilder.append("<ul>");
        // One <li> per result; an empty list yields "<ul></ul>".
        for (ValidationResult<?> result : results.getAllResults()) {
            htmlStringBuilder.append("<li>").append(toHTML(result)).append("</li>");
        }
        htmlStringBuilder.append("</ul>");
        return htmlStringBuilder.toString();
    }

    public static String toHTML(
            ValidationResult<?> result) {
        // <dl><dt>status</dt><dd>WARNING</dd><dt>message</dt><dd>The foo foo foo is bar bar bar</dd></dl>
        StringBuilder htmlStringBuilder = new StringBuilder();
        htmlStringBuilder.append("<dl>");
        // Status and message are always written, even when null, and then show as "null".
        appendHTML(htmlStringBuilder, "status", result.getStatus());
        appendHTML(htmlStringBuilder, "message", result.getMessage());
        if (result.getValue() != null) {
            appendHTML(htmlStringBuilder, "value", result.getValue());
        }
        if (result.getException() != null) {
            appendHTML(htmlStringBuilder, "exception", result.getException());
        }
        if (result.getContext() != null && !result.getContext().isEmpty()) {
            appendHTML(htmlStringBuilder, "context", result.getContext());
        }
        htmlStringBuilder.append("</dl>");
        return htmlStringBuilder.toString();
    }

    private static void appendHTML(StringBuilder htmlStringBuilder, String name, Object text) {
        // The field name is written raw, while the value is HTML-escaped with commons-lang
        // escapeHtml after String.valueOf conversion.
        htmlStringBuilder.append("<dt>").append(name).append("</dt><dd>")
                .append(StringEscapeUtils.escapeHtml(String.valueOf(text))).append("</dd>");
    }

    /**
     * 将字符串转化成ValidationResults
     * 
     * @param record
     *            List<String>类型的详细错误
     * @param logger
     *            日志
     * @param <R>
     *            泛型
     * @return 返回ValidationResults
     */
    public static <R> ValidationResults<R> toValidationResults(List<String> record, Log logger) {
        // A null list is treated like an empty one and yields empty results.
        int size = record == null ? 0 : record.size();

        ValidationResults<R> results = ValidationResultsSupport.newInstance();

        for (int i = 0; i < size; i++) {
            String line = record.get(i);
            // Splits on a literal pipe, e.g. "E01|bad tag" gives code "E01" and message "bad tag".
            // Text after a second pipe is dropped ("a|b|c" keeps "b"), and "E01|" gives one
            // element because trailing empty strings are removed.
            String[] keyAndMessage = line.split("\\|");

            if (keyAndMessage.length < 2) {
                logger.error("It does not contain error code prefix on line [" + line
                        + "] , please check TBMLFilter message resoule bundle!");

                // A malformed line is logged and skipped, and the remaining lines are still
                // processed.
                continue;
            }

            String key = keyAndMessage[0];
            String message = keyAndMessage[1];

            // 使用动态code
            ErrorCode errorCode = new TBMLFilterErrorCode(key, message);

            // Builds an error result with an empty parameter map, then sets the raw message text
            // and the reference URL "NONE" on it explicitly.
            ValidationResultSupport<R> result = ValidationResultSupport.newErrorResult(errorCode, Collections.<String, Object> emptyMap());
            result.setMessage(message);
            result.setReferenceURL("NONE");
            results.add(result);
        }

        return results;
    }

    /**
     * 将字符串转化成ValidationResults
     * 
     * @param record
     *            List<String>形式的详细错误信息
     * @param <R>
     *            泛型
     * @return 返回ValidationResults
     */
    public static <R> ValidationResults<R> toValidationResults(List<String> record) {
        // Delegates with the class's own logger for malformed-line errors.
        return toValidationResults(record, logger);
    }

}
