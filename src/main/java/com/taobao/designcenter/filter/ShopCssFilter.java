package com.taobao.designcenter.filter;

import com.taobao.top.tbml.filter.CssFilter;
import com.taobao.top.tbml.logger.FilteredLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 店铺 CSS 过滤器：过滤的同时记下每个选择器（按空白切开的 token）与它的声明，供选择器规范校验使用。
 * 与 {@link com.taobao.top.tbml.filter.TBMLFilter} 合用时（setTBMLFilter / setCssFilter），HTML 中
 * &lt;style&gt; 的选择器也记在这里。
 */
public class ShopCssFilter extends CssFilter {

    static {
        // 过滤规则由 TBMLFilterHelper 的静态块装载；单独使用本类（如模块 CSS 校验）时也须先装载
        TBMLFilterHelper.filter("", true);
    }

    private final Map<ArrayList<String>, String> cssStructure = new LinkedHashMap<ArrayList<String>, String>();

    public ShopCssFilter(String rule, FilteredLogger logger) {
        super(rule, logger);
    }

    @Override
    protected void ruleFiltered(ArrayList<String> selector, String declarations) {
        cssStructure.put(selector, declarations);
    }

    /**
     * @return 选择器 token 到过滤后声明的映射，按出现顺序
     */
    public Map<ArrayList<String>, String> getCssStructure() {
        return cssStructure;
    }
}
