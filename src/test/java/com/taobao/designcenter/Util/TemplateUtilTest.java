/*
 * Covers reading and writing site.xml and module.xml through TemplateUtil and the descriptor
 * reader and writer, each time on a fresh copy of example/template in a temporary folder. The
 * tests cover every parsed field and the round trip of a changed template. They also check that a
 * write is skipped when nothing changed, that the file is put back when a written template breaks
 * site.xsd, and that validation errors give a line and column. Further tests read with one reader
 * from several threads, write to a bare file name and an http URL, list module folders and build
 * the apply-sites bit mask.
 */
package com.taobao.designcenter.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taobao.designcenter.template.ModuleSupport;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.ParamKeyValue;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.xml.SiteDescriptorReader;
import com.taobao.designcenter.xml.SiteDescriptorWriter;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** site.xml and module.xml through TemplateUtil. */
public class TemplateUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
    private File siteXml;

    @Before
    public void copyTemplate() throws Exception {
        dir = tmp.newFolder("template");
        FileUtils.copyDirectory(new File("example/template"), dir);
        siteXml = new File(dir, "site.xml");
    }

    /**
     * Sorted sets make comparisons independent of the order in which supports and files come back.
     */
    private static Set<String> set(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    /**
     * Collects module support ids, so a test can compare which modules are allowed without relying
     * on order or on the equality of support objects.
     */
    private static Set<String> ids(Iterable<ModuleSupport> supports) {
        Set<String> ids = new TreeSet<String>();
        for (ModuleSupport s : supports) {
            ids.add(s.getId());
        }
        return ids;
    }

    /** Every part of site.xml comes back, with the file's path and text. */
    @Test
    public void parseSiteTemplateReadsEveryPart() throws Exception {
        SiteTemplate site = TemplateUtil.parseSiteTemplate(siteXml);

        assertEquals("example-template", site.getId());
        assertEquals("示例模板", site.getName());
        assertEquals("designer", site.getAuthor().getName());
        assertEquals("designer@example.com", site.getAuthor().getEmail());
        assertEquals("assets/images/thumbnail.png", site.getThumbnail());
        assertEquals("html", site.getLanguage());
        assertEquals("1.0.0", site.getVersion());
        assertEquals("3,7", site.getApplySites());
        assertEquals("第一个版本", site.getChangeNote());
        assertEquals("一个小小的示例模板", site.getDescription());
        assertEquals("header.html", site.getGlobalHeader());
        assertEquals("footer.html", site.getGlobalFooter());
        assertEquals("assets/stylesheets/global.css", site.getGlobalCss());
        assertEquals("red", site.getDefaultStyle());
        assertEquals(2, site.getStyles().size());
        assertEquals("blue", site.getStyles().get(1).getName());

        assertEquals(set("mod-a"), ids(site.getHeadPlaceHolderRule().get("head-banner").getModuleSupports()));
        assertEquals(set("mod-b"), ids(site.getFootPlaceHolderRule().get("foot-links").getModuleSupports()));
        // common support and the pages' placeholders
        assertEquals(set("mod-a", "plain"), ids(site.getAllModuleSupport()));
        assertEquals(set("mod-a", "mod-b"), ids(site.getModuleSet("basic").getModules()));

        PageTemplate detail = site.getPageTemplate("detail.html");
        assertEquals("detail", detail.getType());
        assertEquals("详情页", detail.getName());
        List<ParamKeyValue> sections = detail.getSectionsObject().getSections();
        assertEquals(2, sections.size());
        assertEquals("detail-top", sections.get(0).getName());
        assertEquals("<div>上方推荐</div>", sections.get(0).getValue());
        assertEquals("main", site.getPageTemplate("index.html").getPlaceHolderRules().keySet().iterator().next());

        // The template keeps the absolute path it was read from and the exact text of the file;
        // the write test below builds its hand-edited text from that content.
        assertEquals(siteXml.getAbsolutePath(), site.getAbsolutePath());
        assertEquals(FileUtils.readFileToString(siteXml, "UTF-8"), site.getContent());
    }

    /** A changed template (with global contents and modules, as sync writes) is read back equal; an unchanged one is not rewritten, an invalid one leaves the file as it was. */
    @Test
    public void writeSiteTemplateRoundTripsAndSkipsUnchanged() throws Exception {
        SiteTemplate site = TemplateUtil.parseSiteTemplate(siteXml);
        site.setName("改过的名字");
        site.setDescription("changed");
        site.getGlobal().setHeaderContent("<div>head</div>");
        // A module read from module.xml is set on the site, so the read-back site is expected to
        // carry it with its HTML content, as the last assertion of this block checks.
        site.setModules(Arrays.asList(TemplateUtil.parseModuleTemplate(new File(dir, "modules/plain/module.xml"))));
        // The final true turns on validation against site.xsd for this write.
        TemplateUtil.writeSiteTemplate(site, siteXml, "UTF-8", true);

        SiteTemplate back = TemplateUtil.parseSiteTemplate(siteXml, "UTF-8", true);
        assertEquals(site, back);
        assertEquals("改过的名字", back.getName());
        assertTrue(back.getContent().contains("<param name=\"columns\">2</param>"));
        assertTrue(back.getContent().contains("<section name=\"detail-bottom\">"));
        assertEquals("<div class=\"plain\">普通模块</div>", back.getModules().get(0).getContent().trim());

        // A hand-made comment marks the file so the next assertion can tell whether it was
        // rewritten: writing an unchanged template must leave the marked text in place.
        String marked = back.getContent().replace("<site ", "<!-- hand edit --><site ");
        FileUtils.writeStringToFile(siteXml, marked, "UTF-8");
        TemplateUtil.writeSiteTemplate(back, siteXml, "UTF-8");
        assertEquals(marked, FileUtils.readFileToString(siteXml, "UTF-8"));

        // Changing only the version is enough to make the writer replace the file, so it no longer
        // equals the marked text.
        back.setVersion("2.0.0");
        TemplateUtil.writeSiteTemplate(back, siteXml, "UTF-8");
        String written = FileUtils.readFileToString(siteXml, "UTF-8");
        assertNotEquals(marked, written);

        // a template that breaks site.xsd (no id) is refused and the file is put back
        back.setId(null);
        try {
            TemplateUtil.writeSiteTemplate(back, siteXml, "UTF-8", true);
            fail("a site without id was written");
        } catch (RuntimeException expected) {
        }
        // After the failed write the file still holds the text written for version 2.0.0, not an
        // empty or partial document.
        assertEquals(written, FileUtils.readFileToString(siteXml, "UTF-8"));
    }

    /** With validation on, a document against site.xsd fails with line and column. */
    @Test
    public void parseSiteTemplateWithValidationReportsLineAndColumn() throws Exception {
        String text = FileUtils.readFileToString(siteXml, "UTF-8");
        FileUtils.writeStringToFile(siteXml, text.replace("<language>", "<colour>red</colour>\n    <language>"), "UTF-8");

        // without validation the unknown element is skipped
        assertEquals("html", TemplateUtil.parseSiteTemplate(siteXml, "UTF-8", false).getLanguage());
        try {
            TemplateUtil.parseSiteTemplate(siteXml, "UTF-8", true);
            fail("a document that breaks site.xsd was read");
        } catch (RuntimeException e) {
            // The message is passed as the assertion text, so a failure shows what the reader
            // reported.
            assertTrue(e.getMessage(), e.getMessage().contains("行 10, 列"));
            assertTrue(e.getMessage(), e.getMessage().contains("colour"));
        }

        // a document that can't be read is refused too, not taken as no template
        Reader closed = new StringReader(text);
        closed.close();
        try {
            new SiteDescriptorReader().read(closed);
            fail("an unreadable document was read");
        } catch (RuntimeException expected) {
        }
    }

    /** One reader shared by several threads gives each the whole template. */
    @Test
    public void oneSiteReaderReadsInSeveralThreads() throws Exception {
        final SiteDescriptorReader reader = new SiteDescriptorReader();
        final String text = FileUtils.readFileToString(siteXml, "UTF-8");
        // The single-thread result is the reference that every concurrent read must equal, so any
        // state kept in the shared reader between reads would show up as a mismatch.
        SiteTemplate expected = reader.read(text);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<SiteTemplate>> reads = new ArrayList<Future<SiteTemplate>>();
        // 200 reads on 4 threads make reads overlap many times.
        for (int i = 0; i < 200; i++) {
            reads.add(pool.submit(() -> reader.read(text)));
        }
        try {
            for (Future<SiteTemplate> read : reads) {
                assertEquals(expected, read.get());
            }
        } finally {
            // shutdownNow in finally stops the pool even when an assertion fails.
            pool.shutdownNow();
        }
    }

    /** site.xml written to a bare file name in the working folder, and to an http URL. */
    @Test
    public void writeSiteTemplateToBareNameAndURL() throws Exception {
        SiteTemplate site = TemplateUtil.parseSiteTemplate(siteXml);
        // A name with no folder part has a null parent file, and the write must still work.
        File bare = new File("site-copy.xml");
        try {
            TemplateUtil.writeSiteTemplate(site, bare);
            assertEquals(site, TemplateUtil.parseSiteTemplate(bare));
        } finally {
            FileUtils.deleteQuietly(bare);
        }

        final StringBuilder received = new StringBuilder();
        // Port 0 lets the system pick a free port, which the URL below reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler collects the request body, which is the XML the writer sends.
            received.append(IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new SiteDescriptorWriter().write(site, new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/site.xml"));
        } finally {
            server.stop(0);
        }
        // The received body is parsed with validation on, so what went over HTTP must be a
        // complete, valid site.xml equal to the template.
        assertEquals(site, TemplateUtil.parseSiteTemplate(new ByteArrayInputStream(received.toString().getBytes("UTF-8")), "UTF-8", true));
    }

    /** module.xml with its HTML file, written and read back equal. */
    @Test
    public void moduleTemplateReadAndWrite() throws Exception {
        File moduleXml = new File(dir, "modules/plain/module.xml");
        ModuleTemplate module = TemplateUtil.parseModuleTemplate(moduleXml);
        assertEquals("plain", module.getId());
        assertEquals("普通模块", module.getName());
        assertEquals("plain.html", module.getFile());
        assertEquals(Boolean.TRUE, module.getRequiredCache());
        assertEquals("plain", module.getDirName());
        // The module's content is the whole text of the HTML file named in its file element.
        assertEquals(FileUtils.readFileToString(new File(dir, "modules/plain/plain.html"), "UTF-8"),
                module.getContent());

        module.setName("renamed");
        module.setRequiredCache(false);
        TemplateUtil.writeModuleTemplate(module, moduleXml, "UTF-8", true);
        ModuleTemplate back = TemplateUtil.parseModuleTemplate(moduleXml, "UTF-8", true);
        assertEquals(module, back);
        assertEquals("renamed", back.getName());
    }

    /** Module folders skip .svn and plain files; apply-sites bit mask and its bounds. */
    @Test
    public void moduleDirsAndApplySites() throws Exception {
        // A .svn folder and a plain file are placed among the module folders to check that both
        // are left out of the list.
        assertTrue(new File(dir, "modules/.svn").mkdir());
        FileUtils.writeStringToFile(new File(dir, "modules/notes.txt"), "x", "UTF-8");
        Set<String> names = new TreeSet<String>();
        for (File f : TemplateUtil.getModuleDirs(dir)) {
            names.add(f.getName());
        }
        assertEquals(set("mod-a", "mod-b", "plain"), names);
        // A template with no modules folder gives an empty array, not null.
        assertEquals(0, TemplateUtil.getModuleDirs(tmp.newFolder("empty")).length);

        assertArrayEquals(new Integer[]{3, 7}, TemplateUtil.parseApplySiteList("3,7"));
        // Each site id n sets bit n, so 3 and 7 give 8 + 128 = 136.
        assertEquals(Integer.valueOf(136), TemplateUtil.parseApplySites("3,7"));
        // An empty list gives 0, not null.
        assertEquals(Integer.valueOf(0), TemplateUtil.parseApplySites(""));
        // Id 31 sets the sign bit, so 2 | 1 << 31 is negative; ids 1 to 31 fit, and 0 and 32 are
        // refused with IllegalArgumentException.
        assertEquals(Integer.valueOf(2 | 1 << 31), TemplateUtil.parseApplySites("1,31"));
        for (String bad : new String[]{"0", "32"}) {
            try {
                TemplateUtil.parseApplySites(bad);
                fail(bad + " was taken as a site id");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
