/*
 * Base class for sync commands. Each command reads the template, the sync logs and the file
 * locations through the shared SyncMediator. It collects error strings in its own list and counts
 * as successful only while that list is empty. Helpers build the log keys for module files,
 * compute an MD5 of text, and create error entries whose text comes from the SDK error-code
 * bundle. undo does nothing unless a subclass overrides it.
 */
package com.taobao.designcenter.sync;

import com.taobao.designcenter.common.util.MessageUtil;
import com.taobao.designcenter.resource.PropertyResourceBundleManager;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.template.SiteTemplate;
import com.taobao.designcenter.validation.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * 同步命令的基类：访问{@link SyncMediator}的数据、计算摘要、记录错误
 */
public abstract class AbstractSyncCommand implements SyncCommand {

	protected SyncMediator syncMediator;
	protected List<String> errors = new LinkedList<String>();

	public AbstractSyncCommand(SyncMediator syncMediator) {
		this.syncMediator = syncMediator;
	}

	public SiteTemplate getSiteTemplate() {
		return syncMediator.getSiteTemplate();
	}

	public Map<String, String> getSyncLogs() {
		return syncMediator.getSyncLogs();
	}

	public File getSyncXmlFile() {
		return syncMediator.getSyncXmlFile();
	}

	public File getSyncLogFile() {
		return syncMediator.getSyncLogFile();
	}

	/**
	 * 文本（UTF-8字节）的MD5摘要，十六进制小写
	 * 
	 * @param text
	 * @return 摘要；text为null时返回""
	 */
	protected String md5(String text) {
		if (text == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// HexFormat.of() gives lowercase hex. Example: the text abc gives
			// 900150983cd24fb0d6963f7d28e17f72.
			return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this exception is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
	}

	protected void addError(String key) {
		addError(key, null);
	}

	/**
	 * 添加"key:信息"形式的错误，信息取自SDK错误码资源包
	 * 
	 * @param key
	 *            错误码
	 * @param params
	 *            填充信息中{name}占位符的参数，可为null
	 */
	protected void addError(String key, Map<String, Object> params) {
		// getString throws MissingResourceException for an unknown key, so every key passed in
		// must exist in the bundle.
		String pattern = PropertyResourceBundleManager.getBundle(
				Constants.SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME).getString(key);
		// Example: the key DCSDK-500001 produces an entry that starts with DCSDK-500001: and is
		// followed by the formatted message.
		errors.add(key + ":" + MessageUtil.formatMessage(pattern, params));
	}

	/**
	 * @return 模块页面文件在同步日志中的键：modules/目录名/文件名
	 */
	protected String moduleContentKey(ModuleTemplate moduleTemplate) {
		// Example: dirName banner with file index.html gives modules/banner/index.html.
		return modulePath(moduleTemplate, moduleTemplate.getFile());
	}

	/**
	 * @return 模块配置文件在同步日志中的键：modules/目录名/module.xml
	 */
	protected String moduleConfigKey(ModuleTemplate moduleTemplate) {
		return modulePath(moduleTemplate, "module.xml");
	}

	private String modulePath(ModuleTemplate moduleTemplate, String fileName) {
		return "modules/" + moduleTemplate.getDirName() + "/" + fileName;
	}

	public boolean isSuccess() {
		return errors.isEmpty();
	}

	public List<String> getErrors() {
		return errors;
	}

	/**
	 * 默认没有需要撤销的修改
	 */
	public void undo() {
	}
}
