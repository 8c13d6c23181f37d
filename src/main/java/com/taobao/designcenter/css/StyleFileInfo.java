/*
 * Collects the result of parsing one style file: the source file, its list of rules, and its info,
 * warning and error messages. Setters are package-private so only code in this package fills it
 * in, while the getters are public. toString builds a report of the non-empty messages in the
 * order error, warn, info, each on its own line. The report is prefixed by the class name and the
 * file's absolute path, and is an empty string when there are no messages.
 */
package com.taobao.designcenter.css;

import java.io.File;
import java.util.List;

/**
 *  该类用于描述cssFile解析的各个选择器规则的信息
 */
public class  StyleFileInfo{
	private String infoMessage;
	private String errorMessage;
	private String warnMessage;
	
	private List<StyleRule> styleRules;
	/**
	 * 源码文件，该文件就是parser进行解析的操作对象
	 */
	private final File sourceFile;
	/**
	 * A null file is rejected here, so toString can always read its path.
	 */
	StyleFileInfo(File sourceFile) {
		super();
		if (sourceFile == null)
			throw new NullPointerException("sourceFile argument must not be null!");
		this.sourceFile = sourceFile;
	}
	void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}
	void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	void setWarnMessage(String warnMessage) {
		this.warnMessage = warnMessage;
	}
	
	public String getInfoMessage() {
		return infoMessage;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getWarnMessage() {
		return warnMessage;
	}
	
	public List<StyleRule> getStyleRules() {
		return styleRules;
	}
	public File getSourceFile() {
		return sourceFile;
	}
	void setStyleRules(List<StyleRule> styleRules) {
		this.styleRules = styleRules;
	}
	private boolean isEmpty(String value) {
		// True for null or a zero-length string, so a whitespace-only message still counts as
		// present.
		return (value==null)?true:(value.isEmpty())?true:false;
	}
	@Override
	public String toString() {
		StringBuilder message = new StringBuilder();
		boolean hasMessage = false;
		if(!isEmpty(errorMessage)) {
			hasMessage = true;
			// Each section starts with the platform line separator, so the prefix stays on its own
			// line above the first entry.
			message.append(System.getProperty("line.separator")).append("[ERROR] : ").append(this.errorMessage);
		}
		if(!isEmpty(warnMessage)) {
			hasMessage = true;
			message.append(System.getProperty("line.separator")).append("[WARN] : ").append(this.warnMessage);
		}
		if(!isEmpty(infoMessage)) {
			hasMessage = true;
			message.append(System.getProperty("line.separator")).append("[INFO] :").append(this.infoMessage);
		}
		if(hasMessage) {
			String messagePrefix = getClass().getName() + " - The style file [path:" + sourceFile.getAbsolutePath() + "] message :"; 
			message.insert(0, messagePrefix);
		}
		return message.toString();
	}
}
