/*
 * Loads classpath resources through this class's own class loader, falling back to the system
 * loader. Every helper goes through currentClassLoader, and a missing resource yields null instead
 * of an exception.
 */
package com.taobao.designcenter.common.util;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;

import org.apache.commons.lang.SystemUtils;

/**
 * 该类的工具提供一般的ClassLoader加载资源的方式
 */
public final class ClassLoaderUtil {
	/** 
	 * @return return the class's current ClassLoader;
	 */
	public static ClassLoader currentClassLoader() {
		ClassLoader classLoader = ClassLoaderUtil.class.getClassLoader();
		// The bootstrap loader shows up as null, so the system loader is used instead.
		if(classLoader == null) {
			classLoader = ClassLoader.getSystemClassLoader();	
		}
		return classLoader;
	}
	/**
	 * 获取链接资源的真实名称
	 * @param name  资源名
	 * @return
	 */
	public static URL getResource(String name) {
		ClassLoader classLoader = currentClassLoader();
		URL url = classLoader.getResource(name);
		return url;
	}
	/**
	 * 获取资源输入流
	 * @param name 资源名
	 * @return
	 */
	public static InputStream getReourceAsStream(String name) {
		ClassLoader classLoader = currentClassLoader();
		return classLoader.getResourceAsStream(name);
	}
	/**
	 * 加载资源，并返回一个以{@code encoding}编码的字符读取器
	 * @param name
	 * @param encoding
	 * @return
	 */
	public static Reader getResourceReader(String name,String encoding) {
		InputStream inputStream = getReourceAsStream(name);
		Reader reader = null;
		if (inputStream == null) {
			return reader;
		}
		// An unsupported encoding name falls back to the platform file encoding; if that also
		// fails, null is returned.
		try {
			reader = new InputStreamReader(inputStream, encoding);
		} catch (final UnsupportedEncodingException e1) {
			try {
				reader = new InputStreamReader(inputStream,SystemUtils.FILE_ENCODING);
			} catch (final UnsupportedEncodingException ignored) {
				
			}
		}
		return  reader;
	}
	/**
	 * 加载资源，返回一个默认编码的读取器
	 * @param name 资源名字
	 * @return
	 */
	public static Reader getResourceReader(String name) {
		return getResourceReader(name,SystemUtils.FILE_ENCODING);
	}
	/**
	 * 获取指定名称的文件：加载的文件可能由于路径的不对，将返回null
	 * @param fileName  资源文件名字
	 * @return 如果由于路径问题，将抛出异常返回null
	 */
	public static File getResourceFile(String fileName) {
		URL url = getResource(fileName);
		File file = null;
		// A missing resource gives a null URL whose toURI throws. A URL that is not a plain file,
		// such as one inside a jar, makes the File constructor throw. Either way the result is
		// null.
		try {
			URI uri = url.toURI();
			file = new File(uri);
		} catch (Exception oe) {
			file = null;
		}
		return file;
	}
}
