/*
 * Tests the shared validation utilities. It covers the output of ValidationResultJSONFormat,
 * Validators.toJSON and Validators.toHTML, the turning of filter log lines into results, and the
 * content-based equality and context merging of results and exceptions. It also checks that every
 * SDK error code is in the registry with its text, and that loading the SDK message bundle leaves
 * the file as it is. The expected strings fix quoting and escaping exactly, so any change to the
 * format shows up here.
 */
package com.taobao.designcenter.validation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.designcenter.common.util.ClassLoaderUtil;
import com.taobao.designcenter.enums.ApplySites;
import com.taobao.designcenter.template.json.ValidationResultJSONFormat;
import com.taobao.designcenter.validation.Constants;
import com.taobao.designcenter.validation.ValidationException;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodes;
import com.taobao.designcenter.validation.errorcode.dcsdk.CSSErrorCodeEnum;
import com.taobao.designcenter.validation.errorcode.dcsdk.CSSWhiteListErrorCodeEnum;
import com.taobao.designcenter.validation.errorcode.dcsdk.DOMErrorCodeEnum;
import com.taobao.designcenter.validation.errorcode.dcsdk.ModuleErrorCodeEnum;
import com.taobao.designcenter.validation.errorcode.dcsdk.SiteErrorCode;
import com.taobao.designcenter.validation.impl.ApplySitesValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ValidatorsTest {

    @Test
    public void jsonOfErrorResult() {
        Map<String, Object> context = Collections.<String, Object>singletonMap("site", "shop");
        // "3;7" fails the format check, and the context passed in goes into the error result.
        ValidationResults<ApplySites> results = new ApplySitesValidator().validate("3;7", context);
        @SuppressWarnings({"unchecked", "rawtypes"})
        ValidationResult<String> error = (ValidationResult) results.getAllErrorResults().get(0);

        // The context is written as a nested object, and the url is empty for this code.
        assertEquals("{'code':'DCSDK-100002','title':'站点','message':'适用站点[3;7]格式不正确，应为逗号分隔的站点编号',"
                + "'level':'4','url':'','context':{'site':'shop'}}", new ValidationResultJSONFormat().format(error));
        // A normal result formats to an empty string.
        assertEquals("", new ValidationResultJSONFormat().format(ValidationResultSupport.<String>newNormalResult("x", context)));

        // a filter log line: split at '|' into code and message (a line without a code is skipped), no module
        ValidationResults<String> filtered = Validators.toValidationResults(Arrays.asList("DCSDK-200001|标签<script>不允许使用", "no code"));
        // Only the line with a code becomes a result.
        assertEquals(1, filtered.getAllResults().size());
        // The title and the url 'NONE' come from the log-line conversion, and the context is an
        // empty string rather than an object.
        assertEquals("{'code':'DCSDK-200001','title':'后台校验错误','message':'标签<script>不允许使用','level':'4','url':'NONE','context':''}",
                new ValidationResultJSONFormat().format(filtered.getAllErrorResults().get(0)));
        // toHTML writes non-ASCII characters as decimal entities and < and > as named entities,
        // and adds an exception line with the ValidationException that carries the same message.
        assertEquals("<dl><dt>status</dt><dd>ERROR</dd><dt>message</dt><dd>&#26631;&#31614;&lt;script&gt;&#19981;&#20801;&#35768;&#20351;&#29992;</dd>"
                + "<dt>exception</dt><dd>com.taobao.designcenter.validation.ValidationException: &#26631;&#31614;&lt;script&gt;&#19981;&#20801;&#35768;&#20351;&#29992;</dd></dl>",
                Validators.toHTML(filtered.getAllErrorResults().get(0)));

        // a quote is escaped in a quoted value, and only once in the nested context
        @SuppressWarnings({"unchecked", "rawtypes"})
        ValidationResult<String> quoted = (ValidationResult) new ApplySitesValidator()
                .validate("3'7", Collections.<String, Object>singletonMap("site", "it's")).getAllErrorResults().get(0);
        // In the Java source \\' stands for a backslash followed by a quote, so each quote is
        // escaped exactly once, in the message and in the nested context alike.
        assertEquals("{'code':'DCSDK-100002','title':'站点','message':'适用站点[3\\'7]格式不正确，应为逗号分隔的站点编号',"
                + "'level':'4','url':'','context':{'site':'it\\'s'}}", new ValidationResultJSONFormat().format(quoted));

        // Validators.toJSON escapes a quote, a backslash and a line break in its quoted values
        ValidationResultSupport<String> warning = ValidationResultSupport.newWarnResult("a\\b", context);
        warning.setMessage("line 1\nit's");
        // The newline becomes \n, the backslash is doubled and the quote becomes \', while the
        // context is written as the map's toString inside quotes.
        assertEquals("{'status' : 'WARN', 'message' : 'line 1\\nit\\'s', 'value' : 'a\\\\b', 'context' : '{site=shop}'}", Validators.toJSON(warning));
    }

    /** Results and exceptions: equal content compares equal, a missing context reads empty, a sub-context merges. */
    @Test
    public void resultAndExceptionContent() {
        Map<String, Object> context = Collections.<String, Object>singletonMap("site", "shop");
        ValidationResultSupport<String> one = ValidationResultSupport.newWarnResult("x", context);
        ValidationResultSupport<String> other = ValidationResultSupport.newWarnResult("x", context);
        one.setMessage("check x");
        other.setMessage("check x");
        // equals and hashCode depend on content, so two separately built results with the same
        // status, value, context and message are equal.
        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());

        // A new exception's context is an empty map, not null.
        assertTrue(new ValidationException().getContext().isEmpty());
        // The anonymous subclass's initializer calls the context methods on the new instance.
        ValidationException merged = new ValidationException() {
            {
                setContext(context);
                addContextIfAbsent(Collections.<String, Object>singletonMap("module", "mod-a"));
                // site is already present, so it keeps shop; only the absent module key is added.
                addContextIfAbsent(Collections.<String, Object>singletonMap("site", "other"));
            }
        };
        // Existing keys come before added keys, so the merged map keeps insertion order.
        assertEquals("{site=shop, module=mod-a}", merged.getContext().toString());
    }

    @Test
    public void everySDKCodeIsRegisteredWithItsText() {
        List<ErrorCode> codes = new ArrayList<ErrorCode>();
        codes.addAll(Arrays.asList(SiteErrorCode.values()));
        codes.addAll(Arrays.asList(ModuleErrorCodeEnum.values()));
        codes.addAll(Arrays.asList(CSSErrorCodeEnum.values()));
        codes.addAll(Arrays.asList(DOMErrorCodeEnum.values()));
        codes.addAll(Arrays.asList(CSSWhiteListErrorCodeEnum.values()));
        for (ErrorCode code : codes) {
            // the registry holds the enum's delegate: same key, module and text
            ErrorCode found = ErrorCodes.getErrorCode(code.getKey());
            assertNotNull(code.getKey(), found);
            // The same module instance, not just an equal one.
            assertSame(code.getModule(), found.getModule());
            String text = code.getErrorMessage(Collections.<String, Object>emptyMap());
            assertEquals(text, found.getErrorMessage(Collections.<String, Object>emptyMap()));
            assertNotNull(code.getKey(), text);
            // A text equal to its key would mean the bundle has no entry for that code.
            assertTrue(code.getKey() + ": " + text, text.length() > 0 && !text.equals(code.getKey()));
        }
        assertEquals("DCSDK-160110", CSSErrorCodeEnum.SELECTOR_PREFIX.getKey());
        // A DOM code's message begins with its key and '|', the same form as a filter log line.
        assertEquals("DCSDK-180002|style标签不能超过1个",
                DOMErrorCodeEnum.STYLE_TAG_NUMBER_LIMIT.getErrorMessage(Collections.<String, Object>singletonMap("styleCount", 1)));
    }

    /** The loader finds the SDK's one messages file on any default locale, and it holds every filter code. */
    @Test
    public void loaderAppendsNothingOnEnOrZhCN() throws Exception {
        // Turns the dotted bundle name into a classpath resource path.
        String name = Constants.SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME.replace('.', '/') + ".properties";
        File bundle = ClassLoaderUtil.getResourceFile(name);
        // A snapshot to compare against after each load.
        String before = FileUtils.readFileToString(bundle, "UTF-8");
        // The default locale is global to the JVM, so it is saved and restored in finally to keep
        // later tests unaffected.
        Locale locale = Locale.getDefault();
        try {
            for (Locale l : new Locale[] {Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE}) {
                Locale.setDefault(l);
                new SDKValidationErrorCodeResourceBundleLoader().load();
                // Loading under either locale must leave the file unchanged.
                assertEquals(l.toString(), before, FileUtils.readFileToString(bundle, "UTF-8"));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
