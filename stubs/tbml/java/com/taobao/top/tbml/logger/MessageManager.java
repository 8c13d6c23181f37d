/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.logger;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 locale 登记的消息包。
 */
public class MessageManager {

    private static final Map<String, MessageBundle> bundles = new ConcurrentHashMap<String, MessageBundle>();

    /**
     * @param baseName
     *            资源包名，如 META-INF/tbml-filter-messages
     * @param locale
     *            语言，如 zh
     */
    public static void registerMessageBundle(String baseName, String locale) {
        bundles.put(locale, new MessageBundle(ResourceBundle.getBundle(baseName, new Locale(locale))));
    }

    /**
     * @return 该 locale 登记的消息包，未登记时为 null
     */
    public static MessageBundle getMessageBundle(String locale) {
        return bundles.get(locale);
    }
}
