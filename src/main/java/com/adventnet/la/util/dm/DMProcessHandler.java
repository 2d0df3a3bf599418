package com.adventnet.la.util.dm;

/**
 * The handler of a process whose configuration names none.
 */
public class DMProcessHandler extends DMPreProcessHandler {
}
