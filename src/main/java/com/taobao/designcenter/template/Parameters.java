/*
 * Collects the param elements under a parameters element as name-value pairs in document order.
 * Nothing here stops two params sharing a name, and equality compares the lists in order, so
 * reordered params make an unequal object.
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
 * 模板参数：&lt;parameters&gt;，内含多个 &lt;param name="名"&gt;值&lt;/param&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parameters")
public class Parameters {

    @XmlElement(name = "param")
    private List<ParamKeyValue> params = new ArrayList<ParamKeyValue>();

    public List<ParamKeyValue> getParams() {
        return params;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(params);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(params, ((Parameters) obj).params);
    }
}
