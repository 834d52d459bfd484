/*
 * Puts the process menu list into the user's session under "ProcessMenus". The list comes from the
 * shared MasterCacheUtil.hMenu map when it has the MENU key; otherwise it is loaded from MasterDAO
 * and stored there for later requests. toEvent returns null and requiredModelRequest returns
 * false, so all the work happens in preModelRequest.
 */
package com.master.webaction.menu;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.util.MasterCacheUtil;

import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadProcessMenuWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(LoadProcessMenuWebAction.class);

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse arg0) {
		return false;
	}

	public boolean preModelRequest() {
		try{
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			
			Vector vProcessMenus = new Vector();
			// After the first load, requests reuse the cached Vector instead of querying the DAO
			// again, as long as the entry stays in hMenu.
			if (MasterCacheUtil.hMenu.containsKey(MasterCacheUtil.MENU)) {
				vProcessMenus = (Vector) MasterCacheUtil.hMenu.get(MasterCacheUtil.MENU);
			}else{
				vProcessMenus = dao.loadProcessMenu();
				MasterCacheUtil.hMenu.put(MasterCacheUtil.MENU, vProcessMenus);
			}

			this.getRequest().getSession().setAttribute("ProcessMenus", vProcessMenus);
		}catch(Exception e){
			// Errors are only logged, and true is still returned, so a failed load leaves the
			// session attribute unset or holding an older value.
			logger.error("LoadProcessMenuWebAction",e);
		}
		return true;
	}

	public boolean preModelRequest(Object arg0) {
		return false;
	}

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}
}
