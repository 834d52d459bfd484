/*
 * Rebuilds a new entity form in the session, plus a main-module form in SEARCH mode. It refills
 * that form with the criteria, page, page size and order that earlier searches stored, then hands
 * the request to SearchEntityWebAction.preModelRequest and returns its answer. Only
 * preModelRequest does work; the other WebAction methods return fixed values. Because
 * requiredModelRequest is false and getNextActivityType is 0, the front controller makes no model
 * call. On success it forwards to the screen its flow gives for this action.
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
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Returns from an entity record to the search of the session's entity: the main module's form is
 * made a search form again, with the criteria (session "<module>_searchCriteriaForEntity"), page,
 * page size and order ("<entityID>searchPage" ...) of the last search, and the search runs again.
 */
public class CancelToSearchWebAction extends WebActionHelper implements WebAction {
	private static final transient Logger logger = Logger.getLogger(CancelToSearchWebAction.class);

	public boolean preModelRequest() {
		try {
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest()));
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");
			// The previous entity form lists the modules it loaded, and each one's
			// "<moduleID>_session" form is removed, so no form of the record left behind reaches
			// the search page. With no entity form in the session nothing is removed.
			EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");
			if (form != null) {
				for (Iterator it = form.getModuleHashMap().keySet().iterator(); it.hasNext();) {
					getRequest().getSession().removeAttribute(it.next() + "_session");
				}
			}
			form = new EntityFormHandler();
			getRequest().getSession().setAttribute(entityID + "_session", form);
			form.setEntityM(dao.loadEntityM(entityID, masterUserM));
			String mainModuleID = dao.findTabModuleMainByEnity(entityID).getModuleID();
			form.setMainModuleID(mainModuleID);

			MasterFormHandler moduleForm = new MasterFormHandler();
			getRequest().getSession().setAttribute(mainModuleID + "_session", moduleForm);
			ModuleM moduleM = dao.loadDatafromModule(mainModuleID);
			// Criteria fields are kept in order in the Vector and by field ID in the map; with a
			// duplicate field ID the map keeps the later field while the Vector keeps both.
			Vector vCriteria = dao.loadSearchCriteria(mainModuleID);
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vCriteria.size(); i++) {
				moduleFieldMHashMap.put(((ModuleFieldM) vCriteria.get(i)).getFieldID(), vCriteria.get(i));
			}
			moduleForm.setModuleM(moduleM);
			moduleForm.setModuleName(mainModuleID);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setVMasterModelMs(vCriteria);
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			moduleForm.setVShowColumnsSearch(dao.loadShowColumnsSearch(mainModuleID));
			moduleForm.setHAllobjects(dao.loadAllObject(mainModuleID));
			moduleForm.setCustomStyles(dao.loadDatafromCustomStyle(mainModuleID));

			HashMap hCriteria = (HashMap) getRequest().getSession().getAttribute(mainModuleID + "_searchCriteriaForEntity");
			// The store map is keyed by the module's table name; with no saved criteria an empty
			// map is stored, so the search runs with no filters.
			moduleForm.getStoreHashMap().put(moduleM.getTableName(), hCriteria == null ? new HashMap() : hCriteria);
			String page = (String) getRequest().getSession().getAttribute(entityID + "searchPage");
			String volumePerPage = (String) getRequest().getSession().getAttribute(entityID + "searchVolumePerPage");
			// Without a stored page size, the VOLUME_PAGE system constant is used; the front
			// controller's init loads it into ConstantSystem.constantList. A value that is not a
			// number makes parseInt throw, which ends in the catch below.
			if (volumePerPage == null) {
				volumePerPage = ((ConstantSystemM) ConstantSystem.constantList.get("VOLUME_PAGE")).getConStantValue();
			}
			// No stored page means page 1; the order fields stay null when none were stored.
			moduleForm.setPage(page == null ? 1 : Integer.parseInt(page));
			moduleForm.setVolumePerPage(Integer.parseInt(volumePerPage));
			moduleForm.setSearchOrderBy((String) getRequest().getSession().getAttribute(entityID + "searchOrderBy"));
			moduleForm.setSearchOrderByType((String) getRequest().getSession().getAttribute(entityID + "searchOrderByType"));

			SearchEntityWebAction search = new SearchEntityWebAction();
			search.setRequest(getRequest());
			search.setResponse(getResponse());
			return search.preModelRequest();
		} catch (Exception e) {
			// Any failure is logged and returns false, so the front controller shows the current
			// screen.
			logger.error("CancelToSearchWebAction", e);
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
