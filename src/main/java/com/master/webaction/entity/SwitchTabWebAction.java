/*
 * Records the tab named by the request parameter "currentTab" on the entity form. When the entity
 * loads tabs on demand, it fills that tab's data into the session, then applies access control for
 * the tab. The entity form and the main module form must already be in the session under their
 * "_session" keys; if either is missing, the resulting exception is logged and the method returns
 * false. Tabs already present as keys in the form's check-load map are not loaded again.
 */
package com.master.webaction.entity;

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
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SwitchTabWebAction extends WebActionHelper implements WebAction {

	private static final transient Logger logger = Logger.getLogger(SwitchTabWebAction.class);
	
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


		try {
			logger.debug("switchTab==>" + getRequest().getParameter("currentTab"));

			String entityID = (String) getRequest().getSession().getAttribute("entityID");

			EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");

			// The current tab is set first because the loop below matches tabs against it.
			form.setCurrentTab(getRequest().getParameter("currentTab"));

			EntityM entityM = form.getEntityM();

			// Without the on-demand tab flag, only the current tab changes and no data is loaded.
			if (entityM.isLoadTab()) {
				// DAO connection
				String schemaName = MasterUtil.getDynamicSchema(getRequest());
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

				Vector entityRelateVector = dao.loadEntityRelation(entityID);

				MasterFormHandler moduleMainform = (MasterFormHandler) getRequest().getSession().getAttribute(form.getMainModuleID() + "_session");

				ModuleM mainModuleM = moduleMainform.getModuleM();

				logger.debug("moduleMainform.getModuleM().isViewModeFlag()==>" + moduleMainform.getModuleM().isViewModeFlag());

				HashMap hStoreMain = moduleMainform.getStoreHashMap();

				// The main record used as context for the tab is the entry in the main module's
				// store map keyed by that module's table name; it is null if nothing was stored
				// for that table.
				HashMap returnMainData = (HashMap) hStoreMain.get(mainModuleM.getTableName());

				MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");

				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs().get(i);

					// Tab IDs are compared ignoring case (for example, "TAB1" matches "tab1"), but
					// the already-loaded check uses the exact request value as the key.
					if (entityTab.getTabID().equalsIgnoreCase(form.getCurrentTab()) && !form.getCheckLoadTab().containsKey(form.getCurrentTab())) {

						logger.debug("Load New Data");

						// The two new HashMaps are passed empty on every call.
						MasterUtil.loadDataPutIntoSession(getRequest(), form, form.getEntityM(), entityTab, masterUserM, entityRelateVector, returnMainData, new HashMap(), new HashMap(), form
										.getCurrentTab());

						// Access on Tab
						FT024_AccessControl.getInstance().processTab(entityID, form.getCurrentMode(), entityTab.getTabID(), getRequest());
					}

				}
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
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
