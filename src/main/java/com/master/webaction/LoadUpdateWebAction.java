/*
 * Opens an existing record of the current module for editing. preModelRequest takes the entity and
 * module from the session, reloads the user's field definitions and module objects into the
 * session form, and sets UPDATE mode. It then parses the record's key values from the
 * loadUpdateValue parameter and loads that row's data and checkbox values. It relies on a module
 * definition already placed on the form by an earlier load action.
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
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Load Update Master Module Webaction class
 * 
 */
public class LoadUpdateWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger
			.getLogger(LoadUpdateWebAction.class);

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
			String tabID =dao.findTabIDByModuleID(entityID,moduleName); 
			
			Vector vMapFieldMs = dao.loadDatafromModuleField(entityID, tabID, form
					.getModuleName(),masterUserM);
			HashMap hAllObjects = dao.loadAllObject(form.getModuleName());
			form.setVMasterModelMs(vMapFieldMs);
			form.setHAllobjects(hAllObjects);

			form.setProcessMode("UPDATE");
			

			// The parameter is a pipe-separated list of key=value pairs split at the first '=', so
			// "ID=5|CODE=A" gives ID the value 5 and CODE the value A. A missing parameter makes
			// the StringTokenizer constructor throw, and the action returns false.
			String loadUpdateValue = getRequest().getParameter("loadUpdateValue");
			StringTokenizer strPipe = new StringTokenizer(loadUpdateValue, "|");
			HashMap hKeyOfTables = new HashMap();
			while (strPipe.hasMoreElements()) {

				String strValue = (String) strPipe.nextElement();
				logger.debug(" strValue " + strValue);
				int idxEqual = strValue.indexOf('=');
				hKeyOfTables.put(strValue.substring(0, idxEqual),
						strValue.substring(idxEqual + 1));

			}// end while
			// These keys stay on the form so that DeleteMasterWebAction can delete this record in
			// UPDATE mode.
			form.setHKeysValueOfTable(hKeyOfTables);

			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(getRequest());
			// The table name comes from the first field definition, so an empty field list throws
			// here and the action fails.
			HashMap hDatas = dao.loadTableData(
					((ModuleFieldM) vMapFieldMs.get(0)).getTableName(),
					hKeyOfTables, vMapFieldMs, form.getModuleM().getModuleID(),jndiName);
			// Holds one entry keyed by table name; CancelUpdateWebAction later overwrites this
			// entry with the search criteria.
			HashMap hStoreHashMap = new HashMap();
			hStoreHashMap.put(((ModuleFieldM) vMapFieldMs.get(0))
					.getTableName(), hDatas);

			form.setStoreHashMap(hStoreHashMap);
			form.setCheckBoxValues(MasterUtil.findDataforCheckBox(vMapFieldMs, form.getModuleM().getModuleID(), hAllObjects,
					hDatas, entityID, getRequest()));

			// The field ID lookup is rebuilt from the update fields, replacing the one set for
			// search or insert.
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vMapFieldMs.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vMapFieldMs
						.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			form.setVMasterModelMs(vMapFieldMs);
			form.setMasterModelHashMap(moduleFieldMHashMap);

		} catch (Exception e) {
			logger.error("LoadUpdateWebAction", e);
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
