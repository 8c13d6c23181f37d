/*
 * Declares a single no-argument, no-result execute operation for runnable work.
 */
package com.taobao.designcenter.common;

/**
 * 可执行的Runnable
 */
public interface Executable {
	
	public abstract void execute();
}
