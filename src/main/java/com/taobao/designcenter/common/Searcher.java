package com.taobao.designcenter.common;

/**
 * 通用的查找接口，从某些数据中查找结果<br/>
 * <br/>
 * g.：	从字符串中返回某些可用资源/想要特定的字符，从文件中查找给定的文件生成解析信息
 * 
 * @param <E> 	查找对象的类型
 * @param <R> 	查找后的结果类型
 * @see FileSearcher
 */
public interface Searcher<E,R>{
	/**
	 * 在对象中查找想要的内容
	 * @param element 需要查找的对象
	 * @return 
	 * @throws NullPointerException 当查找的{@code element}为空时，将抛出
	 * @throws IllegalStateException 当对象合法但是查找条件不符合时，将抛出该异常
	 */
	public abstract R search(E element) throws NullPointerException,IllegalStateException;
}
