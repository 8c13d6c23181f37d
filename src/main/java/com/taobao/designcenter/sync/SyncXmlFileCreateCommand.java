/*
 * Builds the sync XML descriptor from the site template and records which template files it
 * carries. When no earlier sync log exists, execute copies the whole template. Otherwise it
 * compares the md5 of each current content with the value the log stored under the same key, and
 * keeps only the global parts, pages and modules that differ. The filter methods copy the fields
 * to send and, as a side effect, append each file name to syncFiles, which is handed to the
 * mediator. writeSyncXmlFile then writes the result, and undo deletes the file and clears that
 * list.
 */
package com.taobao.designcenter.sync;

import com.taobao.designcenter.template.Global;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.Pages;
import com.taobao.designcenter.template.ParamKeyValue;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.xml.SiteDescriptorWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 配置创建命令
 */
public class SyncXmlFileCreateCommand extends AbstractSyncCommand {

	private static final Log logger = LogFactory.getLog(SyncXmlFileCreateCommand.class);

	/**
	 * File names of the parts placed in the XML, filled while the result is built; duplicates are
	 * kept in the order added.
	 */
	private List<String> syncFiles = new LinkedList<String>();

	public SyncXmlFileCreateCommand(SyncMediator syncMediator) {
		super(syncMediator);
	}

	/**
	 * 执行业务逻辑
	 */
	public void execute() {
		// An empty log means nothing was recorded before, so every part is treated as changed.
		if (getSyncLogs().isEmpty()) {
			SiteTemplate siteTemplate = rewriteSiteTemplate(getSiteTemplate());
			writeSyncXmlFile(siteTemplate);
			syncMediator.setSyncFiles(syncFiles);
			return;
		}
		SiteTemplate siteTemplate = getSiteTemplate();
		SiteTemplate result = new SiteTemplate();
		result.setId(siteTemplate.getId());
		result.setStyleConfig(null);
		// initGlobal, initPages and initModules each return null when nothing in their part
		// changed, leaving that section unset.
		result.setGlobal(initGlobal());
		result.setPages(initPages());
		result.setModules(initModules());
		syncMediator.setSyncFiles(syncFiles);

		writeSyncXmlFile(result);

	}

	@Override
	public void undo() {

		try {
			// If deletion throws, the sync file list is left as it was.
			FileUtils.forceDelete(getSyncXmlFile());
			syncMediator.setSyncFiles(Collections.<String> emptyList());
		} catch (IOException e) {
			logger.error("撤销同步XML文件命令失败", e);
		}

	}

	/**
	 * 根据本地配置信息重写一份模板对象
	 * 
	 * @param siteTemplate
	 * @return
	 */
	private SiteTemplate rewriteSiteTemplate(SiteTemplate siteTemplate) {
		SiteTemplate result = new SiteTemplate();
		result.setId(getSiteTemplate().getId());
		result.setStyleConfig(null);
		result.setGlobal(filter(siteTemplate.getGlobal()));
		result.setModules(filter(siteTemplate.getModuelTemplates()));
		result.setPages(filter(siteTemplate.getPages()));

		return result;
	}

	private void writeSyncXmlFile(SiteTemplate siteTemplate) {
		/* write the xml file */

		SiteDescriptorWriter writer = new SiteDescriptorWriter();
		// Schema validation is off, and any failure while writing is logged and reported as error
		// DCSDK-500007 rather than thrown.
		writer.setRequiredValidateSchema(false);

		try {
			writer.write(siteTemplate, getSyncXmlFile());
		} catch (Exception e) {
			logger.error("DCSDK-500007", e);
			addError("DCSDK-500007", null);
		}
	}

	private Pages initPages() {
		List<PageTemplate> pageTemplates = new LinkedList<PageTemplate>();
		for (PageTemplate pageTemplate : getSiteTemplate().getPageTemplates()) {
			if (pageTemplate.getType().equals("detail")) {
				boolean isChanged = false;
				for (ParamKeyValue pkv : pageTemplate.getSectionsObject().getSections()) {
					// A section name missing from the log gives null from the lookup, so equals
					// fails and the page counts as changed; one changed section is enough to send
					// the whole page with all its sections.
					if (!md5(pkv.getValue()).equals(getSyncLogs().get(pkv.getName()))) {
						isChanged = true;
					}
				}
				if (isChanged) {
					pageTemplates.add(filter(pageTemplate));
				}
				continue;
			}
			// Other pages are keyed by their file name, matching the keys the log command writes.
			if (!md5(pageTemplate.getContent()).equals(getSyncLogs().get(pageTemplate.getFile()))) {
				pageTemplates.add(filter(pageTemplate));
			}
		}

		if (!pageTemplates.isEmpty()) {
			Pages pages = new Pages();
			pages.setPages(pageTemplates);
			return pages;
		}
		return null;

	}

