/*
 * Holds the page list under a pages element, in document order. Unlike the other list wrappers it
 * has a setter that swaps the whole list; marshalling and equality then use the new list, and a
 * null list compares equal to another null list.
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
 * 页面列表：site.xml 的 &lt;pages&gt;，内含多个 &lt;page&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pages")
public class Pages {

    @XmlElement(name = "page")
    private List<PageTemplate> pages = new ArrayList<PageTemplate>();

    public List<PageTemplate> getPages() {
        return pages;
    }

    /**
     * Assigns the reference rather than copying, so later changes to the passed list show through
     * this object.
     */
    public void setPages(List<PageTemplate> pages) {
        this.pages = pages;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pages);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(pages, ((Pages) obj).pages);
    }
}
