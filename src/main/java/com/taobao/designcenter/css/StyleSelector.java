/*
 * Holds a trimmed CSS selector name. Equality, hash code and ordering all use that name,
 * case-sensitively.
 */
package com.taobao.designcenter.css;

/**
 * CSS样式选择器，例如<code>.bgClass</code>、<code>body</code>
 * <br/>
 * 按名称（区分大小写）比较
 */
public class StyleSelector implements Comparable<StyleSelector> {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	@Override
	public int compareTo(StyleSelector o) {
		// Ordering uses String.compareTo on the names, so both names must be non-null. equals and
		// hashCode accept null.
		return name.compareTo(o.name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means an instance of a subclass never equals a plain
		// StyleSelector.
		if (getClass() != obj.getClass())
			return false;
		StyleSelector other = (StyleSelector) obj;
		if (name == null) {
			return other.name == null;
		}
		return name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
