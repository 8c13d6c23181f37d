/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.logger;

import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

/**
 * 过滤原因的消息，值的格式为 {@code code|message}。
 */
public class MessageBundle {

    private final ResourceBundle bundle;

    public MessageBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @return {@code code|message}，message 中的 {key} 以 context 中的值填充
     */
    public String getMessage(FilteredReason reason, Map<String, String> context) {
        String message = bundle.getString(reason.name());
        if (context != null) {
            for (Map.Entry<String, String> entry : context.entrySet()) {
                message = StringUtils.replace(message, "{" + entry.getKey() + "}", entry.getValue());
            }
        }
        return message;
    }
}
