/*
 * Pairs a name attribute with the element's text, used for template params and page sections. Both
 * parts take part in equality and hashing, with nulls handled through Objects.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * 名值对：名为属性 name，值为元素的文本，如 &lt;param name="名"&gt;值&lt;/param&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "paramKeyValue")
public class ParamKeyValue {

    @XmlAttribute(required = true)
    private String name;
    /**
     * XmlValue takes the text content with no adapter, so whitespace around the value is kept and
     * affects equals.
     */
    @XmlValue
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Objects.hash mixes name first, then value, so swapping the two strings usually changes
        // the hash.
        return Objects.hash(name, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ParamKeyValue other = (ParamKeyValue) obj;
        return Objects.equals(name, other.name) && Objects.equals(value, other.value);
    }
}
