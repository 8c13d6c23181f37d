/*
 * Builds an unmodifiable map from FilteredReason constants to codes, read from a ResourceBundle
 * whose values have the form "code|message". Only the code is kept and the message part is
 * discarded. One shared instance is exposed through singleton(), and adapter() delegates to
 * adapter0, which does the work.
 */
package com.taobao.designcenter.validation.util;

import com.taobao.designcenter.common.Adapter;
import com.taobao.top.tbml.logger.FilteredReason;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 这个类的做用,本质上就是起到了一个 ResourceBundle 到 Map 的转换,单例的方式导出服务
 * 
 */
public class FilteredReasonMapAdapter implements Adapter<ResourceBundle, Map<FilteredReason, String>> {

    private final static FilteredReasonMapAdapter instance = new FilteredReasonMapAdapter();

    final Log              log      = LogFactory.getLog(getClass());

    public static final FilteredReasonMapAdapter singleton() {
        return instance;
    }

    private FilteredReasonMapAdapter() {

    }

    private Map<FilteredReason, String> adapter0(ResourceBundle resourceBundle) {
        Map<FilteredReason, String> map = new HashMap<FilteredReason, String>();

        Set<String> keys = resourceBundle.keySet();

        for (String key : keys) {
            // Each bundle key must exactly match a FilteredReason constant name, or valueOf throws
            // IllegalArgumentException and the whole conversion fails.
            FilteredReason e = FilteredReason.valueOf(key);
            String value = resourceBundle.getString(key);
            // The split takes a regex, so the pipe is escaped. For example, "E01|Bad tag" gives
            // code "E01". Both "E01" and "E01|" give a one-element array, because trailing empty
            // strings are dropped, so those entries are logged and skipped.
            String[] codeAndMessage = value.split("\\|");

            String code = codeAndMessage[0];
            if (codeAndMessage.length < 2) {
                log.error("There is no value associates with code " + code);
                continue;
            }
            map.put(e, code);
        }

        // The result is read-only, so callers cannot change the shared mapping.
        return Collections.unmodifiableMap(map);
    }

    @Override
    public Map<FilteredReason, String> adapter(ResourceBundle resourceBundle) {

        return adapter0(resourceBundle);
    }
}
