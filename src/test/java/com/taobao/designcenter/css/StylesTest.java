/*
 * Covers the Styles CSS helpers: parsing a file into rules with info, warn and error messages,
 * splitting grouped selectors, merging rule sets, and copying body, html and * declarations into
 * another rule. Rules are compared through toRealString, which gives one rule's text with its
 * declarations in order, each ending in a semicolon.
 */
package com.taobao.designcenter.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StylesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Turns rules into text in iteration order, so the expected lists also check the order the
     * sets keep.
     */
    private static List<String> texts(Collection<StyleRule> rules) {
        List<String> texts = new ArrayList<String>();
        for (StyleRule rule : rules) {
            texts.add(rule.toRealString());
        }
        return texts;
    }

    private static StyleRule rule(String selector, String declarations) {
        return Styles.createStyleRule(Styles.createStyleSelector(selector), Styles.createStyleDeclarations(declarations));
    }

    /** Rules in order, repeated selector merged, later value overrides (info), bad block skipped (warn), @ lines skipped. */
    @Test
    public void parseFile() throws IOException {
        File css = folder.newFile("page.css");
        FileUtils.writeStringToFile(css, "@charset \"utf-8\";\n/* title */\n.a {\n  color : red;\n  width:10px\n}\n"
                + ".b  .c{background:url(http://img.example/b.png)}\n.d{{top:0}\n.a{color:blue;height:2px}\n", "UTF-8");

        StyleFileInfo info = Styles.createParser().parse(css);

        // The second .a rule is merged into the first: color takes the later blue, width stays,
        // and height is added at the end. Spaces around the colon and between selectors are
        // collapsed, the comment and the @charset line give no rule, and .d{{top:0 is dropped.
        assertEquals(Arrays.asList(".a{color:blue;width:10px;height:2px;}", ".b .c{background:url(http://img.example/b.png);}"), texts(info.getStyleRules()));
        assertTrue(info.getInfoMessage(), info.getInfoMessage().contains("[.a]"));
        assertTrue(info.getInfoMessage(), info.getInfoMessage().contains("old value[red]of style property[name:color] is overrided a new value[blue]"));
        // The broken block is quoted in the warning as written, braces included.
        assertTrue(info.getWarnMessage(), info.getWarnMessage().contains("[.d{{top:0]"));
        assertEquals("", info.getErrorMessage());
        String message = Styles.getStyleFileMessage(css);
        // The combined message carries WARN and INFO parts, and no ERROR part, since the error
        // message is empty.
        assertTrue(message, message.contains("[WARN]") && message.contains("[INFO]") && !message.contains("[ERROR]"));
    }

    /** A file without any rule, or one that cannot be read, gives an error message. */
    @Test
    public void parseFileWithoutRules() throws IOException {
        File css = folder.newFile("broken.css");
        // Declarations outside any selector block give no rule, and a file with no rule counts as
        // an error.
        FileUtils.writeStringToFile(css, "/* nothing */ color:red;\n", "UTF-8");
        StyleFileInfo info = Styles.createParser().parse(css);
        assertTrue(info.getStyleRules().isEmpty());
        assertTrue(info.getErrorMessage(), info.getErrorMessage().contains("There is no any CSS style declaration"));
        assertTrue(Styles.getStyleFileMessage(css).contains("[ERROR]"));

        File missing = new File(folder.getRoot(), "missing.css");
        // A missing file gives an error message naming the file rather than an exception.
        assertTrue(Styles.createParser().parse(missing).getErrorMessage().contains("missing.css"));
    }

    /** Grouped selectors become one rule each; merge joins the declarations of equal selectors, and keeps the existing rules when no new one comes. */
    @Test
    public void createStyleRulesAndMerge() {
        Set<StyleRule> grouped = Styles.createStyleRules(Styles.createStyleSelector("h1, .t"),
                Styles.createStyleDeclarations("color:red"));
        assertEquals(Arrays.asList("h1{color:red;}", ".t{color:red;}"), texts(grouped));

        Set<StyleRule> existed = Styles.createStyleRules(Styles.createStyleSelector(".t"),
                Styles.createStyleDeclarations("margin:0;color:blue"));
        Set<StyleRule> merged = Styles.merge(existed, grouped);
        // Merging keeps .t's margin, replaces its color with the new red, and adds h1 after it.
        assertEquals(Arrays.asList(".t{margin:0;color:red;}", "h1{color:red;}"), texts(merged));
        // Merging with an empty set returns rules with the same text in the same order.
        assertEquals(texts(merged), texts(Styles.merge(merged, Collections.<StyleRule>emptySet())));
    }

    /** body, html and * rules recorded with Styles.addRule are added to another rule, either case. */
    @Test
    public void addSpecialStyleDeclarations() {
        // Styles keeps the recorded rules in static state, so the test clears it first and again
        // later.
        Styles.clear();
        // The upper case BODY selector is still taken as the body rule.
        Styles.addRule(rule("BODY", "color:red"));
        Styles.addRule(rule("html", "margin:0"));
        Styles.addRule(rule("*", "padding:0"));
        StyleRule rule = rule(".x", "width:1px");

        Styles.addBodyStyleDeclaration(rule);
        Styles.addHTMLStyleDeclaration(rule);
        Styles.addAsteriskStyleDeclaration(rule);
        assertEquals(".x{width:1px;color:red;margin:0;padding:0;}", rule.toRealString());

        Styles.clear();
        Styles.addBodyStyleDeclaration(rule);
        // Clearing drops the recorded rules, so adding body declarations again copies nothing and
        // the rule text stays the same.
        assertEquals(".x{width:1px;color:red;margin:0;padding:0;}", rule.toRealString());
    }
}
