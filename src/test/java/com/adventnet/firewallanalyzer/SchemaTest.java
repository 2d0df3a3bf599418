/*
 * Checks by reflection that each listed table class matches the live database. The class's TABLE
 * field names the table, and for every X_IDX field, field X holds a column name that JDBC metadata
 * must report at that 1-based position. The count of _IDX fields must also equal the table's
 * column count, so a database column the class lacks fails the test as well.
 */
package com.adventnet.firewallanalyzer;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.RelationalAPI;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSetMetaData;

import org.junit.Test;

public class SchemaTest {

    @Test
    public void columnsStandAtTheirIdxPositions() throws Exception {
        Connection db = RelationalAPI.getInstance().getConnection();
        try {
            for (Class<?> table : new Class<?>[]{FIREWALLRULERECORDS.class, MANAGEDFIREWALLATTRIBUTES.class,
                MANAGEDFIREWALLDEVICES.class, MANAGEMENTDEVICEATTRIBUTES.class, MANAGEMENTDEVICEDETAILS.class}) {
                // The query runs only for its metadata. The statement and result set are left to
                // the connection close in finally.
                ResultSetMetaData md = db.createStatement().executeQuery("SELECT * FROM " + table.getField("TABLE").get(null)).getMetaData();
                int columns = 0;
                for (Field idx : table.getFields()) {
                    if (idx.getName().endsWith("_IDX")) {
                        columns++;
                        // The column field is found by removing _IDX, so FRID_IDX leads to FRID.
                        // replace removes every occurrence of _IDX in the name.
                        String column = (String) table.getField(idx.getName().replace("_IDX", "")).get(null);
                        // The expected name is compared in lower case, so the database must report
                        // column names in lower case.
                        assertEquals(column.toLowerCase(), md.getColumnName(idx.getInt(null)));
                    }
                }
                // Fails when the table has a column that has no _IDX field in the class.
                assertEquals(columns, md.getColumnCount());
            }
        } finally {
            // Runs even when an assertion fails, so the connection is always closed.
            db.close();
        }
    }
}
