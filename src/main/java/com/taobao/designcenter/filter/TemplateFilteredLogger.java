/*
 * Builds a message from the bundle for each reported reason and its context and appends it to the
 * list given to the constructor, so whoever shares that list reads the collected messages
 * afterwards.
 */
package com.taobao.designcenter.filter;

import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.FilteredReason;
import com.taobao.top.tbml.logger.MessageBundle;

import java.util.List;
import java.util.Map;

public class TemplateFilteredLogger implements FilteredLogger {

    private List<String>  record;
    private MessageBundle messageBundle = null;

    public TemplateFilteredLogger(List<String> record, MessageBundle messageBundle) {
        this.record = record;
        this.messageBundle = messageBundle;
    }

    @Override
    public void log(FilteredReason reason, Map<String, String> context) {
        // Messages pile up in call order and repeats are kept; the list must accept additions.
        record.add(messageBundle.getMessage(reason, context));
    }
}
