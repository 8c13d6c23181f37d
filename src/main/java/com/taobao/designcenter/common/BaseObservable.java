/*
 * Supplies AbstractObservable with its observer collection as a thread-safe CopyOnWriteArraySet,
 * and each call to getObservers builds a new, empty set rather than returning a shared one.
 */
package com.taobao.designcenter.common;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 这个类利用线程安全的集合CopyOnWriteArraySet作为监听者的存取集合，
 * 并使用使用<code>AbstractObservable</code>的默认的方法实现
 * BaseObservable类应该是一个通用的实现通知者的基类
 * @param <T> 需要传输的数据类型
 **/
public class BaseObservable<T> extends AbstractObservable<T> {

	@Override
	protected Collection<Observer<T>> getObservers() {
		return  new CopyOnWriteArraySet<Observer<T>>();
	}
}
