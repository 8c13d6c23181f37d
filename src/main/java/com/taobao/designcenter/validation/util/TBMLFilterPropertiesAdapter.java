/*
 * Turns a ResourceBundle whose values have the form "code|message" into an unmodifiable map from
 * each code to its message. The bundle keys themselves are ignored. One shared instance is exposed
 * through singleton(), and adapter() simply delegates to getTBMLFilterProperties.
 */
package com.taobao.designcenter.validation.util;

import com.taobao.designcenter.common.Adapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class TBMLFilterPropertiesAdapter implements Adapter<ResourceBundle, Map<String, String>> {
    private final static TBMLFilterPropertiesAdapter instance = new TBMLFilterPropertiesAdapter();

    public static TBMLFilterPropertiesAdapter singleton() {
        return instance;
    }

    private TBMLFilterPropertiesAdapter() {

    }

    @Override
    public Map<String, String> adapter(ResourceBundle resourceBundle) {
        return getTBMLFilterProperties(resourceBundle);
    }

    private Map<String, String> getTBMLFilterProperties(ResourceBundle resourceBundle) {
        Map<String, String> map = new HashMap<String, String>();

        Set<String> keys = resourceBundle.keySet();

        for (String key : keys) {
            String value = resourceBundle.getString(key);
            // Trailing empty strings are dropped by split, so "E01|" counts as having no message.
            // Any segments after the second are ignored: "E01|a|b" maps "E01" to "a".
            String[] codeAndMessage = value.split("\\|");

            String code = codeAndMessage[0];
            if (codeAndMessage.length < 2) {
                System.err.println("There is no value associates with code " + code);
                continue;
            }
            String message = codeAndMessage[1];
            // If two bundle entries share a code, whichever is iterated later overwrites the
            // earlier one.
            map.put(code, message);

        }

        return Collections.unmodifiableMap(map);
    }

}
