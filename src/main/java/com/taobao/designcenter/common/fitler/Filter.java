package com.taobao.designcenter.common.fitler;

/**
 * 过滤器接口，过滤T中的对象的R的属性值
 * @param <T> 被过滤的对象
 * @param <R> 过滤后的结果，对于{@code booelan}的结果值，既等同于谓词
 */
public interface Filter<T,R> {
	/**
	 * 只是用当前{@code Filter}接口的实现类来过滤数据对象
	 * @param acceptedObject 被过滤的数据对象
	 * @return 返回该被过滤的数据对象
	 */
	public R accept(T acceptedObject);

	public int hashCode();
}
