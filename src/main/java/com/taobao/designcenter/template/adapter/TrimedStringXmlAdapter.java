/*
 * Applies the same trim in both directions, so a value padded in Java is written trimmed, and
 * StringUtils.trim passes null through as null.
 */
package com.taobao.designcenter.template.adapter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.apache.commons.lang.StringUtils;

/**
 * 去掉文本首尾空白的适配器（读、写时都去掉）
 */
public class TrimedStringXmlAdapter extends XmlAdapter<String, String> {

    @Override
    public String unmarshal(String value) {
        return StringUtils.trim(value);
    }

    @Override
    public String marshal(String value) {
        return StringUtils.trim(value);
    }
}
