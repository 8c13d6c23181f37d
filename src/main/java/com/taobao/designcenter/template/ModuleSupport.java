/*
 * Holds one module id read from the id attribute of a module element, the entry type used by
 * placeholder rules, module sets and support lists.
 */
package com.taobao.designcenter.template;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 对一个可用模块的引用：&lt;module id="模块id"/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moduleSupport")
public class ModuleSupport {

    @XmlAttribute(required = true)
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        // Identity is the id alone, so two references to the same module compare equal, which
        // List.equals and List.contains on the owning lists rely on.
        return Objects.equals(id, ((ModuleSupport) obj).id);
    }
}
