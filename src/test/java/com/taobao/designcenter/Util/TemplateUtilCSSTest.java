/*
 * Covers merging module CSS into a template's global CSS, working on a copy of the example
 * template in a temporary folder. Each module's stylesheet goes into a block bounded by
 * "[name.css] beginning line" and "[name.css] end line" marks, and blocks counts these marks while
 * checking that every begin has an end. The tests check where blocks are placed, how urls are
 * rewritten for the global CSS, that a second merge replaces a block, and that files which are not
 * a module's own stylesheet are refused.
 */
package com.taobao.designcenter.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateUtilCSSTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File template;
    private File globalCss;

    @Before
    public void copyTemplate() throws IOException {
        template = folder.newFolder("template");
        // Each test works on its own copy, so writing the global or module CSS never changes
        // example/template.
        FileUtils.copyDirectory(new File("example/template"), template);
        globalCss = new File(template, "assets/stylesheets/global.css");
    }

    private File moduleCss(String dir) {
        // A module stylesheet is the file named after its folder, at
        // modules/<dir>/assets/stylesheets/<dir>.css.
        return new File(template, "modules/" + dir + "/assets/stylesheets/" + dir + ".css");
    }

    private static int blocks(String css, String dir) {
        int begins = StringUtils.countMatches(css, "[" + dir + ".css] beginning line");
        assertEquals(begins, StringUtils.countMatches(css, "[" + dir + ".css] end line"));
        return begins;
    }

    /** Each modular module's CSS is appended in its block; merging again replaces the changed block. */
    @Test
    public void combineWithLocalModulesAppendsThenReplacesBlocks() throws IOException {
        String global = FileUtils.readFileToString(globalCss, "UTF-8").trim();
        String combined = TemplateUtil.combineGlobalCSSConentWithLocalModules(globalCss);

        assertTrue(combined.startsWith(global));
        assertEquals(1, blocks(combined, "mod-a"));
        assertEquals(1, blocks(combined, "mod-b"));
        assertEquals(0, blocks(combined, "plain"));
        // The expected url starts from assets/stylesheets, where the global CSS is, and goes up
        // two levels into the module's images folder.
        String cssA = ".tshop-um.tshop-um-mod-a .title{font-size:14px;background:url(../../modules/mod-a/assets/images/x.png) no-repeat;}";
        int css = combined.indexOf(cssA);
        assertTrue(combined.indexOf("[mod-a.css] beginning line") < css);
        assertTrue(css < combined.indexOf("[mod-a.css] end line"));
        assertTrue(combined.contains("url(../../modules/mod-b/assets/images/x.png)"));

        // Writing the merged text back means the second merge starts from CSS that already holds
        // both blocks, so it must replace the mod-a block rather than add a second one.
        FileUtils.writeStringToFile(globalCss, combined, "UTF-8");
        FileUtils.writeStringToFile(moduleCss("mod-a"), ".tshop-um.tshop-um-mod-a .title{color:red;}\n", "UTF-8");
        String again = TemplateUtil.combineGlobalCSSConentWithLocalModules(globalCss);

        assertEquals(1, blocks(again, "mod-a"));
        assertEquals(1, blocks(again, "mod-b"));
        assertFalse(again.contains(cssA));
        int changed = again.indexOf(".tshop-um.tshop-um-mod-a .title{color:red;}");
        assertTrue(again.indexOf("[mod-a.css] beginning line") < changed);
        assertTrue(changed < again.indexOf("[mod-a.css] end line"));
        assertTrue(again.contains("url(../../modules/mod-b/assets/images/x.png)"));
        assertTrue(again.startsWith(global));

        // a CSS file in no template gets no module's CSS, not even from the working folder's modules
        File stray = new File("modules");
        // The working folder must not already have a modules folder, because the finally block
        // deletes it.
        assertFalse(stray.exists());
        try {
            FileUtils.writeStringToFile(new File(stray, "stray/assets/stylesheets/stray.css"), ".stray{}", "UTF-8");
            File lone = folder.newFile("lone.css");
            FileUtils.writeStringToFile(lone, "body{}", "UTF-8");
            assertEquals("body{}", TemplateUtil.combineGlobalCSSConentWithLocalModules(lone));
        } finally {
            FileUtils.deleteDirectory(stray);
        }
    }

    /** One module at a time: only its block, urls rewritten unless absolute or data:, other files refused. */
    @Test
    public void combineWithOneModule() throws IOException {
        FileUtils.writeStringToFile(moduleCss("mod-a"), ".a{background:url(../images/a.png)}\n"
                + ".b{background:url('b.png')}\n.c{background:url(\"http://img.example/c.png\")}\n"
                + ".d{background:url(/d.png)}\n.e{background:url(data:image/png;base64,AAAA)}\n", "UTF-8");

        String combined = TemplateUtil.combineGlobalCSSConentWithLocalModule(globalCss, moduleCss("mod-a"));

        assertEquals(1, blocks(combined, "mod-a"));
        assertEquals(0, blocks(combined, "mod-b"));
        // A relative path resolves against modules/mod-a/assets/stylesheets, so ../images/a.png
        // becomes modules/mod-a/assets/images/a.png and b.png stays in stylesheets. Both are then
        // prefixed with ../../ to reach them from the global CSS.
        assertTrue(combined.contains("url(../../modules/mod-a/assets/images/a.png)"));
        assertTrue(combined.contains("url('../../modules/mod-a/assets/stylesheets/b.png')"));
        // Absolute http, root-relative and data: urls are kept as written, quotes included.
        assertTrue(combined.contains("url(\"http://img.example/c.png\")"));
        assertTrue(combined.contains("url(/d.png)"));
        assertTrue(combined.contains("url(data:image/png;base64,AAAA)"));

        try {
            TemplateUtil.combineGlobalCSSConentWithLocalModule(globalCss, globalCss);
            fail("global CSS taken as a module CSS file");
        } catch (IOException expected) {
        }
        File other = new File(moduleCss("mod-a").getParentFile(), "other.css");
        FileUtils.writeStringToFile(other, ".x{}", "UTF-8");
        try {
            // other.css sits in mod-a's stylesheet folder but is not named mod-a.css, so it is
            // refused even when the global CSS is passed as a string.
            TemplateUtil.combineGlobalCSSConentWithLocalModule("body{}", other);
            fail("a file not named after its module taken as a module CSS file");
        } catch (IOException expected) {
        }
    }
}
