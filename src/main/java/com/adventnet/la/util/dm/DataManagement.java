/*
 * start() reads the dm.config system property at call time. If loading fails, getDMProcessor keeps
 * returning the previous processor, or null before any successful start.
 */
package com.adventnet.la.util.dm;

import com.adventnet.mfw.service.Service;

/**
 * The DM service: on start it loads the configuration file named by the setting dm.config.
 */
public class DataManagement implements Service {

    private DMProcessor processor = null;

    public void start() throws Exception {
        processor = new DMProcessor(System.getProperty("dm.config"));
    }

    public DMProcessor getDMProcessor() {
        return processor;
    }
}
