package com.taobao.designcenter.common;

/**
 * 用于观察观察对象是否通知
 *
 *
 * @param <T> 该观察者监听的事件的类型
 */
public interface Observer<T>{
	/**
	 * 使用这个方法监听观察对象反馈的事件
	 * @param o  接受对象
	 * @param event 反馈的消息
	 */
	public abstract void update(Observable<T> o,T event);
}
