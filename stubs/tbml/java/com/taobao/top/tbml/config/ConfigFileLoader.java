/*
 * Stand-in for Taobao's TBML filter library (com.taobao.top.tbml), which cannot be had:
 * written from the Design Center SDK's calls.
 */
package com.taobao.top.tbml.config;

import com.taobao.top.tbml.filter.TagCallback;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 装载过滤规则配置文件，格式：
 *
 * <pre>
 * &lt;tbml-filter-configs&gt;
 *   &lt;tag rules="规则名,规则名" name="标签,标签" attributes="属性,属性" callback="回调类名（可无）"/&gt;
 *   &lt;css rules="规则名,规则名" properties="CSS属性,CSS属性" forbidden-values="值片段,值片段"/&gt;
 * &lt;/tbml-filter-configs&gt;
 * </pre>
 *
 * 列表以逗号或空白分隔；每个元素的设置加入 rules 所列的每条规则。
 */
public class ConfigFileLoader {

    /**
     * @param classpathResource
     *            classpath 上的配置文件，如 META-INF/tbml-filter-supershop-configs.xml
     */
    public void load(String classpathResource) throws Exception {
        InputStream in = ConfigFileLoader.class.getClassLoader().getResourceAsStream(classpathResource);
        if (in == null) {
            throw new FileNotFoundException("classpath:" + classpathResource);
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Map<String, TBMLConfig> configs = new HashMap<String, TBMLConfig>();
            NodeList tags = root.getElementsByTagName("tag");
            for (int i = 0; i < tags.getLength(); i++) {
                Element tag = (Element) tags.item(i);
                String callback = tag.getAttribute("callback");
                Class<? extends TagCallback> callbackClass = callback.isEmpty() ? null
                    : Class.forName(callback).asSubclass(TagCallback.class);
                for (String rule : list(tag, "rules")) {
                    for (String name : list(tag, "name")) {
                        config(configs, rule).allowTag(name, new HashSet<String>(list(tag, "attributes")), callbackClass);
                    }
                }
            }
            NodeList css = root.getElementsByTagName("css");
            for (int i = 0; i < css.getLength(); i++) {
                Element element = (Element) css.item(i);
                for (String rule : list(element, "rules")) {
                    config(configs, rule).allowCss(list(element, "properties"), list(element, "forbidden-values"));
                }
            }
            for (Map.Entry<String, TBMLConfig> entry : configs.entrySet()) {
                TBMLConfig.register(entry.getKey(), entry.getValue());
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static TBMLConfig config(Map<String, TBMLConfig> configs, String rule) {
        if (!configs.containsKey(rule)) {
            configs.put(rule, new TBMLConfig());
        }
        return configs.get(rule);
    }

    private static List<String> list(Element element, String attribute) {
        return Arrays.asList(StringUtils.split(element.getAttribute(attribute), ", \t\r\n"));
    }
}
