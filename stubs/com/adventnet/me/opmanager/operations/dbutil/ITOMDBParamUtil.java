package com.adventnet.me.opmanager.operations.dbutil;

/**
 * Stand-in for the host's database settings: tells whether the setting db.url names SQL Server.
 */
public class ITOMDBParamUtil {

    private static final ITOMDBParamUtil INSTANCE = new ITOMDBParamUtil();

    public static ITOMDBParamUtil getInstance() {
        return INSTANCE;
    }

    public boolean isMSSQL() {
        return System.getProperty("db.url", "").toLowerCase().contains("sqlserver");
    }
}
