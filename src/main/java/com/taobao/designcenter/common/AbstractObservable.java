/*
 * Keeps a list of observers plus a changed flag, with the semantics of java.util.Observable.
 * notifyObservers does nothing unless setChanged was called, and it clears the flag before calling
 * any observer. The collection comes from the subclass's getObservers once, on first use, and is
 * reused after that. addObserver throws on null and ignores an observer that is already
 * registered.
 */
package com.taobao.designcenter.common;

import java.util.Collection;

/**
 * {@code Observable}的默认实现，行为与{@code java.util.Observable}一致：
 * 只有在{@link #setChanged()}之后，{@link #notifyObservers(Object)}才会通知监听者。
 * <br/>
 * 监听者集合由子类的{@link #getObservers()}提供，首次使用时取得并一直保存
 * @param <T> 需要传输的数据类型
 */
public abstract class AbstractObservable<T> implements Observable<T> {

	private volatile boolean changed = false;

	private Collection<Observer<T>> observers;

	/**
	 * @return 存放监听者的集合，只在首次使用时调用一次
	 */
	protected abstract Collection<Observer<T>> getObservers();

	/**
	 * Synchronized so that two threads touching the list for the first time get the same
	 * collection.
	 */
	private synchronized Collection<Observer<T>> observers() {
		if (observers == null) {
			observers = getObservers();
		}
		return observers;
	}

	@Override
	public boolean isChanged() {
		return changed;
	}

	@Override
	public void addObserver(Observer<T> o) {
		if (o == null)
			throw new NullPointerException("The observer argument must not be null!");
		Collection<Observer<T>> observers = observers();
		if (!observers.contains(o)) {
			observers.add(o);
		}
	}

	@Override
	public void deleteObserver(Observer<T> o) {
		observers().remove(o);
	}

	@Override
	public void notifyObservers() {
		notifyObservers(null);
	}

	@Override
	public void notifyObservers(T arg) {
		if (!changed) {
			return;
		}
		// Clearing the flag first means a repeated notify without a new setChanged does nothing,
		// including a notify made by an observer during update.
		clearChanged();
		for (Observer<T> observer : observers()) {
			observer.update(this, arg);
		}
	}

	@Override
	public void deleteObservers() {
		observers().clear();
	}

	@Override
	public int countObservers() {
		return observers().size();
	}

	@Override
	public void setChanged() {
		changed = true;
	}

	@Override
	public void clearChanged() {
		changed = false;
	}
}
