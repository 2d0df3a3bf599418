/*
 * Keeps one instance per thread through a ThreadLocal, so the flags set by handleSQL describe the
 * last statement that this thread passed in. Read them after handleSQL and before the next call.
 * All three patterns must match the whole statement, ignore case and span line breaks.
 */
package com.adventnet.la.util.dm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns DM SQL into SQL Server's form and records what the last statement of this thread was.
 * "CREATE TEMP[ORARY] TABLE name AS query" is a memory query that is not run; any other statement
 * that is not a SELECT or WITH returns no rows there and runs as an update; "LIMIT n" becomes
 * "TOP n".
 */
public class MssqlProcessHandler {

    /**
     * Every thread gets its own instance on first use, so concurrent tasks do not overwrite each
     * other's flags.
     */
    private static final ThreadLocal<MssqlProcessHandler> INSTANCE = new ThreadLocal<MssqlProcessHandler>() {
        protected MssqlProcessHandler initialValue() {
            return new MssqlProcessHandler();
        }
    };
    /**
     * group(1) is the table name, meaning the first run of non-space characters, and group(2) is
     * everything after AS.
     */
    private static final Pattern MEMORY_QUERY =
        Pattern.compile("\\s*CREATE\\s+TEMP(?:ORARY)?\\s+TABLE\\s+(\\S+)\\s+AS\\s+(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * The greedy (.*) means only a LIMIT at the very end matches. For "SELECT ID FROM T ORDER BY
     * ID DESC LIMIT 1", group(1) is everything before " LIMIT" and group(2) is 1.
     */
    private static final Pattern LIMIT = Pattern.compile("(.*)\\s+LIMIT\\s+(\\d+)\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * The \b after the keyword stops a name such as SELECTION from counting as a query. Leading
     * whitespace is allowed.
     */
    private static final Pattern QUERY = Pattern.compile("\\s*(SELECT|WITH)\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private boolean unique = false;
    private boolean memory = false;
    private String memoryTableName = null;

    public static MssqlProcessHandler getInstance() {
        return INSTANCE.get();
    }

    public String handleSQL(String sql) {
        Matcher m = MEMORY_QUERY.matcher(sql);
        memory = m.matches();
        memoryTableName = memory ? m.group(1) : null;
        // unique is true for memory queries and for anything that does not start with SELECT or
        // WITH, such as INSERT or CREATE TABLE.
        unique = memory || !QUERY.matcher(sql).matches();
        if (memory) {
            // The inner query is returned trimmed and without the LIMIT rewrite. For example,
            // "CREATE TEMP TABLE Mem AS SELECT ID FROM T" records Mem and returns "SELECT ID FROM
            // T".
            return m.group(2).trim();
        }
        m = LIMIT.matcher(sql);
        if (m.matches()) {
            // Only the first SELECT keyword, in any case, gets TOP n. The example above becomes
            // "SELECT TOP 1 ID FROM T ORDER BY ID DESC".
            sql = m.group(1).replaceFirst("(?i)\\bSELECT\\b", "SELECT TOP " + m.group(2));
        }
        return sql;
    }

    public boolean isUniqueMSSQLQuery() {
        return unique;
    }

    public boolean isMemoryQuery() {
        return memory;
    }

    public String getDMMemoryTableName() {
        return memoryTableName;
    }
}
