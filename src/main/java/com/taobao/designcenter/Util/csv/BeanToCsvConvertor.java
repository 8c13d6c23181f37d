/*
 * Declares conversion of a single bean, or a list of beans, into CSV text through a
 * MappingStrategy.
 */
package com.taobao.designcenter.Util.csv;

import java.util.List;

public interface BeanToCsvConvertor<T> {
    public abstract String parse(MappingStrategy<T> mapper, T bean);
    public abstract String parse(MappingStrategy<T> mapper, List<T> beans);
}
