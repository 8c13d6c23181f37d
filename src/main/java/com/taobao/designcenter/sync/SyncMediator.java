/*
 * Coordinates syncing a local template directory. The constructor builds the site template from
 * the directory, points at syncLog.dat and syncXml.dat inside it, loads earlier log entries, and
 * queues four commands: check, XML file creation, file send and log creation. sync runs them in
 * that order and stops at the first one that reports failure. It then copies that command's errors
 * into syncErrors and undoes every command that ran, newest first. The commands read shared state
 * back through this object's getters, so setSyncUrl must be called before sync to change the send
 * target.
 */
package com.taobao.designcenter.sync;

import com.taobao.designcenter.template.SiteTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Stack;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncMediator {

	private static final Log logger = LogFactory.getLog(SyncMediator.class);

	/**
	 * Null until setSyncUrl is called; a blank value makes the send command use its built-in URL.
	 */
	private String SyncUrl;
	private Queue<SyncCommand> commandQueue = new LinkedList<SyncCommand>();
	/**
	 * Collects every command that has executed, whether it succeeded or not, so a rollback can
	 * undo them in reverse order.
	 */
	private Stack<SyncCommand> failureCommands = new Stack<SyncCommand>();
	private List<String> syncErrors = new LinkedList<String>();
	private SiteTemplate siteTemplate;
	private File templateFile;
	private File syncLogFile;
	private File syncXmlFile;
	/**
	 * Entries loaded from syncLog.dat; this map stays empty when that file does not exist yet.
	 */
	private Map<String, String> syncLogs = new HashMap<String, String>();
	private String templateName;
	private String designerToken;

	private List<String> syncFiles;

	/**
	 * 本地模板同步至站点器
	 * 
	 * @param templateFile
	 * @param designerToken
	 * @param templateName
	 * @throws Exception
	 */
	public SyncMediator(File templateFile, String designerToken, String templateName) throws Exception {
		this.templateFile = templateFile;
		this.templateName = templateName;
		this.designerToken = designerToken;

		this.siteTemplate = SiteTemplateBuilder.buildSiteTemplate(templateFile);
		this.syncLogFile = new File(templateFile, "syncLog.dat");
		this.syncXmlFile = new File(templateFile, "syncXml.dat");
		initSyncLogs();
		initCommond();
	}

	private void initCommond() {
		SyncCommand checkCommand = new SyncCheckCommand(this);
		SyncCommand xmlFileCreateCommand = new SyncXmlFileCreateCommand(this);
		SyncCommand syncFileSendCommand = new SyncFileSendCommand(this);
		SyncCommand logCreateCommand = new SyncLogCreateCommand(this);
		commandQueue.add(checkCommand);
		commandQueue.add(xmlFileCreateCommand);
		commandQueue.add(syncFileSendCommand);
		commandQueue.add(logCreateCommand);
	}

	/**
	 * 执行同步过程
	 * 
	 * @return boolean
	 */
	public boolean sync() {
		SyncCommand syncCommand;
		boolean isSuccess = true;
		// Iterates without removing anything, so the queue itself is left intact.
		for (Iterator<SyncCommand> it = commandQueue.iterator(); it.hasNext();) {
			syncCommand = it.next();
			syncCommand.execute();
			// The command is pushed before the success check, so the failing command is undone
			// too.
			failureCommands.add(syncCommand);
			if (!syncCommand.isSuccess()) {
				syncErrors.addAll(syncCommand.getErrors());
				isSuccess = false;
				break;
			}
		}
		if (!isSuccess) {
			// For example, if the send fails, it is undone first, then XML creation, then the
			// check; log creation never ran, so it is not undone.
			canceSync();
		}
		return isSuccess;
	}

	/**
	 * 取消同步操作，回滚状态
	 */
	private void canceSync() {
		while (!failureCommands.isEmpty()) {
			failureCommands.pop().undo();
		}
	}

	/**
	 * 仅创建日志文件
	 * 
	 * @return
	 */
	public boolean createSyncLog() {
		SyncCommand syncCommand = new SyncLogCreateCommand(this);
		syncCommand.execute();
		// Success here is judged only by an empty error list.
		return syncCommand.getErrors().isEmpty();
	}

	// ------------------------------------------ getter
	/**
	 * @return the SiteTemplate
	 */
	public SiteTemplate getSiteTemplate() {
		return siteTemplate;
	}

	/**
	 * @return the syncLogFile
	 */
	public File getSyncLogFile() {
		return syncLogFile;
	}

	/**
	 * @return the syncLogs
	 */
	public Map<String, String> getSyncLogs() {
		return syncLogs;
	}

	private void initSyncLogs() throws IOException {
		// A missing log file is not an error.
		if (getSyncLogFile().exists()) {
			Properties pros = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(getSyncLogFile());
				// Properties.load reads key=value lines as ISO 8859-1 and applies backslash
				// escapes.
				pros.load(fis);

				for (Map.Entry entry : pros.entrySet()) {
					// Copies each key and value as a string; when a key appears twice in the file,
					// the later value wins.
					syncLogs.put(entry.getKey().toString(), entry.getValue().toString());
				}
			} finally {
				// Closes the stream even when load throws; the IOException still propagates out of
				// the constructor.
				IOUtils.closeQuietly(fis);
			}

		}
	}

	/**
	 * @return the templateFile
	 */
	public File getTemplateFile() {
		return templateFile;
	}

	/**
	 * @return the syncXmlFile
	 */
	public File getSyncXmlFile() {
		return syncXmlFile;
	}

	/**
	 * @return the syncErrors
	 */
	public List<String> getSyncErrors() {
		return syncErrors;
	}

	/**
	 * Package-private, like the next two getters, so only classes in this package can read the
	 * name, token and URL.
	 */
	String getTemplateName() {
		return this.templateName;
	}

	String getDesignerToken() {
		return designerToken;
	}

	/**
	 * @return the syncUrl
	 */
	String getSyncUrl() {
		return SyncUrl;
	}

	public void setSyncUrl(String syncUrl) {
		SyncUrl = syncUrl;
	}

	public void setSyncFiles(List<String> syncFiles) {
		this.syncFiles = syncFiles;
	}

	/**
	 * Null until setSyncFiles is called.
	 */
	public List<String> getSyncFiles() {
		return syncFiles;
	}

}
