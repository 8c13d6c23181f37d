/*
 * A CSS property value type identified by a case-insensitive type name plus an id; equality,
 * ordering and hashing all use the name only.
 */
package com.taobao.designcenter.css;

import java.util.Locale;

/**
 * css属性类型，值的类型为int，用于保存具体的值类型
 * 具体请参考Style属性值
 *
 */

public class StylePropertyType implements Comparable<StylePropertyType> {
	private int id;
	private String type;
	public int getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public int compareTo(StylePropertyType o) {
		// A null argument sorts after this instance.
		if(o == null)
			return -1;
		else {
			String otherType = o.type;
			return compareToIgnoreCase(otherType);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof StylePropertyType){
			StylePropertyType other = (StylePropertyType) obj;
			String otherType = other.type;
			return compareToIgnoreCase(otherType)==0;
		}else {
			return false;
		}
	}

	private int compareToIgnoreCase(String otherType) {
		String type = this.type;
		return type.compareToIgnoreCase(otherType);
	}
	
	@Override
	public int hashCode() {
		// Lowercasing with a fixed English locale keeps the hash consistent with the
		// case-insensitive equals, so "Color" and "color" hash alike; a null type falls back to
		// the identity hash.
		final int hashCode = (type==null)?super.hashCode():type.toLowerCase(Locale.ENGLISH).hashCode();
		return hashCode;
	}
}
