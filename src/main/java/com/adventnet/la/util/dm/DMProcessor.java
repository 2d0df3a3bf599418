/*
 * The constructor parses the whole file eagerly and builds the config tree bottom-up. Each Process
 * becomes a DMProcessConfig added in document order to its DMTaskConfig, which is in turn added to
 * its DMTaskGroupConfig. Each finished group is wrapped in a DMTaskGroup and stored by name. Only
 * direct children are examined, so deeper or unknown elements are ignored. No task runs here:
 * callers fetch a DMTaskGroup through getTaskGroupHash and run its DMTask themselves.
 */
package com.adventnet.la.util.dm;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads the DM configuration file: DataManagement holds TaskGroups, a TaskGroup holds Tasks, a
 * Task holds Parameters and Processes, and a Process holds Parameters, at most one ItHandler,
 * ItSQLs and SQLs. A params attribute is a comma-separated list of parameter names.
 */
public class DMProcessor {

    /**
     * Maps group name to DMTaskGroup. A later group with the same name replaces an earlier one.
     */
    private Hashtable taskGroupHash = new Hashtable();

    public DMProcessor(String configFile) throws Exception {
        // The factory is used with its default settings. Any parse or I/O error leaves the
        // constructor, so DataManagement.start fails before it assigns a processor.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFile)).getDocumentElement();
        for (Element groupEl : children(root, "TaskGroup")) {
            DMTaskGroupConfig group = new DMTaskGroupConfig(groupEl.getAttribute("name"));
            for (Element taskEl : children(groupEl, "Task")) {
                // Only the exact lower-case text "true" turns the transaction on. "TRUE" or "yes"
                // leave the task non-transactional.
                DMTaskConfig task = new DMTaskConfig(taskEl.getAttribute("name"), taskEl.getAttribute("taskflow"),
                    "true".equals(taskEl.getAttribute("transaction")));
                for (Element paramEl : children(taskEl, "Parameter")) {
                    // Task parameters start as strings. A repeated name keeps its first position
                    // but takes the later value.
                    task.setParameter(paramEl.getAttribute("name"), paramEl.getAttribute("value"));
                }
                for (Element processEl : children(taskEl, "Process")) {
                    task.getProcesses().add(process(processEl));
                }
                group.getTasks().add(task);
            }
            // The DMTaskGroup is built only after all tasks are added, because its constructor
            // creates the DMTasks from the task list as it stands then.
            taskGroupHash.put(group.getName(), new DMTaskGroup(group));
        }
    }

    private static DMProcessConfig process(Element processEl) {
        String handler = processEl.getAttribute("handler");
        // DOM getAttribute returns an empty string for a missing attribute, so an absent or empty
        // handler attribute selects DMProcessHandler.
        DMProcessConfig process = new DMProcessConfig(processEl.getAttribute("name"),
            handler.length() == 0 ? DMProcessHandler.class.getName() : handler, "true".equals(processEl.getAttribute("abort")));
        // All child elements are walked in one pass, so Parameter, ItHandler, ItSQL and SQL may be
        // interleaved and keep their relative order. Unknown tags are skipped, although their
        // params are still parsed.
        for (Element el : children(processEl, null)) {
            Vector params = new Vector();
            // Names are trimmed and empty pieces are dropped. For example, params=" a, ,b " gives
            // [a, b], and a missing params attribute gives an empty Vector.
            for (String param : el.getAttribute("params").split(",")) {
                if (param.trim().length() > 0) {
                    params.add(param.trim());
                }
            }
            String tag = el.getTagName();
            if ("Parameter".equals(tag)) {
                process.parameters.put(el.getAttribute("name"), el.getAttribute("value"));
            } else if ("ItHandler".equals(tag)) {
                process.itHandler = el.getAttribute("class");
                // The class name doubles as an itSQL key that carries the ItHandler's params, so
                // the handler takes a place in the same ordered map as the ItSQL statements.
                process.itSQL.put(process.itHandler, params);
            } else if ("ItSQL".equals(tag)) {
                // The trimmed text, including text inside nested elements, becomes the key. The
                // same holds for SQL below.
                process.itSQL.put(el.getTextContent().trim(), params);
            } else if ("SQL".equals(tag)) {
                process.processSQL.put(el.getTextContent().trim(), params);
            }
        }
        return process;
    }

    /** The child elements of parent with the given tag, or all of them when tag is null. */
    private static Vector<Element> children(Element parent, String tag) {
        Vector<Element> elements = new Vector<Element>();
        // Walks siblings directly, so only immediate children are seen, and text or comment nodes
        // are skipped.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (tag == null || tag.equals(((Element) node).getTagName()))) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    public Hashtable getTaskGroupHash() {
        return taskGroupHash;
    }
}
