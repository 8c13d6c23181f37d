/*
 * Holds a CSS property name, trimmed when set, whose equality ignores case.
 */
package com.taobao.designcenter.css;

/**
 * CSS声明的属性名称，例如<code>width</code>，比较时忽略大小写
 */
public class StylePropertyName {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof StylePropertyName) {
			StylePropertyName other = (StylePropertyName) obj;
			return name == null ? other.name == null : name.equalsIgnoreCase(other.name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Lowercasing before hashing keeps hashCode consistent with the case-insensitive equals,
		// so WIDTH and width fall in the same bucket.
		return name == null ? 0 : name.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
