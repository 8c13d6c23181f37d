/*
 * A ResourceBundle.Control that loads one .properties file, named by the base name whatever the
 * locale, and decodes it through a Reader with the chosen encoding. The locale-related overrides
 * reduce the lookup to a single candidate, so newBundle is called for the base name only.
 */
package com.taobao.designcenter.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.io.IOUtils;

/**
 * 以指定编码读取.properties文件的{@link ResourceBundle.Control}
 * <p>
 * SDK的描述信息只有一个（中文）文件，所以不论何种{@link Locale}，都使用基本名称对应的那一个文件
 */
public class PropertyResourceBundleControl extends ResourceBundle.Control {

    private final String encoding;

    private PropertyResourceBundleControl(String encoding) {
        this.encoding = encoding;
    }

    /**
     * @param encoding .properties文件的编码
     * @return 以<code>encoding</code>读取.properties文件的Control
     */
    public static ResourceBundle.Control newControl(String encoding) {
        return new PropertyResourceBundleControl(encoding);
    }

    @Override
    public List<String> getFormats(String baseName) {
        // Only the properties format is offered, so class-based bundles are never looked for.
        return FORMAT_PROPERTIES;
    }

    /**
     * 只有一个文件，不需要按Locale逐级查找
     */
    @Override
    public List<Locale> getCandidateLocales(String baseName, Locale locale) {
        // A single root candidate means no fallback chain, such as zh_CN then zh, is built.
        return Collections.singletonList(Locale.ROOT);
    }

    /**
     * @return 不论何种Locale，均返回<code>baseName</code>
     */
    @Override
    public String toBundleName(String baseName, Locale locale) {
        return baseName;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException {
        // Example: the base name a.b.Msg becomes the resource a/b/Msg.properties on the given
        // class loader.
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        InputStream inputStream = loader.getResourceAsStream(resourceName);
        if (inputStream == null) {
            // Returning null tells ResourceBundle that the file is absent, which ends in a
            // MissingResourceException from getBundle.
            return null;
        }
        try {
            return new PropertyResourceBundle(new InputStreamReader(inputStream, encoding));
        } finally {
            // PropertyResourceBundle reads all its input in its constructor, so the stream can be
            // closed here.
            IOUtils.closeQuietly(inputStream);
        }
    }
}
