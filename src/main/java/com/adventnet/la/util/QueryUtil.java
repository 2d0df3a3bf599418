/*
 * Logs each SQL statement at FINE level together with the name of the process running it, then
 * passes the statement to the given JDBC Statement and returns that call's result unchanged.
 */
package com.adventnet.la.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the SQL of a DM process, logging the process name and the SQL.
 */
public class QueryUtil {

    private static final Logger LOGGER = Logger.getLogger(QueryUtil.class.getName());

    public static ResultSet executeQuery(String processName, Statement stmt, String sql) throws SQLException {
        // Logging happens before execution, so a statement that throws SQLException is still in
        // the log. The exception itself goes to the caller.
        LOGGER.log(Level.FINE, "Process [{0}] executing query [{1}]", new Object[]{processName, sql});
        return stmt.executeQuery(sql);
    }

    public static int executeUpdate(String processName, Statement stmt, String sql) throws SQLException {
        LOGGER.log(Level.FINE, "Process [{0}] executing update [{1}]", new Object[]{processName, sql});
        return stmt.executeUpdate(sql);
    }
}
