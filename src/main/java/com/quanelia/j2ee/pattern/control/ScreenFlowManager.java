package com.quanelia.j2ee.pattern.control;

import com.quanelia.j2ee.system.LoadXML;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Maps action ids to the screens (pages) of the config file and remembers the screen shown last.
 * Kept in the session under "screenFlowManager".
 */
public class ScreenFlowManager implements Serializable {
	private static final transient Logger logger = Logger.getLogger(ScreenFlowManager.class);
	private String context;
	private String currentScreen;

	public ScreenFlowManager(String context) {
		this.context = context;
	}

	/**
	 * The page mapped to the action id, or null when the config maps none.
	 */
	public String getScreen(String actionID) {
		return (String) LoadXML.getLoadXML(context).getActionScreen().get(actionID);
	}

	/**
	 * Records and returns the screen of the action id; an unmapped id keeps the current screen.
	 */
	public String forward(String actionID) {
		String screen = getScreen(actionID);
		logger.debug("screen of " + actionID + " = " + screen);
		if (screen != null) {
			currentScreen = screen;
		}
		return screen;
	}

	public String getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(String currentScreen) {
		this.currentScreen = currentScreen;
	}
}
