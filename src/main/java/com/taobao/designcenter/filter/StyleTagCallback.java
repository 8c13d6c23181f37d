package com.taobao.designcenter.filter;

import com.taobao.top.tbml.filter.TagCallback;

import org.jsoup.nodes.Element;

/**
 * &lt;style&gt; 标签的回调：统计一个文档中 style 标签的个数，并收集其中的 CSS 文本。
 */
public class StyleTagCallback implements TagCallback {

    private int                 count;
    private final StringBuilder cssText = new StringBuilder();

    @Override
    public void handle(Element element) {
        count++;
        cssText.append(element.data());
    }

    public int getCount() {
        return count;
    }

    /**
     * @return 所有 style 标签中的 CSS 文本（过滤前）
     */
    public CharSequence getCssText() {
        return cssText;
    }
}
