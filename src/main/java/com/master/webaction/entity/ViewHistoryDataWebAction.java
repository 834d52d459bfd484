/*
 * Loads the history of the main module's current record and shows it on the main module form as a
 * single first page. The key field names come from the DAO, and their values are taken from the
 * first result entry, in the entity form's result-to-DB map, that has UPDATE tables. These produce
 * criteria such as "CUST_ID=100", which go to dao.viewHistoryData along with the optional request
 * moduleID. Any exception, such as a missing result vector, is logged and returns false.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ViewHistoryDataWebAction extends WebActionHelper implements
		WebAction {

	private static final transient Logger logger = Logger.getLogger(ViewHistoryDataWebAction.class);
	
	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	@SuppressWarnings("unchecked")
	public boolean preModelRequest() {

		try {

			// The "VOLUME_PAGE" constant is parsed as an int further down, so a missing or
			// non-numeric value makes the action fail.
			ConstantSystemM constantVolume = (ConstantSystemM) ConstantSystem.constantList
					.get("VOLUME_PAGE");
			String entityID = (String) getRequest().getSession().getAttribute(
					"entityID");

			String entityIDSession = entityID + "_session";

			logger.debug("** entityID ** " + entityIDSession);

			EntityFormHandler entityForm = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityIDSession);

			logger.debug("** entityForm ** " + entityForm);

			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entityIDSession,
						entityForm);
			}

			String queryModuleID = null;
			String strModuleID = (String) getRequest()
					.getParameter("moduleID");

			String moduleID = entityForm.getMainModuleID();
			// The request's moduleID only selects the history query; a null or blank value is
			// passed as null. The key lookup and the result vector always use the entity's main
			// module.
			if (strModuleID != null && !"".equals(strModuleID)) {
				queryModuleID = strModuleID;
			}

			logger.debug("** moduleID ** " + moduleID);
			String moduleSession = entityForm.getMainModuleID() + "_session";

			MasterFormHandler masterForm = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);

			logger.debug("** MasterForm ** " + masterForm);

			if (masterForm == null) {
				masterForm = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession,
						masterForm);
			}

			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			HashMap keyHashMap = dao.getFieldKeyInfo(moduleID);
			// The key order follows HashMap iteration, so the order of the criteria is not fixed.
			Vector keyVector = new Vector(keyHashMap.keySet());

			// get result from database map
			HashMap resultHashMap = entityForm.getResultToDBHashMap();
			// The form's result vector for the main module must be present, because a null vector
			// throws in the loop below and the method returns false.
			Vector vResultModules = (Vector) resultHashMap.get(moduleID);

			HashMap hProcess = null;
			HashMap tableHashMap = null;
			ArrayList keyTables = null;
			HashMap fieldHashMap = null;

			String key = null;

			StringBuffer keyCriteria = null;
			Vector keyCriterias = new Vector();

			boolean found = false;

			// get key
			for (int j = 0; j < vResultModules.size(); j++) {
				hProcess = (HashMap) vResultModules.get(j);
				tableHashMap = (HashMap) hProcess.get("UPDATE");
				keyTables = new ArrayList(tableHashMap.keySet());
				for (int k = 0; k < keyTables.size(); k++) {
					fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(k));
					for (int l = 0; l < keyVector.size(); l++) {
						key = (String) keyVector.get(l);
						keyCriteria = new StringBuffer();
						keyCriteria.append(key).append("=");
						// A key with no value in the table map is appended as the text "null"; for
						// example, "CUST_ID=null".
						keyCriteria.append((String) fieldHashMap.get(key));
						keyCriterias.add(keyCriteria.toString());
						found = true;
					}
				}
				if (found) {
					break;
				}
			}

			masterForm.setVShowSearchRecord(dao.viewHistoryData(entityID, null,
					queryModuleID, keyCriterias));

			// The total equals the number of history rows returned, and paging restarts at page 1.
			masterForm.setAllSearchResultData(masterForm
					.getVShowSearchRecord().size());
			masterForm.setVolumePerPage(Integer.parseInt(constantVolume
					.getConStantValue()));
			masterForm.setPage(1);

			logger.debug("** VShowSearchRecord ** "
					+ masterForm.getVShowSearchRecord().size());

			return true;
		} catch (Exception e) {
			logger.error("ViewHistoryDataWebAction", e);
			return false;
		}

	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}

}
