package com.taobao.designcenter.common;

/**
 * 转换器，将对象S转换为另一个T类型的对象
 * (与{@code Adapter}的思想和作用一样)
 *
 * @param <S>
 * @param <T>
 */
public interface Convertor<S,T>{
	/**
	 * 将对象s转换为T类型的对象
	 * @param s
	 * @return
	 */
	public abstract T convert(S s);
}
