/*
 * Mutable holder of one Task element's settings. DMProcessor fills it, and its parameters map is
 * live state shared by every process of the task. The tests read results back from it after a run.
 */
package com.adventnet.la.util.dm;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One DM task: its processes in order, its task flow, its transaction flag and its parameters.
 * A parameter may hold null (an SQL NULL, or a table name that is not set).
 */
public class DMTaskConfig {

    String name;
    String taskFlow;
    boolean transaction;
    /**
     * Holds DMProcessConfig objects in document order, which is the order DMTask runs them.
     */
    Vector processes = new Vector();
    /**
     * Keeps insertion order and accepts null values, so getParameter cannot tell a missing key
     * from one that is set to null. Use getParameters().containsKey to tell them apart.
     */
    LinkedHashMap parameters = new LinkedHashMap();

    public DMTaskConfig(String name, String taskFlow, boolean transaction) {
        this.name = name;
        this.taskFlow = taskFlow;
        this.transaction = transaction;
    }

    public String getName() {
        return name;
    }

    public String getTaskFlow() {
        return taskFlow;
    }

    public boolean isTransaction() {
        return transaction;
    }

    public Vector getProcesses() {
        return processes;
    }

    public Object getParameter(String key) {
        return parameters.get(key);
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so any change through it is seen by every later process.
     */
    public LinkedHashMap getParameters() {
        return parameters;
    }
}
