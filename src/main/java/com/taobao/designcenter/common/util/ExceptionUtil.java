/*
 * Renders a throwable's stack trace into a string by printing it through a PrintWriter into a
 * StringWriter, while a null throwable yields an empty string.
 */
package com.taobao.designcenter.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public class ExceptionUtil {
	
	/**
	 * 输出该类的错误栈消息
	 * @param throwable
	 * @return
	 */
	public static String getStackMessage(Throwable throwable) {
		if(throwable == null) {
			return "";
		}else {
			final StringWriter stringWriter = new StringWriter();
			final PrintWriter writerWrapper = new PrintWriter(stringWriter);
			throwable.printStackTrace(writerWrapper);
			return stringWriter.toString();
		}
	}
}
