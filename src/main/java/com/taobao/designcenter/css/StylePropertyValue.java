/*
 * Holds a CSS declaration value exactly as given. Equality is null-safe and case-sensitive, with a
 * matching hash code, so 100PX and 100px are different values.
 */
package com.taobao.designcenter.css;

/**
 * CSS声明的属性值，例如<code>100px</code>
 */
public class StylePropertyValue {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof StylePropertyValue) {
			StylePropertyValue other = (StylePropertyValue) obj;
			return value == null ? other.value == null : value.equals(other.value);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
