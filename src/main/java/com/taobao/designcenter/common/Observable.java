package com.taobao.designcenter.common;

/**
 * 通知者基接口
 * 可以向通知者添加一个或多个监听者，监听者完成面向未来的观察。<br/>
 * 该接口的实现类，可以清空通知者中所有的监听者
 */
public interface Observable<T> {
	
	/**
	 * A method that should be called whenever the Observable changes its state (i.e. notifyObservers will
	 * actually send a message). If you want to know the latest state of the Observable, a call to this 
	 * method can be used or a call to hasChanged wraped in a synchronized block.
	 * @return boolean The changed flag. True is the state has changed, false otherwise.
	 */
	boolean isChanged();

	/**
	 * 为当前观察对象添加一个监听者
	 * @param o 待添加的监听者
	 */
	void addObserver(Observer<T> o);

	/**
	 * 从当前通知麻品中删除一个监听
	 * @param o  接移除的监听
	 */
	void deleteObserver(Observer<T> o);

	void notifyObservers();

	void notifyObservers(T arg);

	/**
	 * 删除所有的通知者
	 */
	void deleteObservers();
	
	/**
	 * 计算通知者当前所维护的通知者的数量
	 * @return  给出当前通知者维护的通知者的个数
	 */
	int countObservers();
	
	/**
	 * 可以利用该方法改变当前通知者的状态
	 */
	void setChanged();
	
	void clearChanged();	
}
