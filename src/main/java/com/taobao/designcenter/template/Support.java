/*
 * Lists module references under a support element, in document order, with no add method or
 * duplicate check. Equality and hashing follow the list alone, so the same ids in a different
 * order make an unequal object.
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
 * 可用模块列表：&lt;support&gt;，内含多个 &lt;module id="..."/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "support")
public class Support {

    /**
     * Each module child becomes one entry; the field name is singular but holds the whole list.
     */
    @XmlElement(name = "module")
    private List<ModuleSupport> module = new ArrayList<ModuleSupport>();

    public List<ModuleSupport> getModule() {
        return module;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(module);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(module, ((Support) obj).module);
    }
}
