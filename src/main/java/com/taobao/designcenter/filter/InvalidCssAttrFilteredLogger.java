/*
 * Collects CSS declarations that the TBML filter dropped. For the two CSS reasons it handles, it
 * appends the name and value to lists owned by the caller and logs the bundled message at debug
 * level.
 */
package com.taobao.designcenter.filter;

import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.FilteredReason;
import com.taobao.top.tbml.logger.MessageBundle;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 统计被过滤掉的 CSS：记下每条被过滤的 CSS 声明的属性名和值。
 */
public class InvalidCssAttrFilteredLogger implements FilteredLogger {

    private static Log    logger = LogFactory.getLog(InvalidCssAttrFilteredLogger.class);

    private List<String>  names;
    private List<String>  values;
    private MessageBundle messageBundle;

    public InvalidCssAttrFilteredLogger(List<String> names, List<String> values, MessageBundle messageBundle) {
        this.names = names;
        this.values = values;
        this.messageBundle = messageBundle;
    }

    @Override
    public void log(FilteredReason reason, Map<String, String> context) {
        // Any other filter reason is ignored completely and is not logged either.
        if (reason == FilteredReason.CSS_PROPERTY_NOT_ALLOWED || reason == FilteredReason.CSS_VALUE_NOT_ALLOWED) {
            // Names and values are added in pairs, so the same index in both lists describes one
            // declaration. A missing context key adds null.
            names.add(context.get("name"));
            values.add(context.get("value"));
            logger.debug(messageBundle.getMessage(reason, context));
        }
    }
}
