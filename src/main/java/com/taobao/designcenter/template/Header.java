/*
 * Holds the placeholder rules under a header element, in document order. JAXB fills the list field
 * directly, while addPlaceholderIfAbsent lets code add rules and keep names unique. Equality and
 * hashing depend on the list alone, so two headers match only when they hold equal rules in the
 * same order.
 */
package com.taobao.designcenter.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 页头规则：&lt;header&gt;，内含多个占位区 &lt;placeholder&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "header")
public class Header {

    @XmlElement(name = "placeholder")
    private List<PlaceHolderRule> placeholders = new ArrayList<PlaceHolderRule>();

    public List<PlaceHolderRule> getPlaceholders() {
        return placeholders;
    }

    /**
     * 添加占位区规则，同名的占位区已存在时不添加
     * 
     * @param placeHolderRule   占位区规则
     */
    public void addPlaceholderIfAbsent(PlaceHolderRule placeHolderRule) {
        // Linear scan by name, where Objects.equals lets a null name match another null name.
        // Example: with rules named a and b, adding another a returns early and the list keeps two
        // entries.
        for (PlaceHolderRule placeholder : placeholders) {
            if (Objects.equals(placeholder.getName(), placeHolderRule.getName())) {
                return;
            }
        }
        placeholders.add(placeHolderRule);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(placeholders);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(placeholders, ((Header) obj).placeholders);
    }
}
