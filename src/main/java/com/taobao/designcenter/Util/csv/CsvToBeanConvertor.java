/*
 * Declares reading CSV input, from a plain Reader or an opencsv CSVReader, into a list of beans
 * through a MappingStrategy.
 */
package com.taobao.designcenter.Util.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.Reader;
import java.util.List;

public interface CsvToBeanConvertor<T> {
    public abstract List<T> parse(MappingStrategy<T> mapper, Reader reader);
    public abstract List<T> parse(MappingStrategy<T> mapper, CSVReader reader);
}
