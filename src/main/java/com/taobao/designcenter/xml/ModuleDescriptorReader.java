/*
 * Configures the reader for ModuleTemplate by naming the type to bind and by taking its default
 * schema URL from TemplateUtil. A second constructor accepts an explicit schema URL instead of
 * that default.
 */
package com.taobao.designcenter.xml;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.ModuleTemplate;

import java.net.URL;

public class ModuleDescriptorReader extends
		AbstractDescriptorJAXBReader<ModuleTemplate> {

	public ModuleDescriptorReader() {
		super();
	}

	public ModuleDescriptorReader(URL moduleSchemaURL) {
		super(moduleSchemaURL);
	}
	
	@Override
	public Class<ModuleTemplate> getTargetType() {
		return ModuleTemplate.class;
	}
	
	@Override
	protected URL getDefaultSchemaURL() {
		return TemplateUtil.getDefaultModuleSchemaURL();
	}
	
}
