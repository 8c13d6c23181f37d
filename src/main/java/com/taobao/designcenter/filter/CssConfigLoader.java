/*
 * A singleton that decides whether a CSS selector string uses only the allowed characters. A null
 * selector is rejected.
 */
package com.taobao.designcenter.filter;

import java.util.regex.Pattern;

/**
 * CSS 选择器配置：允许由字母、数字、-、_、.、#、:、* 以及空白和 &gt; + ~ 组合符组成的选择器。
 */
public class CssConfigLoader {

    private static final CssConfigLoader instance          = new CssConfigLoader();

    private static final Pattern         ALLOWED_SELECTOR = Pattern.compile("[\\w\\-.#:*>+~\\s]+");

    public static CssConfigLoader getInstance() {
        return instance;
    }

    public boolean isAllowedSelector(String selector) {
        // matches requires the whole string to fit the class, and the class needs at least one
        // character, so an empty selector fails.
        return selector != null && ALLOWED_SELECTOR.matcher(selector).matches();
    }
}
