/*
 * A first process binds fr_min and fr_max from MIN and MAX of FirewallRuleRecords. A second
 * process walks that range in chunks of 2 and inserts from * 10 + to for each chunk, so ids()
 * shows which chunks ran.
 */
package com.adventnet.la.util.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DMRangeIterativeHandlerTest extends DMTestBase {

    /** Binds fr_min/fr_max, then writes one row per chunk: [it-sql, prefix of the row's id]. */
    private static final String CHUNKS = "<Process name='bounds'>"
        + "<SQL params='fr_min,fr_max'>SELECT MIN(FRID), MAX(FRID) FROM FirewallRuleRecords</SQL></Process>"
        + "<Process name='chunks'><Parameter name='chunkSize' value='2'/>"
        + "<ItHandler class='com.adventnet.la.util.dm.DMRangeIterativeHandler' params='fr_min,fr_max'/>%s"
        + "<SQL>INSERT INTO ManagedFirewallAttributes (ATTR_ID) VALUES (%s$#fr_min# * 10 + $#fr_max#) RETURNING ATTR_ID</SQL>"
        + "</Process>";

    @Test
    public void sqlRunsOncePerChunkAndWholeRangeIsWrittenBack() throws Exception {
        update("INSERT INTO FirewallRuleRecords (FRID) VALUES (1), (2), (3), (4), (5)");
        DMTaskConfig task = run(group("G", "", String.format(CHUNKS, "", "")));
        // Bounds 1 to 5 with chunkSize 2 give the chunks [1,2], [3,4] and [5,5], that is 12, 34
        // and 55.
        assertEquals("12,34,55", ids());
        // After the iterations, fr_min and fr_max must hold the whole range again, as strings.
        assertEquals("1", task.getParameter("fr_min"));
        assertEquals("5", task.getParameter("fr_max"));
    }

    @Test
    public void rangeIsWalkedInFullForEachItSqlRow() throws Exception {
        update("INSERT INTO FirewallRuleRecords (FRID) VALUES (1), (2), (3), (4), (5)");
        update("INSERT INTO ManagedFirewallDevices (MANAGED_ID) VALUES (1), (2)");
        // The full range must be walked for each mid row, giving 100 * mid + 10 * from + to: 112,
        // 134, 155 for mid 1 and 212, 234, 255 for mid 2.
        run(group("G", "", String.format(CHUNKS,
            "<ItSQL params='mid'>SELECT MANAGED_ID FROM ManagedFirewallDevices ORDER BY MANAGED_ID</ItSQL>", "$#mid# * 100 + ")));
        assertEquals("112,134,155,212,234,255", ids());
    }

    @Test
    public void missingRangeRunsNoIteration() throws Exception {
        // On an empty table, MIN and MAX give NULL, so the handler sees no bounds and runs no
        // chunk.
        run(group("G", "", String.format(CHUNKS, "", "")));
        assertNull(ids());
    }
}
