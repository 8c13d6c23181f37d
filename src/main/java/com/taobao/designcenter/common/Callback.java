/*
 * Declares an empty marker interface with no methods.
 */
package com.taobao.designcenter.common;

public interface Callback {
	
}
