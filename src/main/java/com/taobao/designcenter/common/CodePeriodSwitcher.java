package com.taobao.designcenter.common;

/**
 * 代码阶段切换器
 */
public class CodePeriodSwitcher {
	
	//a instance of Switcher
	private static volatile CodePeriodSwitcher instance = null;
	
	/**
	 * 获取一个CodePeriodSwitcher的单例
	 * @return
	 */
	public static CodePeriodSwitcher getInstance() {
		if(instance == null) {
			synchronized(CodePeriodSwitcher.class) {
				if(instance == null) {
					instance = new CodePeriodSwitcher();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 切换器对象准备初始情况下，将代码阶段设置为上线阶段
	 */
	private volatile CodePeriod period = CodePeriod.PRODUCATION;
	
	/**
	 * 切换代码所处的阶段
	 * @param period
	 */
	public synchronized void switchPeriod(CodePeriod period) {
		this.period = period;
	}
	
	/**
	 * @return The current code period.
	 */
	public synchronized CodePeriod currentPeriod() {
		return this.period;
	}
}
