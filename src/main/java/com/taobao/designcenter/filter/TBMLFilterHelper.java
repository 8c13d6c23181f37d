/*
 * Runs shop markup or pure CSS through a TBMLFilter built per call, always with the ".tb-shop"
 * prefix, and in the validating variants also adds readable violation messages to a
 * caller-supplied list. A static initializer registers the Chinese message bundle and loads the
 * filter rule config once, before any method runs. filterAddValidate wires a TBMLFilter and a
 * ShopCssFilter to each other, filters, and then checks the result against fixed limits. It checks
 * DOM depth, the number of style tags and the size of inline CSS, then checks each selector token
 * against the id, official-class, forbidden-prefix and character rules.
 */
package com.taobao.designcenter.filter;

import com.taobao.designcenter.validation.Constants;
import com.taobao.designcenter.validation.errorcode.dcsdk.CSSWhiteListErrorCodeEnum;
import com.taobao.designcenter.validation.errorcode.dcsdk.DOMErrorCodeEnum;
import com.taobao.top.tbml.config.ConfigFileLoader;
import com.taobao.top.tbml.filter.TBMLFilter;
import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.MessageBundle;
import com.taobao.top.tbml.logger.MessageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TBMLFilterHelper {
    private static Log logger                                  = LogFactory.getLog(TBMLFilterHelper.class);

    /**
     * Only read by the static block below, which builds the config path
     * "META-INF/tbml-filter-supershop-configs.xml". It and the logger must stay declared above
     * that block so they are set when it runs.
     */
    private static String              filterRule               = "supershop";
    /**
     * Passed as the scoping prefix to every filter call, and skipped as a token during selector
     * validation.
     */
    private static String              cssPrefix                = ".tb-shop";

    public final static String         EXTERNAL_SHOP            = "externalShop";
    public final static String         INTERNAL_SHOP            = "internalShop";
    public final static String         CUSTOM_CSS               = "customCss";
    public final static String         SDK                      = "sdk";
    public final static String         DEFAULT_RULE             = SDK;

    /**
     * Read only after the block below has registered the bundle, so registerMessageBundle must
     * come before getMessageBundle.
     */
    protected static MessageBundle     messageBundle            = null;
    static {
        MessageManager.registerMessageBundle(Constants.TBML_FILTER_PROPERTIES_LOCATION, "zh");
        messageBundle = MessageManager.getMessageBundle("zh");

        try {
            // A load failure is only logged, so the class still loads and later filters run
            // without the file's rules.
            new ConfigFileLoader().load("META-INF/tbml-filter-" + filterRule + "-configs.xml");
        } catch (Exception e1) {
            logger.error("装载过滤规则配置文件出错", e1);
        }
    }

    /**
     * Markup whose deepest DOM level is above 20 gets a DEEP_OVERFLOW message; CSS-only input is
     * never depth-checked.
     */
    private static int                 domDeep                  = 20;
    /**
     * A limit of 1 means a second style tag already adds STYLE_TAG_NUMBER_LIMIT.
     */
    private static int                 styleCount               = 1;
    /**
     * Compared with the byte length from getBytes() in the platform default charset, so multi-byte
     * characters use up the 500 faster than ASCII.
     */
    private static int                 cssTextSize              = 500;
    /**
     * Each prefix is tested both bare and with a leading dot, so ".tb-shop-nav" matches both
     * entries and gets two INVALID_PREFIX messages.
     */
    private static List<String>        forbidPrefixs            = new ArrayList<String>() {
                                                                {
                                                                    add("tb-");
                                                                    add("tb-shop");
                                                                }
                                                            };
    /**
     * Any token containing ".tb-" fails isContainMajuscule even if all its characters are allowed.
     */
    private static String              specialPrefix            = ".tb-";
    private static List<String>        officialClass            = new ArrayList<String>();
    private static List<String>        acceptClass              = new ArrayList<String>();

    static {
        // These two class names skip the character check, which would otherwise reject their
        // capital letters.
        acceptClass.add(".J_TBox");
        acceptClass.add(".J_TRegion");
    }

    /**
     * 过滤flattenedTBML
     *
     * @param src
     *            输入内容
     * @param isCSS
     *            是否是纯CSS
     * @param rule
     *            过滤规则
     */
    public static String filter(String src, boolean isCSS, String rule) {
        // A fresh filter without a logger is built per call, so nothing carries over between
        // calls.
        TBMLFilter filter = new TBMLFilter(rule, null);
        if (isCSS) {
            return filter.getCssFilter().filterCss(src, cssPrefix);
        } else {
            return filter.filter(src, cssPrefix);
        }
    }

    public static String filter(String src, boolean isCSS) {
        return filter(src, isCSS, DEFAULT_RULE);
    }

    public static String filterWithContext(String src, boolean isCSS, Map<String, Object> contextMap, String rule) {
        TBMLFilter filter = new TBMLFilter(rule, null);
        // The context map is set on this call's filter only, before filtering, so it cannot affect
        // other calls.
        filter.setContextMap(contextMap);
        if (isCSS) {
            return filter.getCssFilter().filterCss(src, cssPrefix);
        } else {
            return filter.filter(src, cssPrefix);
        }
    }

    public static String filterWithContext(String src, boolean isCSS, Map<String, Object> contextMap) {
        return filterWithContext(src, isCSS, contextMap, DEFAULT_RULE);
    }

    /**
     * Passes a null FilteredLogger, so only the checks below write to simpleLog.
     */
    public static String filterAddValidateWithoutLog(String src, boolean isCSS, List<String> simpleLog, String rule) {
        return filterAddValidate(src, isCSS, simpleLog, null, rule);
    }

    public static String filterAddValidateWithoutLog(String src, boolean isCSS, List<String> simpleLog) {
        return filterAddValidate(src, isCSS, simpleLog, null, DEFAULT_RULE);
    }

    public static String filterAddValidate(String src, boolean isCSS, List<String> simpleLog, String rule) {
        // Routes filter-level messages into the same simpleLog list, formatted with the shared
        // bundle.
        FilteredLogger logger = new TemplateFilteredLogger(simpleLog, messageBundle);
        return filterAddValidate(src, isCSS, simpleLog, logger, rule);
    }

    public static String filterAddValidate(String src, boolean isCSS, List<String> simpleLog) {
        return filterAddValidate(src, isCSS, simpleLog, DEFAULT_RULE);
    }

    /**
     * simpleLog must be non-null whenever any check fails, since messages are added to it
     * directly; the return value is the filtered text and the checks never change it.
     */
    public static String filterAddValidate(String src, boolean isCSS, List<String> simpleLog, FilteredLogger logger,
                                           String rule) {
        String result = "";
        TBMLFilter filter = new TBMLFilter(rule, logger);
        // The two filters are linked both ways before filtering, so the markup filter uses this
        // ShopCssFilter as its CSS filter and its selector structure can be read afterwards.
        ShopCssFilter shopCssFilter = new ShopCssFilter(rule, logger);
        shopCssFilter.setTBMLFilter(filter);
        filter.setCssFilter(shopCssFilter);
        if (isCSS) {
            result = shopCssFilter.filterCss(src, cssPrefix);
        } else {
            result = filter.filter(src, cssPrefix);
            if (filter.getDOMTreeMaxLevel() > domDeep) {
                Map<String, Object> parametersMap = new TreeMap<String, Object>();
                parametersMap.put("domDeep", domDeep);
                String message = DOMErrorCodeEnum.DEEP_OVERFLOW
                    .getErrorMessage(parametersMap);
                simpleLog.add(message);
            }
        }
        // The style callback is taken from the filter's config after filtering; if none is
        // registered for "style", the count and size checks are skipped.
        StyleTagCallback callback = (StyleTagCallback) filter.getTBMLConfig().getTagCallback("style");
        if (callback != null) {
            int count = callback.getCount();

            if (count > styleCount) {
                Map<String, Object> parametersMap = new TreeMap<String, Object>();
                parametersMap.put("styleCount", styleCount);
                String message = DOMErrorCodeEnum.STYLE_TAG_NUMBER_LIMIT
                        .getErrorMessage(parametersMap);
                simpleLog.add(message);
            }

            String cssText = callback.getCssText().toString();
            if (cssText.getBytes().length > cssTextSize) {
                Map<String, Object> parametersMap = new TreeMap<String, Object>();
                parametersMap.put("cssTextSize", cssTextSize);
                String message = DOMErrorCodeEnum.INLINE_CSS_CONTENT_SIZE_LIMIT
                    .getErrorMessage(parametersMap);
                simpleLog.add(message);
            }
        }

        // Each key is one selector split into tokens, such as [".tb-shop", ".nav"]; an empty token
        // list is skipped.
        Map<ArrayList<String>, String> cssStructure = shopCssFilter.getCssStructure();
        for (Map.Entry<ArrayList<String>, String> css : cssStructure.entrySet()) {
            List<String> selector = css.getKey();
            if (selector.isEmpty()) {
                continue;
            }
            for (String token : selector) {
                // 跳过前缀
                if (token.equals(cssPrefix)) {
                    continue;
                }
                // 先拿id后缀处理
                if (token.startsWith("#")) {
                    // For example "#main" gets NON_CLASS_SELECTOR, and continue skips its
                    // remaining checks.
                    Map<String, Object> parametersMap = new TreeMap<String, Object>();
                    parametersMap.put("token", token);
                    String message = CSSWhiteListErrorCodeEnum.NON_CLASS_SELECTOR
                        .getErrorMessage(parametersMap);
                    simpleLog.add(message);
                    continue;
                }

                if (officialClass.contains(token)) {
                    //err key words
                    Map<String, Object> parametersMap = new TreeMap<String, Object>();
                    parametersMap.put("token", token);
                    String message = CSSWhiteListErrorCodeEnum.KEY_WORD
                        .getErrorMessage(parametersMap);
                    simpleLog.add(message);
                    continue;
                }

                // No continue follows this loop, so a token can get INVALID_PREFIX and then
                // INVALID_CHARACTERS too. For example ".tb-box" matches ".tb-" here and then fails
                // the character check below because it contains ".tb-".
                for (String forbidPrefix : forbidPrefixs) {
                    if (token.startsWith("." + forbidPrefix) || token.startsWith(forbidPrefix)) {
                        Map<String, Object> parametersMap = new TreeMap<String, Object>();
                        parametersMap.put("token", token);
                        parametersMap.put("forbidPrefix", forbidPrefix);
                        String message = CSSWhiteListErrorCodeEnum.INVALID_PREFIX
                            .getErrorMessage(parametersMap);
                        simpleLog.add(message);
                    }
                }
                // Tokens such as ".Nav" (capital letter) or ".tb-box" (contains ".tb-") fail
                // isContainMajuscule and get INVALID_CHARACTERS unless listed in acceptClass.
                if (!acceptClass.contains(token) && !isContainMajuscule(token)) {
                    Map<String, Object> parametersMap = new TreeMap<String, Object>();
                    parametersMap.put("token", token);
                    String message = CSSWhiteListErrorCodeEnum.INVALID_CHARACTERS
                        .getErrorMessage(parametersMap);
                    simpleLog.add(message);
                }

            }
        }
        return result;
    }

    public static String filterAddValidate(String src, boolean isCSS, List<String> simpleLog, FilteredLogger logger) {
        return filterAddValidate(src, isCSS, simpleLog, logger, DEFAULT_RULE);
    }

    public static String filterAddStatistics(String src, boolean isCSS, List<String> filterCssNames,
                                             List<String> filterCssValues, String rule) {
        // Collects the names and values of CSS attributes that filtering rejects into the two
        // lists instead of adding validation messages.
        FilteredLogger logger = new InvalidCssAttrFilteredLogger(filterCssNames, filterCssValues, messageBundle);
        String result = "";
        TBMLFilter filter = new TBMLFilter(rule, logger);
        ShopCssFilter shopCssFilter = new ShopCssFilter(rule, logger);
        shopCssFilter.setTBMLFilter(filter);
        filter.setCssFilter(shopCssFilter);
        if (isCSS) {
            result = shopCssFilter.filterCss(src, cssPrefix);
        } else {
            result = filter.filter(src, cssPrefix);
        }
        return result;
    }

    private static boolean isAllowedCssSelector(List<String> selectorGroup) {
        for (String selector : selectorGroup) {
            if (!CssConfigLoader.getInstance().isAllowedSelector(selector)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAllowedAttributes(String cssAttributes, Set<String> attrNames) {
        Set<String> names = parseAttributeNames(cssAttributes);
        return names.equals(attrNames);
    }

    private static Set<String> parseAttributeNames(String cssAttributes) {
        Set<String> attriNames = new HashSet<String>();
        if (StringUtils.isBlank(cssAttributes)) {
            return attriNames;
        }
        String[] attris = StringUtils.split(cssAttributes, ",");
        for (String attri : attris) {
            String[] attrimap = StringUtils.split(attri, ":");
            if (attrimap != null && attrimap.length == 2) {
                attriNames.add(attrimap[0].trim());
            }
        }
        return attriNames;
    }

    /**
     * Returns true only when the whole string uses lowercase letters, digits, "_", ".", "-" or ":"
     * and does not contain ".tb-". For example ".nav-item:hover" gives true, and ".Nav" or ".tb-x"
     * gives false.
     */
    public static boolean isContainMajuscule(String str) {
        // Compiled on every call, and matches() needs the whole string to match, so an empty
        // string gives false.
        Pattern p = Pattern.compile("[a-z0-9_\\.\\-\\:]+");
        Matcher m = p.matcher(str);
        return m.matches() && !str.contains(specialPrefix);
    }

}
