/*
 * Runs a search for the current module and stores a page of results on the session form.
 * preModelRequest finds the form from the session module name, sets its mode to SEARCH, gets a DAO
 * for the session entity and the request's schema, and calls loadTableData with the form's stored
 * values, columns, paging and ordering. When the module has a SEARCH action with its own SQL, that
 * SQL is used instead. The returned DATA rows and ALL_VOLUME count are then written back to the
 * form; the remaining methods return null, false or 0.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleActionM;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SearchWebAction extends WebActionHelper implements WebAction{
	private final static transient Logger logger = Logger.getLogger(SearchWebAction.class);

	public Event toEvent() {		
		return null;
	}

	public boolean requiredModelRequest() {		
		return false;
	}

	public boolean processEventResponse(EventResponse response) {		
		return false;
	}

	public boolean preModelRequest() {	
		
		
		try{
			String entityID = (String)getRequest().getSession().getAttribute("entityID");
			String moduleName = (String)getRequest().getSession().getAttribute("module");
			String moduleSession = moduleName+"_session";
			
			MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			if(form == null){
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession,form);
				}
			// The mode is set before the query runs, so it stays SEARCH even when the search
			// fails.
			form.setProcessMode("SEARCH");
			
			String schemaName = MasterUtil.getDynamicSchema(this.getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			HashMap storeHashMap  = form.getStoreHashMap();
			logger.debug("storeHashMap == >"+storeHashMap);		
			logger.debug("form.getVShowColumnsSearch() == >"+form.getVShowColumnsSearch());		
			logger.debug("form.getPage() == >"+form.getPage());		
			logger.debug("form.getVolumePerPage() == >"+form.getVolumePerPage());	
			
			ArrayList moduleActions = form.getModuleM().getModuleActions();
			
			// Null here means the module has no SEARCH action, which sends the search down the
			// generated-SQL branch.
			ModuleActionM moduleActionM = MasterUtil.getInstance().getModuleActionFromModuleActions(moduleActions, "SEARCH"); 			
			
			HashMap hResults = new HashMap();
			String jndiName = MasterUtil.getInstance().getJndiName(getRequest());
			// a module action with its own SQL overrides the generated query
			if(moduleActionM == null || moduleActionM.getSqlCommand() == null || moduleActionM.getSqlCommand().equals("")){
				logger.debug("======= Search AUTO SQL ======== ");
				hResults = dao.loadTableData(storeHashMap,form.getVMasterModelMs(),form.getVShowColumnsSearch(),form.getPage(),form.getVolumePerPage(),form.getSearchOrderBy(),form.getSearchOrderByType(),form.getModuleM().getModuleID(),jndiName);
			
			}else{
				logger.debug("======= Search manual SQL ======== ");
				hResults = dao.loadTableData(moduleActionM.getSqlCommand(),storeHashMap,form.getVMasterModelMs(),form.getVShowColumnsSearch(),form.getPage(),form.getVolumePerPage(),form.getSearchOrderBy(),form.getSearchOrderByType(),form.getModuleM().getModuleID(),jndiName);
				
			}
			logger.debug("hResults == >"+hResults);
			// The result map is read for two keys: DATA, a Vector of rows, and ALL_VOLUME, a count
			// held as a String.
			Vector vShowData =  (Vector) hResults.get("DATA");
			try{
				// A missing or non-numeric ALL_VOLUME is ignored and the form's total is left as
				// it was; "125" sets 125, while null makes parseInt throw, and that exception is
				// swallowed here.
				form.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
			}catch(Exception e){}
			// The rows are stored even when the count could not be parsed.
			form.setVShowSearchRecord(vShowData);					
		}catch(Exception e){
			// Any failure before this point returns false and leaves the form's previous results
			// in place.
			logger.error("SearchWebAction",e);
			return false;
		}finally{
			
		}
		
		return true;
	}

	public int getNextActivityType() {				
		return 0;
	}

	public Object getParameterObject() {		
		return null;
	}

	/**
	 * The overload that takes a module argument runs no search and always returns false.
	 */
	public boolean preModelRequest(Object actionModule) {	
		return false;
	}

}
