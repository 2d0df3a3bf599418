/*
 * Runs group G, whose only process uses DMParallelProcessHandler with a taskflow attribute that
 * names the other groups. The assertions check three things: the bounds from the first group reach
 * Summary, the task parameter reaches the Chunks task, and Summary counts the Chunks row only
 * after the half-second sleep has ended. With disableLiveReports set, the LiveReports group must
 * write nothing.
 */
package com.adventnet.la.util.dm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DMParallelProcessHandlerTest extends DMTestBase {

    @Test
    public void flowHandsOnBoundsAndTableNamesAndWaitsBeforeSerialGroup() throws Exception {
        // With three rows, the bounds the first group binds are 1 and 3.
        update("INSERT INTO FirewallRuleRecords (FRID) VALUES (1), (2), (3)");
        // Set only around the run and cleared in finally, so the property does not leak into other
        // tests.
        System.setProperty("disableLiveReports", "true");
        try {
            // In Chunks, pg_sleep(0.5) delays the insert. If Summary ran before Chunks finished,
            // it would count 0 instead of 1.
            run(group("G", "taskflow='S:RuleParser_ParallelTablePopulator-TmpRecords;X:Chunks;S:ParallelTablePopulator-LiveReports;S:Summary'",
                    "<Parameter name='FWRule_TableName_To_Replace_With' value='RuleSplit'/>"
                    + "<Process name='flow' handler='com.adventnet.la.util.dm.DMParallelProcessHandler'/>")
                + group("RuleParser_ParallelTablePopulator-TmpRecords", "", "<Process name='bounds'>"
                    + "<SQL params='fr_min,fr_max'>SELECT MIN(FRID), MAX(FRID) FROM FirewallRuleRecords</SQL></Process>")
                + group("Chunks", "", "<Process name='chunks'><SQL>SELECT pg_sleep(0.5)</SQL>"
                    + "<SQL>INSERT INTO ManagedFirewallAttributes (ATTR_ID) VALUES ($#fr_min# * 10 + $#fr_max#) RETURNING ATTR_ID</SQL></Process>")
                + group("ParallelTablePopulator-LiveReports", "", "<Process name='live'>"
                    + "<SQL>INSERT INTO ManagedFirewallAttributes (ATTR_ID) VALUES (99) RETURNING ATTR_ID</SQL></Process>")
                + group("Summary", "", "<Process name='summary'>"
                    + "<SQL params='written'>SELECT COUNT(*) FROM ManagedFirewallAttributes</SQL></Process>"));
        } finally {
            System.clearProperty("disableLiveReports");
        }
        DMTaskConfig summary = taskConfig("Summary");
        // Bounds arrive as Long values from the database, not as the strings that XML parameters
        // hold.
        assertEquals(1L, summary.getParameter("fr_min"));
        assertEquals(3L, summary.getParameter("fr_max"));
        assertEquals("RuleSplit", taskConfig("Chunks").getParameter("FWRule_TableName_To_Replace_With"));
        assertEquals(1L, summary.getParameter("written"));
        // 13 is 1 * 10 + 3: one Chunks row built from the handed-on bounds, and no 99 from
        // LiveReports.
        assertEquals("13", ids());
    }
}
