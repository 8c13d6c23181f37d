/*
 * Holds one CSS declaration as a property name and a property value, with equality built on those
 * two parts. toString renders the text name:value; and hashCode reuses that text. override lets a
 * later declaration with the same name replace this one's value when the values differ. It records
 * a message naming the old and new values.
 */
package com.taobao.designcenter.css;

/**
 * 该类用于描述CSS中的声明对象的，每一个样式选择器可以有多个声明
 * 例如下面：<br/>
 * <pre>
 * 	 .bgClass{
 *     		width:100px;height:100px;
 * 	 }
 * </pre>
 * 上述的样式选择类中声明了两个对象：
 * <pre>
 * 	  <b>width:100px</b>
 * 	  <b>height:100px</b>
 * </pre>
 * 该类的实例中，{@code stylePropertyName}的值为width,StyleProeprtyValue的值为100px;
 * StyleProeprtyType中，key的值为数字1，值 的值为px
 *
 */

public final class StyleDeclaration {
	/**
	 * 声明的属性名称,例如上述例子中的width,height
	 */
	private StylePropertyName stylePropertyName;
	/**
	 * 声明的属性的值
	 */
	private StylePropertyValue stylePropertyValue;
	/**
	 * 当前声明受到{@code StyleSelector}中声明覆盖的消息
	 */
	private String overrideMessage = null;
	public final StylePropertyName getStylePropertyName() {
		return stylePropertyName;
	}

	public final void setStylePropertyName(StylePropertyName stylePropertyName) {
		this.stylePropertyName = stylePropertyName;
	}

	public final StylePropertyValue getStylePropertyValue() {
		return stylePropertyValue;
	}

	public final void setStylePropertyValue(StylePropertyValue stylePropertyValue) {
		this.stylePropertyValue = stylePropertyValue;
	}
	@Override
	public String toString(){
		// Both name and value must be set here, and hashCode depends on this text too.
		return stylePropertyName.toString() + ":" + stylePropertyValue.toString() + ";";
	}
	@Override
	public int hashCode(){
		// Equal declarations hash alike as long as equal names and values render the same text.
		return toString().hashCode();
	}
	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StyleDeclaration other = (StyleDeclaration) obj;
		if (stylePropertyName == null) {
			if (other.stylePropertyName != null)
				return false;
		} else if (!stylePropertyName.equals(other.stylePropertyName))
			return false;
		// This is called on other's value, so other must have a value set.
		if (!other.stylePropertyValue.equals(this.stylePropertyValue))
			return false;
		return true;
	}
	/**
	 * 使用新增的声明属性对象，在条件下，覆盖老的声明属性<br/>
	 * 条件：老的{@code StyleSelectorProperty}名称与新的相同，并且属性值不相同。<br/>
	 * <strong>注意，该方法会将{@code StyleSelectorProperty}中的属性，改变为最新的<code>that</code>对整数</strong><br/>
	 * @param that  新增的{@code StyleSelectorProperty}对象
	 * @return 如果衣服条件，将返回true，否则false
	 */
	public boolean override(StyleDeclaration that) {
		if (that == null)
			return false;
		final StylePropertyName oldStylePropertyName = getStylePropertyName();
		final StylePropertyName newStyleProperryName = that.getStylePropertyName();
		// Names must match, and a null new name never overrides, even when this name is also null.
		if (newStyleProperryName != null && newStyleProperryName.equals(oldStylePropertyName)) {
			final StylePropertyValue oldStylePropertyValue = getStylePropertyValue();
			final StylePropertyValue newStylePropertyValue = that.getStylePropertyValue();
			// Example: for this width:100px, a new width:100px returns false and changes nothing,
			// while a new width:120px replaces the value and returns true.
			if (newStylePropertyValue == null)
				return false;
			else if (newStylePropertyValue.equals(oldStylePropertyValue))
				return false;
			else {
				setStylePropertyValue(newStylePropertyValue);
				// Only a successful override sets this message, and nothing clears it, so it
				// reflects the latest replacement.
				overrideMessage = "The old value[" + oldStylePropertyValue + "]of style property[name:" + oldStylePropertyName + "] is overrided a new value[" + newStylePropertyValue +"]";
				return true;
			}
		}
		return  false;
	}
	public String getOverrideMessage() {
		return overrideMessage;
	}
}
