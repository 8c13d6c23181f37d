/*
 * JAXB binding for the author element of site.xml. It maps the name and email child elements, in
 * that order, with collapsed whitespace. Equality compares both fields and is null-safe.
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
 * 模板作者：site.xml 的 &lt;author&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "author", propOrder = {"name", "email"})
public class Author {

    // CollapsedStringAdapter trims the text and reduces inner runs of whitespace to one space, so
    // a name spread over several lines reads as one line.
    @XmlElement
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String name;
    @XmlElement
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, email);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Author other = (Author) obj;
        return Objects.equals(name, other.name) && Objects.equals(email, other.email);
    }
}
