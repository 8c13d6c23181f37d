package com.taobao.designcenter.template;

import javax.xml.bind.annotation.XmlType;

/**
 * 页尾规则：&lt;footer&gt;，与页头规则结构相同，内含多个占位区 &lt;placeholder&gt;
 */
@XmlType(name = "footer")
public class Footer extends Header {
}
