/*
 * Reads and writes site and module template descriptors, maps a template directory's layout to
 * files, turns comma-separated site numbers into a bit mask, finds the bundled schema files and
 * merges module stylesheets into a global stylesheet. Each File parse overload opens a stream and
 * hands it to a stream overload. That overload builds a fresh descriptor reader and changes its
 * encoding and validation flag only when they differ from the reader's own values. Each write
 * first re-parses any existing descriptor and writes only when the parsed template is not equal to
 * the new one. CSS merging folds one module at a time into the accumulated text, either appending
 * a marked block or refilling a block left by an earlier merge. The only shared mutable state is
 * the schema URL cache.
 */
package com.taobao.designcenter.Util;

import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.xml.ModuleDescriptorReader;
import com.taobao.designcenter.xml.ModuleDescriptorWriter;
import com.taobao.designcenter.xml.SiteDescriptorReader;
import com.taobao.designcenter.xml.SiteDescriptorWriter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

/**
 * 模板工具类
 * 主要集中对模板的解析、read、Write操作
 */
public class TemplateUtil {

    public final static String SYSTEM_FILE_SEPARATOR = SystemUtils.FILE_SEPARATOR;
    /**
     * Caches schema URLs by file name across threads; only successful lookups are stored, so a
     * missing resource is looked up again on every call.
     */
    private static final ConcurrentMap<String, URL> schemaURLCache = new ConcurrentHashMap<String, URL>(2);

    /**
     * Only these two fragments, together with the bracketed file name, are searched for when
     * finding blocks merged earlier; changing them stops files merged with the old text from being
     * recognised, and the module CSS would then be appended a second time.
     */
    private static final String BEGINNING_LINE = " beginning line";
    private static final String END_LINE = " end line";

