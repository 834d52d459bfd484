/*
 * Prepares a module's form for entering a new record in a multi-record module. preModelRequest
 * picks the module from the request or the session, gets or creates its MasterFormHandler under
 * moduleName + "_session", loads the module definition, its tab, its fields and all its objects
 * through a MasterDAO, and resets the form to INSERT mode with an empty store and no checked
 * boxes. Any exception makes it return false; the other WebAction methods return fixed values.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadInsertManyWebAction extends WebActionHelper implements
		WebAction {

	private final static transient Logger logger = Logger
			.getLogger(LoadInsertManyWebAction.class);


	public LoadInsertManyWebAction() {
	}

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		boolean _switch = false;

		return _switch;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		boolean _switch = false;
		return _switch;
	}

	public boolean preModelRequest() {
		try {
			// get by attribute
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
					.getAttribute("MasterUserDetails");
			// The entity ID comes only from the session, as stored there by an earlier entity
			// load.
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			
			//get module parameter, otherwise the module kept in session
			String moduleName = getRequest().getParameter("moduleName");
			// A missing or empty moduleName parameter falls back to the last module kept in
			// session, and the chosen name is stored back so later requests can do the same.
			if(moduleName ==null || "".equals(moduleName))
				moduleName = (String) getRequest().getSession().getAttribute("module");
			getRequest().getSession().setAttribute("module", moduleName);	
			
			String moduleSession = moduleName + "_session";
			logger.debug("moduleSession==>"+moduleSession);
			MasterFormHandler form = (MasterFormHandler) getRequest().getSession()
					.getAttribute(moduleSession);
			// The handler is reused across requests for the same module, so errors from a previous
			// attempt are reset next.
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession()
						.setAttribute(moduleSession, form);
			}
			form.setFormErrors(new Vector());
			logger.debug("form.getFormErrors===>"+form.getFormErrors());
			
			//get SchemaName of business
			String schemaName	= MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao	= MasterDAOFactory.getMasterDAO(entityID, schemaName);

			// call dao module
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			// The tab ID is looked up from the entity and module so the field load can be scoped
			// to that tab.
			String tabID = dao.findTabIDByModuleID(entityID, moduleName);

			// call method load module field and data
			Vector vResults = dao
					.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);

			// convert from vector to hashmap
			HashMap moduleFieldMHashMap = new HashMap();
			
			logger.debug("Check FieldGroup");
			// Fields are indexed by field ID; if two fields share an ID, the later one in the
			// vector is the one kept.
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults
						.get(i);
				logger.debug("prmModuleFieldM : "+prmModuleFieldM.getFieldGroup());
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			logger.debug("form.getStoreActionList()===>"+form.getStoreActionList());
			
			//load all object
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			
			// set to form
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);
			form.setMasterModelHashMap(moduleFieldMHashMap);
			// Each reset here discards data left from an earlier edit, so the form starts in
			// INSERT mode with no stored values and no checked boxes.
			form.setProcessMode("INSERT");
			form.setStoreHashMap(new HashMap());
			form.setCheckBoxValues(new ArrayList());
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public int getNextActivityType() {
		int _int = 0;
		
		return _int;
	}

	public Object getParameterObject() {
		Object _obj = null;

		return _obj;
	}

	/**
	 * @param object 
	 * @return boolean 
	 */
	public boolean preModelRequest(Object object) 
	{
		boolean _switch = false;
		
		return _switch;
	}
}
