/*
 * Prepares the session for editing one saved record. After the lock check it replaces the entity
 * form, loads the entity definition and the main module's form, reads the main row by the
 * request's key values and records it as an UPDATE command. It then fills each tab's modules
 * around that row. The session attributes "entityID", "<entityID>_session" and each
 * "<moduleID>_session" are what SaveEntityWebAction and CancelToSearchWebAction read back. The
 * lock refusal and every exception return false, and since requiredModelRequest is false no model
 * call follows in either case.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT020_CompositeModule;
import com.syvaza.feature.FT026_LockEntity;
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
import com.master.model.EntityTabM;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Opens a saved record of an entity for update: the main module's record is read by the key
 * fields the request names (entityID=...&KEY=value...), then, tab by tab, the records of the ONE
 * and MANY modules related to it. The entity's UPDATE class action may change what was read
 * before the forms take it. With LOCK_ENTITY on, the record is locked for the user first, and a
 * record another user holds is refused; an entity that keeps history keeps the values read in the
 * session ("oldDataLogging") for the save to compare.
 */
public class LoadUpdateEntityWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(LoadUpdateEntityWebAction.class);

	public boolean preModelRequest() {
		try {
			String entityID = getRequest().getParameter("entityID");
			String tabID = getRequest().getParameter("tabID");
			// Later actions (save, cancel to search) find the entity through this attribute, so it
			// is set before anything can fail.
			getRequest().getSession().setAttribute("entityID", entityID);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest()));
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			FT026_LockEntity lockEntity = FT026_LockEntity.getInstance();
			if (lockEntity.isUseFeature()) {
				LockEntityResultM lockResult = lockEntity.lock(entityID, lockEntity.getKeyStrForLock(getRequest()),
						(String) getRequest().getSession().getAttribute("userName"), MasterUtil.getDynamicSchema(getRequest()),
						getRequest().getSession().getId());
				// When the result carries a lock model, onEntityLocked gets the request, the
				// response and the UPDATE class action. False is then returned before any session
				// form is replaced, so the forms already there stay.
				if (lockResult != null && lockResult.getLockEntityM() != null) {
					lockEntity.onEntityLocked(lockResult, getRequest(), getResponse(), MasterUtil.getClassActionFromModuleActions(
							dao.loadEntityM(entityID, masterUserM).getEntityActions(), "UPDATE"));
					return false;
				}
			}

			// the forms of the record shown before are dropped
			EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
			if (form != null) {
				for (Iterator it = form.getModuleHashMap().keySet().iterator(); it.hasNext();) {
					getRequest().getSession().removeAttribute(it.next() + "_session");
				}
			}
			form = new EntityFormHandler();
			getRequest().getSession().setAttribute(entityID + "_session", form);
			// SaveEntityWebAction reads this mode to pick its class action and to decide whether
			// history is kept.
			form.setCurrentMode("UPDATE");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			Vector entityRelateVector = dao.loadEntityRelation(entityID);
			form.setEntityM(entityM);
			form.setEntityRelateVector(entityRelateVector);
			form.setCurrentTab(tabID);

			String mainModuleID = dao.findTabModuleMainByEnity(entityID).getModuleID();
			if (mainModuleID == null) {
				throw new Exception("Entity relation type 'MAIN' not found.");
			}
			form.setMainModuleID(mainModuleID);
			// The next line reads the main form from "<mainModuleID>_session", so it relies on
			// loadEntityOneModule having stored it there.
			MasterUtil.loadEntityOneModule(getRequest(), entityID, mainModuleID, "UPDATE");
			MasterFormHandler mainForm = (MasterFormHandler) getRequest().getSession().getAttribute(mainModuleID + "_session");
			ModuleM mainModuleM = mainForm.getModuleM();
			// Each key field of the main module takes the request parameter of the same name, e.g.
			// key field CUST_ID from ...&CUST_ID=42; an absent parameter gives a null value.
			for (Iterator it = dao.getFieldKeyInfo(mainModuleID).keySet().iterator(); it.hasNext();) {
				String keyField = (String) it.next();
				form.getMainKeyTable().put(keyField, getRequest().getParameter(keyField));
			}
			String classAction = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "UPDATE");
			ProcessAction processAction = null;
			if (!MasterUtil.empty(classAction)) {
				processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				processAction.preLoadUpdate(mainForm);
			}

			String jndiName = MasterUtil.getJndiName(getRequest());
			HashMap hMainData;
			// The module's own select SQL, when set, is used instead of a plain read of its table;
			// both read by the key table just filled.
			if (!MasterUtil.empty(mainModuleM.getSqlSelectRow())) {
				hMainData = dao.loadTableDataBySqlSelectRow(mainModuleM.getSqlSelectRow(), mainModuleM.getTableName(),
						form.getMainKeyTable(), mainForm.getVMasterModelMs(), mainModuleID, jndiName);
			} else {
				hMainData = dao.loadTableData(mainModuleM.getTableName(), form.getMainKeyTable(), mainForm.getVMasterModelMs(),
						mainModuleID, jndiName);
			}
			// A missing row is an error: the exception message names the entity and the key table,
			// and the catch returns false.
			if (hMainData == null || hMainData.isEmpty()) {
				throw new Exception(entityID + " " + form.getMainKeyTable() + " : Record not found.");
			}
			// The main row is stored in the shape SaveEntityWebAction walks: module ID to a Vector
			// of {process: {table: {field: value}}}, e.g. {MAIN1: [{UPDATE: {T_CUST:
			// hMainData}}]}.
			HashMap hStoreMain = new HashMap();
			hStoreMain.put(mainModuleM.getTableName(), hMainData);
			mainForm.setStoreHashMap(hStoreMain);
			HashMap hProcess = new HashMap();
			hProcess.put("UPDATE", hStoreMain);
			Vector vMainProcess = new Vector();
			vMainProcess.add(hProcess);
			form.getResultToDBHashMap().put(mainModuleID, vMainProcess);

			// hTabM and hModuleM start with only the main module and are filled by each tab's
			// load. The module map set on the form is what the next load, or a cancel to search,
			// walks to remove the module forms.
			HashMap hTabM = new HashMap();
			HashMap hModuleM = new HashMap();
			hModuleM.put(mainModuleID, mainModuleM);
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				MasterUtil.loadDataPutIntoSession(getRequest(), form, entityM, (EntityTabM) entityM.getEntityTabs().get(i),
						masterUserM, entityRelateVector, hMainData, hTabM, hModuleM, tabID);
			}
			form.setTabHasMap(hTabM);
			form.setModuleHashMap(hModuleM);

			// The class action sees the whole result map, and what modifyLoadUpdateResult returns
			// is mapped back, tab by tab, into the session forms.
			if (processAction != null) {
				processAction.setLoadUpdateResult(form.getResultToDBHashMap());
				HashMap resultToDBHashMap = processAction.modifyLoadUpdateResult();
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
					MasterUtil.mapManualLoadUpdateBackSession(resultToDBHashMap, getRequest(), form, entityM,
							(EntityTabM) entityM.getEntityTabs().get(i), masterUserM, hTabM, tabID);
				}
			}

			// A deep copy, so edits made to the form before the save cannot change the old values
			// keepHistory compares against.
			if (entityM.isHistoryFlag()) {
				getRequest().getSession().setAttribute("oldDataLogging", ObjectCloner.deepCopy(form.getResultToDBHashMap()));
			}
			FT019_LanguageLocale.loadLanguage(entityID, getRequest());
			FT020_CompositeModule.loadCompositeModule(entityID, getRequest());
			FT024_AccessControl.getInstance().processAllObject(entityID, form.getCurrentMode(), getRequest());
			return true;
		} catch (Exception e) {
			logger.error("LoadUpdateEntityWebAction", e);
			return false;
		}
	}

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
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
