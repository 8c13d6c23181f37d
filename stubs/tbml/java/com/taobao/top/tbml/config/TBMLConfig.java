/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.config;

import com.taobao.top.tbml.filter.TagCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 一条过滤规则：允许的标签及其属性、允许的 CSS 属性、不允许的 CSS 值片段、标签回调。
 * 规则由 {@link ConfigFileLoader} 按名登记。
 */
public class TBMLConfig {

    private static final Map<String, TBMLConfig>                rules            = new ConcurrentHashMap<String, TBMLConfig>();

    private final Map<String, Set<String>>                      tags;
    private final Map<String, Class<? extends TagCallback>>     callbackClasses;
    private final Set<String>                                   cssProperties;
    private final List<String>                                  forbiddenCssValues;
    private final Map<String, TagCallback>                      callbacks        = new HashMap<String, TagCallback>();

    TBMLConfig() {
        tags = new HashMap<String, Set<String>>();
        callbackClasses = new HashMap<String, Class<? extends TagCallback>>();
        cssProperties = new HashSet<String>();
        forbiddenCssValues = new ArrayList<String>();
    }

    /** 同一规则，带自己的回调实例 */
    private TBMLConfig(TBMLConfig rule) {
        tags = rule.tags;
        callbackClasses = rule.callbackClasses;
        cssProperties = rule.cssProperties;
        forbiddenCssValues = rule.forbiddenCssValues;
        for (Map.Entry<String, Class<? extends TagCallback>> entry : callbackClasses.entrySet()) {
            try {
                callbacks.put(entry.getKey(), entry.getValue().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create tag callback " + entry.getValue().getName(), e);
            }
        }
    }

    static void register(String rule, TBMLConfig config) {
        rules.put(rule, config);
    }

    /**
     * @return 登记的规则（不带回调实例）
     * @throws IllegalArgumentException
     *             没有装载该名字的规则
     */
    public static TBMLConfig getConfig(String rule) {
        TBMLConfig config = rules.get(rule);
        if (config == null) {
            throw new IllegalArgumentException("No TBML filter rule named " + rule + " has been loaded");
        }
        return config;
    }

    /**
     * @return 同一规则的新副本，其中每个标签回调都是新实例
     */
    public TBMLConfig withOwnCallbacks() {
        return new TBMLConfig(this);
    }

    void allowTag(String tag, Set<String> attributes, Class<? extends TagCallback> callback) {
        tags.put(tag, attributes);
        if (callback != null) {
            callbackClasses.put(tag, callback);
        }
    }

    void allowCss(List<String> properties, List<String> forbiddenValues) {
        for (String property : properties) {
            cssProperties.add(property.toLowerCase());
        }
        for (String value : forbiddenValues) {
            forbiddenCssValues.add(value.toLowerCase());
        }
    }

    public boolean isTagAllowed(String tag) {
        return tags.containsKey(tag);
    }

    public boolean isAttributeAllowed(String tag, String attribute) {
        return isTagAllowed(tag) && tags.get(tag).contains(attribute.toLowerCase());
    }

    public boolean isCssPropertyAllowed(String name) {
        return cssProperties.contains(name.toLowerCase());
    }

    /** 值（去掉空白、不分大小写）含有不允许的片段（如 expression(）时不允许 */
    public boolean isCssValueAllowed(String value) {
        String normalized = StringUtils.deleteWhitespace(value).toLowerCase();
        for (String forbidden : forbiddenCssValues) {
            if (normalized.contains(forbidden)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 该标签的回调实例，规则没有为它登记回调时为 null
     */
    public TagCallback getTagCallback(String tag) {
        return callbacks.get(tag);
    }
}
