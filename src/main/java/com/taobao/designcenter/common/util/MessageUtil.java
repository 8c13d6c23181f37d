/*
 * Fills named {key} placeholders in a message template from a map, or numbered ones from a list
 * through MessageFormat. The map version first extracts the placeholder names with
 * parseParametersList, then replaces each one in turn.
 */
package com.taobao.designcenter.common.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该类提供基于"{xxx}"占位符的格式化功能
 * 通过<code>parametersMap</code>对象中的数据填充"{xxx}"的xxx字段，实现动态信息的拼准确
 */
public final class MessageUtil {

	private final static Log logger = LogFactory.getLog(MessageUtil.class);
	/**
	 * 将<code>parametersMap</code>中的对象按照key，填充到<code>messagePattern</code>的{xx}占位符上
	 * @param messagePattern  未填充动态消息的模板消息
	 * @param parametersMap 包含动态消息的属性集合
	 * @return 将返回格式化后的动态消息
	 */
	public static String formatMessage(String messagePattern, Map<String,Object> parametersMap) {
		// With no parameters the template comes back unchanged, placeholders included.
		if(CollectionUtil.isEmpty(parametersMap)) {
			return messagePattern;
		}
		List<String> parametersList = parseParametersList(messagePattern);
		int size = CollectionUtil.size(parametersList);
		String message = messagePattern;
		for(int i=0;i<size;i++){
			final String parameter = parametersList.get(i);
			final Object rawValue = parametersMap.get(parameter);
			if(rawValue == null) {
				logger.error("parametersMap did not associated value with key :" + parameter);
			}
			// A missing key is logged but still substituted, as the text null.
			final String value = String.valueOf(rawValue);
			String placeHolder = "{"+parameter+"}";
			// replace swaps every occurrence, so for "Hi {name}, {name}" with name=Tom both become
			// Tom. A name that repeats in the list then finds nothing left to replace.
			message = message.replace(placeHolder, value);
		}
		return message;
	}
	/**
	 * 解析消息模板，获得可以用在replace方法的占位符
	 * @param messagePattern 包含占位符的消息模板
	 * @return
	 */
	static List<String> parseParametersList(String messagePattern) {
		List<String> parametersList = Collections.emptyList();
		if(!StringUtil.isEmpty(messagePattern)) {
			parametersList = CollectionUtil.newLinkedList();
			int beginIndex =-1;
			int endIndex = -1;
			while (true) {
				// Scanning resumes after the last closing brace. A pair like {} is skipped because
				// its closing brace is only one past the opening one, and an unclosed { ends the
				// scan.
				beginIndex = messagePattern.indexOf("{",endIndex+1);
				if ( beginIndex  >  -1) {
					endIndex = messagePattern.indexOf("}",beginIndex);
					if (endIndex  > beginIndex + 1 ) {
						final String parameter = messagePattern.substring(beginIndex+1,endIndex);
						parametersList.add(parameter);
					}else if (endIndex < 0) {
						break;
					}
				}else {
					break;
				}
			}
		}
		return parametersList;
	}
	
	public static String formatMessage(String messagePattern, List<Object> parameters) throws IllegalArgumentException {
		final MessageFormat format = new MessageFormat(messagePattern);
		Object[] objects = parameters.toArray();
		return format.format(objects);
	}
}
