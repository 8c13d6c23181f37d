/*
 * Tests the static entry points of TBMLFilterHelper. filter removes the tags, attributes and CSS
 * declarations that a rule disallows, and in CSS mode it prefixes every selector with .tb-shop.
 * filterWithContext fills ${...} placeholders before it filters. filterAddValidate and
 * filterAddValidateWithoutLog append "CODE|message" lines to a list the caller passes in, and
 * filterAddStatistics collects the names and values of dropped CSS declarations. Two helpers build
 * nested markup and CSS of an exact byte size, so that a limit can be hit exactly at its boundary.
 */
package com.taobao.designcenter.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class TBMLFilterHelperTest {

    /**
     * Wraps inner in depth opening and depth closing divs, so the DOM depth check sees depth
     * levels plus any levels that inner adds.
     */
    private static String nestedDivs(int depth, String inner) {
        return StringUtils.repeat("<div>", depth) + inner + StringUtils.repeat("</div>", depth);
    }

    /** a CSS rule of exactly {@code bytes} ASCII bytes */
    private static String cssOf(int bytes) {
        String head = ".a{color:red;width:";
        // The head is 19 characters and "px}" is 3, so the padding of '1's makes the total exactly
        // bytes; for example, cssOf(300) holds 278 ones.
        return head + StringUtils.repeat("1", bytes - head.length() - 3) + "px}";
    }

    @Test
    public void filterDropsWhatTheRuleDoesNotAllow() {
        // In HTML mode the onclick attribute, the script element with its body and the position
        // declaration are removed, and the kept color declaration is written back with a trailing
        // semicolon.
        assertEquals("<div class=\"a\" style=\"color:red;\">hi<span>t</span></div>", TBMLFilterHelper.filter(
            "<div class=\"a\" onclick=\"x()\" style=\"position:absolute; color:red\">hi<script>alert(1)</script>"
                    + "<span>t</span></div>", false));
        // CSS mode drops the comment, gives each selector of a group its own .tb-shop prefix,
        // removes position and writes one rule per line.
        assertEquals(".tb-shop .a .b,.tb-shop p{color:red;}\n.tb-shop #x{width:1px;}",
            TBMLFilterHelper.filter("/* c */ .a .b, p{color:red;position:fixed} #x{width:1px}", true));
    }

    @Test
    public void eachRuleTheHelperNamesIsLoaded() {
        // All three HTML rules reject iframe, so each must give the same output; the rule name is
        // the assert message, which shows which rule failed.
        for (String rule : Arrays.asList(TBMLFilterHelper.SDK, TBMLFilterHelper.EXTERNAL_SHOP,
            TBMLFilterHelper.INTERNAL_SHOP)) {
            assertEquals(rule, "<p>x</p>", TBMLFilterHelper.filter("<p>x<iframe></iframe></p>", false, rule));
        }
        // CUSTOM_CSS is a CSS rule set, so this call passes true for the CSS flag.
        assertEquals(".tb-shop .a{color:red;}",
            TBMLFilterHelper.filter(".a{color:red;position:fixed}", true, TBMLFilterHelper.CUSTOM_CSS));
    }

    @Test
    public void filterWithContextFillsPlaceholders() {
        // Placeholders are replaced before filtering, so a substituted value is filtered too, and
        // in CSS mode it gets the selector prefix.
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("shop", "s1");
        context.put("img", "http://img/x.png");
        assertEquals("<div class=\"s1\">s1</div>",
            TBMLFilterHelper.filterWithContext("<div class=\"${shop}\">${shop}</div>", false, context));
        assertEquals(".tb-shop .s1{background:url(http://img/x.png);}",
            TBMLFilterHelper.filterWithContext(".${shop}{background:url(${img})}", true, context));
    }

    @Test
    public void filterAddValidateLogsDropsAndHtmlLimits() {
        List<String> log = new ArrayList<String>();
        // Two style tags of 300 and 201 bytes total 501, one byte over the 500-byte inline CSS
        // limit, and 21 nested divs pass the depth limit of 20; each limit is logged once.
        String html = "<div onclick=\"x\"><script>x</script><style>" + cssOf(300) + "</style><style>"
                + cssOf(201) + "</style></div>" + nestedDivs(21, "");
        String result = TBMLFilterHelper.filterAddValidate(html, false, log);
        assertTrue(result, !result.contains("script") && !result.contains("onclick"));
        // Drop messages come first, in document order, followed by the depth check, the
        // style-count check and the CSS-size check.
        assertEquals(Arrays.asList("DCSDK-200002|标签<div>的属性onclick不允许使用，已被过滤",
            "DCSDK-200001|标签<script>不允许使用，已被过滤",
            "DCSDK-180001|DOM树的层级不能超过20层",
            "DCSDK-180002|style标签不能超过1个",
            "DCSDK-180003|内联CSS内容不能超过500字节"), log);
    }

    @Test
    public void filterAddValidateLimitsAreExclusiveAndCountedPerCall() {
        // One style tag of exactly 500 bytes and exactly 20 levels must pass, so both limits are
        // strict greater-than; two calls on the same list check that counts do not carry over from
        // one call to the next.
        String html = "<style>" + cssOf(500) + "</style>" + nestedDivs(20, "");
        List<String> log = new ArrayList<String>();
        TBMLFilterHelper.filterAddValidate(html, false, log);
        TBMLFilterHelper.filterAddValidate(html, false, log);
        assertEquals(Collections.emptyList(), log);
    }

    @Test
    public void filterAddValidateChecksSelectors() {
        List<String> log = new ArrayList<String>();
        // Class selectors with a descendant, a pseudo-class or a J_ prefix pass, and so does an
        // inline style attribute.
        TBMLFilterHelper.filterAddValidate("<div class=\"ok\"><style>.ok a:hover, .J_TBox{color:red}</style>"
                + "<p style=\"color:red\">x</p></div>", false, log);
        assertEquals("clean HTML", Collections.emptyList(), log);

        // The id selector fails the class-only rule and .tb-shop-x gets three errors, two prefixes
        // and an illegal character; .J_TBox and .ok-1 pass while .A_b is rejected.
        String css = "#id, .tb-shop-x, .A_b, .J_TBox, .ok-1{color:red;behavior:url(x);background:expression(1)}";
        TBMLFilterHelper.filterAddValidate(css, true, log);
        // Property drops are logged before selector errors, and selector errors keep the order in
        // which the selectors appear.
        assertEquals(Arrays.asList("DCSDK-210001|CSS属性behavior不允许使用，已被过滤",
            "DCSDK-210002|CSS属性background的值expression(1)不允许使用，已被过滤",
            "DCSDK-210007|选择器#id不是class选择器",
            "DCSDK-210009|选择器.tb-shop-x不能使用前缀tb-",
            "DCSDK-210009|选择器.tb-shop-x不能使用前缀tb-shop",
            "DCSDK-210010|选择器.tb-shop-x中含有非法字符",
            "DCSDK-210010|选择器.A_b中含有非法字符"), log);

        log.clear();
        // The WithoutLog variant still reports the selector error but leaves out the behavior
        // drop.
        TBMLFilterHelper.filterAddValidateWithoutLog(".Bad{behavior:url(x)}", true, log);
        assertEquals(Arrays.asList("DCSDK-210010|选择器.Bad中含有非法字符"), log);
    }

    @Test
    public void filterAddStatisticsCollectsDroppedCss() {
        List<String> names = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // Only CSS declarations are collected, so the dropped onclick and script do not show up;
        // names and values stay paired by index.
        TBMLFilterHelper.filterAddStatistics("<div onclick=\"x\" style=\"position:absolute;color:red;"
                + "background:url(javascript:x)\"><script></script></div>", false, names, values, TBMLFilterHelper.SDK);
        assertEquals(Arrays.asList("position", "background"), names);
        assertEquals(Arrays.asList("absolute", "url(javascript:x)"), values);

        names.clear();
        values.clear();
        // Under SDK float is allowed and z-index is not.
        TBMLFilterHelper.filterAddStatistics(".a{float:left;z-index:2}", true, names, values, TBMLFilterHelper.SDK);
        assertEquals(Arrays.asList("z-index"), names);
        assertEquals(Arrays.asList("2"), values);
    }
}
