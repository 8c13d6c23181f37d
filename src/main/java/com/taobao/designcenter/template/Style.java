/*
 * Carries one style name from the name attribute of a style element; the name alone decides
 * equality, so two entries with the same name compare equal.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 模板的一种风格：&lt;style name="风格名"/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "style")
public class Style {

    @XmlAttribute(required = true)
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(name, ((Style) obj).name);
    }
}
