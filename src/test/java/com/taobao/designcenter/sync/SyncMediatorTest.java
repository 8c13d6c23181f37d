/*
 * Tests SyncMediator against a separate server process that checks a designer token and keeps each
 * accepted sync body as sync-N.xml in a store folder shared by all tests. Each test copies
 * example/template into a fresh folder without the plain module, then calls sync or createSyncLog.
 * It checks three outputs: the syncXml.dat written into the template folder, the syncLog.dat of
 * per-file hashes, and the number of files in the store. The store is shared, so each test reads
 * the count before its calls and compares against that count.
 */
package com.taobao.designcenter.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.SiteTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sync a template with SyncMediator to the stand-in server of stubs/sync-server/.
 */
public class SyncMediatorTest {

    /**
     * The server is started with this token and refuses any other.
     */
    private static final String TOKEN = "designer-token";

    /**
     * A class-level folder, so the store lives as long as the one server that all tests use.
     */
    @ClassRule
    public static TemporaryFolder serverFolder = new TemporaryFolder();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set once in startServer and destroyed in stopServer; every test shares it.
     */
    private static Process server;
    private static String url;
    private static File store;

    @BeforeClass
    public static void startServer() throws Exception {
        // freePort closes its socket before it returns, so the port is only likely to be free when
        // the server binds it.
        int port = freePort();
        store = serverFolder.newFolder("store");
        // Runs the single-file source program on the same JVM with the port, the token and the
        // store path; stderr is merged into stdout so the readiness line is read from a single
        // stream.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/sync-server/SyncServer.java",
                String.valueOf(port), TOKEN, store.getPath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Blocks until the server prints its readiness line; if the process exits first, readLine
        // returns null and the loop ends.
        while ((line = out.readLine()) != null && !line.startsWith("listening on")) {
        }
        assertNotNull("the stand-in did not start", line);
        url = "http://127.0.0.1:" + port + "/sync";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static int freePort() throws Exception {
        // Port 0 asks the OS for an ephemeral port, and try-with-resources releases it, so the
        // number can be reused, for example as a URL that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private File template() throws Exception {
        // The fixed name works because the per-test TemporaryFolder is new for each test.
        File dir = folder.newFolder("template");
        FileUtils.copyDirectory(new File("example/template"), dir);
        // Removing modules/plain leaves mod-a and mod-b, the two modules the assertions expect.
        FileUtils.deleteDirectory(new File(dir, "modules/plain"));
        return dir;
    }

    private static SyncMediator mediator(File dir, String token, String syncUrl) throws Exception {
        SyncMediator mediator = new SyncMediator(dir, token, "example");
        mediator.setSyncUrl(syncUrl);
        return mediator;
    }

    /** the sync XML read back */
    private static SiteTemplate sent(File dir) {
        return TemplateUtil.parseSiteTemplate(new File(dir, "syncXml.dat"), "UTF-8", false);
    }

    private static Properties log(File dir) throws Exception {
        // Properties.load reads ISO-8859-1, which is fine here because the keys are ASCII paths
        // and the values are hex.
        Properties log = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "syncLog.dat"))) {
            log.load(in);
        }
        return log;
    }

    private static String read(File dir, String name) throws Exception {
        return FileUtils.readFileToString(new File(dir, name), StandardCharsets.UTF_8);
    }

    @Test
    public void syncSendsWholeTemplateThenOnlyTheChangedModule() throws Exception {
        File dir = template();
        // Other tests may already have stored files, so later counts are taken relative to this
        // one.
        int stored = store.list().length;
        // With no syncLog.dat yet, the first sync sends the whole template.
        assertTrue(mediator(dir, TOKEN, url).sync());
        SiteTemplate sent = sent(dir);
        assertEquals("example-template", sent.getId());
        assertEquals(read(dir, "header.html"), sent.getGlobal().getHeaderContent());
        assertEquals(read(dir, "footer.html"), sent.getGlobal().getFooterContent());
        assertEquals(read(dir, "assets/stylesheets/global.css"), sent.getGlobal().getCssContent());
        List<PageTemplate> pages = sent.getPageTemplates();
        assertEquals(read(dir, "index.html"), pages.get(0).getContent());
        // The second page carries sections taken from site.xml, not file content; this first
        // section is the text that the resync test changes.
        assertEquals("<div>上方推荐</div>", pages.get(1).getSectionsObject().getSections().get(0).getValue());
        assertEquals(2, sent.getModules().size());
        for (ModuleTemplate module : sent.getModules()) {
            assertEquals(read(dir, "modules/" + module.getId() + "/" + module.getFile()), module.getContent());
        }
        // Each successful sync stores one body named by its running count, so sync-(stored+1).xml
        // is this sync and must equal syncXml.dat.
        assertEquals(stored + 1, store.list().length);
        assertEquals(read(dir, "syncXml.dat"), read(store, "sync-" + (stored + 1) + ".xml"));
        Properties log = log(dir);
        // The log has an entry for the template id, the global files, each page entry and each
        // module's html and module.xml, and each value is 32 lowercase hex characters.
        for (String key : new String[] {"templateId", "header.html", "footer.html", "assets/stylesheets/global.css",
                "index.html", "detail-top", "detail-bottom", "modules/mod-a/mod-a.html", "modules/mod-a/module.xml",
                "modules/mod-b/mod-b.html", "modules/mod-b/module.xml"}) {
            assertTrue(key, log.getProperty(key).matches("[0-9a-f]{32}"));
        }

        // Changes one module file, so the next sync, which compares hashes against the log, finds
        // one difference.
        FileUtils.writeStringToFile(new File(dir, "modules/mod-a/mod-a.html"),
                "<div class=\"tshop-um tshop-um-mod-a\">changed</div>", StandardCharsets.UTF_8);
        assertTrue(mediator(dir, TOKEN, url).sync());
        sent = sent(dir);
        assertEquals("example-template", sent.getId());
        String xml = read(dir, "syncXml.dat");
        // The unchanged global and pages elements are left out of the XML entirely.
        assertFalse(xml, xml.contains("<global") || xml.contains("<pages"));
        assertEquals(1, sent.getModules().size());
        assertEquals(read(dir, "modules/mod-a/mod-a.html"), sent.getModules().get(0).getContent());
        assertEquals(stored + 2, store.list().length);
        Properties after = log(dir);
        String key = "modules/mod-a/mod-a.html";
        // remove returns each log's hash of the changed file, and the two must differ; once it is
        // removed from both, the remaining entries must be equal, so no other entry changed.
        assertNotEquals(log.remove(key), after.remove(key));
        assertEquals(log, after);
    }

    @Test
    public void resyncSendsOnlyTheChangedGlobalFileAndDetailSection() throws Exception {
        File dir = template();
        // createSyncLog records hashes without sending, which makes the current files the
        // baseline.
        assertTrue(mediator(dir, TOKEN, url).createSyncLog());
        FileUtils.writeStringToFile(new File(dir, "assets/stylesheets/global.css"), "body{color:red;}", StandardCharsets.UTF_8);
        // Changes the text of the detail page's first section in site.xml.
        String site = read(dir, "site.xml").replace("上方推荐", "新的推荐");
        FileUtils.writeStringToFile(new File(dir, "site.xml"), site, StandardCharsets.UTF_8);
        assertTrue(mediator(dir, TOKEN, url).sync());
        SiteTemplate sent = sent(dir);
        assertEquals("body{color:red;}", sent.getGlobal().getCssContent());
        // Unchanged parts come back null, and modules is null rather than an empty list.
        assertNull(sent.getGlobal().getHeaderContent());
        assertNull(sent.getGlobal().getFooterContent());
        assertEquals(1, sent.getPageTemplates().size());
        assertEquals("detail", sent.getPageTemplates().get(0).getType());
        assertNull(sent.getModules());
    }

    @Test
    public void refusedOrFailedSendReturnsErrorsAndUndoesItsFiles() throws Exception {
        File dir = template();
        assertTrue(mediator(dir, TOKEN, url).createSyncLog());
        // Saved so the test can check that the failed sends leave the log byte-for-byte the same.
        byte[] logBefore = FileUtils.readFileToByteArray(new File(dir, "syncLog.dat"));
        FileUtils.writeStringToFile(new File(dir, "header.html"), "<div>new</div>", StandardCharsets.UTF_8);
        int stored = store.list().length;

        // The server refuses the wrong token; the error reads "code:message" with a colon, not the
        // '|' used in filter log lines.
        SyncMediator refused = mediator(dir, "other-token", url);
        assertFalse(refused.sync());
        assertEquals(Collections.singletonList("DCSDK-500003:设计师token无效"), refused.getSyncErrors());
        // After a failed send the XML file it wrote is gone.
        assertFalse(new File(dir, "syncXml.dat").exists());

        // A port that freePort has just released has nothing listening on it, so the connection
        // fails.
        SyncMediator unreachable = mediator(dir, TOKEN, "http://127.0.0.1:" + freePort() + "/sync");
        assertFalse(unreachable.sync());
        assertEquals(Collections.singletonList("DCSDK-500010:发送到设计中心失败"), unreachable.getSyncErrors());

        assertFalse(new File(dir, "syncXml.dat").exists());
        assertArrayEquals(logBefore, FileUtils.readFileToByteArray(new File(dir, "syncLog.dat")));
        // Neither failure added a file to the store.
        assertEquals(stored, store.list().length);
    }

    @Test
    public void blankTokenOrTemplateIdFailsTheCheckAndSendsNothing() throws Exception {
        File dir = template();
        int stored = store.list().length;
        // A token of only whitespace counts as blank and fails the check before anything is
        // written or sent.
        SyncMediator noToken = mediator(dir, " ", url);
        assertFalse(noToken.sync());
        assertEquals(Collections.singletonList("DCSDK-500001:设计师token不能为空"), noToken.getSyncErrors());

        // Blanks the template id in site.xml.
        String site = read(dir, "site.xml").replace("<id>example-template</id>", "<id> </id>");
        FileUtils.writeStringToFile(new File(dir, "site.xml"), site, StandardCharsets.UTF_8);
        SyncMediator noId = mediator(dir, TOKEN, url);
        assertFalse(noId.sync());
        assertEquals(Collections.singletonList("DCSDK-500002:模板ID不能为空"), noId.getSyncErrors());

        assertEquals(stored, store.list().length);
        assertFalse(new File(dir, "syncXml.dat").exists());
        // A failed check writes neither the XML nor the log.
        assertFalse(new File(dir, "syncLog.dat").exists());
    }

    @Test
    public void createSyncLogAloneWritesTheLog() throws Exception {
        File dir = template();
        int stored = store.list().length;
        assertTrue(mediator(dir, TOKEN, url).createSyncLog());
        Properties log = log(dir);
        // Counts are stored as strings: two pages and two modules once plain is removed.
        assertEquals("2", log.getProperty("page_count"));
        assertEquals("2", log.getProperty("module_count"));
        // A module.xml entry holds a 32-character hash like every other file entry.
        assertEquals(32, log.getProperty("modules/mod-b/module.xml").length());
        assertFalse(new File(dir, "syncXml.dat").exists());
        assertEquals(stored, store.list().length);
    }
}
