/*
 * Builds the strings a user module needs. Image URLs in its CSS are rewritten to work from the
 * merged global stylesheet, and class names and selectors namespace the module's root div. The
 * three naming methods chain, each adding to the result of the previous one.
 */
package com.taobao.designcenter.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * 用户模块工具类：模块化CSS的图片地址、模块根元素及选择器的命名
 */
public class ModuleUtil {

    private static final String USER_MODULE_CLASS_NAME = "tshop-um";

    /**
     * Group 1 captures an optional opening quote, and the back-reference requires the same quote
     * to close it. Group 2 is the URL itself.
     */
    private static final Pattern CSS_URL_PATTERN = Pattern.compile("url\\(\\s*(['\"]?)([^'\")]+)\\1\\s*\\)");

    /**
     * A scheme such as http: or data:, or a leading slash, marks a URL as absolute, and such URLs
     * are left unchanged.
     */
    private static final Pattern ABSOLUTE_URL_PATTERN = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*:|/)");

    /**
     * 将模块化CSS中的相对图片地址改写为相对于通用CSS（位于 assets/stylesheets/）的地址，
     * 以便合并到通用CSS后仍然指向模块中的图片。绝对地址和data:地址不变。
     *
     * @param moduleCSSContent 模块化CSS的内容
     * @param moduleDirName    模块目录名
     * @return 改写后的CSS
     */
    public static String handleImageURL(String moduleCSSContent, String moduleDirName) {
        Matcher matcher = CSS_URL_PATTERN.matcher(moduleCSSContent);
        StringBuffer handled = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group(2).trim();
            if (!ABSOLUTE_URL_PATTERN.matcher(url).find()) {
                // Example: in module banner, url(../images/a.png) normalizes to
                // assets/images/a.png and becomes ../../modules/banner/assets/images/a.png. If
                // normalize returns null because the path climbs above its root, the unnormalized
                // path is used.
                String pathInModule = FilenameUtils.normalize("assets/stylesheets/" + url, true);
                url = "../../modules/" + moduleDirName + "/" + (pathInModule == null ? "assets/stylesheets/" + url : pathInModule);
            }
            // quoteReplacement stops a $ or backslash in the URL from being read as a group
            // reference. The original quote style is kept.
            matcher.appendReplacement(handled, Matcher.quoteReplacement("url(" + matcher.group(1) + url + matcher.group(1) + ")"));
        }
        matcher.appendTail(handled);
        return handled.toString();
    }

    /**
     * @return 用户模块根元素div上必须有的class名称
     */
    public static String createClassNameForUserModuleDiv(String moduleID) {
        return USER_MODULE_CLASS_NAME + "-" + moduleID;
    }

    /**
     * @return 用户模块的class选择器（命名空间）
     */
    public static String createClassSelectorNameForUserModuleCSSFile(String moduleID) {
        return "." + createClassNameForUserModuleDiv(moduleID);
    }

    /**
     * @return 模块化CSS中复合选择器必须开头的选择器全名，匹配模块根元素div
     */
    public static String createClassSelectorFullNameForUserModuleCSSFile(String moduleID) {
        // Example: module id 12 gives .tshop-um.tshop-um-12, a compound selector that requires
        // both classes on the element.
        return "." + USER_MODULE_CLASS_NAME + createClassSelectorNameForUserModuleCSSFile(moduleID);
    }
}
