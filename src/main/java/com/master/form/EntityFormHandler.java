package com.master.form;

import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.quanelia.j2ee.pattern.view.form.FormHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The form of an entity screen, kept in the session under "<entityID>_session". It holds the
 * entity, its tabs and modules, the mode (INSERT, UPDATE, or null on the search screen) and, per
 * module, the commands that save the module's data (resultToDBHashMap: module ID -> Vector of
 * {INSERT|UPDATE|DELETE: {table: {field: value}}}). The values of each module are held by the
 * module's own MasterFormHandler under "<moduleID>_session": the entity form hands the request
 * to them and checks them.
 */
public class EntityFormHandler extends FormHandler implements Serializable {

	private static final transient Logger logger = Logger.getLogger(EntityFormHandler.class);

	private EntityM entityM;
	private String mainModuleID;
	private String currentTab;
	private String currentMode = "";
	private boolean clickSearch;
	/** Tabs whose data is loaded: tab ID -> tab ID. */
	private HashMap checkLoadTab;
	/** Module ID -> Vector of commands {INSERT|UPDATE|DELETE: {table: {field: value}}}. */
	private HashMap resultToDBHashMap;
	/** Key column -> value of the main module's record. */
	private HashMap mainKeyTable;
	/** Module ID -> ModuleM of every module of the entity. */
	private HashMap moduleHashMap;
	/** Tab ID -> TabM of every tab of the entity. */
	private HashMap tabHasMap;
	/** Modules shown in view mode: module ID -> module ID. */
	private HashMap allModuleView;
	/** The entity's relations (EntityRelationM). */
	private Vector entityRelateVector;
	/** Modules whose values the last setProperties took from the request. */
	private Vector propertyModules;

	public EntityFormHandler() {
		clearForm();
	}

	/**
	 * The form lives in the session for as long as its entity is open.
	 */
	@Override
	public boolean validInSessionScope() {
		return true;
	}

	/**
	 * Hands the request to the form of each module of the entity that holds single values (MAIN
	 * and ONE modules; on the search screen, where no tab is loaded, the main module) and whose
	 * fields the request carries, or that stands on the current tab. Modules on tabs that are not
	 * on the page keep their values. The commands of each module in INSERT or UPDATE mode are kept
	 * in resultToDBHashMap.
	 */
	@Override
	public void setProperties(HttpServletRequest request) {
		propertyModules = new Vector();
		try {
			Vector vModules = getSingleValueModules();
			logger.debug("setProperties : modules " + vModules);
			for (int i = 0; i < vModules.size(); i++) {
				String[] module = (String[]) vModules.get(i);
				String moduleID = module[0];
				String tabID = module[1];
				MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
				if (moduleForm == null || moduleForm.getVMasterModelMs() == null || moduleForm.getVMasterModelMs().isEmpty()) {
					logger.debug("setProperties : no form for module " + moduleID);
					continue;
				}
				boolean onCurrentTab = (tabID != null && tabID.equalsIgnoreCase(currentTab));
				if (!onCurrentTab && !isOnRequest(moduleForm, request)) {
					logger.debug("setProperties : module " + moduleID + " is not on the page");
					continue;
				}
				moduleForm.setProperties(request);
				propertyModules.add(moduleID);
				keepResultToDB(moduleID, moduleForm);
			}
		} catch (Exception e) {
			logger.error("setProperties", e);
		}
	}