    @Nullable
    public static SiteTemplate parseSiteTemplate(File siteConfig) throws IOException, SAXException {
        // The caller's file is opened here and always closed in the finally block; the stream
        // overload reads it fully before returning.
        InputStream fileInputStream = new FileInputStream(siteConfig);
        try {
            SiteTemplate instance = parseSiteTemplate(fileInputStream);
            // Only this overload records the descriptor's absolute path; the File overload that
            // takes an encoding and a validation flag leaves it unset.
            instance.setAbsolutePath(siteConfig.getAbsolutePath());
            return instance;
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    @Nullable
    public static SiteTemplate parseSiteTemplate(final InputStream is) throws IOException, SAXException {
        return parseSiteTemplate(is, SystemUtils.FILE_ENCODING, false);
    }

    public static SiteTemplate parseSiteTemplate(final InputStream siteConfigInputStream, String encoding, boolean requiredValidateSchema) throws IOException {
        SiteTemplate siteTemplate = null;
        // The whole descriptor is read into memory with the given encoding so the same text can be
        // parsed and also kept on the template through setContent.
        String content = IOUtils.toString(siteConfigInputStream, encoding);
        Reader contentReader = new StringReader(content);
        SiteDescriptorReader siteDescriptorReader = new SiteDescriptorReader();

        String previousEncoding = siteDescriptorReader.getEncoding();
        boolean previousRequiredValidateSchema = siteDescriptorReader.isRequiredValidateSchema();

        // Comparing ignoring case means "utf-8" and "UTF-8" count as the same encoding and leave
        // the reader unchanged.
        boolean isChangedOnEncoding = !encoding.equalsIgnoreCase(previousEncoding);
        boolean isChangedOnValidation = requiredValidateSchema != previousRequiredValidateSchema;

        if (isChangedOnEncoding) {
            siteDescriptorReader.setEncoding(encoding);
        }

        if (isChangedOnValidation) {
            siteDescriptorReader.setRequiredValidateSchema(requiredValidateSchema);
        }

        siteTemplate = siteDescriptorReader.read(contentReader);
        siteTemplate.setContent(content);

        return siteTemplate;
    }

    public static SiteTemplate parseSiteTemplate(File siteConfig, String encoding, boolean requiredValidateSchema) {

        InputStream fileInputStream = null;
        SiteTemplate siteTemplate = null;

        try {
            fileInputStream = new FileInputStream(siteConfig);
            siteTemplate = parseSiteTemplate(fileInputStream, encoding, requiredValidateSchema);
        } catch (IOException ioEx) {
            // Checked I/O failures are rethrown unchecked, so callers such as writeSiteTemplate
            // need no throws clause.
            throw new RuntimeException(ioEx);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        return siteTemplate;
    }

    public static void writeSiteTemplate(SiteTemplate siteTemplate, File siteDescriptorFile, String encoding, boolean requiredValidateSchema) throws RuntimeException {

        // An existing descriptor is parsed with the same encoding and validation flag as the
        // write, so the equality test compares like with like; a parse failure propagates and
        // nothing is written.
        SiteTemplate previousSiteTemplate = siteDescriptorFile.exists() ? parseSiteTemplate(siteDescriptorFile, encoding, requiredValidateSchema) : null;
        SiteDescriptorWriter siteDescriptorWriter = new SiteDescriptorWriter();

        // The write happens when there is no file yet or the stored template differs by equals; an
        // equal template leaves the file untouched.
        if (previousSiteTemplate == null || !previousSiteTemplate.equals(siteTemplate)) {
            String previousEncoding = siteDescriptorWriter.getEncoding();
            boolean previousRequiredValidateSchema = siteDescriptorWriter.isRequiredValidateSchema();

            boolean isChangedOnEncoding = !encoding.equalsIgnoreCase(previousEncoding);
            boolean isChangedOnValidation = requiredValidateSchema != previousRequiredValidateSchema;

            if (isChangedOnEncoding) {
                siteDescriptorWriter.setEncoding(encoding);
            }

            if (isChangedOnValidation) {
                siteDescriptorWriter.setRequiredValidateSchema(requiredValidateSchema);
            }

            siteDescriptorWriter.writeWithSafeMode(siteTemplate, siteDescriptorFile);
        }
    }

    public static void writeSiteTemplate(SiteTemplate siteTemplate, File siteDescriptorFile, String encoding) throws RuntimeException {
        writeSiteTemplate(siteTemplate, siteDescriptorFile, encoding, false);
    }

    public static void writeSiteTemplate(SiteTemplate siteTemplate, File siteDescriptorFile) throws RuntimeException {
        // Falls back to the platform default encoding with schema validation off.
        writeSiteTemplate(siteTemplate, siteDescriptorFile, SystemUtils.FILE_ENCODING, false);
    }

    public static void writeModuleTemplate(ModuleTemplate moduleTemplate, File moduleDescriptorFile, String encoding, boolean requiredValidateSchema) throws RuntimeException {
        // Mirrors writeSiteTemplate: an existing module descriptor is parsed first and the write
        // is skipped when it equals the new template.
        ModuleTemplate previousModuleTemplate = moduleDescriptorFile.exists() ? parseModuleTemplate(moduleDescriptorFile, encoding, requiredValidateSchema) : null;
        ModuleDescriptorWriter moduleDescriptorWriter = new ModuleDescriptorWriter();
        if (previousModuleTemplate == null || !previousModuleTemplate.equals(moduleTemplate)) {
            String previousEncoding = moduleDescriptorWriter.getEncoding();
            boolean previousRequiredValidateSchema = moduleDescriptorWriter.isRequiredValidateSchema();

            boolean isChangedOnEncoding = !encoding.equalsIgnoreCase(previousEncoding);
            boolean isChangedOnValidation = requiredValidateSchema != previousRequiredValidateSchema;

            if (isChangedOnEncoding) {
                moduleDescriptorWriter.setEncoding(encoding);
            }

            if (isChangedOnValidation) {
                moduleDescriptorWriter.setRequiredValidateSchema(requiredValidateSchema);
            }

            moduleDescriptorWriter.writeWithSafeMode(moduleTemplate, moduleDescriptorFile);
        }
    }

    public static void writeModuleTemplate(ModuleTemplate moduleTemplate, File moduleDescriptorFile, String encoding) throws RuntimeException {
        writeModuleTemplate(moduleTemplate, moduleDescriptorFile, encoding, false);
    }

    public static void writeModuleTemplate(ModuleTemplate moduleTemplate, File moduleDescriptorFile) throws RuntimeException {
        writeModuleTemplate(moduleTemplate, moduleDescriptorFile, SystemUtils.FILE_ENCODING);
    }

    public static ModuleTemplate parseModuleTemplate(File moduleConfig) throws IOException, SAXException {
        return parseModuleTemplate(moduleConfig, SystemUtils.FILE_ENCODING, false);
    }

    public static ModuleTemplate parseModuleTemplate(final InputStream is) throws IOException, SAXException {
        return parseModuleTemplate(is, SystemUtils.FILE_ENCODING, false);
    }

    /**
     * Any failure, including a missing descriptor, since FileUtils.openInputStream throws for a
     * missing file or a directory, is rethrown wrapped in RuntimeException.
     */
    public static ModuleTemplate parseModuleTemplate(File moduleDescriptorFile, String encoding, boolean requiredValidateSchema) throws RuntimeException {

        InputStream is = null;
        ModuleTemplate moduleTemplate = null;

        try {
            is = FileUtils.openInputStream(moduleDescriptorFile);
            moduleTemplate = parseModuleTemplate(is, encoding, requiredValidateSchema);
            // The module's directory name is taken from the folder that holds the descriptor, not
            // from the descriptor's contents.
            moduleTemplate.setDirName(moduleDescriptorFile.getParentFile().getName());

            File moduleDirectory = moduleDescriptorFile.getParentFile();
            String moduleFileName = moduleTemplate.getFile();
            // The file named inside the descriptor is resolved relative to the descriptor's
            // folder; for a descriptor at modules/mod/module.xml naming mod.html, this gives
            // modules/mod/mod.html.
            File moduleFile = new File(moduleDirectory, moduleFileName);
            if (moduleFile.exists()) {
                String fileContent = FileUtils.readFileToString(moduleFile, encoding);
                moduleTemplate.setContent(fileContent);
                // The absolute path stored is that of the content file, not the descriptor, and
                // stays unset when the content file is absent.
                moduleTemplate.setAbsolutePath(moduleFile.getAbsolutePath());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }

        return moduleTemplate;
    }

    /**
     * Parses straight from the stream without keeping its text or closing it; the caller owns the
     * stream.
     */
    public static ModuleTemplate parseModuleTemplate(final InputStream moduleDescriptorInputStream, String encoding, boolean requiredValidateSchema) throws RuntimeException {
        ModuleTemplate moduleTemplate = null;
        ModuleDescriptorReader moduleDescriptorReader = new ModuleDescriptorReader();

        String previousEncoding = moduleDescriptorReader.getEncoding();
        boolean previousRequiredValidateSchema = moduleDescriptorReader.isRequiredValidateSchema();

        boolean isChangedOnEncoding = !encoding.equalsIgnoreCase(previousEncoding);
        boolean isChangedOnValidation = requiredValidateSchema != previousRequiredValidateSchema;

        if (isChangedOnEncoding) {
            moduleDescriptorReader.setEncoding(encoding);
        }

        if (isChangedOnValidation) {
            moduleDescriptorReader.setRequiredValidateSchema(requiredValidateSchema);
        }

        // The reader's encoding and validation flag must be set before this read to take effect.
        moduleTemplate = moduleDescriptorReader.read(moduleDescriptorInputStream);
        return moduleTemplate;
    }

    public static File getModuleRootDir(File templateDir) {
        return new File(templateDir, "modules");
    }

    public static File getModuleConfigFile(File moduleDir) {
        return new File(moduleDir, "module.xml");
    }

    public static File getModuleContentFile(File moduleDir, String fileName) {
        return new File(moduleDir, fileName);
    }

    public static File[] getModuleDirs(File templateDir) {

        File moduleDirRoot = getModuleRootDir(templateDir);
        // Only subdirectories count as modules, and Subversion's ".svn" metadata folder is
        // skipped.
        File[] moduleDirs = moduleDirRoot.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean isDirectory = file.isDirectory();
                return isDirectory && !".svn".equals(file.getName());
            }
        });
        // listFiles returns null when the modules folder is missing or cannot be listed; an empty
        // array lets callers loop without a null check.
        if (null == moduleDirs) {
            moduleDirs = new File[]{};
        }
        return moduleDirs;
    }

    public static File getFile(File templateDir, String pageFile) {
        return new File(templateDir, pageFile);
    }

    @Deprecated
    public static File getAssetRootDir(File templateDir) {
        return new File(templateDir, "assets");
    }

    @Deprecated
    public static File getImageDir(File templateDir) {
        // Builds the nested path assets/images with the platform separator.
        return new File(templateDir, "assets" + SYSTEM_FILE_SEPARATOR + "images");
    }

    @Deprecated
    public static File getStylesheetDir(File templateDir) {
        return new File(templateDir, "assets" + SYSTEM_FILE_SEPARATOR + "stylesheets");
    }

    @Deprecated
    public static File getSiteConfigFile(File templateDir) {
        return new File(templateDir, "site.xml");
    }

    public static Integer[] parseApplySiteList(String applySites) {
        List<Integer> sites = new ArrayList<Integer>();

        if (StringUtils.isNotBlank(applySites)) {
            // StringUtils.split treats runs of commas as one separator, so "1,,3" yields [1, 3]. A
            // blank string yields an empty array. Integer.parseInt throws NumberFormatException
            // for any piece that is not a plain integer, including one with spaces such as " 3".
            String[] siteStrs = StringUtils.split(applySites, ",");
            for (String siteStr : siteStrs) {
                Integer site = Integer.parseInt(siteStr);
                sites.add(site);
            }
        }

        Integer[] asArray = new Integer[sites.size()];
        asArray = sites.toArray(asArray);
        return asArray;
    }

    /**
     * Each site number sets the bit of that position; for "1,3" the result is (1 << 1) | (1 << 3)
     * = 2 + 8 = 10. A blank string gives 0.
     */
    public static Integer parseApplySites(String applySites) {
        Integer as = 0x00000000;
        Integer sites[] = TemplateUtil.parseApplySiteList(applySites);
        if (sites != null && sites.length > 0) {
            for (int i = 0; i < sites.length; i++) {
                // Numbers outside 1 to 31 are rejected before shifting, so bit 0 and the sign bit
                // are never set and the shift never wraps.
                if (isIllegalPara(sites[i])) {
                    throw new IllegalArgumentException("illegal parameters");
                } else {
                    int value = 1 << sites[i];
                    as = as | value;
                }
            }
            return as;
        } else {
            return as;
        }
    }

    private static boolean isIllegalPara(Integer flag) {
        // A null entry also counts as illegal.
        return flag == null || (flag <= 0 || flag > 31);
    }

    public static URL getDefaultSiteSchemaURL() {
        return getDefaultSchemaURL("site.xsd");
    }

    public static URL getDefaultModuleSchemaURL() {
        return getDefaultSchemaURL("module.xsd");
    }

    private static URL getDefaultSchemaURL(String schemaFileName) {

        URL cachedURL = schemaURLCache.get(schemaFileName);
        URL returnURL = cachedURL;

        if (cachedURL == null) {
            // The resource is looked up through the context class loader, so it is found on
            // whatever classpath the calling thread sees.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                // No thread context class loader -> use the system class loader.
                classLoader = ClassLoader.getSystemClassLoader();
            }
            returnURL = classLoader.getResource("schema/" + schemaFileName);
            if (returnURL != null) {
                // putIfAbsent keeps the first URL stored if two threads race; each caller still
                // returns the URL it found itself.
                schemaURLCache.putIfAbsent(schemaFileName, returnURL);
            }
        }

        return returnURL;
    }

