/*
 * Tests each validator on a fresh copy of example/template. Each validator returns a
 * ValidationResults. errorKeys turns its error results into the ordered list of error-code keys
 * and, along the way, asserts that every message is filled in. messages joins the messages of all
 * results so that tests can search for the values put into them. Validators that read module CSS
 * from disk get the template's absolute path through the context under template.absolute.path.
 */
package com.taobao.designcenter.validation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.enums.ApplySites;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultStatus;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.util.Validators;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidatorsImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaced before each test, so edits made by one test never reach another.
     */
    private File template;
    private Map<String, Object> context;

    @Before
    public void copyTemplate() throws Exception {
        template = tmp.newFolder("template");
        FileUtils.copyDirectory(new File("example/template"), template);
        // The only context entry the file-reading validators are given.
        context = Collections.<String, Object>singletonMap("template.absolute.path", template.getAbsolutePath());
    }

    private ModuleTemplate module(String dir) throws Exception {
        // Parses the module's config file on every call, so a later call sees edits made on disk
        // after an earlier one.
        return TemplateUtil.parseModuleTemplate(TemplateUtil.getModuleConfigFile(new File(template, "modules/" + dir)));
    }

    private void writeCSS(String dir, String css) throws Exception {
        // Writes modules/<dir>/assets/stylesheets/<dir>.css, the path whose CSS the module
        // validators read.
        FileUtils.writeStringToFile(new File(template, "modules/" + dir + "/assets/stylesheets/" + dir + ".css"), css, "UTF-8");
    }

    /** The error results' codes (keys) in order; every message must have its context filled. */
    private static List<String> errorKeys(ValidationResults<?> results) {
        List<String> keys = new ArrayList<String>();
        for (ValidationResult<?> result : results.getAllErrorResults()) {
            // The cast is needed because only ValidationResultSupport exposes getErrorCode; any
            // other result type would throw ClassCastException.
            ErrorCode code = ((ValidationResultSupport<?>) result).getErrorCode();
            String message = result.getMessage();
            // An unfilled placeholder shows up in the text as a "{" or as "null".
            assertTrue(code + ": " + message, message.length() > 0 && !message.contains("{") && !message.contains("null"));
            keys.add(code.getKey());
        }
        return keys;
    }

    private static String messages(ValidationResults<?> results) {
        StringBuilder all = new StringBuilder();
        // Includes results of every status, not only errors, so a warning's message can be
        // searched too.
        for (ValidationResult<?> result : results.getAllResults()) {
            all.append(result.getMessage()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void applySitesValid() {
        // The value is one ApplySites; "3,7" resolves to SITE_7.
        ValidationResults<ApplySites> results = new ApplySitesValidator().validate("3,7");
        assertTrue(results.isValid());
        assertEquals(ApplySites.SITE_7, results.getValue());
        // blanks removed, the largest id wins whatever the order
        assertEquals(ApplySites.SITE_7, new ApplySitesValidator().validate(" 7, 3 ").getValue());
    }

    @Test
    public void applySitesErrors() {
        ApplySitesValidator validator = new ApplySitesValidator();
        // An empty string gets its own code, 100001, which is separate from the format error
        // 100002.
        assertEquals(Collections.singletonList("DCSDK-100001"), errorKeys(validator.validate("")));
        ValidationResults<ApplySites> badFormat = validator.validate("3;7");
        assertEquals(Collections.singletonList("DCSDK-100002"), errorKeys(badFormat));
        // The message quotes the raw input in square brackets.
        assertTrue(messages(badFormat).contains("[3;7]"));
        ValidationResults<ApplySites> unknown = validator.validate("3,99");
        assertEquals(Collections.singletonList("DCSDK-100003"), errorKeys(unknown));
        // An unknown id is named in brackets next to the known ids [2, 3, 5, 7], and on error the
        // value is null.
        assertTrue(messages(unknown), messages(unknown).contains("[99]") && messages(unknown).contains("[2, 3, 5, 7]"));
        assertNull(unknown.getValue());
    }

    @Test
    public void moduleID() {
        ModuleIDValidator validator = new ModuleIDValidator();
        ValidationResults<String> valid = validator.validate("mod-a");
        assertTrue(valid.isValid());
        assertEquals("mod-a", valid.getValue());

        // non-ASCII: one error, the character checks are skipped
        assertEquals(Collections.singletonList("DCSDK-130001"), errorKeys(validator.validate("模块a.B")));
        // one error per bad character
        ValidationResults<String> badChars = validator.validate("a.b#c.d");
        assertEquals(Arrays.asList("DCSDK-130003", "DCSDK-130003"), errorKeys(badChars));
        // The message puts "." in quotation marks but writes # bare.
        assertTrue(messages(badChars).contains("\".\"号") && messages(badChars).contains("#号"));
        // one error per upper-case letter, with its position
        ValidationResults<String> upper = validator.validate("ModA");
        assertEquals(Arrays.asList("DCSDK-130002", "DCSDK-130002"), errorKeys(upper));
        // Positions count from 1: M is the 1st character of ModA and A the 4th.
        assertTrue(messages(upper), messages(upper).contains("[ModA]的第1个字符M") && messages(upper).contains("第4个字符A"));
    }

    @Test
    public void moduleRootElement() throws Exception {
        ModuleRootElementValidator validator = new ModuleRootElementValidator();
        ModuleTemplate module = module("mod-a");
        // The html shipped with mod-a gives no results at all, not even a normal one.
        assertTrue(validator.validate(module).isEmpty());

        // Each case breaks one rule: text with no element, two root elements, a root that is not a
        // div, a div without a class, and a div missing one of the two required classes.
        String[][] cases = {
                {"just text", "DCSDK-130004"},
                {"<div class=\"tshop-um tshop-um-mod-a\"></div><div></div>", "DCSDK-130005"},
                {"<p class=\"tshop-um tshop-um-mod-a\"></p>", "DCSDK-130006"},
                {"<div></div>", "DCSDK-130007"},
                {"<div class=\"tshop-um\"></div>", "DCSDK-130008"},
                {"<div class=\"tshop-um-mod-a\"></div>", "DCSDK-130008"},
        };
        for (String[] c : cases) {
            module.setContent(c[0]);
            ValidationResults<String> results = validator.validate(module);
            assertEquals(c[0], Collections.singletonList(c[1]), errorKeys(results));
            // Each message names the module's html file in brackets.
            assertTrue(messages(results), messages(results).contains("[mod-a.html]"));
        }
        module.setContent("<div class=\"x\"></div>");
        ValidationResults<String> both = validator.validate(module);
        // A root that lacks both classes gets one 130008 for each missing class.
        assertEquals(Arrays.asList("DCSDK-130008", "DCSDK-130008"), errorKeys(both));
        assertTrue(messages(both).contains("tshop-um-mod-a") && messages(both).contains("必须有tshop-um\n"));
    }

    @Test
    public void moduleCSSSelectors() throws Exception {
        ModuleCSSClassSelectorValidator validator = new ModuleCSSClassSelectorValidator();
        // Valid CSS gives exactly one normal result, whose value holds the CSS text.
        ValidationResults<String> valid = validator.validate(module("mod-a"), context);
        assertEquals(1, valid.getAllResults().size());
        assertTrue(valid.isValid());
        assertTrue(valid.getValue(), valid.getValue().contains("font-size"));

        // The first rule uses the full compound prefix and passes, the second uses only the module
        // class and draws a warning suggesting the compound form, and the third starts with
        // another class and is an error.
        writeCSS("mod-a", ".tshop-um.tshop-um-mod-a .title{color:red}\n.tshop-um-mod-a .x{color:red}\n.other .y{color:red}");
        ValidationResults<String> results = validator.validate(module("mod-a"), context);
        // the warning and the error, as Validators.toJSON lists them
        String json = Validators.toJSON(results);
        assertTrue(json, json.startsWith("{'result-0':{'status' : 'WARN', 'message' : '建议在模块[mod-a]的模块化CSS文件中，"
                + "选择器:.tshop-um-mod-a .x  命名为：.tshop-um.tshop-um-mod-a .x', 'value' : '.tshop-um-mod-a .x ', 'context' : '{template.absolute.path="));
        assertTrue(json, json.contains("},'result-1':{'status' : 'ERROR', 'message' : '模块[mod-a]的选择器[.other .y ]须以") && !json.contains("result-2"));
        String html = Validators.toHTML(results);
        assertTrue(html, html.startsWith("<ul><li><dl><dt>status</dt><dd>WARN</dd><dt>message</dt><dd>"));
        assertTrue(html, html.contains("</dd><dt>value</dt><dd>.tshop-um-mod-a .x </dd><dt>context</dt><dd>{template.absolute.path="));
        assertTrue(html, html.endsWith("}</dd></dl></li></ul>") && html.contains("</li><li><dl><dt>status</dt><dd>ERROR</dd>"));
        // errorKeys skips warnings, so only the key of the error appears.
        assertEquals(Collections.singletonList("DCSDK-160110"), errorKeys(results));
        assertTrue(messages(results), messages(results).contains("[.other .y ]须以.tshop-um-mod-a开头"));
        assertEquals(2, results.getAllResults().size());
    }

    @Test
    public void localModule() throws Exception {
        LocalModuleValidator validator = new LocalModuleValidator();
        // The plain module passes every check and gives no results.
        assertTrue(validator.validate(module("plain"), context).isEmpty());

        // The html lacks tshop-um-mod-a and the CSS uses another prefix, so the root-element error
        // comes before the CSS error.
        FileUtils.writeStringToFile(new File(template, "modules/mod-a/mod-a.html"), "<div class=\"tshop-um\"></div>", "UTF-8");
        writeCSS("mod-a", ".other{color:red}");
        ValidationResults<String> results = validator.validate(module("mod-a"), context);
        assertEquals(Arrays.asList("DCSDK-130008", "DCSDK-160110"), errorKeys(results));
    }

    @Test
    public void pageTemplate() {
        PageTemplate page = new PageTemplate();
        // The content holds a script tag and an id selector inside a style tag, and each produces
        // one error.
        page.setContent("<div class=\"index\"><script>alert(1)</script><style>#x{color:red}</style></div>");
        ValidationResults<String> results = new PageTemplateValidator().validate(page);
        // The normal result's value is the filtered HTML.
        ValidationResult<String> normal = results.getResults(ValidationResultStatus.NORMAL).get(0);
        assertTrue(normal.getValue(), normal.getValue().contains("class=\"index\"") && !normal.getValue().contains("script"));
        assertEquals(Arrays.asList("DCSDK-200001", "DCSDK-210007"), errorKeys(results));
        assertTrue(messages(results), messages(results).contains("标签<script>不允许使用") && messages(results).contains("#x"));
        // The filter's "CODE|message" lines are split, so no '|' is left in the messages.
        assertFalse(messages(results).contains("|"));

        page.setContent("  ");
        // Blank content gives no results.
        assertTrue(new PageTemplateValidator().validate(page).isEmpty());
    }
}
