/*
 * Re-registering a name replaces its service; unknown names throw.
 */
package com.adventnet.mfw.service;

import java.util.Hashtable;

/**
 * Stand-in for the framework's service registry.
 */
public class ServiceUtil {

    private static final Hashtable<String, Service> SERVICES = new Hashtable<String, Service>();

    public static void register(String name, Service service) {
        SERVICES.put(name, service);
    }

    public static Service lookup(String name) throws Exception {
        Service service = SERVICES.get(name);
        if (service == null) {
            throw new Exception("No service registered as " + name);
        }
        return service;
    }
}
