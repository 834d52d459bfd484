package com.quanelia.j2ee.pattern.util;

import org.apache.log4j.Logger;

/**
 * Debug output of the framework, written to the log at debug level.
 */
public class DebugUtil {
	private static final transient Logger logger = Logger.getLogger(DebugUtil.class);

	public static void println(String message) {
		logger.debug(message);
	}
}
