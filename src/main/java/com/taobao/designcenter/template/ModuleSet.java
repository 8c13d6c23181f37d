/*
 * Binds one moduleset element: an id attribute plus the module references nested under it, in
 * document order. Equality and hashing combine the id and the whole list, so the same modules in a
 * different order make a different set.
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
 * 模块组：&lt;moduleset id="组id"&gt;，内含组中模块的 &lt;module id="..."/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moduleset")
public class ModuleSet {

    @XmlAttribute(required = true)
    private String id;
    @XmlElement(name = "module")
    private List<ModuleSupport> modules = new ArrayList<ModuleSupport>();

    public String getId() {
        return id;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this set and its hash.
     */
    public List<ModuleSupport> getModules() {
        return modules;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, modules);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ModuleSet other = (ModuleSet) obj;
        return Objects.equals(id, other.id) && Objects.equals(modules, other.modules);
    }
}
