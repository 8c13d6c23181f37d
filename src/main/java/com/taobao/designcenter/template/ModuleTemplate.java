/*
 * Describes one module: JAXB reads id, name, file, an optional required-cache flag and the html
 * content from a module element, writing them back in that element order. Four more fields are
 * transient, so they are never read or written as XML and are set only through their setters,
 * including the link back to the owning site template. Equality and hashing cover the XML fields
 * plus the directory name, so modules with the same data but different paths or config text still
 * match.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 模块：module.xml 的根元素 &lt;module&gt;，也是 site.xml（同步XML）中的 &lt;module&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "module", propOrder = {"id", "name", "file", "requiredCache", "content"})
@XmlRootElement(name = "module")
public class ModuleTemplate {

    // The collapsed-string adapter trims the value and folds runs of whitespace into single
    // spaces, so an id split across lines still reads as one token.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String id;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String name;
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String file;//模块文件（html）名，与 module.xml 同目录
    // Boxed so that an absent required-cache element stays null, distinct from an explicit false.
    @XmlElement(name = "required-cache")
    private Boolean requiredCache;
    // No adapter here, so whitespace around and inside the html is kept exactly as written.
    @XmlElement
    private String content;//模块文件的正文（html）
    // Transient fields are skipped by JAXB in both directions and stay null until a setter is
    // called.
    @XmlTransient
    private String dirName;//模块目录名
    @XmlTransient
    private String absolutePath;//模块文件的绝对路径
    @XmlTransient
    private String configContent;//module.xml 的正文
    @XmlTransient
    private SiteTemplate siteTemplate;//所属的模板

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Boolean getRequiredCache() {
        return requiredCache;
    }

    public void setRequiredCache(Boolean requiredCache) {
        this.requiredCache = requiredCache;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getConfigContent() {
        return configContent;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public SiteTemplate getSiteTemplate() {
        return siteTemplate;
    }

    public void setSiteTemplate(SiteTemplate siteTemplate) {
        this.siteTemplate = siteTemplate;
    }

    /**
     * 不含所属模板（避免与 SiteTemplate.hashCode 循环）及文件路径、module.xml 正文
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, file, requiredCache, content, dirName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ModuleTemplate other = (ModuleTemplate) obj;
        // Compares the same six fields hashCode uses, which keeps the two consistent; owning
        // template, path and config text may differ between equal modules.
        return Objects.equals(id, other.id) && Objects.equals(name, other.name)
               && Objects.equals(file, other.file) && Objects.equals(requiredCache, other.requiredCache)
               && Objects.equals(content, other.content) && Objects.equals(dirName, other.dirName);
    }
}
