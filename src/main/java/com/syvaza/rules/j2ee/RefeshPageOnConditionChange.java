/*
 * Handles a page action that copies the submitted request values into the entity form kept in the
 * session and then re-runs access control for that entity. The screen flow manager is taken from
 * the session, or created and stored there on first use, and its current screen name is the return
 * value. The form is looked up under the key entityID + "_session". Any exception is logged and an
 * empty string is returned instead of a screen name.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.control.ScreenFlowManager;
import com.master.form.EntityFormHandler;
import com.master.util.ManualHelper;
import com.master.util.ManualInterface;

import org.apache.log4j.Logger;

/* when condition change then refill value of all fields
 */ 


public class RefeshPageOnConditionChange extends ManualHelper implements ManualInterface{
	private static final transient Logger logger = Logger.getLogger(RefeshPageOnConditionChange.class);
	public String processManual(){
		logger.debug("-- RefeshPageOnConditionChange --");
		String result = "";
		try{
			// getSession(true) creates an HTTP session if none exists, so the later getSession()
			// calls in this method see the same session.
			ScreenFlowManager screenFlowManager = (ScreenFlowManager)request.getSession(true).getAttribute("screenFlowManager");
            if(screenFlowManager==null){
                    screenFlowManager = new ScreenFlowManager("EAFCoreMaster"); //context special for eaf only 
                    request.getSession(true).setAttribute("screenFlowManager", screenFlowManager);
            }
            logger.debug("# getCurrentScreen: "+screenFlowManager.getCurrentScreen());
	        // The screen name is read before any form work, so it is returned unchanged when the
	        // rest succeeds.
	        result = screenFlowManager.getCurrentScreen();
	        
            String entityID = request.getParameter("entityID");
            logger.debug("#entityID : " + entityID);
            
            EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
            if(form==null){
               // The RuntimeException is never thrown; it only carries a stack trace into the log,
               // and processing continues with a new empty form that is not put back into the
               // session.
               logger.error("", new RuntimeException("EntityFormHandler of request entityID["+entityID+"] not found "));
               form = new EntityFormHandler();
            }
            form.setProperties(request);   //refresh value on page with new value
            // Runs after setProperties, passing the form's current mode as the entity mode for the
            // access checks.
            FT024_AccessControl.getInstance().processAllObject(entityID,form.getCurrentMode(),getRequest());
	        return result;
		}catch(Exception e) {
			logger.error("", e);
			return "";
		}
	}
	
}
