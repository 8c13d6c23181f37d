/*
 * JAXB binding for the common element of site.xml, which holds a single support child that applies
 * to all pages. Two instances are equal when their support objects are equal, including when both
 * are null.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 所有页面通用的规则：&lt;common&gt;&lt;support&gt;...&lt;/support&gt;&lt;/common&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "common")
public class Common {

    @XmlElement
    private Support support;

    public Support getSupport() {
        return support;
    }

    public void setSupport(Support support) {
        this.support = support;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(support);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(support, ((Common) obj).support);
    }
}
