package com.taobao.designcenter.common;

/**
 * 通用适配器，将一个对象A转换为类型为R的对象
 *
 * @param <T>	要适配的对象
 * @param <R>	适配的结果类型
 */
public interface Adapter<T,R> {
	/**
	 * 将对象adapter适配为R类型的结果
	 * @param adapter   
	 * @return
	 */
	public abstract R adapter(T adapter);
}
