package com.master.util;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Clears the check box values kept in the session. MasterUtil.loadDataPutIntoSession keeps the
 * check box values read for each module under OLD_DATA_CHECKBOX, a HashMap keyed by module ID.
 */
public class CheckBoxUtil {
	private static final transient Logger logger = Logger.getLogger(CheckBoxUtil.class);

	/** Session attribute holding the check box values loaded per module. */
	public static final String OLD_DATA_CHECKBOX = "oldDataCheckBox";

	private CheckBoxUtil() {
	}

	/**
	 * Drops the check box values of every module, as a new request for a screen starts.
	 */
	public static void removeAll(HttpServletRequest request) {
		try {
			request.getSession().removeAttribute(OLD_DATA_CHECKBOX);
			logger.debug("removeAll : check box session cleared");
		} catch (Exception e) {
			logger.error("removeAll", e);
		}
	}

	/**
	 * Drops the check box values of one module and keeps those of the others. The session gets a
	 * new map, as loadDataPutIntoSession stores a copy.
	 */
	public static void clearCheckBoxSession(String moduleID, HttpServletRequest request) {
		try {
			HashMap hAllCBValue = (HashMap) request.getSession().getAttribute(OLD_DATA_CHECKBOX);
			if (hAllCBValue == null || moduleID == null || !hAllCBValue.containsKey(moduleID)) {
				return;
			}
			HashMap hNewCBValue = (HashMap) hAllCBValue.clone();
			hNewCBValue.remove(moduleID);
			request.getSession().setAttribute(OLD_DATA_CHECKBOX, hNewCBValue);
			logger.debug("clearCheckBoxSession : " + moduleID);
		} catch (Exception e) {
			logger.error("clearCheckBoxSession", e);
		}
	}
}
