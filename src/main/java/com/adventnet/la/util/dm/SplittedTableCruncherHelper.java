/*
 * modifiyTableName applies the prefix pairs in order, so a later pair sees SQL already rewritten
 * by the earlier ones. A pair with either parameter unset is skipped.
 */
package com.adventnet.la.util.dm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points DM SQL at split tables: for each prefix, the task parameter
 * prefix+"TableName_To_Replace" names a base table and prefix+"TableName_To_Replace_With" its
 * split table.
 */
public class SplittedTableCruncherHelper {

    /**
     * The first entry stands for the parameter names with no prefix.
     */
    private static final String[] PREFIXES = {"", "FW_", "SQ_", "FWRule_"};

    public static String modifiyTableName(String sql, DMTaskConfig taskConfig) {
        for (String prefix : PREFIXES) {
            Object table = taskConfig.getParameter(prefix + "TableName_To_Replace");
            Object splitTable = taskConfig.getParameter(prefix + "TableName_To_Replace_With");
            if (table != null && splitTable != null) {
                // Pattern.quote and quoteReplacement make both names literal, and \b restricts the
                // match to whole words, case-sensitively. With Rules mapped to
                // FirewallRuleRecords, "FROM Rules" changes but "RulesX" does not.
                sql = sql.replaceAll("\\b" + Pattern.quote(table.toString()) + "\\b",
                    Matcher.quoteReplacement(splitTable.toString()));
            }
        }
        return sql;
    }
}