    public static String combineGlobalCSSConentWithLocalModules(File globalCSSFile) throws IOException {
        // The template directory and its module directories are located by FileSystemUtil starting
        // from the global CSS file.
        File templateDirectory = FileSystemUtil.findTemplateDirectory(globalCSSFile);
        File[] modularDirectories = FileSystemUtil.findModularDirectories(templateDirectory);
        return combineGlobalCSSConentWithLocalModules(globalCSSFile, modularDirectories);
    }

    public static String combineGlobalCSSConentWithLocalModules(File globalCSSFile, File[] modularDirectories) throws IOException {
        String encoding = SystemUtils.FILE_ENCODING;
        // The global CSS is read once; each module then folds into the text built so far, so
        // modules merge in array order.
        String combinedCSSContent = FileUtils.readFileToString(globalCSSFile, encoding);

        for (File moduleDirectory : modularDirectories) {
            // The CSS merged for each module is whichever file FileSystemUtil.moduleCSSFile
            // reports for that directory.
            File moduleCSSFile = FileSystemUtil.moduleCSSFile(moduleDirectory);
            combinedCSSContent = combineGlobalCSSConentWithLocalModule(combinedCSSContent, moduleCSSFile);
        }

        return combinedCSSContent;
    }

    /**
     * 将模块化CSS文件的内容与通用CSS文件的内容进行合并。如果已经合并过，那么再做一次合并，但是该方法会做智能替换（以便替代旧版本）。
     *
     * @param globalCSSFile  通用CSS文件
     * @param moduleCSSFile  模块化CSS文件
     * @return 合并后的内容
     * @throws IOException
     */
    public static String combineGlobalCSSConentWithLocalModule(File globalCSSFile, File moduleCSSFile) throws IOException {
        // 模块化CSS文件位于 modules/<模块>/assets/stylesheets/<文件>，向上三级即模块目录
        File[] modularDirectories = new File[]{moduleCSSFile.getParentFile().getParentFile().getParentFile()};
        // The passed CSS file only serves to locate its module directory; the content merged comes
        // from the directory-based overload.
        return combineGlobalCSSConentWithLocalModules(globalCSSFile, modularDirectories);
    }

