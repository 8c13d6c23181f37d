/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.filter;

import com.taobao.top.tbml.config.TBMLConfig;
import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.FilteredReason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * CSS 过滤器：去掉注释，丢弃规则不允许的 CSS 属性和值（逐条记日志），在每个选择器前加上前缀。
 */
public class CssFilter {

    private static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
    private static final Pattern RULE    = Pattern.compile("([^{}]+)\\{([^{}]*)\\}");

    private final TBMLConfig     config;
    private final FilteredLogger logger;
    private TBMLFilter           tbmlFilter;

    /**
     * @param rule
     *            过滤规则名
     * @param logger
     *            过滤日志，可为 null
     */
    public CssFilter(String rule, FilteredLogger logger) {
        this.config = TBMLConfig.getConfig(rule);
        this.logger = logger;
    }

    /**
     * 本过滤器所属的 HTML 过滤器，过滤前以它的上下文填充 CSS 中的 ${key}。
     */
    public void setTBMLFilter(TBMLFilter tbmlFilter) {
        this.tbmlFilter = tbmlFilter;
    }

    /**
     * 过滤 CSS 文本
     *
     * @param css
     *            CSS 文本
     * @param prefix
     *            加在每个选择器前的前缀（作为第一个 token），为空则不加
     * @return 过滤后的 CSS，每条规则一行
     */
    public String filterCss(String css, String prefix) {
        if (tbmlFilter != null) {
            css = tbmlFilter.fillContext(css);
        }
        StringBuilder result = new StringBuilder();
        Matcher rule = RULE.matcher(COMMENT.matcher(css).replaceAll(""));
        while (rule.find()) {
            String declarations = filterDeclarations(rule.group(2));
            List<String> selectors = new ArrayList<String>();
            for (String selector : StringUtils.split(rule.group(1), ',')) {
                if (StringUtils.isBlank(selector)) {
                    continue;
                }
                ArrayList<String> tokens = new ArrayList<String>();
                if (StringUtils.isNotEmpty(prefix)) {
                    tokens.add(prefix);
                }
                tokens.addAll(Arrays.asList(StringUtils.split(selector)));
                ruleFiltered(tokens, declarations);
                selectors.add(StringUtils.join(tokens, ' '));
            }
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(StringUtils.join(selectors, ',')).append('{').append(declarations).append('}');
        }
        return result.toString();
    }

    /**
     * 过滤声明（如 style 属性的值）
     *
     * @return 留下的声明，形如 {@code name:value;}
     */
    String filterDeclarations(String declarations) {
        StringBuilder kept = new StringBuilder();
        for (String declaration : StringUtils.split(declarations, ';')) {
            String name = StringUtils.substringBefore(declaration, ":").trim();
            String value = StringUtils.substringAfter(declaration, ":").trim();
            if (name.length() == 0) {
                continue;
            }
            if (!config.isCssPropertyAllowed(name)) {
                log(logger, FilteredReason.CSS_PROPERTY_NOT_ALLOWED, "name", name, "value", value);
            } else if (!config.isCssValueAllowed(value)) {
                log(logger, FilteredReason.CSS_VALUE_NOT_ALLOWED, "name", name, "value", value);
            } else {
                kept.append(name).append(':').append(value).append(';');
            }
        }
        return kept.toString();
    }

    /**
     * 每条留下的规则的每个选择器过滤后调用一次，供子类收集；本类不做什么。
     *
     * @param selector
     *            选择器按空白切开的 token，用了前缀时前缀是第一个
     * @param declarations
     *            过滤后的声明
     */
    protected void ruleFiltered(ArrayList<String> selector, String declarations) {
        // 供子类覆盖
    }

    /**
     * 记一条过滤日志
     *
     * @param keysAndValues
     *            上下文的键、值交替排列
     */
    static void log(FilteredLogger logger, FilteredReason reason, String... keysAndValues) {
        if (logger == null) {
            return;
        }
        Map<String, String> context = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            context.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        logger.log(reason, context);
    }
}
