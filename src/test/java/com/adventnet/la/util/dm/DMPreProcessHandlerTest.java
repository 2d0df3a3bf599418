/*
 * Exercises the default process handler through DMTestBase against a real database. The tests
 * cover filling $#name# placeholders, binding result columns to parameters, per-iteration rollback
 * with abort, binding a json value, split-table renaming and the SQL Server rewrite.
 */
package com.adventnet.la.util.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DMPreProcessHandlerTest extends DMTestBase {

    @Test
    public void processRunsOnceFillingPlaceholdersAndBindingFirstRowIfAny() throws Exception {
        // Rows with FRID 1 to 3 and RULE values r1 to r3.
        update("INSERT INTO FirewallRuleRecords VALUES (1, 1, 0, 'r1'), (2, 1, 0, 'r2'), (3, 2, 0, 'r3')");
        // $#table# comes from the task parameter and $#from# from the process parameter. The last
        // SQL therefore counts FRID >= 2: 2 rows, with MAX(RULE) = r3.
        DMTaskConfig task = run(group("G", "", "<Parameter name='table' value='FirewallRuleRecords'/>"
            + "<Process name='p'><Parameter name='from' value='2'/>"
            + "<SQL params='missing'>SELECT $#nothing#</SQL>"
            + "<SQL params='none'>SELECT RULE FROM $#table# WHERE FRID > 9</SQL>"
            + "<SQL params='count,rule'>SELECT COUNT(*), MAX(RULE) FROM $#table# WHERE FRID >= $#from#</SQL></Process>"));
        assertEquals(2L, task.getParameter("count"));
        assertEquals("r3", task.getParameter("rule"));
        // The statement with an unfilled placeholder and the query with no rows (FRID > 9) must
        // leave their names unset rather than null. containsKey is used because getParameter would
        // return null either way.
        assertFalse(task.getParameters().containsKey("missing"));
        assertFalse(task.getParameters().containsKey("none"));
    }

    /**
     * Process copy iterates FRIDs 1 to 3, inserting each id and then dividing by id - 2, which
     * fails when id is 2. A second process, next, inserts 99. Returns the ids left afterwards.
     */
    private String copyRules(String taskAttributes, String abort) throws Exception {
        // Clears the target table on every call, because one test calls this three times after a
        // single @Before.
        update("DELETE FROM ManagedFirewallAttributes");
        run(group("G", taskAttributes, "<Process name='copy' abort='" + abort + "'>"
            + "<ItSQL params='id'>SELECT FRID FROM FirewallRuleRecords ORDER BY FRID</ItSQL>"
            + "<SQL>INSERT INTO ManagedFirewallAttributes (ATTR_ID) VALUES ($#id#) RETURNING ATTR_ID</SQL>"
            + "<SQL>SELECT 1 / ($#id# - 2)</SQL></Process>"
            + "<Process name='next'><SQL>INSERT INTO ManagedFirewallAttributes (ATTR_ID) VALUES (99) RETURNING ATTR_ID</SQL></Process>"));
        return ids();
    }

    @Test
    public void failingIterationIsRolledBackAloneAndAbortDecidesWhatFollows() throws Exception {
        update("INSERT INTO FirewallRuleRecords (FRID) VALUES (1), (2), (3)");
        // With abort and no task transaction, id 1 stays, id 2's insert is rolled back together
        // with its failing division, and neither id 3 nor next runs.
        assertEquals("1", copyRules("", "true"));
        // Without abort, the failure still ends copy before id 3, but DMTask goes on to next,
        // which adds 99.
        assertEquals("1,99", copyRules("", "false"));
        // With a task transaction and abort, DMTask rolls back the whole task, so id 1 is gone too
        // and ids() gives null.
        assertNull(copyRules("transaction='true'", "true"));
    }

    @Test
    public void jsonValueIsBoundAsText() throws Exception {
        // The ItSQL row's json value must be bound as its text, as a String.
        DMTaskConfig task = run(group("G", "", "<Process name='p'>"
            + "<ItSQL params='doc'>SELECT CAST('{\"a\": 1}' AS json)</ItSQL><SQL>SELECT 1</SQL></Process>"));
        assertEquals("{\"a\": 1}", task.getParameter("doc"));
    }

    @Test
    public void highFlowAndRuleParsingPointWholeBaseTableNamesAtSplitTable() throws Exception {
        update("INSERT INTO FirewallRuleRecords (FRID) VALUES (1), (2)");
        // Each setting alone must turn the renaming on.
        for (String setting : new String[]{"highFlow", "ruleParsing"}) {
            System.setProperty(setting, "true");
            try {
                // Rules becomes FirewallRuleRecords, giving 2 rows, while the literal 'RulesX'
                // stays, because the match covers whole words only.
                DMTaskConfig task = run(group("G", "", "<Parameter name='FWRule_TableName_To_Replace' value='Rules'/>"
                    + "<Parameter name='FWRule_TableName_To_Replace_With' value='FirewallRuleRecords'/>"
                    + "<Process name='p'><SQL params='count,word'>SELECT COUNT(*), 'RulesX' FROM Rules</SQL></Process>"));
                assertEquals(2L, task.getParameter("count"));
                assertEquals("RulesX", task.getParameter("word"));
            } finally {
                // Cleared before the next loop round, so that round tests the other setting on its
                // own.
                System.clearProperty(setting);
            }
        }
    }

    @Test
    public void sqlServerSkipsMemoryQueryRunsUpdatesAndUsesTop() throws Exception {
        // An in-memory H2 database in SQL Server mode. DB_CLOSE_DELAY=-1 keeps it alive between
        // connections, so the table created by one statement is still there for the next.
        System.setProperty("db.url", "jdbc:h2:mem:dm;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        System.setProperty("db.user", "sa");
        System.setProperty("db.password", "");
        try {
            // CREATE TABLE and INSERT run as updates. The CREATE TEMP TABLE is not run; its table
            // name and inner query are bound instead. LIMIT 1 becomes TOP 1, which with descending
            // order gives 2.
            DMTaskConfig task = run(group("G", "", "<Process name='p'><SQL>CREATE TABLE T (ID INT)</SQL>"
                + "<SQL params='tableName,memSql'>CREATE TEMP TABLE Mem AS SELECT ID FROM T</SQL>"
                + "<SQL>INSERT INTO T VALUES (1), (2)</SQL>"
                + "<SQL params='top'>SELECT ID FROM T ORDER BY ID DESC LIMIT 1</SQL></Process>"));
            assertEquals("Mem", task.getParameter("tableName"));
            assertEquals("SELECT ID FROM T", task.getParameter("memSql"));
            // Expects the Integer 2 for this INT column.
            assertEquals(2, task.getParameter("top"));
        } finally {
            System.clearProperty("db.url");
            System.clearProperty("db.user");
            System.clearProperty("db.password");
        }
    }
}
