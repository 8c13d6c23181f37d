package com.taobao.designcenter.common.fitler;

/**
 * 过滤的方式
 */

public enum FilterOperator {
	/**
	 * 任意一个条件
	 */
	ANY,
	/**
	 * 接受所有的条件
	 */
	ALL;
}
