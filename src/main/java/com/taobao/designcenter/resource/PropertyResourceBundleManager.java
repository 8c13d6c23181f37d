/*
 * Loads property bundles through PropertyResourceBundleControl with UTF-8 and the class loader
 * from ClassLoaderUtil. Each bundle is cached by name in a concurrent map, so later lookups skip
 * ResourceBundle.getBundle.
 */
package com.taobao.designcenter.resource;

import com.taobao.designcenter.common.util.ClassLoaderUtil;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 以UTF-8读取.properties资源bundle，并按名称缓存
 * 
 * @see PropertyResourceBundleControl
 */
public final class PropertyResourceBundleManager {

    private static final String ENCODING = "UTF-8";

    private static final ResourceBundle.Control control = PropertyResourceBundleControl.newControl(ENCODING);

    private static final Map<String, ResourceBundle> bundles = new ConcurrentHashMap<String, ResourceBundle>();

    private PropertyResourceBundleManager() {
    }

    /**
     * @param name 资源bundle名称，如com.taobao.designcenter.validation.DC_SDK_ValidationErrorCode
     * @return 对应的资源bundle
     * @throws java.util.MissingResourceException 找不到该资源时
     */
    public static ResourceBundle getBundle(String name) {
        ResourceBundle bundle = bundles.get(name);
        if (bundle == null) {
            // The default locale is passed in, but the control ignores it and always loads the
            // base-name file.
            bundle = ResourceBundle.getBundle(name, Locale.getDefault(), ClassLoaderUtil.currentClassLoader(), control);
            bundles.put(name, bundle);
        }
        return bundle;
    }
}
