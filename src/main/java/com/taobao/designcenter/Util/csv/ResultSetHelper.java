package com.taobao.designcenter.Util.csv;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A helper class to transform a ResultSet in a CSV entry.
 * The implementation of this class depends on the jdbc driver used.
 *
 */
public interface ResultSetHelper {

    /**
     * Retrieve an array of String with the column names.
     *
     * @param rs the result set to be exported to CSV
     * @return an array of strings with the column names referenced in the query (duplicates are allowed)
     * @throws SQLException
     */
    public String[] getColumnNames(ResultSet rs) throws SQLException;


    /**
     * Retrieve an array of String with the value of the fields.
     *
     * @param rs the result set to be exported to CSV
     * @return an array of strings with the value of each field
     * @throws SQLException
     * @throws IOException
     */
    public String[] getColumnValues(ResultSet rs) throws SQLException, IOException;

}
