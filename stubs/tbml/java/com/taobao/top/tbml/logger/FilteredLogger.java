/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.logger;

import java.util.Map;

/**
 * 过滤器每去掉一处内容便调用一次的日志接口。
 */
public interface FilteredLogger {

    /**
     * @param reason
     *            过滤原因
     * @param context
     *            过滤掉的内容，如 tag、attribute 或 CSS 的 name、value
     */
    void log(FilteredReason reason, Map<String, String> context);
}
