/*
 * Each test gets a fresh connection and emptied tables in @Before. run() writes the given groups
 * into a temporary XML file, points dm.config at it, and starts a new DataManagement before
 * running a task. Tests then check task parameters through taskConfig and table contents through
 * ids().
 */
package com.adventnet.la.util.dm;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.service.ServiceUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;

/**
 * Starts DataManagement on a DM configuration as the program does, against the database of
 * scripts/db, and runs the task of group "G".
 */
public abstract class DMTestBase {

    protected Connection db;
    protected DMProcessor processor;

    @Before
    public void cleanTables() throws Exception {
        db = RelationalAPI.getInstance().getConnection();
        // One execute call carries three statements separated by semicolons.
        update("DELETE FROM FirewallRuleRecords; DELETE FROM ManagedFirewallAttributes; DELETE FROM ManagedFirewallDevices");
    }

    @After
    public void closeDb() throws Exception {
        db.close();
    }

    /** A task group holding one task of the same name. */
    protected static String group(String name, String taskAttributes, String body) {
        // Attributes are spliced in raw, so taskAttributes such as transaction='true' go straight
        // into the Task tag. For example, group("G", "", body) gives <TaskGroup name='G'><Task
        // name='G' >body</Task></TaskGroup>.
        return "<TaskGroup name='" + name + "'><Task name='" + name + "' " + taskAttributes + ">" + body + "</Task></TaskGroup>";
    }

    /**
     * Task G runs on the test thread and has finished when this returns, so the thread-local abort
     * flag and any open transaction belong to this thread.
     */
    protected DMTaskConfig run(String groups) throws Exception {
        File file = File.createTempFile("dm-config", ".xml");
        // Each run creates a new file, and the files are removed only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), ("<DataManagement>" + groups + "</DataManagement>").getBytes("UTF-8"));
        // Read only inside start(), so leaving the property set afterwards has no effect on this
        // run.
        System.setProperty("dm.config", file.getPath());
        DataManagement dm = new DataManagement();
        ServiceUtil.register("DataManagement", dm);
        dm.start();
        processor = dm.getDMProcessor();
        ((DMTaskGroup) processor.getTaskGroupHash().get("G")).getTask("G").run();
        // The returned config holds whatever parameters the run wrote back.
        return taskConfig("G");
    }

    protected DMTaskConfig taskConfig(String group) {
        // Takes the first task of the named group, since every group built by group() has exactly
        // one.
        return (DMTaskConfig) ((DMTaskGroup) processor.getTaskGroupHash().get(group)).getConfig().getTasks().get(0);
    }

    protected void update(String sql) throws Exception {
        db.createStatement().execute(sql);
    }

    /** The ATTR_IDs of ManagedFirewallAttributes in order, comma-separated; null when there are none. */
    protected String ids() throws Exception {
        // string_agg with ORDER BY lists the ids in ascending order, for example "12,34,55". On an
        // empty table the aggregate is NULL, so getString returns null.
        ResultSet rs = db.createStatement().executeQuery(
            "SELECT string_agg(CAST(ATTR_ID AS VARCHAR), ',' ORDER BY ATTR_ID) FROM ManagedFirewallAttributes");
        // An aggregate without GROUP BY always yields exactly one row, so the result of next()
        // need not be checked.
        rs.next();
        return rs.getString(1);
    }
}
