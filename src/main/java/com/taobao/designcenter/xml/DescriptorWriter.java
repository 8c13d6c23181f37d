/*
 * Declares how an object of type T is written out as a descriptor to five targets: a text buffer,
 * a file, a URL, a byte stream or a character stream.
 */
package com.taobao.designcenter.xml;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;

public interface DescriptorWriter<T> extends Descriptor<T> {

	/**
	 * Output goes into the caller's builder rather than being returned.
	 */
	public void write(T target, StringBuilder descriptorFileContent)
			throws RuntimeException;

	public void write(T target, File descriptorFile) throws RuntimeException;

	public void write(T target, URL descriptorURL) throws RuntimeException;

	public void write(T target, OutputStream descriptorOutputStream)
			throws RuntimeException;

	public void write(T target, Writer descriptorWriter)
			throws RuntimeException;
}
