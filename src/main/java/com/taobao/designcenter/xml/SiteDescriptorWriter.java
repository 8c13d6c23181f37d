/*
 * Configures the writer for SiteTemplate, with its default schema from TemplateUtil or one passed
 * in. Both constructors then set the no-namespace schema location to a fixed relative path.
 */
package com.taobao.designcenter.xml;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.SiteTemplate;

import java.net.URL;

public class SiteDescriptorWriter extends
		AbstractDescriptorJAXBWriter<SiteTemplate> {
	
	public SiteDescriptorWriter() {
		init();
	}
	
	/**
	 * Called last in each constructor, after the superclass constructor has run.
	 */
	private void init() {
		// Two directory levels up, unlike the module writer's three.
		setNoNamespaceSchemaLocation("../../site.xsd");
	}

	public SiteDescriptorWriter(URL siteSchemaURL) {
		super(siteSchemaURL);
		init();
	}
	
	@Override
	public Class<SiteTemplate> getTargetType() {
		return SiteTemplate.class;
	}

	@Override
	protected URL getDefaultSchemaURL() {
		return TemplateUtil.getDefaultSiteSchemaURL();
	}

}
