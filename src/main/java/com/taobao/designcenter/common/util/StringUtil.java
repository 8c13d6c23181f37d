/*
 * Static string helpers: removing all whitespace, splitting on commas with each part trimmed,
 * checking whether a substring occurs at least a given number of times, stripping CSS block
 * comments, and escaping text for single quotes. Each regex pattern is compiled once and shared by
 * every call.
 */
package com.taobao.designcenter.common.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtil {

	private static final Pattern WHITE_SPACE_PATTERN = Pattern.compile("\\s+");

	private static final Pattern CSS_COMMENT_PATTERN = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);

	private static final Pattern CSV_SPLIT_PATTERN = Pattern.compile(",");

	/**
	 * @return 字符串为null或者长度为0时返回true
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * 去掉字符串中所有的空白字符
	 * @param value 字符串，可以为null
	 * @return 去掉空白后的字符串，null时返回null
	 */
	public static String removeWhileSpace(String value) {
		if (value == null) {
			return null;
		}
		return WHITE_SPACE_PATTERN.matcher(value).replaceAll("");
	}

	/**
	 * 按逗号分割字符串，每一项去掉两端空白
	 * @param csv 逗号分隔的字符串
	 * @return 分割后的数组
	 */
	public static String[] splitCSV(String csv) {
		String[] values = CSV_SPLIT_PATTERN.split(csv);
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}

	/**
	 * 判断<code>sub</code>在<code>value</code>中是否至少出现<code>times</code>次
	 */
	public static boolean appears(String value, String sub, int times) {
		int count = 0;
		int index = value.indexOf(sub);
		while (index > -1 && count < times) {
			count++;
			// Searching resumes after the whole match, so matches never overlap: "aaa" holds "aa"
			// once. The loop also stops as soon as times is reached.
			index = value.indexOf(sub, index + sub.length());
		}
		return count >= times;
	}

	/**
	 * 去掉CSS中的注释
	 * @param css CSS源码
	 * @return 去掉注释后的CSS
	 */
	public static String filterCSSComment(String css) {
		return CSS_COMMENT_PATTERN.matcher(css).replaceAll("");
	}

	/**
	 * 转义写在单引号之间的值中的反斜杠、单引号和换行
	 */
	public static String escapeQuoted(String value) {
		// Backslashes are escaped first, because escaping them later would double the backslashes
		// added for quotes and line breaks.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
