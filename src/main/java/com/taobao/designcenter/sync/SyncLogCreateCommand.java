/*
 * Records a snapshot of the current site template in the sync log file as a properties file.
 * execute first keeps the file's previous text. writeLog then fills the pros map with md5 values
 * of the template id, the global header, footer and css, each page or detail-page section, and
 * each module's content and config, plus page and module counts. Finally the file is overwritten
 * with that map. undo writes the kept text back, so it needs a prior execute on the same instance.
 */
package com.taobao.designcenter.sync;

import com.taobao.designcenter.template.Global;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.PageTemplate;
import com.taobao.designcenter.template.ParamKeyValue;
import com.taobao.designcenter.template.SiteTemplate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 同步日志创建命令
 */
public class SyncLogCreateCommand extends AbstractSyncCommand {
	private static final Log logger = LogFactory.getLog(SyncLogCreateCommand.class);
	private Properties pros = new Properties();
	/**
	 * Text of the log file before execute overwrote it; stays null if reading threw an
	 * IOException, for example when the file does not exist.
	 */
	private String orgnialLogContent;// 原始数据

	public SyncLogCreateCommand(SyncMediator syncMediator) {
		super(syncMediator);
	}

	/**
	 * 执行业务逻辑
	 */
	public void execute() {
		try {
			orgnialLogContent = FileUtils.readFileToString(getSyncLogFile());
		} catch (IOException e) {

		}
		FileOutputStream fos = null;
		try {
			writeLog();
			fos = new FileOutputStream(getSyncLogFile());
			// pros is never loaded from the old file, so the written log holds only this run's
			// entries, and keys that no longer occur are dropped.
			pros.store(fos, "sync log records");
			fos.flush();
		} catch (IOException e) {
			logger.error("DCSDK-500006", e);
			addError("DCSDK-500006", null);
		} finally {
			IOUtils.closeQuietly(fos);
		}

	}

	@Override
	public void undo() {
		try {
			FileUtils.writeStringToFile(getSyncLogFile(), orgnialLogContent);
		} catch (IOException e) {
			logger.error("撤销同步日志创建命令失败", e);
		}
	}

	private void writeLog() {
		SiteTemplate siteTemplate = getSiteTemplate();
		writeEntry("templateId", md5(siteTemplate.getId()));
		Global global = siteTemplate.getGlobal();
		writeEntry(global.getHeader(), md5(global.getHeaderContent()));
		writeEntry(global.getFooter(), md5(global.getFooterContent()));
		writeEntry(global.getCss(), md5(global.getCssContent()));

		writeEntry("page_count", String.valueOf(siteTemplate.getPageTemplates().size()));

		// All keys share one map, so a repeated section name or file name overwrites the earlier
		// value; the sync XML command looks values up by these same keys.
		for (PageTemplate pageTemplate : siteTemplate.getPageTemplates()) {
			if (pageTemplate.getType().equals("detail")) {
				for (ParamKeyValue pkv : pageTemplate.getSectionsObject().getSections()) {
					writeEntry(pkv.getName(), md5(pkv.getValue()));
				}

			} else {
				writeEntry(pageTemplate.getFile(), md5(pageTemplate.getContent()));

			}
		}
		writeEntry("module_count", String.valueOf(siteTemplate.getModuelTemplates().size()));
		for (ModuleTemplate moduleTemplate : siteTemplate.getModuelTemplates()) {
			writeEntry(moduleContentKey(moduleTemplate), md5(moduleTemplate.getContent()));
			writeEntry(moduleConfigKey(moduleTemplate), md5(moduleTemplate.getConfigContent()));
		}
	}

	private void writeEntry(String key, String value) {
		pros.setProperty(key, value);
	}

}
