/*
 * Built once from a finished config. getTask returns the same DMTask instance on every call, and
 * gives null for an unknown name.
 */
package com.adventnet.la.util.dm;

import java.util.Hashtable;

/**
 * A task group and its tasks, one DMTask per task config, each holding that very config.
 */
public class DMTaskGroup {

    private DMTaskGroupConfig config;
    private Hashtable tasks = new Hashtable();

    public DMTaskGroup(DMTaskGroupConfig config) {
        this.config = config;
        for (int i = 0; i < config.getTasks().size(); i++) {
            DMTaskConfig taskConfig = (DMTaskConfig) config.getTasks().get(i);
            // A later task with the same name replaces the earlier one, and tasks added to the
            // config afterwards get no DMTask.
            tasks.put(taskConfig.getName(), new DMTask(taskConfig));
        }
    }

    public DMTaskGroupConfig getConfig() {
        return config;
    }

    public DMTask getTask(String name) {
        return (DMTask) tasks.get(name);
    }
}
