/*
 * JAXB binding for the global element. It holds the header, footer and css file names from
 * site.xml, plus the text of those files in header-content, footer-content and css-content.
 * SiteTemplateBuilder fills the three content fields from disk before syncing, so after parsing
 * site.xml alone they stay null unless the XML itself carries them. Equality and hash code use all
 * six fields.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 模板的全局文件：页头、页尾、全局样式的文件名，以及（同步时携带的）它们的正文
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "global", propOrder = {"header", "footer", "css", "headerContent", "footerContent", "cssContent"})
public class Global {

    // The file names have their whitespace collapsed, but the content fields do not, so file text
    // keeps its line breaks and indentation.
    @XmlElement
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String header;
    @XmlElement
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String footer;
    @XmlElement
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String css;
    @XmlElement(name = "header-content")
    private String headerContent;//页头文件的正文
    @XmlElement(name = "footer-content")
    private String footerContent;//页尾文件的正文
    @XmlElement(name = "css-content")
    private String cssContent;//全局样式文件的正文

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getHeaderContent() {
        return headerContent;
    }

    public void setHeaderContent(String headerContent) {
        this.headerContent = headerContent;
    }

    public String getFooterContent() {
        return footerContent;
    }

    public void setFooterContent(String footerContent) {
        this.footerContent = footerContent;
    }

    public String getCssContent() {
        return cssContent;
    }

    public void setCssContent(String cssContent) {
        this.cssContent = cssContent;
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, footer, css, headerContent, footerContent, cssContent);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Global other = (Global) obj;
        return Objects.equals(header, other.header) && Objects.equals(footer, other.footer)
               && Objects.equals(css, other.css) && Objects.equals(headerContent, other.headerContent)
               && Objects.equals(footerContent, other.footerContent)
               && Objects.equals(cssContent, other.cssContent);
    }
}
