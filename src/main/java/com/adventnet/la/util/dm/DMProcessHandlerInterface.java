/*
 * DMTask creates the named handler class by reflection, calls setConfig once and then
 * executeProcess. Any exception is logged, and the task's abort flag decides whether the task
 * continues.
 */
package com.adventnet.la.util.dm;

/**
 * A handler that runs one process of a DM task.
 */
public interface DMProcessHandlerInterface {

    public void setConfig(DMProcessConfig config, DMTaskConfig taskConfig, DMTask task);

    public void executeProcess() throws Exception;
}
