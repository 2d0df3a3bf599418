/*
 * run() executes the task's processes in list order. Each process gets a fresh handler instance,
 * built by reflection from its class name, and this task is passed to setConfig. With task_tx, one
 * RelationalAPI transaction spans all processes: it is committed after the last one, or rolled
 * back when a failure aborts the loop. Each failure is caught per process, and the thread-local
 * abort flag, which run() reads but never sets, decides whether the loop stops.
 */
package com.adventnet.la.util.dm;

import com.adventnet.db.api.RelationalAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the processes of a task in order, in one transaction when the task asks for it. A process
 * that fails stops the task when it has set abort, else the next process runs.
 */
public class DMTask implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(DMTask.class.getName());
    /**
     * Read only after a failure, and only on the thread that is running this task.
     */
    public ThreadLocal<Boolean> abort = new ThreadLocal<Boolean>();
    public boolean task_tx;
    public RelationalAPI txn = RelationalAPI.getInstance();
    DMTaskConfig taskConfig;

    public DMTask(DMTaskConfig taskConfig) {
        this.taskConfig = taskConfig;
        // Copied once when the task is built, so later changes to the config have no effect here.
        this.task_tx = taskConfig.isTransaction();
    }

    public void run() {
        try {
            if (task_tx) {
                txn.begin();
            }
            // The size is read again on every pass, so processes appended during the run are still
            // reached.
            for (int i = 0; i < taskConfig.getProcesses().size(); i++) {
                DMProcessConfig process = (DMProcessConfig) taskConfig.getProcesses().get(i);
                try {
                    // A missing class, a class that is not a handler, or a constructor failure is
                    // caught below just like a process failure.
                    DMProcessHandlerInterface handler =
                        (DMProcessHandlerInterface) Class.forName(process.getHandler()).newInstance();
                    handler.setConfig(process, taskConfig, this);
                    handler.executeProcess();
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Process [" + process.getName() + "] of task [" + taskConfig.getName() + "] failed", e);
                    // Only Boolean.TRUE aborts. Null or FALSE means the failure is logged and the
                    // next process runs.
                    if (Boolean.TRUE.equals(abort.get())) {
                        LOGGER.log(Level.INFO, "Task [{0}] aborted", taskConfig.getName());
                        if (task_tx) {
                            // Rolls back everything every process did, and the return below skips
                            // the commit.
                            txn.rollback();
                        }
                        return;
                    }
                }
            }
            // Also reached after failures that did not abort, so the work of the other processes
            // is committed.
            if (task_tx) {
                txn.commit();
            }
        } catch (Exception e) {
            // Catches exceptions from begin, commit and rollback. They are logged and not
            // rethrown.
            LOGGER.log(Level.SEVERE, "Task [" + taskConfig.getName() + "] failed", e);
        }
    }
}
