/*
 * Declares formatting a source value of type T into a string.
 */
package com.taobao.designcenter.common.json;

public interface JSONFormat<T> {
	public String format(T source);
}
