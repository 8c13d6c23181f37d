/*
 * Configures the reader for SiteTemplate by naming the type to bind and by taking its default
 * schema URL from TemplateUtil. A second constructor accepts an explicit schema URL instead of
 * that default.
 */
package com.taobao.designcenter.xml;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.SiteTemplate;

import java.net.URL;

public class SiteDescriptorReader extends
		AbstractDescriptorJAXBReader<SiteTemplate> {
	
	public SiteDescriptorReader() {
		super();
	}
	
	public SiteDescriptorReader(URL siteSchemaURL) {
		super(siteSchemaURL);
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