	/**
	 * Checks the modules whose values setProperties took: each module form's errors are renewed
	 * by its own validateForm. True when every module passes.
	 */
	@Override
	public boolean validateForm(HttpServletRequest request) {
		boolean valid = true;
		this.setFormErrors(new Vector());
		for (int i = 0; i < propertyModules.size(); i++) {
			String moduleID = (String) propertyModules.get(i);
			MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
			if (moduleForm == null) {
				continue;
			}
			moduleForm.setFormErrors(new Vector());
			boolean moduleValid = moduleForm.validateForm(request);
			logger.debug("validateForm : module " + moduleID + " -> " + moduleValid + " " + moduleForm.getFormErrors());
			if (!moduleValid || moduleForm.hasErrors()) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * An entity form has no list of its own: the rows of MANY modules are checked by their
	 * module forms.
	 */
	@Override
	public boolean validateFormList(HttpServletRequest request) {
		return true;
	}

	@Override
	public void postProcessForm(HttpServletRequest request) {
	}

	/**
	 * An entity form has no list of its own: the rows of MANY modules are taken by their module
	 * forms.
	 */
	@Override
	public void setPropertiesList(HttpServletRequest request) {
		logger.debug("setPropertiesList : nothing to take for entity form");
	}

	/**
	 * Forgets the entity, its mode, tabs, modules, keys and commands.
	 */
	@Override
	public void clearForm() {
		entityM = null;
		mainModuleID = null;
		currentTab = null;
		currentMode = "";
		clickSearch = false;
		checkLoadTab = new HashMap();
		resultToDBHashMap = new HashMap();
		mainKeyTable = new HashMap();
		moduleHashMap = new HashMap();
		tabHasMap = new HashMap();
		allModuleView = new HashMap();
		entityRelateVector = new Vector();
		propertyModules = new Vector();
		this.setFormErrors(new Vector());
	}

	/**
	 * {moduleID, tabID} of each MAIN or ONE module, in the order of the entity's tabs; the main
	 * module alone when no tab is known.
	 */
	private Vector getSingleValueModules() {
		Vector vModules = new Vector();
		ArrayList vTabs = new ArrayList();
		if (tabHasMap == null) {
			tabHasMap = new HashMap();
		}
		if (entityM != null && entityM.getEntityTabs() != null) {
			for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
				EntityTabM entityTabM = (EntityTabM) entityM.getEntityTabs().get(i);
				if (tabHasMap.get(entityTabM.getTabID()) != null) {
					vTabs.add(tabHasMap.get(entityTabM.getTabID()));
				}
			}
		}
		if (vTabs.isEmpty()) {
			vTabs.addAll(tabHasMap.values());
		}
		HashMap hSeen = new HashMap();
		for (int i = 0; i < vTabs.size(); i++) {
			TabM tabM = (TabM) vTabs.get(i);
			if (tabM.getTabModuleMs() == null) {
				continue;
			}
			for (int j = 0; j < tabM.getTabModuleMs().size(); j++) {
				TabMouleM tabMouleM = (TabMouleM) tabM.getTabModuleMs().get(j);
				if (("MAIN".equalsIgnoreCase(tabMouleM.getRelationType()) || "ONE".equalsIgnoreCase(tabMouleM.getRelationType()))
						&& !hSeen.containsKey(tabMouleM.getModuleID())) {
					hSeen.put(tabMouleM.getModuleID(), tabMouleM.getModuleID());
					vModules.add(new String[] { tabMouleM.getModuleID(), tabM.getTabID() });
				}
			}
		}
		if (vModules.isEmpty() && mainModuleID != null) {
			vModules.add(new String[] { mainModuleID, null });
		}
		return vModules;
	}

	/**
	 * True when the request carries a value of one of the module's fields (as the field, the
	 * selected list "<field>_R", or a range "FROM_<field>" / "TO_<field>").
	 */
	private boolean isOnRequest(MasterFormHandler moduleForm, HttpServletRequest request) {
		Map parameters = request.getParameterMap();
		Vector vFields = moduleForm.getVMasterModelMs();
		for (int i = 0; i < vFields.size(); i++) {
			String fieldID = ((ModuleFieldM) vFields.get(i)).getFieldID();
			if (parameters.containsKey(fieldID) || parameters.containsKey(fieldID + "_R")
					|| parameters.containsKey("FROM_" + fieldID) || parameters.containsKey("TO_" + fieldID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the module's command in resultToDBHashMap as {process: the module form's store map}.
	 * A command already kept keeps its process; a new one is INSERT when the entity or the module
	 * is being inserted, else UPDATE. Forms in SEARCH mode have no command.
	 */
	private void keepResultToDB(String moduleID, MasterFormHandler moduleForm) {
		String processMode = moduleForm.getProcessMode();
		if (!"INSERT".equalsIgnoreCase(processMode) && !"UPDATE".equalsIgnoreCase(processMode)) {
			return;
		}
		String process = null;
		Vector vProcess = (Vector) resultToDBHashMap.get(moduleID);
		if (vProcess != null && vProcess.size() == 1 && vProcess.get(0) instanceof HashMap) {
			HashMap hProcess = (HashMap) vProcess.get(0);
			if (hProcess.size() == 1) {
				process = (String) hProcess.keySet().iterator().next();
			}
		}
		if (!"INSERT".equals(process) && !"UPDATE".equals(process)) {
			if ("INSERT".equalsIgnoreCase(currentMode) || moduleForm.isCheckInsertProcess()) {
				process = "INSERT";
			} else {
				process = "UPDATE";
			}
		}
		HashMap hProcess = new HashMap();
		hProcess.put(process, moduleForm.getStoreHashMap());
		Vector vNewProcess = new Vector();
		vNewProcess.add(hProcess);
		resultToDBHashMap.put(moduleID, vNewProcess);
	}

	public EntityM getEntityM() {
		return entityM;
	}

	public void setEntityM(EntityM entityM) {
		this.entityM = entityM;
	}

	public String getMainModuleID() {
		return mainModuleID;
	}

	public void setMainModuleID(String mainModuleID) {
		this.mainModuleID = mainModuleID;
	}

	public String getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	public String getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(String currentMode) {
		this.currentMode = currentMode;
	}

	public boolean isClickSearch() {
		return clickSearch;
	}

	public void setClickSearch(boolean clickSearch) {
		this.clickSearch = clickSearch;
	}

	public HashMap getCheckLoadTab() {
		return checkLoadTab;
	}

	public HashMap getResultToDBHashMap() {
		return resultToDBHashMap;
	}

	public HashMap getMainKeyTable() {
		return mainKeyTable;
	}

	public HashMap getModuleHashMap() {
		return moduleHashMap;
	}

	public void setModuleHashMap(HashMap moduleHashMap) {
		this.moduleHashMap = moduleHashMap;
	}

	public HashMap getTabHasMap() {
		return tabHasMap;
	}

	public void setTabHasMap(HashMap tabHasMap) {
		this.tabHasMap = tabHasMap;
	}

	public HashMap getAllModuleView() {
		return allModuleView;
	}

	public void setEntityRelateVector(Vector entityRelateVector) {
		this.entityRelateVector = entityRelateVector;
	}
}
