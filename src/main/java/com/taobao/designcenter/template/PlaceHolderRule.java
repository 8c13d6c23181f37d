/*
 * Names one placeholder area and lists the module references allowed in it, in document order.
 * Header uses the name to skip duplicates and PageTemplate uses it to key its lookup map, while
 * equals and hashCode compare both the name and the whole list.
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
 * 占位区规则：&lt;placeholder name="占位区名"&gt;，内含该区可用模块的 &lt;module id="..."/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "placeholder")
public class PlaceHolderRule {

    /**
     * Read from the name attribute; this is the value Header.addPlaceholderIfAbsent and
     * PageTemplate.getPlaceHolderRules match on.
     */
    @XmlAttribute(required = true)
    private String name;
    @XmlElement(name = "module")
    private List<ModuleSupport> moduleSupports = new ArrayList<ModuleSupport>();

    public String getName() {
        return name;
    }

    /**
     * Live list, so callers add or remove allowed modules through it.
     */
    public List<ModuleSupport> getModuleSupports() {
        return moduleSupports;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, moduleSupports);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        PlaceHolderRule other = (PlaceHolderRule) obj;
        return Objects.equals(name, other.name) && Objects.equals(moduleSupports, other.moduleSupports);
    }
}
