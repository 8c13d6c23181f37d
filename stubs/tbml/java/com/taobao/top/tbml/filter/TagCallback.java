/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.filter;

import org.jsoup.nodes.Element;

/**
 * 规则为某个标签登记的回调；每个 {@link TBMLFilter} 有自己的回调实例，实现类须有无参构造函数。
 */
public interface TagCallback {

    /**
     * 过滤器遇到一个允许的该标签时调用，此时它的属性和内容尚未过滤。
     */
    void handle(Element element);
}
