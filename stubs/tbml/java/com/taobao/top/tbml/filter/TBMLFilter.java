/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.filter;

import com.taobao.top.tbml.config.TBMLConfig;
import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.FilteredReason;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * HTML 过滤器：按规则去掉不允许的标签（连同内容）和属性，逐个记日志；style 属性和 &lt;style&gt;
 * 的内容交给 CSS 过滤器；调用规则为标签登记的回调。
 */
public class TBMLFilter {

    private final TBMLConfig     config;
    private final FilteredLogger logger;
    private CssFilter            cssFilter;
    private Map<String, Object>  contextMap;
    private int                  domTreeMaxLevel;

    /**
     * @param rule
     *            过滤规则名
     * @param logger
     *            过滤日志，可为 null
     */
    public TBMLFilter(String rule, FilteredLogger logger) {
        this.config = TBMLConfig.getConfig(rule).withOwnCallbacks();
        this.logger = logger;
        this.cssFilter = new CssFilter(rule, logger);
        cssFilter.setTBMLFilter(this);
    }

    /**
     * 过滤 HTML 片段
     *
     * @param cssPrefix
     *            加在 &lt;style&gt; 中每个选择器前的前缀
     * @return 过滤后的 HTML
     */
    public String filter(String html, String cssPrefix) {
        Document document = Jsoup.parseBodyFragment(fillContext(html));
        document.outputSettings().prettyPrint(false);
        domTreeMaxLevel = 0;
        filterChildren(document.body(), cssPrefix, 1);
        return document.body().html();
    }

    private void filterChildren(Element parent, String cssPrefix, int level) {
        for (Element element : parent.children()) {
            String tag = element.tagName();
            if (!config.isTagAllowed(tag)) {
                CssFilter.log(logger, FilteredReason.TAG_NOT_ALLOWED, "tag", tag);
                element.remove();
                continue;
            }
            domTreeMaxLevel = Math.max(domTreeMaxLevel, level);
            TagCallback callback = config.getTagCallback(tag);
            if (callback != null) {
                callback.handle(element);
            }
            for (Attribute attribute : element.attributes().asList()) {
                if (!config.isAttributeAllowed(tag, attribute.getKey())) {
                    CssFilter.log(logger, FilteredReason.ATTRIBUTE_NOT_ALLOWED, "tag", tag, "attribute", attribute.getKey());
                    element.removeAttr(attribute.getKey());
                }
            }
            if (element.hasAttr("style")) {
                element.attr("style", cssFilter.filterDeclarations(element.attr("style")));
            }
            if ("style".equals(tag)) {
                String css = cssFilter.filterCss(element.data(), cssPrefix);
                element.empty().appendChild(new DataNode(css));
            }
            filterChildren(element, cssPrefix, level + 1);
        }
    }

    /**
     * 以上下文的值替换源中的 ${key}
     */
    String fillContext(String source) {
        if (contextMap == null) {
            return source;
        }
        for (Map.Entry<String, Object> entry : contextMap.entrySet()) {
            source = StringUtils.replace(source, "${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return source;
    }

    /**
     * @return 上次过滤时所见最深的元素嵌套层数（body 的子元素为 1）
     */
    public int getDOMTreeMaxLevel() {
        return domTreeMaxLevel;
    }

    public CssFilter getCssFilter() {
        return cssFilter;
    }

    public void setCssFilter(CssFilter cssFilter) {
        this.cssFilter = cssFilter;
    }

    /**
     * 过滤时用的上下文：源（HTML 或 CSS）中的 ${key} 换成它的值
     */
    public void setContextMap(Map<String, Object> contextMap) {
        this.contextMap = contextMap;
    }

    /**
     * @return 本过滤器的规则，带本过滤器自己的标签回调实例
     */
    public TBMLConfig getTBMLConfig() {
        return config;
    }
}
