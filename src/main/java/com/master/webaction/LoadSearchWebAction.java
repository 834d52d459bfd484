/*
 * Opens a module's search screen. preModelRequest settles the entity ID and module name, makes
 * sure an entity form exists, and replaces the module's form and checkbox state with a new form.
 * It then loads from the DAO the module definition, all objects, the search criteria fields, the
 * result columns and custom styles. Result columns without their own date format or Buddhist flag
 * inherit the entity's values. The form starts on page 1 in SEARCH mode, with a page size read
 * from configuration.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.quanelia.j2ee.system.LoadXML;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Load search Master Module Webaction class
 * 
 */
public class LoadSearchWebAction extends WebActionHelper implements WebAction {

	
	private static final transient Logger logger = Logger
			.getLogger(LoadSearchWebAction.class);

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
			if (getRequest().getParameter("entityID") != null) {
				getRequest().getSession().setAttribute("entityID", getRequest().getParameter("entityID"));
			}
			String entityID = (String) getRequest().getSession().getAttribute(
					"entityID");

			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
			// A missing entity form is created with a new EntityM so the date format fallbacks
			// below always have an entity model to read from.
			if (entityForm == null) {
				entityForm = new EntityFormHandler(); 
				entityForm.setEntityM(new EntityM());
				getRequest().getSession().setAttribute(entityID + "_session", entityForm);
			}
			
			String moduleName = getRequest().getParameter("moduleName");

			if (moduleName == null || "".equals(moduleName)) {
				moduleName = (String) getRequest().getSession().getAttribute(
						"module");
			}
			
			String searchForUpdate = getRequest().getParameter("searchForUpdate");

			// Remove old session and old checkbox
			getRequest().getSession().removeAttribute(moduleName + "_session");
			CheckBoxUtil.removeAll(getRequest());

			getRequest().getSession().setAttribute("module", moduleName);
			String moduleSession = moduleName + "_session";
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
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			Vector vCriteria = dao.loadSearchCriteria(moduleName);
			Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);
			// Columns are adjusted only when the DAO returns a list; blank values are filled from
			// the entity, while values already set are kept.
			if(vShowColumns != null){
			for(ModuleFieldM moduleFieldM :(Vector<ModuleFieldM>)vShowColumns){
				if(MasterUtil.empty(moduleFieldM.getRsDateFormat())){
					moduleFieldM.setRsDateFormat(entityForm.getEntityM().getRsDateFormat());
				}
				if(MasterUtil.empty(moduleFieldM.getRsBuddhistFlag())){
					moduleFieldM.setRsBuddhistFlag(entityForm.getEntityM().getRsBuddhistFlag());
				}
			}
			}
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);

			// set data to form
	
			form.setModuleM(moduleM);
			form.setPage(1);
			// Page size comes from the EAFCoreMaster configuration's items-per-page map entry
			// under key "1"; a non-numeric entry makes parseInt throw and the action returns
			// false.
			form.setVolumePerPage(Integer.parseInt((String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap()
					.get("1")));
			form.setVShowColumnsSearch(vShowColumns);
			form.setCustomStyles(customStyles);
			form.setVMasterModelMs(vCriteria);

			HashMap moduleFieldMHashMap = new HashMap();

			// The lookup by field ID covers the search criteria fields, not the result columns.
			for (int i = 0; i < vCriteria.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria
						.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setHAllobjects(hAllObjects);
			form.setModuleName(moduleName);

			form.setProcessMode("SEARCH");
			
			// Only "Y", in any case, turns the flag on; a missing parameter or any other value
			// turns it off. DeleteMasterWebAction reads this flag back.
			if("Y".equalsIgnoreCase(searchForUpdate)){
				form.setSearchForUpdate(true);
			}else{
				form.setSearchForUpdate(false);
			}
			

		} catch (Exception e) {
			logger.error("LoadSearchWebAction", e);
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
