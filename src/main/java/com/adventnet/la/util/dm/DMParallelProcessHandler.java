/*
 * Runs the task groups listed in a task-flow string in order, either in the calling thread or on
 * new threads. It copies the three split table names, and any id bounds found so far, into each
 * group's first task config. Each flow entry is 'flow:groupName'. An 'S' entry first waits for
 * every thread started since the last 'S', then runs inline; any other flow starts a thread.
 * Bounds read back after the two TmpRecords groups stay in fields and are handed to later tasks,
 * including in later calls.
 */
package com.adventnet.la.util.dm;

import com.adventnet.mfw.service.Service;
import com.adventnet.mfw.service.ServiceUtil;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DMParallelProcessHandler implements DMProcessHandlerInterface{

    private DMProcessor processor = null;
    private ArrayList<Thread> workingThreads = new ArrayList<Thread>(10);
    private static final Logger LOGGER = Logger.getLogger(DMProcessHandler.class.getName());
    DMProcessConfig config = null;
    DMTaskConfig taskConfig = null;
    DMTask task = null;
    /**
     * Set only after a TmpRecords group runs inline and never cleared, so once set they are passed
     * on in every later executeProcess call on this instance.
     */
    Object fw_max;
    Object sq_max;
    Object fw_min;
    Object sq_min;
    Object fr_max;
    Object fr_min;
    public void setConfig(DMProcessConfig config, DMTaskConfig taskConfig, DMTask task) {
	this.config = config;
	this.taskConfig = taskConfig;
	this.task = task;
    }

    public void executeProcess() throws Exception {
	if(processor == null)
	{
	    getProcessor();
	}
	String fwSplittedTable =  (String) taskConfig.getParameter("FW_TableName_To_Replace_With");
	String squidSplittedTable =  (String) taskConfig.getParameter("SQ_TableName_To_Replace_With");
	String fwRuleSplittedTable =  (String) taskConfig.getParameter("FWRule_TableName_To_Replace_With");
	// Example: the flow 'S:A;P:B;P:C;S:D' runs A inline, starts B and C on threads, then makes D
	// wait for B and C before running inline. Each entry needs a ':', or the [1] index throws.
	String[] taskgroupflowArray = taskConfig.getTaskFlow().split(";");
        for(short i = 0; i< taskgroupflowArray.length; i++)
        {
	    String taskGroupFlow = taskgroupflowArray[i].split(":")[0];
	    String taskGroupName = taskgroupflowArray[i].split(":")[1];
	    if ("ParallelTablePopulator-LiveReports".equals(taskGroupName) && "true".equalsIgnoreCase(System.getProperty("disableLiveReports"))) {
	        LOGGER.log(Level.INFO, "ParallelTablePopulator-LiveReports skipped due to system property disableLiveReports=true");
	        continue;
	    }
	    // The group must be registered in the processor's hash; an unknown name gives null, and
	    // the next line then throws.
	    DMTaskGroup taskGroup = (DMTaskGroup)processor.getTaskGroupHash().get(taskGroupName);
	    Vector taskConfigs =taskGroup.getConfig().getTasks();
	    for(int j=0; j<taskConfigs.size(); j++)
	    {
			((DMTaskConfig)taskConfigs.get(j)).setParameter("FW_TableName_To_Replace_With", fwSplittedTable);
			((DMTaskConfig)taskConfigs.get(j)).setParameter("SQ_TableName_To_Replace_With", squidSplittedTable);
			((DMTaskConfig)taskConfigs.get(j)).setParameter("FWRule_TableName_To_Replace_With",fwRuleSplittedTable);
		// Only the first task config of a group is run; later ones only receive the table names.
		if(j > 0 ){
		    LOGGER.log(Level.FINER,"Exception occured, since there are more than one task inside a task group");
		}
		else{
		    String tName = ((DMTaskConfig)taskConfigs.get(j)).getName();
		    DMTask task = taskGroup.getTask(tName);
		    LOGGER.log(Level.FINE, "Going to run task<->{0} from parallel process handler", tName);
		// Firewall and squid bounds win: rule bounds are passed only while fw_max is still null.
		if(fw_max != null){
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("fw_max",fw_max);
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("sq_max",sq_max);
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("fw_min",fw_min);
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("sq_min",sq_min);
		}
		else if(fr_max != null)
		{
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("fr_max",fr_max);
		    ((DMTaskConfig)taskConfigs.get(j)).setParameter("fr_min",fr_min);
		}

		if("S".equals(taskGroupFlow))
		{
			for(Thread t:workingThreads)
			{    
			    // Waits up to 2,000,000 ms per thread; a thread still running after that is
			    // dropped from the list and not waited on again.
			    t.join(2000000);
			}
			workingThreads.clear();
			
			task.run();
			// Bounds are read after run() returns, so the task must have stored them in its own
			// config parameters.
			if(taskGroupName.equals("ParallelTablePopulator-TmpRecords")){
			fw_max = ((DMTaskConfig)taskConfigs.get(j)).getParameter("fw_max");
			sq_max = ((DMTaskConfig)taskConfigs.get(j)).getParameter("sq_max");
			fw_min = ((DMTaskConfig)taskConfigs.get(j)).getParameter("fw_min");
			sq_min = ((DMTaskConfig)taskConfigs.get(j)).getParameter("sq_min");
			}
			else if(taskGroupName.equals("RuleParser_ParallelTablePopulator-TmpRecords")){
			fr_max = ((DMTaskConfig)taskConfigs.get(j)).getParameter("fr_max");
			fr_min = ((DMTaskConfig)taskConfigs.get(j)).getParameter("fr_min");
			}
		}
		else 
		{
			// This local task shadows the field set by setConfig; the thread runs the group's own
			// task.
			Thread t =new Thread(task);
			workingThreads.add(t);
			t.start();
		}
		LOGGER.log(Level.FINER, "Running of task complete<->{0}", tName);
	    }
	}
	}
    }
    
    /**
     * If the lookup fails, the exception is printed and thrown, and processor stays null, so the
     * next executeProcess call tries the lookup again.
     */
    private void getProcessor() throws Exception {
		try {
			Service service = ServiceUtil.lookup("DataManagement");
			DataManagement dmService = (DataManagement) service;
			processor = dmService.getDMProcessor();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	} 
    
}
