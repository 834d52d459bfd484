/*
 * Runs an entity search for the current session and leaves the results and paging state on the
 * main module's form. The entity form and the module form are looked up under "<id>_session" keys,
 * or created and stored there, and the module id comes from the entity form. One search path is
 * chosen in order: a custom action class named for SEARCH, then the workflow work queue, then the
 * module's SQL work queue, then the automatic query built by the DAO. Any exception is logged, its
 * message is passed to EAFManualUtil as errors for the entity and module, and the search results
 * are emptied.
 */
package com.master.webaction.entity;

import com.ava.bpm.proxy.process.WfProcess;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.util.CheckBoxUtil;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SearchEntityWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(SearchEntityWebAction.class);

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean preModelRequest() {
		MasterFormHandler form = null;
		EntityFormHandler entityForm = null;
		String moduleID = null;
		logger.debug("-- preModelRequest --");
		try {
			// The entity id must already be in the session, because the entity form key, the DAO
			// and the access check all derive from it; if it is absent, the key becomes
			// "null_session".
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			// entity session forms
			String entitySession = entityID + "_session";
			entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entitySession);
			// Creating and storing the form here makes later requests in the same session reuse
			// this instance.
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entitySession, entityForm);
			}
			entityForm.setClickSearch(true);
			EntityM entityM = entityForm.getEntityM();
			moduleID = entityForm.getMainModuleID();

			// module session forms
			String moduleSession = moduleID + "_session";
			form = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}

			// Fresh error vectors stop messages from an earlier request from being shown again.
			entityForm.setFormErrors(new Vector<String>());
			form.setFormErrors(new Vector<String>());
			// The mode set here is what the workflow branch passes to WfProcess.process.
			form.setProcessMode("SEARCH");

			// DAO connection
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			// Clear Checkbox
			String clearCheckBoxSes = getRequest().getParameter("clearCheckboxSession");
			// Only the exact value "Y" clears the module's checkbox selections; any other value
			// keeps them.
			if (null != clearCheckBoxSes && "Y".equals(clearCheckBoxSes)) {
				CheckBoxUtil.clearCheckBoxSession(moduleID, getRequest());
			}

			HashMap storeHashMap = form.getStoreHashMap();

			logger.debug("form.getPage() == >" + form.getPage());
			logger.debug("form.getVolumePerPage() == >" + form.getVolumePerPage());

			// Saves the current sort and paging under entity-prefixed keys, with numbers as
			// strings; for example, page 2 is stored as "2" under entityID + "searchPage".
			getRequest().getSession().setAttribute(entityID + "searchOrderBy", form.getSearchOrderBy());
			getRequest().getSession().setAttribute(entityID + "searchOrderByType", form.getSearchOrderByType());
			getRequest().getSession().setAttribute(entityID + "searchVolumePerPage", String.valueOf(form.getVolumePerPage()));
			getRequest().getSession().setAttribute(entityID + "searchPage", String.valueOf(form.getPage()));

			entityM.getEntityTabs();
			String sqlCommand = form.getModuleM().getSqlWorkQueue();

			Vector vShowData = null;
			// A null or empty class name means the entity defines no custom SEARCH action, and the
			// built-in paths are used.
			String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
			logger.debug("this.classActionEntity -> " + classActionEntity);
			HashMap hResults = new HashMap();
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(getRequest());
			long startWatch = System.currentTimeMillis();

			// The first matching branch wins, so a custom action class overrides both the workflow
			// and the SQL settings.
			if (classActionEntity != null && !"".equals(classActionEntity)) {
				// control action 
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				hResults = processAction.getSearchResult();
				
			} else if (entityM.isRequireWFFlag() && entityM.isWfWQ()) {
				logger.debug("SearchEntityWebAction.preModelRequest()===> require search by wf");
				WfProcess wf = new WfProcess();
				Object wqResultObj = wf.process(form.getProcessMode(), getRequest());
				logger.debug("SearchEntityWebAction.preModelRequest().wf wfWorkQueueList :"
								+ ((wqResultObj == null) ? "null" : "size :" + ((ArrayList)wqResultObj).size()));
				getRequest().getSession().setAttribute("wfWorkQueueList", wqResultObj);
				
			} else if (sqlCommand != null && !sqlCommand.equals("")) {
				// Search Manual [SQL COMMAND]
				logger.debug("Search manual SQL");
				String additionalWhere = form.getAdditionalWhere();

				// The extra condition is appended with no separator, so it must carry its own
				// leading space; for example, "... WHERE A=1" + " AND B=2".
				if (additionalWhere != null) {
					sqlCommand = sqlCommand + additionalWhere;
				}

				hResults = dao.loadTableData(sqlCommand, storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), form.getPage(), form
								.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(), jndiName);
			} else {
				// Search Auto
				logger.debug("Search AUTO SQL");
				hResults = dao.loadTableData(storeHashMap, form.getVMasterModelMs(), form.getVShowColumnsSearch(), form.getPage(), form.getVolumePerPage(), form
								.getSearchOrderBy(), form.getSearchOrderByType(), form.getModuleM().getModuleID(), jndiName);
			}

			// Every branch that fills hResults is expected to put the row vector under "DATA" and
			// the total count, as a String, under "ALL_VOLUME".
			vShowData = (Vector) hResults.get("DATA");

			logger.debug("Total time in milliseconds: " + (System.currentTimeMillis() - startWatch) + " - ALL_VOLUME: " + hResults.get("ALL_VOLUME"));

			// If "ALL_VOLUME" is missing or not numeric, the parse failure is ignored and the
			// previous total is kept.
			try {
				form.setAllSearchResultData(Integer.parseInt((String) hResults.get("ALL_VOLUME")));
			} catch (Exception e) {
			}

			form.setVShowSearchRecord(vShowData);

			// The key check runs after the results are stored. A module with no key fields still
			// ends in the catch block, which clears those results and sets the total to 0.
			HashMap hKeys = dao.getFieldKeyInfo(moduleID);
			if (hKeys == null || hKeys.size() == 0) {
				throw new Exception("Module key not found.");
			}

			// load access
			FT024_AccessControl.getInstance().processAllObject(entityID, "SEARCH", getRequest());

			return true;

		} catch (Exception e) {
			logger.debug("Throw EAF error display on screen => " + e.getMessage());
			logger.error("SearchWebAction", e);
			Vector vShowData = new Vector();
			Vector vError = new Vector();
			vError.add(e.getMessage());
			EAFManualUtil.setEntityFormErrors(getRequest(), vError);
			EAFManualUtil.setModuleFormErrors(getRequest(), vError, moduleID);
			logger.debug("form.getErrors()=> " + form.getErrors());
			form.setAllSearchResultData(0);
			form.setVShowSearchRecord(vShowData);
			logger.debug("end SearchEntity --------------------");
		}

		// The method returns true after an error as well, with the errors already recorded.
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