    public static String combineGlobalCSSConentWithLocalModule(String globalCSSContent, File moduleCSSFile) throws IOException {
        // Pattern.quote makes a multi-character separator such as "\r\n" match literally.
        // String.split drops trailing empty strings, so line breaks at the end of the content are
        // not kept.
        List<String> globalCSSContentLines = Arrays.asList(globalCSSContent.split(Pattern.quote(SystemUtils.LINE_SEPARATOR)));
        return combineGlobalCSSConentWithLocalModule(globalCSSContentLines, moduleCSSFile);
    }

    /**
     * 合并通用样式文件的内容行列表与模块化样式文件的内容。<br/>
     * 如果已经合并过，那么再做一次合并，但是该方法会做智能替换（以便替代旧版本）。<br/>
     *
     * 通用样份文件名如：A.css（A为页面文件名）<br/>
     * 通用样式文件的内容如：the content of the file is "a b c"<br/>
     * 模块化样式文件名如：[mod.css]<br/>
     * 模块化样式文件路径如：modules/mod/assets/stylesheets/mod.css<br/>
     * 模块化样式文件的内容如：the content of the file is "d e f"<br/>
     *
     * 没有合并过的通用样式文件的内容如：a b c<br/>
     * 首次合并后的内容如：<br/>
     * a b c<br/>
     * /<br/>
     * 模块化CSS样式：[mod.css]beginning line is generated by SDK<br/>
     * /<br/>
     * d e f<br/>
     * /<br/>
     * 模块化CSS样式：[mod.css]end line is generated by SDK<br/>
     * /<br/>
     *
     * 第二次合并后的内容如：<br/>
     * a b c<br/>
     * /<br/>
     * 模块化CSS样式：[mod.css]beginning line is generated by SDK<br/>
     * /<br/>
     * g h i<br/>
     * /<br/>
     * 模块化CSS样式：[mod.css]end line is generated by SDK<br/>
     * /<br/>
     *
     * @param globalCSSContentLines 通用CSS文件内容行列表
     * @param moduleCSSFile         模块化CSS文件
     * @return 合并后的内容
     * @throws IOException
     */
    public static String combineGlobalCSSConentWithLocalModule(List<String> globalCSSContentLines, File moduleCSSFile) throws IOException {
        // Throws IOException before any reading when FileSystemUtil does not accept the file as a
        // modular CSS file.
        assertModuleCSSFile(moduleCSSFile);
        String encoding = SystemUtils.FILE_ENCODING;

        String moduleCSSFileName = moduleCSSFile.getName();
        File modularDirectory = moduleCSSFile.getParentFile().getParentFile().getParentFile();

        // The module CSS is passed through ModuleUtil.handleImageURL with the module folder's
        // name, and that processed text is used both for a first insertion and for refilling an
        // existing block.
        String moduleCSSFileContent = ModuleUtil.handleImageURL(FileUtils.readFileToString(moduleCSSFile, encoding), modularDirectory.getName());
        // The brackets keep "[a.css]" from matching inside "[ba.css]" when marker lines are
        // searched.
        String identity = token(moduleCSSFileName);
        int lineCount   = globalCSSContentLines.size();

        // 临时内容（不思考上下文修改）
        StringBuilder tempContentStringBuilder = new StringBuilder();
        // These hold zero-based indices into the line list: the first line after the beginning
        // marker and the last line before the end marker, or -1 while not yet seen.
        int  beginLineNumber = -1;
        int    endLineNumber = -1;
        boolean isContainModuleCSS = false;

        for (int i = 0; i < lineCount; i++) {
            String lineContent = globalCSSContentLines.get(i);
            if (lineContent.contains(identity)) {
                if (lineContent.contains(BEGINNING_LINE)) {
                    // The marker line itself is excluded: a beginning marker at index 2 makes the
                    // block start at index 3.
                    beginLineNumber = i + 1;
                } else if (lineContent.contains(END_LINE)){
                    // With an end marker at index 4 the block ends at index 3, so a one-line block
                    // gives begin 3 and end 3.
                    endLineNumber = i - 1;
                    // 两种情况，只要符合任一，都是已经合并的
                    // 情况一 [mod.css] end line语句紧跟着[mod.css] beginning line
                    // 情况二 [mod.css] 在合并后只出现了一次，只能是开头注释语句，无法匹配结束注释语句
                    if (beginLineNumber != -1 || endLineNumber > beginLineNumber) {
                        // Once set, the module is not appended again. This also holds for an empty
                        // block, where the end marker directly follows the beginning marker,
                        // giving begin one greater than end.
                        isContainModuleCSS = true;
                    }
                }
            }

            // The lines are rejoined with the platform separator and no trailing separator, so the
            // rebuilt text matches what getContent produces for the block.
            tempContentStringBuilder.append(lineContent);
            if (i < lineCount - 1) {
                tempContentStringBuilder.append(SystemUtils.LINE_SEPARATOR);
            }
        }

        // is need to insert first time?
        if (!isContainModuleCSS) {
            // First merge: a separator is added, then the marked block, whose marker lines carry
            // their own separators. "a b c" thus becomes the lines "a b c", "", beginning marker,
            // "d e f", end marker.
            tempContentStringBuilder.append(SystemUtils.LINE_SEPARATOR).append(getContentWithComments(moduleCSSFileContent, moduleCSSFileName));
        }

        // The block is refilled only when it has at least one line. An empty block between markers
        // is left empty.
        if (beginLineNumber > 0 && endLineNumber >= beginLineNumber) {
            String content = getContent(globalCSSContentLines, beginLineNumber, endLineNumber);
            String tempContent = tempContentStringBuilder.toString();

            // StringUtils.replace substitutes every occurrence of the old block text in the whole
            // rebuilt content, not just the one between the markers.
            String newContent  = StringUtils.replace(tempContent, content, moduleCSSFileContent);
            return newContent;
        }
        return tempContentStringBuilder.toString();
    }

