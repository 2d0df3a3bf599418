package com.adventnet.mfw.service;

/**
 * Stand-in for the framework's service contract: a service the framework starts.
 */
public interface Service {

    void start() throws Exception;
}
