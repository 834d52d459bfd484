/*
 * Turns an action ID into a new WebAction instance. It looks up the class name in the per-user
 * mapping that LoadXML returns, then instantiates that class through its no-argument constructor.
 * Any failure to load or create the class is printed to standard error and yields null.
 */
package com.quanelia.j2ee.pattern.view.webaction;

import com.quanelia.j2ee.pattern.util.DebugUtil;
import com.quanelia.j2ee.system.LoadXML;

import java.util.HashMap;

public class WebActionFinder {

    static HashMap actionMap;

    public static WebAction find(String pActionID, String pUserID) {
        String actionName = null;

        HashMap actionMapping = LoadXML.getLoadXML(pUserID).getActionClassName();
        if (actionMapping != null) {
            // An unknown ID leaves actionName null, so Class.forName fails and find returns null.
            if (actionMapping.get(pActionID) != null) {
                actionName = (String) actionMapping.get(pActionID);
            }
        }

        DebugUtil.println("WebActionFinder: class name is = " + actionName);

        WebAction webAction = null;

        if (actionMap == null) {
            actionMap = new HashMap();
        }

        try {
        	// A new instance is made on every call, so actions keep no state from one request to
        	// the next.
        	webAction = (WebAction) Class.forName(actionName).newInstance();
        } catch (Exception ex) {
            System.err.println("WebActionFinder: error loading " + actionName
                    + " :" + ex);
            return null;
        }

        return webAction;

    }
}
