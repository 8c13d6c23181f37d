/*
 * Narrows Filter to filters whose accept result is a Boolean.
 */
package com.taobao.designcenter.common.fitler;

public interface BooleanFilter<T> extends Filter<T,Boolean>{
	
}
