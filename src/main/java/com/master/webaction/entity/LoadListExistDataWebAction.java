/*
 * Runs a paged search for existing records that match the duplicate-check fields of an entity's
 * main module and puts the results on that module's form. On a first request, indicated by
 * firstTimeFlag "Y", it builds the criteria from request parameters and saves them in the session;
 * on later requests, such as page changes, it reuses the saved criteria. It depends on the entity
 * form and the main module form already being in the session. Results, paging values and the shown
 * columns go to the MasterFormHandler, and any exception makes preModelRequest return false.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadListExistDataWebAction extends WebActionHelper implements
		WebAction {

	private final static transient Logger logger = Logger
			.getLogger(LoadListExistDataWebAction.class);


	public LoadListExistDataWebAction() {
	}

	public int getNextActivityType() {
		int _int = 0;

		return _int;
	}

	public Object getParameterObject() {
		Object _obj = null;

		return _obj;
	}

	/**
	 * Returns false on any exception, including when page or volumePerPage is missing or not a
	 * number, since both are passed to Integer.parseInt.
	 */
	public boolean preModelRequest() {

		try {
			logger.debug("Welcome to LoadListExistDataWebAction");
			String entityID = (String) getRequest().getSession().getAttribute("entityID");
			logger.debug("session==>" + entityID + "_session");

			//call dao
			MasterDAO configDao = MasterDAOFactory.getMasterDAO();
			
			//get SchemaName of business
			String schemaName	= MasterUtil.getDynamicSchema(getRequest());
			MasterDAO businessDao		= MasterDAOFactory.getMasterDAO(entityID, schemaName);
			
			//set parameter
			ArrayList aDupFieldList = configDao.loadFieldDataForCheckDup(entityID);

			HashMap hData = new HashMap();
			Vector searchCriteria = new Vector();
			String firstTimeFlag = getRequest().getParameter("firstTimeFlag");
			String volumePerPage = getRequest().getParameter("volumePerPage");
			String page = getRequest().getParameter("page");
			logger.debug("page==>"+page);
			logger.debug("volumePerPage==>"+volumePerPage);
			// Only duplicate-check fields the user filled in become criteria: if fields A and B
			// are configured and only A has a value, hData holds {A=value} and searchCriteria
			// holds A's DuplicationFuncM.
			if (firstTimeFlag != null && "Y".equalsIgnoreCase(firstTimeFlag)) {
				//As First Time ..
				for (int i = 0; i < aDupFieldList.size(); i++) 
				{
					DuplicationFuncM prmDuplicationFuncM = (DuplicationFuncM) aDupFieldList.get(i);
					logger.debug("prmDuplicationFuncM.getFieldID()==>"+prmDuplicationFuncM.getFieldID());
					String data = getRequest().getParameter(prmDuplicationFuncM.getFieldID());
					if (data !=null && !data.equals("")) {
						hData.put(prmDuplicationFuncM.getFieldID(), data);                
						searchCriteria.addElement(prmDuplicationFuncM);
					}
				}
				getRequest().getSession().setAttribute("checkDupCirteria",searchCriteria);
				getRequest().getSession().setAttribute("dataCriteria", hData);
			} 
			else //As Other Time ...
			{
				// On later requests the request's field values are ignored and the criteria saved
				// on the first request are reused, so paging keeps the same search.
				searchCriteria = (Vector) getRequest().getSession().getAttribute("checkDupCirteria");
				hData = (HashMap) getRequest().getSession().getAttribute("dataCriteria");
			}
			
			ArrayList aShowDupFieldList = configDao.loadFieldDataForShowFieldDup(entityID);
			
			//search exist data
			EntityFormHandler entityForm = (EntityFormHandler) getRequest().getSession().getAttribute(entityID+"_session");
			entityForm.getEntityM(); 
			
			String moduleID = entityForm.getMainModuleID();
			String moduleSession = moduleID + "_session";
			MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			ModuleM prmModuleM = form.getModuleM();
			
			HashMap hResults = new HashMap();
			MasterUtil.getInstance();
			String jndiName = MasterUtil.getJndiName(getRequest());
			// With no filled-in criteria no query runs; an empty DATA vector and an ALL_VOLUME of
			// "0" stand in for the result.
			if(searchCriteria.size() > 0){ 
				hResults = businessDao.loadTableDataForDupFunc(prmModuleM.getSqlDuplicateFuc(),hData,searchCriteria,new Vector(aShowDupFieldList),
					Integer.parseInt(page),Integer.parseInt(volumePerPage),moduleID,jndiName);
			}else{
				hResults.put("DATA", new Vector());
				hResults.put("ALL_VOLUME", "0");
			}
			logger.debug("hResults===>"+hResults);
			Vector vShowData = (Vector)hResults.get("DATA");
			form.setVShowSearchRecord(vShowData);
			form.setPage(Integer.parseInt(page));
			form.setVolumePerPage(Integer.parseInt(volumePerPage));
			
			// The columns shown are the show-field list the query receives.
			form.setVShowColumnsSearch(new Vector(aShowDupFieldList));
			// The form is flagged for search-for-update after the results are set.
			form.setSearchForUpdate(true);
		
			try {
				// If ALL_VOLUME is missing or not numeric, the error is ignored and the form's
				// previous total is left in place, while the rest of the results stay set.
				form.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
			}catch (Exception ex){}
		} catch (Exception e) {
			logger.error("LoadListExistDataWebAction", e);
			return false;
		}

		return true;
	}
	/**
	 * @param object 
	 * @return boolean 
	 */
	public boolean preModelRequest(Object object) 
	{
		boolean _switch = false;
		
		return _switch;
	}
	
	public boolean processEventResponse(EventResponse eventResponse) 
	{
		boolean _switch = false;
		
		return _switch;
	}

	public boolean requiredModelRequest() {
		boolean _switch = false;

		return _switch;
	}

	public Event toEvent() {

		return null;
	}

}