	private List<ModuleTemplate> initModules() {
		List<ModuleTemplate> moduleTemplates = new LinkedList<ModuleTemplate>();
		for (ModuleTemplate moduleTemplate : getSiteTemplate().getModuelTemplates()) {
			// Only the content key is compared, so a module whose config alone differs is not
			// included.
			if (!md5(moduleTemplate.getContent()).equals(getSyncLogs().get(moduleContentKey(moduleTemplate)))) {
				moduleTemplates.add(filter(moduleTemplate));
			}
		}
		if (!moduleTemplates.isEmpty()) {
			return moduleTemplates;
		}
		return null;
	}

	private Global initGlobal() {
		boolean isChanged = false;
		// Only the changed parts are set on this new Global, so an unchanged header, for example,
		// stays unset on the returned object while the css and footer may be filled.
		Global global = new Global();

		if (!md5(getSiteTemplate().getGlobal().getCssContent()).equals(
				getSyncLogs().get(getSiteTemplate().getGlobal().getCss()))) {
			global.setCssContent(getSiteTemplate().getGlobal().getCssContent());
			syncFiles.add(getSiteTemplate().getGlobal().getCss());
			isChanged = true;

		}
		if (!md5(getSiteTemplate().getGlobal().getHeaderContent()).equals(
				getSyncLogs().get(getSiteTemplate().getGlobal().getHeader()))) {
			global.setHeaderContent(getSiteTemplate().getGlobalHeaderContent());
			syncFiles.add(getSiteTemplate().getGlobal().getHeader());
			isChanged = true;
		}

		if (!md5(getSiteTemplate().getGlobal().getFooterContent()).equals(
				getSyncLogs().get(getSiteTemplate().getGlobal().getFooter()))) {
			global.setFooterContent(getSiteTemplate().getGlobalFooterContent());
			syncFiles.add(getSiteTemplate().getGlobal().getFooter());
			isChanged = true;
		}
		if (isChanged) {
			return global;
		}
		return null;

	}

	/**
	 * 重写Pages节点数据
	 * 
	 * @param pages
	 * @return
	 */
	private Pages filter(Pages pages) {
		List<PageTemplate> pageTemplates = new LinkedList<PageTemplate>();
		for (PageTemplate pageTemplate : pages.getPages()) {
			pageTemplates.add(filter(pageTemplate));

		}
		Pages filtered = new Pages();
		filtered.setPages(pageTemplates);
		return filtered;
	}

	private List<ModuleTemplate> filter(List<ModuleTemplate> moduleTemplates) {
		List<ModuleTemplate> filtered = new LinkedList<ModuleTemplate>();
		for (ModuleTemplate moduleTemplate : moduleTemplates) {
			filtered.add(filter(moduleTemplate));
		}
		return filtered;
	}

	/**
	 * Copies content, file, id and name only; the cache flag is set to null rather than carried
	 * over.
	 */
	private ModuleTemplate filter(ModuleTemplate moduleTemplate) {
		ModuleTemplate filtered = new ModuleTemplate();
		filtered.setContent(moduleTemplate.getContent());
		filtered.setFile(moduleTemplate.getFile());
		filtered.setId(moduleTemplate.getId());
		filtered.setName(moduleTemplate.getName());
		filtered.setRequiredCache(null);
		syncFiles.add(moduleTemplate.getFile());
		return filtered;
	}

	private Global filter(Global global) {
		Global filtered = new Global();
		filtered.setCssContent(global.getCssContent());
		filtered.setHeaderContent(global.getHeaderContent());
		filtered.setFooterContent(global.getFooterContent());
		// All three global file names are recorded, though the copy holds only the contents and
		// not the names.
		syncFiles.add(global.getCss());
		syncFiles.add(global.getHeader());
		syncFiles.add(global.getFooter());
		return filtered;
	}

	public PageTemplate filter(PageTemplate pageTemplate) {
		PageTemplate filtered = new PageTemplate();
		filtered.setType(pageTemplate.getType());
		filtered.setName(pageTemplate.getName());
		filtered.setContent(pageTemplate.getContent());
		filtered.setFile(pageTemplate.getFile());
		filtered.setSections(pageTemplate.getSectionsObject());
		filtered.setDescription(null);
		syncFiles.add(pageTemplate.getFile());
		return filtered;
	}

}
