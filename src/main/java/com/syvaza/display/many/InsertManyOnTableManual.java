/*
 * Records one row of a multi-row table entry in the module's session form, then hands the module
 * to ProcessManyRowManual. processManual first reloads the module's metadata into the
 * MasterFormHandler stored under "<module>_session" (loadInsertMany). It then selects that handler
 * in the session FormHandleManager (actionOnJSP) and validates the request against it. If
 * validation passes, the row's store map is appended to the store action list or replaces an
 * existing entry, and its checkbox values are kept in a parallel list. setRequest must be called
 * before processManual.
 */
package com.syvaza.display.many;

import com.quanelia.j2ee.pattern.util.ErrorUtil;
import com.quanelia.j2ee.pattern.view.form.FormHandleManager;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds no state between calls apart from the request, so setRequest must be called before each
 * processManual.
 */
public class InsertManyOnTableManual implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(InsertManyOnTableManual.class);
	HttpServletRequest request;

	public InsertManyOnTableManual() {
	}

	public String processManual() {

		try {
			loadInsertMany();
			actionOnJSP();
			ErrorUtil.clearErrorInSession(request);
			
			// actionOnJSP has already put a manager in the session, so the lookup normally finds
			// one and the form is validated.
			FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
			if(formHandleManager==null){
				request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
			}
			logger.debug("FormHandleManager:" + formHandleManager);
			// Starts as false, so any path that skips validation must set it explicitly.
			boolean hasNoFormErrors = false;
			if (formHandleManager != null) {
				logger.debug("validating form");
				hasNoFormErrors = formHandleManager.processForm(request);
			} else {
				logger.debug("No FormhandlerManager in session");
				hasNoFormErrors = true;
			}
			logger.debug("hasNoFormErrors=" + hasNoFormErrors);
			if (hasNoFormErrors) {

				// Reads the module name that loadInsertMany stored in the session, which may have
				// come from the request parameter.
				String moduleName = (String) request.getSession().getAttribute(
						"module");
				String moduleSession = moduleName + "_session";
				logger.debug("moduleSession====>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				logger.debug("form====>" + form);
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession().setAttribute(moduleSession, form);
				}

				// These come from the same session form that loadInsertMany reset, so storeHashMap
				// is the fresh map for this row, while storeList still holds the earlier rows.
				HashMap storeHashMap = form.getStoreHashMap();
				Vector storeList = form.getStoreActionList();
				logger.debug("form.getProcessMode()==>" + form.getProcessMode());
				logger.debug("storeList===>" + storeList);
				// An INSERT appends: with two rows already stored, the new action map lands at
				// index 2 and its checkbox list at index 2 of the parallel list.
				if ("INSERT".equalsIgnoreCase(form.getProcessMode()) ) {
					HashMap actionHashMap = new HashMap();
					actionHashMap.put("INSERT", storeHashMap);
					storeList.add(actionHashMap);
					logger.debug("form.getCheckBoxValues()===>" + form.getCheckBoxValues());
					form.getIndexCBOfmayRows().add(form.getCheckBoxValues());
				} else if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
					// rowID picks an existing entry; an index beyond the list size throws and is
					// caught below, so nothing is rendered.
					HashMap hProcess =(HashMap)form.getStoreActionList().get(form.getRowID());
					// Each action map holds one key, so reusing its first key keeps the action
					// type and swaps in the new field values.
					hProcess.put(hProcess.keySet().iterator().next(), form.getStoreHashMap());
					logger.debug("hProcess===>" + hProcess);
					
					
					logger.debug("(HashMap)form.getStoreActionList().get(form.getRowID())==>" + (HashMap)form.getStoreActionList().get(form.getRowID()));
					
					// The checkbox list is only touched when it already has entries; rowID must
					// also be inside its range.
					if(form.getIndexCBOfmayRows().size() !=0){
						form.getIndexCBOfmayRows().set(form.getRowID(), form.getCheckBoxValues());
					}
					logger.debug("update Process: form.getCheckBoxValues()===>" + form.getCheckBoxValues());
					logger.debug("update Process: form.getIndexCBOfmayRows()===>" + form.getIndexCBOfmayRows());
				}

				// Runs only after validation passes, so a failed form never reaches row
				// processing.
				ProcessManyRowManual pmr = new ProcessManyRowManual();
				pmr.process(moduleName, request);
			}
		} catch (Exception e) {
			// Failures are printed rather than returned; the caller always gets null either way.
			e.printStackTrace();
		}
		return null;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;

	}

	/**
	 * Errors are logged and rethrown, so processManual stops before recording the row.
	 */
	private void loadInsertMany() {
		// Reads the user, entity and module from the session and request, then loads that module's
		// metadata through the DAO for the entity and schema.
		try {
			MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
			String entityID = (String) request.getSession().getAttribute("entityID");
			String moduleName = request.getParameter("moduleName");
			
			// An empty or absent parameter falls back to the module already in the session.
			if (moduleName == null || "".equals(moduleName)){
				moduleName = (String) request.getSession().getAttribute("module");
			}
			
			// Storing the name lets processManual and actionOnJSP find the same "<module>_session"
			// form.
			request.getSession().setAttribute("module", moduleName);
			
			Vector vResults;
			String moduleSession = moduleName + "_session";

			logger.debug("moduleSession==>" + moduleSession);
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

			if (form == null) {
				form = new MasterFormHandler();
				request.getSession().setAttribute(moduleSession, form);
			}
			
			// Clears errors left from the previous submission before validation runs again.
			form.setFormErrors(new Vector<>());

			
			logger.debug("form.getFormErrors===>" + form.getFormErrors());

			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			String tabID = dao.findTabIDByModuleID(entityID, moduleName);
			vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
			
			HashMap moduleFieldMHashMap = new HashMap();
			logger.debug("Check FieldGroup");
			// Indexes fields by ID; if two fields share an ID, the later one wins.
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
				logger.debug("prmModuleFieldM : "+ prmModuleFieldM.getFieldGroup());
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}
			logger.debug("form.getStoreActionList()===>" + form.getStoreActionList());
			
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);
			form.setMasterModelHashMap(moduleFieldMHashMap);
			// Resets the per-row state (mode, store map, checkboxes) while leaving the store
			// action list intact, so earlier rows survive.
			form.setProcessMode("INSERT");
			form.setStoreHashMap(new HashMap());
			form.setCheckBoxValues(new ArrayList());

			ModuleManyDisplay mmd = new ModuleManyDisplay();

		} catch (Exception e) {
			logger.error("InsertManyOnTableManual", e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * Makes sure the module form and the manager exist, then selects the form by its session key
	 * so processForm validates against it.
	 */
	private void actionOnJSP() {
		String entityID = (String) request.getSession().getAttribute("entityID");
		String module = (String) request.getSession().getAttribute("module");
		String moduleSession = module + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
	}
}