    private static void assertModuleCSSFile(File moduleCSSFile) throws IOException {
        // The exception message carries the rejected file's absolute path.
        if (!FileSystemUtil.isModularCSSFile(moduleCSSFile)) {
            throw new IOException("The argument moduleCSSFile[" + moduleCSSFile.getAbsolutePath() + "] is not a modular CSS file!");
        }
    }

    private static final String getContentWithComments(String moduleCSSFileContent, String moduleCSSFileName) {
        // a b c
        // /
        // 模块化CSS样式：[mod.css]beginning line is generated by SDK（请不要修改该注释，否则模块化样式可能重复定义！）：
        // /
        // d e f
        // /
        // 模块化CSS样式：[mod.css]end line is generated by SDK（请不要修改该注释，否则模块化样式可能重复定义！）：
        // /
        StringBuilder contentWithComments = new StringBuilder();
        // commentsLine puts a line break before and after each marker, so the module CSS always
        // starts and ends on its own lines between them.
        contentWithComments.append(TemplateUtil.moduleCommentsStartLine(moduleCSSFileName))
                .append(moduleCSSFileContent).append(TemplateUtil.modleCommentsEndLine(moduleCSSFileName));
        return contentWithComments.toString();
    }

    private static final String getContent(List<String> globalCSSContentLines, int beginLineNumber, int endLineNumber) {
        StringBuilder content = new StringBuilder();
        // Both indices are inclusive, matching the begin and end values computed from the marker
        // positions.
        for (int i = beginLineNumber; i <= endLineNumber; i++) {
            String lineContent = globalCSSContentLines.get(i);
            content.append(lineContent);
            if (i < endLineNumber) {
                content.append(SystemUtils.LINE_SEPARATOR);
            }
        }
        return content.toString();
    }

