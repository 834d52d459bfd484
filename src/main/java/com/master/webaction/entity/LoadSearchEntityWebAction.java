/*
 * Prepares the session for an entity's search screen before it is shown. preModelRequest works out
 * the parent entity and view mode, loads the entity definition through a MasterDAO picked by
 * entity ID and schema, and walks its tabs to find the module whose relation type is MAIN. If the
 * entity uses default search, it only stores default criteria. Otherwise it builds a
 * MasterFormHandler for that module holding criteria, result columns, styles, merged object maps
 * and paging. After either path it runs any SEARCH class action, loads language text and applies
 * access control. getNextActivityType reads the flag that preModelRequest sets, so it is
 * meaningful only after that call.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.v2.FT024_AccessControl;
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
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadSearchEntityWebAction extends WebActionHelper implements
		WebAction {
	private static transient final Logger logger = Logger
			.getLogger(LoadSearchEntityWebAction.class);
	/**
	 * Set to true only on the default-search path. getNextActivityType turns it into 1 instead of
	 * 0. Nothing resets it, so once true it stays true for later calls on the same instance.
	 */
	private boolean searchSuddenlyFlag = false;
	/**
	 * Holds the class name found among the entity's SEARCH actions. A null or empty value means no
	 * custom action is loaded.
	 */
	private String classActionEntity = "";

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	/**
	 * Returns true when every step succeeds. Any exception is logged and gives false, and session
	 * attributes written before the failure stay as they are.
	 */
	public boolean preModelRequest() {
		try {

			String parentEntityID = getRequest().getParameter("parentEntityID");
			// A non-empty parentEntityID parameter replaces the one kept in session; otherwise the
			// session value is reused, so a child search keeps its parent across requests.
			if (parentEntityID != null && !("".equals(parentEntityID))) {
				getRequest().getSession().setAttribute("parentEntityID",
						parentEntityID);
			} else {
				parentEntityID = (String) getRequest().getSession()
						.getAttribute("parentEntityID");
			}
			// With no parent from either source, the session is cleared so a top-level search
			// starts fresh.
			if (parentEntityID == null
					|| "".equalsIgnoreCase(parentEntityID)) {
				MasterUtil.clearSession(getRequest());
			}
			String viewModeFlag = getRequest().getParameter("viewModeFlag");
			// View mode lasts only while each request sends Y. Any other value, or none, removes
			// it.
			if ("Y".equalsIgnoreCase(viewModeFlag)) {
				getRequest().getSession().setAttribute("viewModeFlag", "Y");
			} else {
				getRequest().getSession().removeAttribute("viewModeFlag");
			}

			String entityID = getRequest().getParameter("entityID");
			String userName = getRequest().getParameter("userName");
			getRequest().getSession().setAttribute("fromMenu","Y");
			String tabID = getRequest().getParameter("tabID");
			
			String searchForUpdate = getRequest().getParameter("searchForUpdate");
			// The key is prefixed with the entity ID, so each entity keeps its own searchForUpdate
			// value.
			getRequest().getSession()
					.setAttribute(entityID + "searchForUpdate", searchForUpdate);
			getRequest().getSession().setAttribute(
					"entityID", entityID);
			logger.debug("check session ==>"+getRequest().getSession().getAttribute(entityID + "_session"));
			// The entity form is dropped here, so the lookup just below finds nothing and a new
			// EntityFormHandler is stored on every request.
			getRequest().getSession().removeAttribute(entityID + "_session");
			logger.debug("session==>"+entityID+"_session");
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = (MasterDAO) MasterDAOFactory.getMasterDAO(entityID,
					schemaName);
			EntityFormHandler entityForm = (EntityFormHandler) getRequest()
					.getSession().getAttribute(entityID + "_session");

			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				getRequest().getSession().setAttribute(entityID + "_session",
						entityForm);
			}

			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
					.getAttribute("MasterUserDetails");

			EntityM entityM = dao.loadEntityM(entityID, masterUserM);
			if (getRequest().getSession().getAttribute("viewModeFlag") != null) {
				entityM.setViewModeFlag(true);
			}

			// On the default-search path only the MAIN module is located and default criteria are
			// stored. No module form is built here.
			if ("Y".equalsIgnoreCase(entityM.getDefaultSearchFlag())) {

				dao.loadEntityRelation(entityID);
				logger.debug("entityM===>" + entityM);

				HashMap hAllObjects = new HashMap();

				String mainModuleMain = "";
				TabMouleM tabModuleM = new TabMouleM();
				Vector vTabModuleM = null;
				TabM tabM = null;
				if (entityM.getEntityTabs() != null
						&& entityM.getEntityTabs().size() > 0) {

					// Every tab is loaded, and a tab the DAO cannot find aborts the whole request.
					// If MAIN modules appear in several tabs, the last one seen wins.
					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
						EntityTabM entityTab = (EntityTabM) entityM
								.getEntityTabs().get(i);
						tabM = dao.loadTabM(entityTab.getTabID(), entityID,
								masterUserM);
						if (tabM == null || tabM.getTabID() == null) {
							throw new Exception(entityTab.getTabID() + " : "
									+ "Tab not found.");
						}

						vTabModuleM = tabM.getTabModuleMs();

						for (int j = 0; j < vTabModuleM.size(); j++) {
							tabModuleM = (TabMouleM) vTabModuleM.get(j);
							if ("MAIN".equalsIgnoreCase(tabModuleM
									.getRelationType())) {
								mainModuleMain = tabModuleM.getModuleID();
							}
						}

					}
				}

				// Also reached when the entity has no tabs at all, since mainModuleMain then stays
				// empty.
				if (null == mainModuleMain || "".equals(mainModuleMain)) {
					throw new Exception("Entity relation type 'MAIN' not found.");
				}

				// The defaults go under a key built from the module ID; for example, module M01
				// gives M01_searchCriteriaForEntity.
				MasterUtil.loadDefaultParam(entityID, entityM
						.getDefaultSearchFlag(), "SEARCH", mainModuleMain
						+ "_searchCriteriaForEntity", getRequest());
				searchSuddenlyFlag = true;
				if (entityM.isUnRsDefSearch()) {
					// UnShowSearch is set only on this path and is never removed in this class.
					getRequest().getSession().setAttribute("UnShowSearch", "Y");
				}
				// Checkbox selections for the main module are kept when the search is opened from
				// a parent and cleared for a top-level search.
				if (parentEntityID == null
						|| "".equalsIgnoreCase(parentEntityID)) {
					CheckBoxUtil.clearCheckBoxSession(mainModuleMain,
							getRequest());
				}
			} else {

				dao.loadEntityRelation(entityID);
				logger.debug("entityM===>" + entityM);

				HashMap hAllObjects = new HashMap();

				String mainModuleMain = "";
				TabMouleM tabModuleM = new TabMouleM();
				Vector vTabModuleM = null;
				TabM tabM = null;
				if (entityM.getEntityTabs() != null
						&& entityM.getEntityTabs().size() > 0) {

					for (int i = 0; i < entityM.getEntityTabs().size(); i++) {
						EntityTabM entityTab = (EntityTabM) entityM
								.getEntityTabs().get(i);
						tabM = dao.loadTabM(entityTab.getTabID(), entityID,
								masterUserM);
						if (tabM == null || tabM.getTabID() == null) {
							throw new Exception(entityTab.getTabID() + " : "
									+ "Tab not found.");
						}

						vTabModuleM = tabM.getTabModuleMs();

						for (int j = 0; j < vTabModuleM.size(); j++) {
							tabModuleM = (TabMouleM) vTabModuleM.get(j);
							if ("MAIN".equalsIgnoreCase(tabModuleM
									.getRelationType())) {
								mainModuleMain = tabModuleM.getModuleID();
							}
							// Every module form of every tab is removed, the main module's
							// included.
							getRequest().getSession().removeAttribute(tabModuleM.getModuleID()+"_session");
						}

					}
				}

				if (null == mainModuleMain || "".equals(mainModuleMain)) {
					throw new Exception("Entity relation type 'MAIN' not found.");
				}
				// Each value in this map is itself a Map, which the merge below relies on when it
				// casts it.
				hAllObjects = dao.loadAllObject(mainModuleMain);
				

				boolean compositeFlag = true;
				if (compositeFlag) {
					ArrayList arrComposite = dao
							.getCompositeModules(mainModuleMain);
					logger.info("arrComposite=" + arrComposite);
					HashMap m2;
					String compositeModule;
					// For each composite module, inner maps under keys the main module also has
					// are merged in; keys found only in the composite module are ignored. For
					// example, main A→{x:1} and composite A→{y:2}, B→{z:3} give A→{x:1,y:2}, and B
					// is dropped. A later composite module overwrites an earlier one's values for
					// the same inner key.
					for (int i = 0; i < arrComposite.size(); i++) {
						compositeModule = (String) arrComposite.get(i);
						m2 = dao.loadAllObject(compositeModule);
						// To merge task main into relation task details under
						// same object action
						Map.Entry entry;
						Object key;
						Map val;

						Iterator it = hAllObjects.entrySet().iterator();
						while (it.hasNext()) {
							entry = (Map.Entry) it.next();
							key = entry.getKey();
							val = (Map) entry.getValue();

							if (m2.containsKey(key)) {
								val.putAll((Map) m2.get(key));
							}
						}
						// end merge
					}
				}
				logger.info("hAllObjects=" + hAllObjects);
				ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
				Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
				Vector vShowColumns = dao
						.loadShowColumnsSearch(mainModuleMain);

				// Fall back to the entity's date format and Buddhist flag
				if (vShowColumns != null) {
					ModuleFieldM mfM;
					// A column that sets its own format or flag keeps it; only empty ones take the
					// entity's value.
					for (Iterator it = vShowColumns.iterator(); it.hasNext();) {
						mfM = (ModuleFieldM) it.next();
						if (MasterUtil.empty(mfM.getRsDateFormat())) {
							mfM.setRsDateFormat(entityM.getRsDateFormat());
						}
						if (MasterUtil.empty(mfM.getRsBuddhistFlag())) {
							mfM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
						}
					}
				}

				ArrayList customStyles = dao
						.loadDatafromCustomStyle(mainModuleMain);

				// These checks run after all the DAO loads, so a missing module or empty column
				// list fails only after the queries have run.
				if (moduleM == null || moduleM.getModuleID() == null) {
					throw new Exception(mainModuleMain + " : "
							+ "Module id not found.");
				}
				if (vShowColumns == null || vShowColumns.size() == 0) {
					throw new Exception("No column to show as search result.");
				}

				logger.debug("mainModuleMain===>" + mainModuleMain);
				logger.debug("vShowColumns===>" + vShowColumns);

				// Because every tab module's form, the main one included, was removed above, this
				// lookup finds nothing and a new form is stored.
				MasterFormHandler moduleForm = (MasterFormHandler) getRequest()
						.getSession().getAttribute(
								mainModuleMain + "_session");

				if (moduleForm == null) {
					logger.debug("moduleForm is null");
					moduleForm = new MasterFormHandler();
					getRequest().getSession().setAttribute(
							mainModuleMain + "_session", moduleForm);
				}

				// The column count is only logged here.
				int fixedColumnCount = moduleM.getColumnCount();
				logger.debug("search : columnCount :" + fixedColumnCount);

				moduleForm.setModuleM(moduleM);
				// Each search starts again at page 1.
				moduleForm.setPage(1);
				ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList
						.get("VOLUME_PAGE");

				// The page size comes from the VOLUME_PAGE system constant. A non-numeric value
				// throws, and the catch below turns that into false.
				moduleForm.setVolumePerPage(Integer.parseInt(constantSystemM
						.getConStantValue()));
				moduleForm.setVShowColumnsSearch(vShowColumns);
				moduleForm.setCustomStyles(customStyles);
				moduleForm.setVMasterModelMs(vCriteria);
				// for map model fieldname
				HashMap moduleFieldMHashMap = new HashMap();
				ModuleFieldM prmModuleFieldM;
				// Criteria are indexed by field ID, and a duplicate ID keeps the last entry.
				for (int i = 0; i < vCriteria.size(); i++) {
					prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
					moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),
							prmModuleFieldM);
				}

				moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
				moduleForm.setHAllobjects(hAllObjects);
				moduleForm.setModuleName(mainModuleMain);
				moduleForm.setProcessMode("SEARCH");
				// Any value other than Y, null included, turns search-for-update off.
				if ("Y".equalsIgnoreCase(searchForUpdate)) {
					moduleForm.setSearchForUpdate(true);
				} else {
					moduleForm.setSearchForUpdate(false);
				}

				entityForm.setMainModuleID(mainModuleMain);
				entityForm.setEntityM(entityM);
				entityForm.setCurrentTab(tabID);
				if (parentEntityID == null
						|| "".equalsIgnoreCase(parentEntityID)) {
					CheckBoxUtil.clearCheckBoxSession(mainModuleMain,
							getRequest());
				}
				logger.debug("moduleForm.getVShowColumnsSearch()=====>"
						+ moduleForm.getVShowColumnsSearch());
			}
			// This runs after both branches, so a custom SEARCH action is initialised whether or
			// not default search was used.
			classActionEntity = MasterUtil
					.getClassActionFromModuleActions(entityM.getEntityActions(),
							"SEARCH");
			logger.debug("this.classActionEntity -> " + classActionEntity);

			if (classActionEntity != null && !("".equals(classActionEntity))) {
				ProcessAction processAction = MasterUtil
						.loadClassAction(classActionEntity);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
				processAction.initSearch();
			}

			FT019_LanguageLocale.loadLanguage(entityID, getRequest());
           
			// *************************************************************
			// Access control
			// *************************************************************
            FT024_AccessControl.getInstance().processAllObject(entityID, "SEARCH",
					getRequest());
			return true;
		} catch (Exception e) {
			logger.error("LoadSearchEntityWebAction", e);
			return false;
		}

	}

	/**
	 * Returns 1 after a default-search setup and 0 otherwise.
	 */
	public int getNextActivityType() {
		if (searchSuddenlyFlag) {
			return 1;
		} else
			return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	@Override
	public String getNextActionParameter() {
		return "action=cancelToSearch";
	}
}
