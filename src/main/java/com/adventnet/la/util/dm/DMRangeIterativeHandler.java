/*
 * Splits an inclusive range [min, max] into consecutive windows. setParameters resolves both
 * bounds and chunkSize and then rewinds. Each next() moves the window [from, to] forward by
 * chunkSize, and getObject reports that window. When either bound is missing, next() returns false
 * at once.
 */
package com.adventnet.la.util.dm;

import java.util.Vector;

/**
 * Walks the range between the current values of its two parameters (the process config first,
 * then the task config) in chunks of the process parameter chunkSize. getObject(0) and
 * getObject(1) give the first and last value of the current chunk.
 */
public class DMRangeIterativeHandler implements DMIterativeHandlerInterface {

    DMProcessConfig config = null;
    DMTaskConfig taskConfig = null;
    private boolean hasRange = false;
    private long min;
    private long max;
    private long chunkSize;
    private long start;
    private long from;
    private long to;

    public void setConfig(DMProcessConfig config, DMTaskConfig taskConfig, DMTask task) {
        this.config = config;
        this.taskConfig = taskConfig;
    }

    public void setParameters(Vector params) {
        // Needs at least two parameter names. With fewer, Vector.get throws
        // ArrayIndexOutOfBoundsException.
        Object minVal = value((String) params.get(0));
        Object maxVal = value((String) params.get(1));
        // chunkSize is read only from the process config, never from the task. If it is missing,
        // toString throws NullPointerException; a non-numeric value throws NumberFormatException.
        chunkSize = Long.parseLong(config.getParameter("chunkSize").toString().trim());
        // A bound that is present is still parsed even when the other is missing, so a non-numeric
        // value throws here too.
        hasRange = minVal != null && maxVal != null;
        if (minVal != null) {
            min = Long.parseLong(minVal.toString().trim());
        }
        if (maxVal != null) {
            max = Long.parseLong(maxVal.toString().trim());
        }
        // Rewinding here makes the first next() start at the newly read min.
        reset();
    }

    private Object value(String name) {
        if (name == null) {
            return null;
        }
        Object val = config.getParameter(name);
        // A process parameter shadows a task parameter of the same name. A task parameter that
        // holds null counts as missing.
        return val != null ? val : taskConfig.getParameter(name);
    }

    public boolean next() {
        if (!hasRange || start > max) {
            return false;
        }
        from = start;
        // With min 1, max 5 and chunkSize 2, the windows are [1,2], [3,4] and [5,5]. After that,
        // start is 6, which is greater than 5, so next() returns false.
        to = Math.min(from + chunkSize - 1, max);
        start = to + 1;
        return true;
    }

    public Object getObject(int index) {
        // Index 0 gives from, and any other index gives to, both boxed as Long.
        return new Long(index == 0 ? from : to);
    }

    public void reset() {
        // Rewinding lets the same range be walked again in full.
        start = min;
    }

    public long getMinVal() {
        return min;
    }

    public long getMaxVal() {
        return max;
    }
}
