package com.taobao.designcenter.common;

/**
 * parser the source 
 * @param <R> the result of parsing
 */
public interface Parser<R>  {
	/**
	 * parse the source code;
	 * @return
	 */
	public R parse() throws RuntimeException;
}
