package com.taobao.designcenter.css;

import java.io.File;

/**
 * 该接口提供解析CSS文件的行为
 *
 */
public interface Parser {
	/**
	 * 解析CSS(Style)文件，解析的结果将会返回
	 * 属性名称对应的{@code StylePropertyName}，
	 * 属性名称对应的值{@code StyleProeprtyValue}，
	 * 属性的数据类型{@code StylePropertyType}，
	 * 样式对应的选择器，{@code StyleSelector}，
	 * 以及选择器修饰器{@code StyleSelectorModifier}
	 * @param file 将file解析成可操作的文件
	 * @return 将返回从文件中解析到的所有文件声明的选择器对象的集合
	 */
	public StyleFileInfo parse(File file);
}
