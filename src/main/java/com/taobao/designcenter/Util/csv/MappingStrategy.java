package com.taobao.designcenter.Util.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;

public interface MappingStrategy<T> {

    /**
     * Which column maps to which property.
     *
     * @param col the column number, between 0 and the number of columns
     * @return the type of the property -- may be an interface or superclass
     * @throws IntrospectionException
     */
    PropertyDescriptor findDescriptor(int col) throws IntrospectionException;

    /**
     * Called to start a new object.
     *
     * @return A newly instantiated object that could later be filled with the property values based on columns
     *
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    T createBean() throws InstantiationException, IllegalAccessException;

    /**
     * Captures the header so that it can be used to map properties correctly with the columns (if necessary).
     *
     * @param reader the CSV reader passed to a bean processor that uses this strategy
     * @throws IOException
     */
    void captureHeader(CSVReader reader) throws IOException;

    String[] getBeanPropertyMapping();
}
