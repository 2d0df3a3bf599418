/*
 * Plain holder filled by DMProcessor. tasks is returned live, holds DMTaskConfig objects in
 * document order, and the parser appends to it directly.
 */
package com.adventnet.la.util.dm;

import java.util.Vector;

/**
 * A named group of DM tasks.
 */
public class DMTaskGroupConfig {

    String name;
    Vector tasks = new Vector();

    public DMTaskGroupConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector getTasks() {
        return tasks;
    }
}
