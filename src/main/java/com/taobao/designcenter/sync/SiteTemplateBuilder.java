/*
 * Turns a local template folder into a SiteTemplate that carries the text of its files. site.xml
 * is parsed first. Then the header, footer, global CSS and each page are read into the template.
 * Finally, each module directory that has a module.xml is parsed and added together with its
 * config text.
 */
package com.taobao.designcenter.sync;

import com.taobao.designcenter.Util.TemplateUtil;
import com.taobao.designcenter.template.Global;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.SiteTemplate;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.xml.sax.SAXException;

/**
 *
 * 从本地模板目录构造带有各文件内容的模板对象，供同步使用
 */
public class SiteTemplateBuilder {

	/**
	 * 解析site.xml，并读入全局头、尾、CSS，各页面及modules/下各模块（页面文件与module.xml）的内容。
	 * 不存在的文件跳过
	 * 
	 * @param templateDir
	 *            模板目录
	 * @return 模板对象
	 */
	public static SiteTemplate buildSiteTemplate(File templateDir) throws IOException, SAXException {
		SiteTemplate siteTemplate = TemplateUtil.parseSiteTemplate(TemplateUtil.getFile(templateDir, "site.xml"));
		Global global = siteTemplate.getGlobal();
		// The file names come from site.xml. A name that is null or points to no file leaves the
		// content null instead of failing.
		global.setHeaderContent(read(templateDir, global.getHeader()));
		global.setFooterContent(read(templateDir, global.getFooter()));
		global.setCssContent(read(templateDir, global.getCss()));
		for (PageTemplate pageTemplate : siteTemplate.getPageTemplates()) {
			pageTemplate.setContent(read(templateDir, pageTemplate.getFile()));
		}
		for (File moduleDir : TemplateUtil.getModuleDirs(templateDir)) {
			File moduleConfig = TemplateUtil.getModuleConfigFile(moduleDir);
			// Module directories without a config file are skipped and not reported.
			if (moduleConfig.isFile()) {
				ModuleTemplate moduleTemplate = TemplateUtil.parseModuleTemplate(moduleConfig);
				// The raw module.xml text is kept alongside the parsed object.
				// moduleConfig.getName() resolves back to the same file inside moduleDir.
				moduleTemplate.setConfigContent(read(moduleDir, moduleConfig.getName()));
				siteTemplate.addModuleTemplate(moduleTemplate);
			}
		}
		return siteTemplate;
	}

	/**
	 * 以平台编码读取目录下的文件，文件名为空或文件不存在时返回null
	 */
	private static String read(File dir, String fileName) throws IOException {
		if (fileName == null) {
			return null;
		}
		File file = TemplateUtil.getFile(dir, fileName);
		// The text is decoded with the platform encoding taken from SystemUtils, not with a fixed
		// charset.
		return file.isFile() ? FileUtils.readFileToString(file, SystemUtils.FILE_ENCODING) : null;
	}
}
