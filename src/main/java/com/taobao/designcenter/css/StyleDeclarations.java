/*
 * Holds the declarations of one CSS selector as a queue backed by a LinkedList, merging new
 * entries instead of always appending them. add, addAll and both override methods all go through
 * add, which lets an existing declaration absorb a new one and records the resulting message in a
 * running log. The remaining Queue methods delegate straight to the backing queue.
 */
package com.taobao.designcenter.css;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 该类的实例对象表示一个Selector对应的声明集合
 * 在CSS中的展现形式为<br/>
 * <div>
 * <ul>
 * 	<li>	.bgClass{</li>	
 *  <li>          width:100px;</li>
 *  <li>          height:100px;</li>
 * 	<li> }</li>
 * </ul>
 * </div>
 * 上述css包含两个样式的属性对象{@code StylePropertyName},{@code StylePropertyName},
 * 每一个属性对象的属性值{@code StylePropertyValue}<br/>
 * <i>该类的实例是一个非线程安全的集合<strong>{@code Non-ThreadSafe}</strong></i><br/>
 * 
 */
public class StyleDeclarations implements Queue<StyleDeclaration>{
	private Queue<StyleDeclaration> styleDeclarations;
	public StyleDeclarations() {
		styleDeclarations = new LinkedList<StyleDeclaration>();
	}
	/**
	 * Messages from each successful override accumulate here, separated by semicolons; clear does
	 * not reset them.
	 */
	private StringBuilder overrideMessages = new StringBuilder();

	public final Queue<StyleDeclaration> getStyleProperties() {
		return styleDeclarations;
	}
	/**
	 * Replaces the backing queue itself, so later adds and reads act on the caller's queue.
	 */
	public final void setStyleProperties(Queue<StyleDeclaration> styleDeclarations) {
		this.styleDeclarations = styleDeclarations;
	}
	
	/**
	 * @see Queue#add
	 * @see StyleDeclaration#override(StyleDeclaration)
	 */
	@Override
	public boolean add(StyleDeclaration styleDeclaration) throws NullPointerException {
		if(styleDeclaration == null)
			throw new NullPointerException("styleDeclaration argument must not be null!");
		for(StyleDeclaration existedOne:styleDeclarations){
			// The first existing entry whose override accepts the new declaration wins: its
			// message is logged and true is returned without adding anything.
			if (existedOne.override(styleDeclaration)) {
				overrideMessages.append(existedOne.getOverrideMessage()).append(";");
				return true;
			}
			// An equal entry already present makes the add a no-op returning false; this check
			// runs after the override check for the same entry.
			if (styleDeclaration.equals(existedOne))
				return false;
		}
		// Only a declaration that neither overrides nor equals any entry is appended at the end.
		return styleDeclarations.add(styleDeclaration);
	}
	/**
	 * @see Queue#addAll(Collection)
	 */
	@Override
	public boolean addAll(Collection<? extends StyleDeclaration> c) {
		if(c==null||c.isEmpty())
			return false;
		else {
			boolean returnValue = false;
			for(StyleDeclaration styleDeclaration : c) {
				// The result reflects only the last element added, so a true from an earlier
				// element is lost if a later add returns false.
				returnValue = add(styleDeclaration);
			}
			return returnValue;
		}
	}
	/**
	 * 该方法将声明对象的属性集合进行覆盖
	 * 接受一个新的属性集合，将新的属性中存在，并且值不同的覆盖老的属性
	 * @param styleDeclarations 新的属性集合
	 * @return 完成的覆盖新属性，将返回true，否则false
	 */
	public boolean override(StyleDeclarations styleDeclarations) {
		return addAll(styleDeclarations);
	}
	/**
	 * 使用新的{@code styleDeclaration}对象中的属性名和属性值来覆盖已经存在的
	 * @param styleDeclaration 使用该对象中的数据来覆盖
	 * @return 完成覆盖，将返回true，否则false（注意：返回false有两种可能，1是查找不到覆盖的属性或者这个属性的css值一致）
	 */
	public boolean override(StyleDeclaration styleDeclaration) {
		return add(styleDeclaration);
	}
	@Override
	public void clear() {
		styleDeclarations.clear();
	}
	@Override
	public boolean contains(Object o) {
		return styleDeclarations.contains(o);
	}
	@Override
	public boolean containsAll(Collection<?> c) {
		return styleDeclarations.containsAll(c);
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StyleDeclarations other = (StyleDeclarations) obj;
		// Two instances are equal only when their backing queues are equal; a null queue is never
		// equal.
		if (styleDeclarations!=null&&styleDeclarations.equals(other.styleDeclarations))
			return true;
		return false;
	}
	@Override
	public int hashCode() {
		return styleDeclarations.hashCode();
	}
	@Override
	public boolean isEmpty() {
		return styleDeclarations.isEmpty();
	}
	@Override
	public Iterator<StyleDeclaration> iterator() {
		return styleDeclarations.iterator();
	}
	@Override
	public boolean remove(Object o) {
		return styleDeclarations.remove(o);
	}
	@Override
	public boolean removeAll(Collection<?> c) {
		return styleDeclarations.removeAll(c);
	}
	@Override
	public boolean retainAll(Collection<?> c) {
		return styleDeclarations.retainAll(c);
	}
	@Override
	public int size() {
		return styleDeclarations.size();
	}
	@Override
	public Object[] toArray() {
		return styleDeclarations.toArray();
	}
	@Override
	public <T> T[] toArray(T[] array) {
		return styleDeclarations.toArray(array);
	}
	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder();;
		for(StyleDeclaration styleDeclaration : styleDeclarations) {
			// Puts one declaration per line using the platform line separator, while toRealString
			// joins the same strings with no separator.
			toStringBuilder.append(styleDeclaration.toString()).append(System.getProperty("line.separator"));
		}
		return toStringBuilder.toString();
	}
	/**
	 * @see StyleDeclaration#toString()
	 * @see StylePropertyValue#toRealString()
	 * @see StylePropertyValue#toString()
	 * @see StylePropertyName#toString()
	 * @return
	 */	
	public String toRealString() {
		StringBuilder toStringBuilder = new StringBuilder();;
		for(StyleDeclaration styleDeclaration : styleDeclarations) {
			toStringBuilder.append(styleDeclaration.toString());
		}
		return toStringBuilder.toString();
	}
	@Override
	public StyleDeclaration element() {
		return styleDeclarations.element();
	}

	@Override
	public boolean offer(StyleDeclaration e) {
		// offer appends directly, skipping the override and duplicate checks of add.
		return styleDeclarations.offer(e);
	}

	@Override
	public StyleDeclaration peek() {
		return styleDeclarations.peek();
	}

	@Override
	public StyleDeclaration poll() {
		return styleDeclarations.poll();
	}
	@Override
	public StyleDeclaration remove() {
		return styleDeclarations.remove();
	}
	/**
	 * Returns the accumulated override log, for example "msgA;msgB;" after two overrides.
	 */
	public String getOverrideMessages() {
		return overrideMessages.toString();
	}
}
