/*
 * Binds a styles element: an optional default attribute naming one style, plus the style entries
 * in document order. addStyle appends without checking for duplicates, and nothing here checks
 * that the default names one of the listed styles.
 */
package com.taobao.designcenter.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 模板的风格配置：site.xml 的 &lt;styles default="默认风格名"&gt;，内含多个 &lt;style&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "styles")
public class StyleConfig {

    /**
     * Maps the default attribute; the field takes another name because default is a Java keyword.
     */
    @XmlAttribute(name = "default")
    private String defaultStyle;
    @XmlElement(name = "style")
    private List<Style> styles = new ArrayList<Style>();

    public List<Style> getStyles() {
        return styles;
    }

    /**
     * Appends to the same list JAXB writes out, so added styles appear in the next marshalled
     * document.
     */
    public void addStyle(Style style) {
        styles.add(style);
    }

    /**
     * 获取默认风格的名称
     * 
     * @return  默认风格的名称
     */
    public String getDefault() {
        return defaultStyle;
    }

    @Override
    public int hashCode() {
        return Objects.hash(defaultStyle, styles);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        StyleConfig other = (StyleConfig) obj;
        return Objects.equals(defaultStyle, other.defaultStyle) && Objects.equals(styles, other.styles);
    }
}
