/*
 * Reads the system properties on every call, so changes take effect immediately. Only the text
 * true, in any letter case, counts; an unset property reads as false.
 */
package com.adventnet.la.util.dm;

/**
 * The settings highFlow and ruleParsing; either one turns on split-table names in DM SQL.
 */
public class HighFlowConfig {

    public static boolean isHighFlow() {
        return "true".equalsIgnoreCase(System.getProperty("highFlow"));
    }

    public static boolean isRuleParsingEnabled() {
        return "true".equalsIgnoreCase(System.getProperty("ruleParsing"));
    }
}
