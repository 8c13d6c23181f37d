/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.logger;

/**
 * 过滤掉内容的原因；消息见 META-INF/tbml-filter-messages.properties（键为原因名）。
 */
public enum FilteredReason {
    /** 标签不允许使用，日志上下文：tag */
    TAG_NOT_ALLOWED,
    /** 属性不允许使用，日志上下文：tag、attribute */
    ATTRIBUTE_NOT_ALLOWED,
    /** CSS属性不允许使用，日志上下文：name、value */
    CSS_PROPERTY_NOT_ALLOWED,
    /** CSS属性值不允许使用，日志上下文：name、value */
    CSS_VALUE_NOT_ALLOWED
}
