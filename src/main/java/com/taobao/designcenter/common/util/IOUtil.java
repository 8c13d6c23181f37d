/*
 * Closes a resource through Commons IO closeQuietly, which swallows IOException and accepts null.
 */
package com.taobao.designcenter.common.util;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

/**
 * IO工具类
 */
public final class IOUtil {

	/**
	 * 关闭资源，忽略关闭时的异常
	 * @param closeable 可以为null
	 */
	public static void close(Closeable closeable) {
		IOUtils.closeQuietly(closeable);
	}
}
