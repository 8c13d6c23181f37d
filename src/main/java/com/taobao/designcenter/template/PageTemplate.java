/*
 * Binds one page element: type, name and file are whitespace-collapsed, the description is
 * trimmed, optional sections hold named blocks, placeholder rules list the allowed modules per
 * area, and content carries the page html. getPlaceHolderRules turns the rule list into a
 * name-keyed map for lookup. Equality and hashing compare every bound field, with lists compared
 * in order.
 */
package com.taobao.designcenter.template;

import com.taobao.designcenter.template.adapter.TrimedStringXmlAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 页面：site.xml 的 &lt;page&gt;，含类型、名称、文件、描述、区块（详情页）、占位区规则，以及（同步时携带的）页面正文
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "page", propOrder = {"type", "name", "file", "description", "sections", "placeholders", "content"})
public class PageTemplate {

    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String type;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String name;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String file;
    // Trimmed at both ends only, so inner line breaks survive, unlike the collapsed fields above.
    @XmlElement
    @XmlJavaTypeAdapter(TrimedStringXmlAdapter.class)
    private String description;
    // Null when the page has no sections element; getSectionsObject returns it as is.
    @XmlElement
    private Sections sections;
    // Placeholder elements sit directly under page as repeated children, with no wrapper element.
    @XmlElement(name = "placeholder")
    private List<PlaceHolderRule> placeholders = new ArrayList<PlaceHolderRule>();
    @XmlElement
    private String content;//页面文件的正文（html）

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取页面的HTML正文，即页面文件的正文
     * 
     * @return  页面的HTML正文
     */
    public String getHtmlContent() {
        // Same field as getContent, so the two always return the same value.
        return content;
    }

    public Sections getSectionsObject() {
        return sections;
    }

    public void setSections(Sections sections) {
        this.sections = sections;
    }

    /**
     * 获取页面的占位区规则，以占位区名为键
     * 
     * @return  占位区名到占位区规则的映射
     */
    public Map<String, PlaceHolderRule> getPlaceHolderRules() {
        // LinkedHashMap keeps rules in document order, and a new map is built on each call, so
        // changes to it never reach the page. Later duplicates win but keep the first position:
        // rules a(x), b, a(y) give keys a then b, with a mapped to a(y).
        Map<String, PlaceHolderRule> placeHolderRules = new LinkedHashMap<String, PlaceHolderRule>();
        for (PlaceHolderRule placeholder : placeholders) {
            placeHolderRules.put(placeholder.getName(), placeholder);
        }
        return placeHolderRules;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, file, description, sections, placeholders, content);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        PageTemplate other = (PageTemplate) obj;
        return Objects.equals(type, other.type) && Objects.equals(name, other.name)
               && Objects.equals(file, other.file) && Objects.equals(description, other.description)
               && Objects.equals(sections, other.sections) && Objects.equals(placeholders, other.placeholders)
               && Objects.equals(content, other.content);
    }

    /**
     * 页面的区块（如详情页）：&lt;sections&gt;，内含多个 &lt;section name="区块名"&gt;区块正文&lt;/section&gt;
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "sections")
    public static class Sections {

        /**
         * Reuses ParamKeyValue, so each section's name comes from its name attribute and its body
         * from the element's text.
         */
        @XmlElement(name = "section")
        private List<ParamKeyValue> sections = new ArrayList<ParamKeyValue>();

        public List<ParamKeyValue> getSections() {
            return sections;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(sections);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            return Objects.equals(sections, ((Sections) obj).sections);
        }
    }
}
