/*
 * Takes a module screen back from the update view to search mode without contacting the model
 * layer. preModelRequest reads the entity ID and module name from the session, finds or creates
 * that module's form, and puts the saved search criteria back into the form's store map. It then
 * switches the mode to SEARCH and reloads the search criteria fields. Every other WebAction method
 * returns a fixed value.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Cancel Master Module Webaction class
 * 
 */
public class CancelUpdateWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger
			.getLogger(CancelUpdateWebAction.class);

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse paramEventResponse) {

		return false;
	}

	public boolean preModelRequest() {
		try {
			String entityID = (String) getRequest().getSession().getAttribute(
					"entityID");
			String moduleName = (String) getRequest().getSession()
					.getAttribute("module");
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			HashMap storeHashMap = form.getStoreHashMap();
			logger.debug("storeHashMap 1===>" + storeHashMap);
			// The store map's value under its first key is replaced with the search criteria data;
			// LoadUpdateWebAction fills this map with one entry keyed by table name. An empty map
			// makes aKeys.get(0) throw, and the catch turns that into false.
			ArrayList aKeys = new ArrayList(storeHashMap.keySet());
			storeHashMap.put(aKeys.get(0), form.getHSearchCriteriaData());
			logger.debug("storeHashMap 2===>" + storeHashMap);
			form.setProcessMode("SEARCH");
			Vector vCriteria = dao.loadSearchCriteria(form.getModuleM()
					.getModuleID());
			form.setVMasterModelMs(vCriteria);

			return true;

		} catch (Exception e) {
			logger.error("CancelUpdateWebAction", e);
			return false;
		}

	}

	public int getNextActivityType() {

		return 0;
	}

	public Object getParameterObject() {

		return null;
	}

	public boolean preModelRequest(Object actionModule) {

		return false;
	}

}
