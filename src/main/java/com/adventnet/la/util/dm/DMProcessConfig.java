/*
 * DMProcessor fills the package-private fields directly while parsing, and DMTask and the handlers
 * read them through the getters. Because the maps are LinkedHashMaps, statements keep the order of
 * the XML children. A statement text that repeats collapses into one entry: it stays at its first
 * position and holds the later params.
 */
package com.adventnet.la.util.dm;

import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * One process of a DM task: its handler, its it-sql and it-handler, its SQL and its parameters.
 * The SQL maps hold each statement's text with the Vector of parameter names bound to its columns;
 * the it-handler's parameter names are held in the it-sql map under its class name.
 */
public class DMProcessConfig {

    String name;
    String handler;
    /**
     * Taken from the abort attribute. It is true only for the exact text "true".
     */
    public boolean abort;
    /**
     * Null until DMProcessor meets an ItHandler child, and hasItHandler tests exactly this. A
     * second ItHandler replaces this name, but both class names stay as keys in itSQL.
     */
    String itHandler = null;
    /**
     * Keys are ItSQL texts and the ItHandler class name, in document order, so the it-handler's
     * place among the it-sqls depends on where its element stands.
     */
    LinkedHashMap itSQL = new LinkedHashMap();
    LinkedHashMap processSQL = new LinkedHashMap();
    /**
     * Values are the raw value attribute strings. getParameter gives null for a name that is not
     * set, and DMRangeIterativeHandler then falls back to the task config.
     */
    Hashtable parameters = new Hashtable();

    public DMProcessConfig(String name, String handler, boolean abort) {
        this.name = name;
        this.handler = handler;
        this.abort = abort;
    }

    public String getName() {
        return name;
    }

    public String getHandler() {
        return handler;
    }

    public LinkedHashMap getItSQL() {
        return itSQL;
    }

    public boolean hasItHandler() {
        return itHandler != null;
    }

    public String getItHandler() {
        return itHandler;
    }

    public LinkedHashMap getProcessSQL() {
        return processSQL;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }
}
