/*
 * Declares how a descriptor is parsed into an object of type T from five sources: raw text, a
 * file, a URL, a byte stream or a character stream.
 */
package com.taobao.designcenter.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

public interface DescriptorReader<T> extends Descriptor<T> {

	/**
	 * The argument is the descriptor's content itself, not a path.
	 */
	public T read(String descriptorFileContent) throws RuntimeException;

	public T read(File descriptorFile) throws RuntimeException;

	public T read(URL descriptorURL) throws RuntimeException;

	public T read(InputStream descriptorInputStream) throws RuntimeException;

	public T read(Reader descriptorReader) throws RuntimeException;
}
