/*
 * Declares a factory method that supplies a Parser instance.
 */
package com.taobao.designcenter.css;

public interface ParserFactory {
	public abstract Parser createParser();
}
