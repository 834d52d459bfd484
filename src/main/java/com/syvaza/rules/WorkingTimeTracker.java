package com.syvaza.rules;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Logs (debug) how long a piece of work took: printStart marks the start of a named task of an
 * object, printEnd logs the milliseconds since that mark.
 */
public class WorkingTimeTracker {

	private static final transient Logger logger = Logger.getLogger(WorkingTimeTracker.class);

	private HashMap hStart = new HashMap();

	public void printStart(Object object, String taskName) {
		String key = getKey(object, taskName);
		hStart.put(key, new Long(System.currentTimeMillis()));
		if (logger.isDebugEnabled()) {
			logger.debug("[start] " + key);
		}
	}

	/**
	 * Without a printStart for the same object and task, only the end is logged.
	 */
	public void printEnd(Object object, String taskName) {
		String key = getKey(object, taskName);
		Long start = (Long)hStart.remove(key);
		if (logger.isDebugEnabled()) {
			if (start == null) {
				logger.debug("[end] " + key);
			}
			else {
				logger.debug("[end] " + key + " : " + (System.currentTimeMillis() - start.longValue()) + " ms");
			}
		}
	}

	private String getKey(Object object, String taskName) {
		String className = (object == null) ? "" : (object instanceof Class) ? ((Class)object).getName() : object.getClass().getName();
		return className + "." + taskName;
	}
}
