/*
 * Each connection comes from DriverManager; the transaction proxy forwards every call except close
 * and rethrows the underlying exception, and commit or rollback with no open transaction returns
 * without acting.
 */
package com.adventnet.db.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the persistence layer: JDBC connections from the settings db.url, db.user and
 * db.password, and per-thread transactions. While a transaction is open on a thread,
 * getConnection() hands out its connection, whose close() leaves it open.
 */
public class RelationalAPI {

    private static final RelationalAPI INSTANCE = new RelationalAPI();
    private final ThreadLocal<Connection> txCon = new ThreadLocal<Connection>();

    public static RelationalAPI getInstance() {
        return INSTANCE;
    }

    private static Connection open() throws SQLException {
        return DriverManager.getConnection(System.getProperty("db.url", "jdbc:postgresql://localhost:5432/dm"),
            System.getProperty("db.user", "dm"), System.getProperty("db.password", "dm"));
    }

    public Connection getConnection() throws SQLException {
        final Connection con = txCon.get();
        if (con == null) {
            return open();
        }
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[]{Connection.class},
            (proxy, method, args) -> {
                if ("close".equals(method.getName())) {
                    return null;
                }
                try {
                    return method.invoke(con, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }

    public void begin() throws SQLException {
        Connection con = open();
        con.setAutoCommit(false);
        txCon.set(con);
    }

    public void commit() throws SQLException {
        end(true);
    }

    public void rollback() throws SQLException {
        end(false);
    }

    private void end(boolean commit) throws SQLException {
        Connection con = txCon.get();
        if (con == null) {
            return;
        }
        txCon.remove();
        try {
            if (commit) {
                con.commit();
            } else {
                con.rollback();
            }
        } finally {
            con.close();
        }
    }
}
