/*
 * Merges the TBMLFilter message bundle into the SDK error-code properties file. It reads the SDK
 * properties for the default locale and turns the TBMLFilter bundle into a key/value map through
 * the adapter. Each TBMLFilter key that the SDK properties lack becomes a "key = value" line, and
 * these lines are appended to the file. Reading and writing both resolve the same locale-derived
 * resource name through getSDKPropertiesFileName. IO failures are logged and never thrown to the
 * caller.
 */
package com.taobao.designcenter.validation.util;

import com.taobao.designcenter.common.Adapter;
import com.taobao.designcenter.common.util.ClassLoaderUtil;
import com.taobao.designcenter.resource.PropertyResourceBundleControl;
import com.taobao.designcenter.validation.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 能够加载SDK Error的资源
 * 
 */
class SDKValidationErrorCodeResourceBundleLoader {

    private Log          log = LogFactory.getLog(getClass());
    /**
     * Base bundle name only; the default-locale suffix and the ".properties" extension are added
     * in getSDKPropertiesFileName.
     */
    private final String bundleName;

    /**
     * 请参考
     * {@link ResourceBundle#getBundle(String, java.util.Locale, ClassLoader)}
     */
    public SDKValidationErrorCodeResourceBundleLoader(String bundleName) {
        this.bundleName = bundleName;
    }

    public SDKValidationErrorCodeResourceBundleLoader() {
        // Uses the same bundle constant that Validators registers with ErrorCodes after calling
        // load().
        this(Constants.SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME);
    }

    /**
     * 加载TBMLFilter中的属性
     * 
     * @return 返回包含信息的Map
     */
    private Map<String, String> loadTBMLFilterProperties() {
        Adapter<ResourceBundle, Map<String, String>> adapter = TBMLFilterPropertiesAdapter.singleton();
        // Looked up with ResourceBundle's default lookup for the default locale, not with the
        // file-encoding control used for the SDK file.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(
                Constants.TBML_FILTER_PROPERTIES_LOCATION, Locale.getDefault());
        Map<String, String> props = adapter.adapter(resourceBundle);

        return props;
    }

    /**
     * 拼出sdkerrorcode properties文件的名字
     * 
     * @return 按默认Locale拼出的properties资源名
     */
    private String getSDKPropertiesFileName() {
        ResourceBundle.Control control = PropertyResourceBundleControl.newControl(SystemUtils.FILE_ENCODING);
        // The bundle name and the resource name depend on Locale.getDefault(), so the file that is
        // read and appended to changes with the JVM's default locale.
        String sdkResourceBundle = control.toBundleName(bundleName, Locale.getDefault());
        String sdkPropertiesFileName = control.toResourceName(sdkResourceBundle, "properties");
        return sdkPropertiesFileName;
    }

    /**
     * 根据文件名获得文件
     * 
     * @return properties文件
     */
    private File getSDKErrorCodePropertiesFile() {
        return ClassLoaderUtil.getResourceFile(getSDKPropertiesFileName());
    }

    /**
     * 加载sdkerrorcode messages properties文件
     * 
     * @return key-value形式的SDK messages信息
     */
    private Properties loadSDKErrorCodeProperties() {
        String sdkPropertiesFileName = getSDKPropertiesFileName();

        Reader sdkPropertiesReader = ClassLoaderUtil.getResourceReader(sdkPropertiesFileName);
        Properties sdkProperties = new Properties();
        try {
            // If loading throws, the error is logged and the Properties are returned as far as
            // they loaded, possibly empty; load() then treats those TBMLFilter keys as missing.
            sdkProperties.load(sdkPropertiesReader);
        } catch (IOException e) {
            log.error(e);
        } finally {
            // Runs on success and failure alike, and any exception from closing is swallowed.
            IOUtils.closeQuietly(sdkPropertiesReader);
        }
        return sdkProperties;

    }

    /**
     * 将TBMLFilter中的信息加入到sdk异常信息中
     */
    public void load() {
        Properties sdkErrorCodeProperties = loadSDKErrorCodeProperties();
        Map<String, String> tbmlFilterProperties = loadTBMLFilterProperties();
        // 加入的lineList
        List<String> appendedLineList = new LinkedList<String>();
        Set<Map.Entry<String, String>> entries = tbmlFilterProperties.entrySet();

        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            // 如果sdk文件不包含TBMLFilter的Key
            if (!sdkErrorCodeProperties.containsKey(key)) {
                String value = entry.getValue();
                // Written verbatim with no escaping, e.g. key "E01" and value "bad tag" give the
                // line "E01 = bad tag".
                String lineContent = key + " = " + value;
                appendedLineList.add(lineContent);
            }
        }

        // When every key already exists, the file is not opened at all.
        if (!appendedLineList.isEmpty()) {
            append(appendedLineList);
        }
        // clear properties
        sdkErrorCodeProperties.clear();

    }

    /**
     * 将内容添加到文件中
     * 
     * @param appendedLineList
     *            要添加的内容
     */
    private void append(List<String> appendedLineList) {
        File sdkErrorCodePropertiesFile = getSDKErrorCodePropertiesFile();
        FileOutputStream outputstream = null;
        try {
            // The true flag opens the file in append mode, so existing entries stay in place.
            outputstream = new FileOutputStream(sdkErrorCodePropertiesFile, true);
            IOUtils.writeLines(appendedLineList, SystemUtils.LINE_SEPARATOR, outputstream,
                    SystemUtils.FILE_ENCODING);
        } catch (IOException e) {
            // A write failure is only logged, and load() still returns normally.
            log.error(e);

        } finally {
            IOUtils.closeQuietly(outputstream);
        }
    }
}
