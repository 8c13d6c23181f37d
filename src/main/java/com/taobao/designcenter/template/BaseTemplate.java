package com.taobao.designcenter.template;

import javax.xml.bind.annotation.XmlTransient;

/**
 * 模板描述的基类
 */
@XmlTransient
public abstract class BaseTemplate {

    /**
     * 获取模板的参数
     * 
     * @return  模板的参数
     */
    protected abstract Parameters getParameters();
}