    private static final String commentsLine(StringBuilder comments) {
        return comments.insert(0, SystemUtils.LINE_SEPARATOR + "/* ").append(" */").append(SystemUtils.LINE_SEPARATOR).toString();
    }

    private static final String token(String moduleCSSFileName){
        return "[" + moduleCSSFileName + "]";
    }

    private static final String moduleCommentsStartLine(String moduleCSSFileName) {
        // The marker reads prefix, bracketed file name, " beginning line", postfix; detection
        // depends only on the bracketed name and the BEGINNING_LINE fragment.
        StringBuilder line = new StringBuilder(commonPrefix()).append(token(moduleCSSFileName)).append(BEGINNING_LINE).append(commonPostfix());
        return commentsLine(line);
    }

    private static final String modleCommentsEndLine(String moduleCSSFileName) {
        // Built like the start marker but with END_LINE, which is the fragment the merge loop
        // looks for to close a block.
        StringBuilder line = new StringBuilder(commonPrefix()).append(token(moduleCSSFileName)).append(END_LINE).append(commonPostfix());
        return commentsLine(line);
    }

    private static final String commonPrefix() {
        return "模块化CSS样式：";
    }

    private static final String commonPostfix() {
        // The postfix is shared by both markers and plays no part in recognising them.
        return " is generated by SDK（请不要修改该注释，否则模块化样式可能重复定义！）：";
    }
}
