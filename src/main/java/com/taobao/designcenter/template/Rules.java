/*
 * Groups the header, footer and common placement rules under a rules element, written in that
 * order as set by propOrder. Each part is optional and stays null when its element is absent.
 * Equality and hashing go through Objects, so null parts compare equal to null.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 模块的放置规则：&lt;rules&gt;，含页头、页尾和通用规则
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rules", propOrder = {"header", "footer", "common"})
public class Rules {

    // Element name defaults to the field name, so this maps to a header child.
    @XmlElement
    private Header header;
    @XmlElement
    private Footer footer;
    @XmlElement
    private Common common;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the null parts, so a rules element with only a header still hashes.
        return Objects.hash(header, footer, common);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Rules other = (Rules) obj;
        return Objects.equals(header, other.header) && Objects.equals(footer, other.footer)
               && Objects.equals(common, other.common);
    }
}
