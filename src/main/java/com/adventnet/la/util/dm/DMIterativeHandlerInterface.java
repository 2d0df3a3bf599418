/*
 * Contract for objects that step through the values of a process's iterations. In
 * DMRangeIterativeHandler, setParameters reads the process config, so setConfig must come first.
 * After that, next() advances, getObject reads the current values and reset() rewinds.
 */
package com.adventnet.la.util.dm;

import java.util.Vector;

/**
 * Hands out the values of each iteration of a process. getObject(i) is the value of the i-th
 * parameter name given to setParameters.
 */
public interface DMIterativeHandlerInterface {

    public void setConfig(DMProcessConfig config, DMTaskConfig taskConfig, DMTask task);

    public void setParameters(Vector params);

    public boolean next();

    public Object getObject(int index);

    public void reset();

    public long getMinVal();

    public long getMaxVal();
}
