/*
 * Configures the writer for ModuleTemplate, with its default schema from TemplateUtil or one
 * passed in. Both constructors then set the no-namespace schema location to a fixed relative path.
 */
package com.taobao.designcenter.xml;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.ModuleTemplate;

import java.net.URL;

public class ModuleDescriptorWriter extends
		AbstractDescriptorJAXBWriter<ModuleTemplate> {

	public ModuleDescriptorWriter() {
		init();
	}

	/**
	 * Called last in each constructor, after the superclass constructor has run.
	 */
	private void init() {
		// Three directory levels up, unlike the site writer's two.
		setNoNamespaceSchemaLocation("../../../module.xsd");
	}

	public ModuleDescriptorWriter(URL schemaURL) {
		super(schemaURL);
		init();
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
