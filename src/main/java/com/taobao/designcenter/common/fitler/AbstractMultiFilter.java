/*
 * Combines several Filter instances into one Filter, where a null result means rejection. The
 * FilterOperator given at construction decides the mode: accept runs either acceptAll or
 * acceptAny. Every outcome then passes through the subclass hook postAccept, which may replace it.
 * Filters live in a CopyOnWriteArraySet, so a duplicate add keeps one copy and iteration works on
 * a snapshot while filters are added.
 */
package com.taobao.designcenter.common.fitler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 该类的子类可以添加多个{@code Filter}接口的实现类来过滤当前类
 */
public abstract class AbstractMultiFilter<T,R> implements Filter<T,R>{
	private final Set<Filter<T,R>> filters = new CopyOnWriteArraySet<Filter<T,R>>();
	private final FilterOperator operator;
	public AbstractMultiFilter(FilterOperator operator) {
		this.operator = operator;
	}
	public Set<Filter<T,R>> filters(){
		return filters;
	}
	/**
	 * 添加一个{@code Filter}接口的实现类，多次添加同一个对象，在集合中也只有一份实例
	 * 该方法存取线程安全
	 * @param filter 添加指定的过滤器
	 * @return 返回当前{@code AbstractMultiFilter}实例
	 */
	public AbstractMultiFilter<T,R> addFilter(Filter<T,R> filter) {
		if (filter == null)
			throw new NullPointerException("The filter argument must not be nulling!");
		this.filters.add(filter);
		return this;
	}
	/**
	 * 添加一个{@code Filter}接口的实现类，多次添加同一个对象，在集合中也只有一份实例<br/>
	 * 该方法存取线程安全
	 * @param filters 添加指定的过滤器
	 * @return 返回当前{@code AbstractMultiFilter}实例
	 */
	public AbstractMultiFilter<T,R> addFilters(Filter<T,R>... filters) {
		if (filters == null)
			throw new NullPointerException("The filters argument must not be nulling!");
		for(Filter<T,R> fitler:filters) {
			addFilter(fitler);
		}
		return this;
	}
	
	public FilterOperator getOperator() {
		return operator;
	}
	@Override
	public R accept(T acceptedObject) {
		FilterOperator operator = getOperator();
		R returnValue = null;
		// If operator matches neither case, returnValue stays null going into postAccept.
		switch(operator) {
		case ALL:
			returnValue = acceptAll(acceptedObject);
			break;
		case ANY:
			returnValue = acceptAny(acceptedObject);
			break;
		}
		returnValue = postAccept(acceptedObject,returnValue);
		return returnValue;
	}
	/**
	 * Returns null as soon as any filter returns null. Otherwise it returns the last filter's
	 * result, which depends on the set's iteration order. With no filters the result is null.
	 */
	protected R acceptAll(T acceptedObject) {
		R returnValue = null;
		Set<Filter<T,R>> filters = filters();
		for(Filter<T,R> fitler : filters) {
			returnValue = fitler.accept(acceptedObject);
			if (returnValue == null)
				return null;
		}
		return returnValue;
	}
	/**
	 * Returns the first non-null result and stops there. It returns null when every filter returns
	 * null or the set is empty.
	 */
	protected R acceptAny(T acceptedObject) {
		R returnValue = null;
		Set<Filter<T,R>> filters = filters();
		for(Filter<T,R> fitler : filters) {
			returnValue = fitler.accept(acceptedObject);
			if(returnValue != null)
				break;
		}
		return returnValue;
	}
	/**
	 * 在接受或拒绝之后执行的声明，由于接受后不一定使用原来的数据，该方法的覆盖原返回值
	 * @param acceptedObject 被测试的原数据对象
	 * @param returnValue 测试的返回值
	 * @return  返回新值
	 */
	protected abstract R postAccept(T acceptedObject,R returnValue);
}
