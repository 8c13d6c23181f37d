/*
 * Wraps the moduleset elements under a modulesets element, in the order they appear. It has no add
 * method, so callers change it through the live list the getter returns, and equality compares the
 * lists element by element in order.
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
 * 模块组列表：site.xml 的 &lt;modulesets&gt;，内含多个 &lt;moduleset&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modulesets")
public class ModuleSets {

    @XmlElement(name = "moduleset")
    private List<ModuleSet> moduleSets = new ArrayList<ModuleSet>();

    public List<ModuleSet> getModuleSets() {
        return moduleSets;
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1 under List.hashCode; only a null list gives 0.
        return Objects.hashCode(moduleSets);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(moduleSets, ((ModuleSets) obj).moduleSets);
    }
}
