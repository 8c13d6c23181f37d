/*
 * Maps a template folder onto its module layout. A module directory's modular stylesheet is
 * assets/stylesheets/<dirName>.css inside it, and a module counts as modular only when that file
 * exists. module and moduleCSSFile build the paths, and isModular and findModularDirectories test
 * them against the file system. isModularCSSFile and findTemplateDirectory walk upward from a
 * given file.
 */
package com.taobao.designcenter.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板目录结构工具类<br/>
 * 模块化CSS文件位于 modules/&lt;模块目录&gt;/assets/stylesheets/&lt;模块目录&gt;.css，
 * 存在该文件的模块即为模块化模块
 */
public class FileSystemUtil {

    private static final String MODULE_STYLESHEET_PATH = "assets" + TemplateUtil.SYSTEM_FILE_SEPARATOR + "stylesheets";

    public static File module(String templatePath, String dirName) {
        return new File(TemplateUtil.getModuleRootDir(new File(templatePath)), dirName);
    }

    public static File moduleCSSFile(File moduleDirectory) {
        // The file name repeats the directory name. Example: for modules/banner this gives
        // modules/banner/assets/stylesheets/banner.css.
        return new File(new File(moduleDirectory, MODULE_STYLESHEET_PATH), moduleDirectory.getName() + ".css");
    }

    public static File moduleCSSFile(File templateDirectory, String dirName) {
        return moduleCSSFile(module(templateDirectory.getPath(), dirName));
    }

    /**
     * @return 模块目录中存在模块化CSS文件时返回true
     */
    public static boolean isModular(File moduleDirectory) {
        return moduleCSSFile(moduleDirectory).isFile();
    }

    /**
     * @return 文件是其所在模块（向上三级目录）的模块化CSS文件时返回true
     */
    public static boolean isModularCSSFile(File file) {
        // Walks three parents up (stylesheets, assets, module). A null at any step, as for a file
        // near the root, gives false. Both sides are compared as absolute paths, so a relative
        // argument can still match.
        File stylesheetDirectory = file.getAbsoluteFile().getParentFile();
        File assetDirectory = stylesheetDirectory == null ? null : stylesheetDirectory.getParentFile();
        File moduleDirectory = assetDirectory == null ? null : assetDirectory.getParentFile();
        return moduleDirectory != null && file.isFile()
                && moduleCSSFile(moduleDirectory).equals(file.getAbsoluteFile());
    }

    /**
     * 向上查找模板目录（包含site.xml的目录）
     *
     * @param file 模板中的文件或目录
     * @return 模板目录，找不到时返回null
     */
    public static File findTemplateDirectory(File file) {
        File directory = file.getAbsoluteFile();
        // Stops at the first ancestor that holds a site.xml file. Reaching the root without
        // finding one leaves directory null.
        while (directory != null && !new File(directory, "site.xml").isFile()) {
            directory = directory.getParentFile();
        }
        return directory;
    }

    public static File[] findModularDirectories(File templateDirectory) {
        // A null template, which is what findTemplateDirectory returns when nothing is found,
        // gives an empty array instead of an exception.
        if (templateDirectory == null) {
            return new File[0];
        }
        List<File> modularDirectories = new ArrayList<File>();
        for (File moduleDirectory : TemplateUtil.getModuleDirs(templateDirectory)) {
            if (isModular(moduleDirectory)) {
                modularDirectories.add(moduleDirectory);
            }
        }
        return modularDirectories.toArray(new File[modularDirectories.size()]);
    }
}
