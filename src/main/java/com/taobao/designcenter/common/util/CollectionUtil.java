/*
 * Provides null-tolerant size and emptiness checks and factories for lists. One of these is
 * ListedSet, an ArrayList that refuses elements it already holds, so it keeps insertion order and
 * is also set-like.
 */
package com.taobao.designcenter.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合工具类
 */
public final class CollectionUtil {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * @return 集合的大小，null时为0
	 */
	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	public static <E> List<E> newLinkedList() {
		return new LinkedList<E>();
	}

	public static <E> ListedSet<E> createListedSet() {
		return new ListedSet<E>();
	}

	/**
	 * 保持添加顺序的集合：既是{@code List}，也是{@code Set}，已包含的元素不会被重复添加
	 *
	 * @param <E> 元素类型
	 */
	public static class ListedSet<E> extends ArrayList<E> implements Set<E> {

		private static final long serialVersionUID = 2948201838329813735L;

		@Override
		public boolean add(E element) {
			// contains is a linear scan, so each add is O(n). A duplicate returns false and leaves
			// the list unchanged.
			return !contains(element) && super.add(element);
		}

		@Override
		public boolean addAll(Collection<? extends E> elements) {
			boolean changed = false;
			// Each element goes through add, so duplicates within the argument are also dropped.
			// The result is true if at least one element was added.
			for (E element : elements) {
				changed |= add(element);
			}
			return changed;
		}
	}
}
