package com.adventnet.mfw;

import com.adventnet.la.util.dm.DMTaskConfig;
import com.adventnet.la.util.dm.DMTaskGroup;
import com.adventnet.la.util.dm.DataManagement;
import com.adventnet.mfw.service.ServiceUtil;

import java.util.TreeMap;

/**
 * Stand-in for the framework's start: registers and starts the DataManagement service (setting
 * dm.config names its configuration), runs each task of each task group named on the command line,
 * then prints every task's name and parameters.
 */
public class Starter {

    public static void main(String[] args) throws Exception {
        DataManagement dm = new DataManagement();
        ServiceUtil.register("DataManagement", dm);
        dm.start();
        TreeMap<Object, Object> groups = new TreeMap<Object, Object>(dm.getDMProcessor().getTaskGroupHash());
        for (String name : args) {
            DMTaskGroup group = (DMTaskGroup) groups.get(name);
            for (Object task : group.getConfig().getTasks()) {
                group.getTask(((DMTaskConfig) task).getName()).run();
            }
        }
        for (Object group : groups.values()) {
            for (Object task : ((DMTaskGroup) group).getConfig().getTasks()) {
                DMTaskConfig taskConfig = (DMTaskConfig) task;
                System.out.println(taskConfig.getName() + " " + taskConfig.getParameters());
            }
        }
    }
}
