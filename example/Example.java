/*
 * Runs the SDK end to end on one template folder: it parses site.xml, validates every module
 * directory and every page listed in it, prints the global CSS with the module CSS merged in, and
 * then syncs a temporary copy of the folder. The parsed objects pass from TemplateUtil to the
 * validators, and their results go through print. The site name read from site.xml is passed on to
 * SyncMediator. The copy is made before the sync and is deleted in the finally block, whether the
 * sync returns or throws.
 */
import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.sync.SyncMediator;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.impl.LocalModuleValidator;
import com.taobao.designcenter.validation.impl.PageTemplateValidator;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * What a designer's tool does with the SDK: read site.xml, validate each module and page, merge the
 * module CSS into the global CSS, and sync the template to the design center.
 * Arguments (all optional): template folder, sync url, designer token.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Each argument falls back to a default when it is absent, so a run with no arguments uses
        // example/template, a local sync URL and the fixed token demo-token. Arguments are
        // positional, so a token cannot be given without also giving a URL.
        File template = new File(args.length > 0 ? args[0] : "example/template");
        String syncUrl = args.length > 1 ? args[1] : "http://127.0.0.1:8765/";
        String token = args.length > 2 ? args[2] : "demo-token";

        SiteTemplate site = TemplateUtil.parseSiteTemplate(new File(template, "site.xml"));
        System.out.println("template " + site.getId() + " (" + site.getName() + "), pages: " + site.getPageTemplates().size());

        // The local module validator gets the template's absolute path under the key
        // template.absolute.path, in a read-only map with one entry.
        Map<String, Object> context = Collections.<String, Object>singletonMap("template.absolute.path", template.getAbsolutePath());
        for (File moduleDir : TemplateUtil.getModuleDirs(template)) {
            ModuleTemplate module = TemplateUtil.parseModuleTemplate(TemplateUtil.getModuleConfigFile(moduleDir));
            print("module " + module.getId(), new LocalModuleValidator().validate(module, context));
        }
        for (PageTemplate page : site.getPageTemplates()) {
            // PageTemplateValidator is given only the PageTemplate, so the page file is first read
            // as UTF-8 and set on it as content.
            page.setContent(FileUtils.readFileToString(TemplateUtil.getFile(template, page.getFile()), "UTF-8"));
            print("page " + page.getFile(), new PageTemplateValidator().validate(page));
        }

        System.out.println("global CSS with the module CSS merged:");
        // The global CSS file name comes from site.xml and is resolved against the template
        // folder.
        System.out.println(TemplateUtil.combineGlobalCSSConentWithLocalModules(new File(template, site.getGlobalCss())));

        // sync a copy, so that the sync's own files (syncXml.dat, syncLog.dat) don't land in the sample
        File copy = Files.createTempDirectory("dc-example").toFile();
        try {
            FileUtils.copyDirectory(template, copy);
            SyncMediator mediator = new SyncMediator(copy, token, site.getName());
            mediator.setSyncUrl(syncUrl);
            // When sync() returns false, the errors gathered by the mediator are printed after the
            // refusal.
            System.out.println(mediator.sync() ? "sync: accepted" : "sync: refused " + mediator.getSyncErrors());
        } finally {
            FileUtils.deleteQuietly(copy);
        }
    }

    private static void print(String what, ValidationResults<String> results) {
        // An empty result set still prints one line instead of nothing. Otherwise each result
        // prints its status, and its message only when the result is invalid.
        if (results.isEmpty()) {
            System.out.println(what + ": nothing to check");
        }
        for (ValidationResult<String> result : results.getAllResults()) {
            System.out.println(what + ": " + result.getStatus() + " " + (result.isValid() ? "" : result.getMessage()));
        }
    }
}
