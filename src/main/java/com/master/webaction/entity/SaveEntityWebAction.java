/*
 * Works in the front controller's order. preModelRequest gathers the form's commands into
 * processCommands, fills relation and audit fields, lets the class action change or refuse them
 * and prepares history rows. toEvent then hands the commands to the model, and doSuccess or doFail
 * react to its answer. Because getNextActivityType is 1, the controller redirects with
 * getNextActionParameter. The instance fields carry state between these calls, so entityID and
 * mode hold real values only after preModelRequest has run.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.event.MasterEventResponse;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityURLM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Saves the entity being inserted or updated: the commands its form keeps per module (the main
 * module's first, then those of the ONE and MANY modules, whose rows take the main record's
 * values of the entity relations), stamped with the audit columns, go to the model as one event,
 * so they are written in one transaction. An update of an entity that keeps history also writes
 * the history of its changed fields (M_HISTORY_DATA) once the save succeeded.
 */
public class SaveEntityWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(SaveEntityWebAction.class);

	/**
	 * Set from the session in preModelRequest; toEvent, doFail, doSuccess and
	 * getNextActionParameter use it to find the entity form again.
	 */
	private String entityID = "";
	/**
	 * The entity form's current mode; it selects the class action, the history step and the URL to
	 * go to next.
	 */
	private String mode = "";
	private String classActionEntity;
	/**
	 * Commands in save order, each {process: {table: {field: value}}}; the class action may
	 * replace the whole Vector.
	 */
	private Vector processCommands = new Vector();
	/**
	 * History rows made in preModelRequest, written only by doSuccess.
	 */
	private Vector historyRows = new Vector();

	public boolean preModelRequest() {
		try {
			entityID = (String) getRequest().getSession().getAttribute("entityID");
			EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
			EntityM entityM = form.getEntityM();
			mode = form.getCurrentMode();
			String mainModuleID = form.getMainModuleID();
			// Main module data from the session: the source of the parent values copied into
			// related rows.
			HashMap hMainData = EAFManualUtil.getDataHashMapFromSession(mainModuleID, getRequest());

			HashMap resultHashMap = form.getResultToDBHashMap();
			// The main module is moved to the front and the rest follow in HashMap key order, e.g.
			// keys {M2, M1, M3} with main M1 give [M1, M2, M3] or [M1, M3, M2]. The main module is
			// added even without commands; its null entry is skipped below.
			Vector vModules = new Vector(resultHashMap.keySet());
			vModules.remove(mainModuleID);
			vModules.add(0, mainModuleID);
			Vector entityRelateVector = MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest()))
					.loadEntityRelation(entityID);
			for (int i = 0; i < vModules.size(); i++) {
				String moduleID = (String) vModules.get(i);
				Vector vCommands = (Vector) resultHashMap.get(moduleID);
				if (vCommands == null) {
					continue;
				}
				// For every relation in which this module is the child, each of its field maps
				// gets the main row's parent value, e.g. parent CUST_ID = 42 sets CUST_NO = 42 in
				// every row; a parent field missing from the main data puts null.
				Vector vRelations = MasterUtil.getEntityRelationFormChild(entityRelateVector, moduleID);
				for (int j = 0; j < vCommands.size(); j++) {
					HashMap hCommand = (HashMap) vCommands.get(j);
					for (Iterator it = getFieldMaps(hCommand).iterator(); it.hasNext();) {
						HashMap hFields = (HashMap) it.next();
						for (int k = 0; k < vRelations.size(); k++) {
							EntityRelationM relationM = (EntityRelationM) vRelations.get(k);
							hFields.put(relationM.getFieldChild(), hMainData.get(relationM.getFieldParent()));
						}
					}
					processCommands.addElement(hCommand);
				}
			}

			classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), mode);
			if (!MasterUtil.empty(classActionEntity)) {
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				processAction.setResultForProcess(processCommands);
				// modifyResult's Vector replaces the commands. A false validateResult stops before
				// the audit stamp, so no model call happens and the controller shows the current
				// screen.
				processCommands = processAction.modifyResult();
				if (!processAction.validateResult()) {
					logger.info("validateResult of " + classActionEntity + " refused the save");
					return false;
				}
			}

			String userName = (String) getRequest().getSession().getAttribute("userName");
			HashMap hOldData = (HashMap) getRequest().getSession().getAttribute("oldDataLogging");
			// History is compared from the form's result map and the snapshot the load took, not
			// from processCommands as the class action left them.
			if ("UPDATE".equalsIgnoreCase(mode) && entityM.isHistoryFlag() && hOldData != null) {
				keepHistory(form, hOldData, userName);
			}
			// One timestamp for every row of this save, as a java.sql.Date.
			Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());
			for (int i = 0; i < processCommands.size(); i++) {
				HashMap hCommand = (HashMap) processCommands.get(i);
				// Only INSERT and UPDATE commands are stamped; commands under any other process
				// key pass unchanged. A command holding both keys counts as an insert for all its
				// field maps.
				boolean insert = hCommand.containsKey("INSERT");
				if (!insert && !hCommand.containsKey("UPDATE")) {
					continue;
				}
				for (Iterator it = getFieldMaps(hCommand).iterator(); it.hasNext();) {
					HashMap hFields = (HashMap) it.next();
					if (insert) {
						hFields.put("CREATE_BY", userName);
						hFields.put("CREATE_DATE", sysDate);
					}
					hFields.put("UPDATE_BY", userName);
					hFields.put("UPDATE_DATE", sysDate);
				}
			}
			logger.debug("processCommands ===> " + processCommands);
		} catch (Exception e) {
			// Any failure, including a missing entity form, is logged and returns false.
			logger.error("SaveEntityWebAction", e);
			return false;
		}
		return true;
	}

	/**
	 * One history row for each KEEP_HISTORY field of the MAIN and ONE modules whose value differs
	 * from the one the record was opened with; the rows of one save share a history group.
	 */
	private void keepHistory(EntityFormHandler form, HashMap hOldData, String userName) throws Exception {
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest()));
		Vector keys = new Vector(form.getMainKeyTable().keySet());
		// Key fields are sorted and their values taken in the same order, e.g. key table {B: 2, A:
		// 1} gives keys [A, B] and values [1, 2]. Every history row of the save shares these two
		// Vectors.
		Collections.sort(keys);
		Vector values = new Vector();
		for (int i = 0; i < keys.size(); i++) {
			values.add(form.getMainKeyTable().get(keys.get(i)));
		}
		int groupID = 0;
		for (Iterator it = form.getTabHasMap().values().iterator(); it.hasNext();) {
			TabM tabM = (TabM) it.next();
			for (int i = 0; i < tabM.getTabModuleMs().size(); i++) {
				TabMouleM tabModuleM = (TabMouleM) tabM.getTabModuleMs().get(i);
				Vector vOld = (Vector) hOldData.get(tabModuleM.getModuleID());
				Vector vNew = (Vector) form.getResultToDBHashMap().get(tabModuleM.getModuleID());
				// MANY modules and modules without old or new commands are skipped; for the rest
				// only the first command's first field map is compared.
				if ("MANY".equalsIgnoreCase(tabModuleM.getRelationType()) || vOld == null || vOld.isEmpty() || vNew == null
						|| vNew.isEmpty()) {
					continue;
				}
				MasterFormHandler moduleForm = EAFManualUtil.getModuleForm(getRequest(), tabModuleM.getModuleID());
				HashMap hOld = (HashMap) getFieldMaps((HashMap) vOld.get(0)).get(0);
				HashMap hNew = (HashMap) getFieldMaps((HashMap) vNew.get(0)).get(0);
				for (int j = 0; j < moduleForm.getVMasterModelMs().size(); j++) {
					ModuleFieldM fieldM = (ModuleFieldM) moduleForm.getVMasterModelMs().get(j);
					String oldValue = DisplayFormatUtil.valueText(hOld.get(fieldM.getFieldID()));
					String newValue = DisplayFormatUtil.valueText(hNew.get(fieldM.getFieldID()));
					if (!fieldM.isKeepHistory() || oldValue.equals(newValue)) {
						continue;
					}
					// The group number is drawn only when the first changed field is found, so a
					// save with no change uses none.
					if (groupID == 0) {
						groupID = dao.getnextValueMaster("HIS_GROUP_ID", null);
					}
					HistoryDataM historyDataM = new HistoryDataM();
					historyDataM.setEntityId(entityID);
					historyDataM.setTabId(tabM.getTabID());
					historyDataM.setModuleId(tabModuleM.getModuleID());
					historyDataM.setFieldId(fieldM.getFieldID());
					historyDataM.setOldValue(oldValue);
					historyDataM.setNewValue(newValue);
					historyDataM.setOldDesc((String) hOld.get(fieldM.getFieldID() + "__DESC"));
					historyDataM.setNewDesc((String) hNew.get(fieldM.getFieldID() + "__DESC"));
					historyDataM.setKeyCriteria(keys);
					historyDataM.setValueCriteria(values);
					historyDataM.setCreateBy(userName);
					historyDataM.setHistoryGroupId(groupID);
					historyDataM.setAction("UPDATE");
					historyRows.add(historyDataM);
				}
			}
		}
	}

	/**
	 * The field maps {field: value} of a command {process: {table: {field: value}}}.
	 */
	private Vector getFieldMaps(HashMap hCommand) {
		// Returns the command's own maps, not copies, so the relation and audit values put into
		// them change the command. Table entries that are not HashMaps are skipped, e.g. {UPDATE:
		// {T: {A: 1}, X: "s"}} gives [{A: 1}].
		Vector vFields = new Vector();
		for (Iterator it = hCommand.values().iterator(); it.hasNext();) {
			HashMap hTables = (HashMap) it.next();
			for (Iterator itTable = hTables.values().iterator(); itTable.hasNext();) {
				Object hFields = itTable.next();
				if (hFields instanceof HashMap) {
					vFields.add(hFields);
				}
			}
		}
		return vFields;
	}

	public Event toEvent() {
		// Needs preModelRequest to have set entityID; the event carries the commands with the
		// entity, mode, JNDI name and schema.
		EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
		return new MasterEvent(4, processCommands, form.getEntityM(), mode, null, MasterUtil.getJndiName(getRequest()),
				MasterUtil.getDynamicSchema(getRequest()));
	}

	/**
	 * True, so the front controller calls the model with toEvent's event.
	 */
	public boolean requiredModelRequest() {
		return true;
	}

	public boolean processEventResponse(EventResponse response) {
		// Its answer becomes the controller's next flag, choosing between the redirect and the
		// current screen.
		return defaultProcessResponse(response);
	}

	/**
	 * The model's message becomes an error of the main module's form, so the entity page shows it.
	 */
	protected void doFail(EventResponse erp) {
		EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
		MasterFormHandler mainForm = EAFManualUtil.getModuleForm(getRequest(), form.getMainModuleID());
		mainForm.getFormErrors().addElement(((MasterEventResponse) erp).getMessage());
		if (!MasterUtil.empty(classActionEntity)) {
			ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
			processAction.setRequest(getRequest());
			processAction.setResponse(getResponse());
			processAction.doFail();
		}
	}

	protected void doSuccess(EventResponse erp) {
		// the picture attached (app_addimage.jsp) is saved now: cancelEntity no longer deletes it
		getRequest().getSession().removeAttribute("PICTURE_TEMP");
		// History goes in its own call after the save; a failure here is only logged, and the save
		// stays.
		if (!historyRows.isEmpty()) {
			try {
				MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest())).insertHistoryData(historyRows);
			} catch (Exception e) {
				logger.error("insertHistoryData", e);
			}
		}
		if (!MasterUtil.empty(classActionEntity)) {
			ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
			processAction.setRequest(getRequest());
			processAction.setResponse(getResponse());
			processAction.doSuccess();
		}
	}

	public int getNextActivityType() {
		// 1 makes the front controller redirect to FrontController?<getNextActionParameter>.
		return 1;
	}

	/**
	 * The entity's URL for the saved mode (M_ENTITY_URL) through submitURL, else back to the search.
	 */
	public String getNextActionParameter() {
		EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
		ArrayList entityURLs = form.getEntityM().getEntityURLs();
		// The first URL whose action matches the mode, ignoring case, and is not empty wins; a
		// null list skips straight to the search.
		for (int i = 0; entityURLs != null && i < entityURLs.size(); i++) {
			EntityURLM entityURLM = (EntityURLM) entityURLs.get(i);
			if (mode.equalsIgnoreCase(entityURLM.getAction()) && !MasterUtil.empty(entityURLM.getUrl())) {
				getRequest().getSession().setAttribute("linkURL", entityURLM.getUrl());
				return "action=submitURL";
			}
		}
		return "action=cancelToSearch";
	}

	public Object getParameterObject() {
		return processCommands;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}
}
