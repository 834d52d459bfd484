/*
 * Prepares a fresh form for entering a new record in a module. preModelRequest settles the entity
 * ID and module name from request parameters or the session, and discards the module's previous
 * form and checkbox state. It then fills a new form with the module definition, the field
 * definitions visible to the current user and all module objects, and sets INSERT mode. No model
 * request or event is produced.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Load Master Module Webaction class
 * 
 */
public class LoadMasterWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger
			.getLogger(LoadMasterWebAction.class);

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

			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
					.getAttribute("MasterUserDetails"); 
			// An entityID request parameter replaces the one held in the session; otherwise the
			// session value from an earlier request is used.
			if (getRequest().getParameter("entityID") != null) {
				getRequest().getSession().setAttribute("entityID", getRequest().getParameter("entityID"));
			}
			String entityID = (String) getRequest().getSession().getAttribute(
					"entityID");

			String moduleName = getRequest().getParameter("moduleName");

			if (moduleName == null || "".equals(moduleName)) {
				moduleName = (String) getRequest().getSession().getAttribute(
						"module");
			}
			// Remove old session and old checkbox
			getRequest().getSession().removeAttribute(moduleName + "_session");
			CheckBoxUtil.removeAll(getRequest());

			getRequest().getSession().setAttribute("module", moduleName);
			String moduleSession = moduleName + "_session";
			// The old form attribute was just removed, so this lookup finds nothing and a new form
			// is created and stored.
			MasterFormHandler form = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				// set to session
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			// Load
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			
			String tabID =dao.findTabIDByModuleID(entityID,moduleName); 
			
			Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
			// Indexes the field definitions by field ID so each one can be fetched directly; a
			// repeated ID keeps the last field.
			HashMap moduleFieldMHashMap = new HashMap();

			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults
						.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			// load all object
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			// set data to form
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);

			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setProcessMode("INSERT");

		} catch (Exception e) {
			// The form is already in the session at this point, so a failure can leave it partly
			// filled.
			e.printStackTrace();
			return false;
		}

		return true;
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
