/*
 * Prepares a fresh insert form for one entity by rebuilding the entity's session state and loading
 * its metadata. preModelRequest reads request parameters and session attributes, manages the
 * back-navigation and parent-entity keys, then replaces any old EntityFormHandler kept under
 * entityID + "_session" with a new one. It loads the entity, its relations, every tab and every
 * module on each tab through a MasterDAO, and initialises each module in INSERT mode according to
 * its relation type. Any failure is caught and turns the result to false, while the other
 * WebAction methods return fixed values.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT020_CompositeModule;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LoadEntityWebAction extends WebActionHelper implements WebAction {

	private final static transient Logger logger = Logger
			.getLogger(LoadEntityWebAction.class);


	public LoadEntityWebAction() {
	}

	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		boolean _switch = false;
		return _switch;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		boolean _switch = false;

		return _switch;
	}

	/**
	 * Returns true only when every load step finishes without an exception; on failure, state
	 * already written to the session stays there.
	 */
	public boolean preModelRequest() {
		boolean _switch = true;
		try {
			//clear new request checkBox
			CheckBoxUtil.removeAll(getRequest());
			
			//-----------------------------------------------------------------------------------//
			// ------- if come from process form link , you must refresh data and form ---------//
			//-----------------------------------------------------------------------------------//

			String fromProcess = getRequest().getParameter("fromProcess");
			String searchForUpdate = getRequest().getParameter("searchForUpdate");
			String entityID = getRequest().getParameter("entityID");
			String tabID = getRequest().getParameter("tabID");
			
			//check back manual generaltab redirection is Y or N
			
			String forwardFlag = getRequest().getParameter("forwardFlag");
			
			// Back-navigation values are keyed by entity, so for entityID "CUST" the keys are
			// "CUST_BackEntity", "CUST_BackEntityKeyTab" and "CUST_fieldKeyForBack". They are read
			// before the session may be cleared below, so the forwardFlag branch can write them
			// back under the same keys.
			String backEntity = (String)getRequest().getSession().getAttribute(entityID+"_BackEntity");
			String backEntityKeyTab = (String)getRequest().getSession().getAttribute(entityID+"_BackEntityKeyTab");
			HashMap backSessionFieldKey = (HashMap)getRequest().getSession().getAttribute(entityID+"_fieldKeyForBack");
			
			// parent entity comes from the request parameter, otherwise from the session
			String parentEntityID = getRequest().getParameter("parentEntityID");
			// A non-empty parameter replaces the stored parent entity; otherwise the value from an
			// earlier request is reused.
			if(parentEntityID!=null && !"".equals(parentEntityID))
			{
				getRequest().getSession().setAttribute("parentEntityID", parentEntityID);
			}
			else
			{
				parentEntityID = (String)getRequest().getSession().getAttribute("parentEntityID");
			}
			
			// The session is cleared only for a top-level entity, meaning no parent from either
			// source, and only when no newRequestFlag is sent.
			if (parentEntityID == null || "".equalsIgnoreCase(parentEntityID)) 
			{
				String newRequestFlag = getRequest().getParameter("newRequestFlag");
				
				// without a new request flag the session is cleared
				logger.debug("newRequestFlag : "+newRequestFlag);
				if (newRequestFlag == null || "".equalsIgnoreCase(newRequestFlag)) 
				{
					MasterUtil.clearSession(getRequest());
				}
			}
			// Any forwardFlag other than "Y" (case-insensitive), including a missing one, drops
			// both general tab lists from the session.
			if (null != forwardFlag && !"".equalsIgnoreCase(forwardFlag) && "Y".equalsIgnoreCase(forwardFlag)) 
			{
				if ("Y".equalsIgnoreCase(forwardFlag))
				{
					logger.debug("set back manual generalTab redirection - entityID -> "+entityID);
					logger.debug("backEntity -> "+backEntity);
					logger.debug("backEntityKeyTab -> "+backEntityKeyTab);
					logger.debug("fieldKeyForBack -> "+backSessionFieldKey);
					
					getRequest().getSession().setAttribute(entityID+"_BackEntity", backEntity);
					getRequest().getSession().setAttribute(entityID+"_BackEntityKeyTab", backEntityKeyTab);
					getRequest().getSession().setAttribute(entityID+"_fieldKeyForBack", backSessionFieldKey);
					
				}
			}
			else
			{
				getRequest().getSession().removeAttribute("generalTabList_session");
				getRequest().getSession().removeAttribute("generalBackTabList_session");
				
			}
			
			//Put to session
			logger.debug("fromProcess==>"+fromProcess);
			getRequest().getSession().setAttribute("fromProcess", fromProcess);
			logger.debug("searchForUpdate==>"+searchForUpdate);
			// No separator is added here, so entityID "CUST" gives the key "CUSTsearchForUpdate".
			getRequest().getSession().setAttribute(entityID + "searchForUpdate",
					searchForUpdate);

			//-----------------------------------------------------------------------------//
			//-------------------------Create EntityFormHandler----------------------------//
			//-----------------------------------------------------------------------------//
			getRequest().getSession().setAttribute("entityID", entityID);
			
			//get schemaName of business
			String schemaName	= MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao		= MasterDAOFactory.getMasterDAO(entityID, schemaName);

			// Before it is discarded, the old handler's module map names every module whose own
			// "<moduleID>_session" form must also be removed, so no module form from an earlier
			// load survives.
			EntityFormHandler form = (EntityFormHandler) getRequest().getSession()
					.getAttribute(entityID + "_session");
			logger.debug("before form===>"+form);
			//clear old form
			//-- destroy session that contain old id on server --//
			if(form !=null){
				if(!form.getModuleHashMap().isEmpty()){
					Vector vModuleM = new Vector(form.getModuleHashMap().keySet());
					logger.debug("vModuleM==>"+vModuleM);
					for(int i=0; i<vModuleM.size(); i++){
						String strModule = (String)vModuleM.get(i);
						logger.debug("remove attibute===>"+strModule+"_session");
						getRequest().getSession().removeAttribute(strModule + "_session");
					}
				}
				getRequest().getSession().removeAttribute(entityID
						+ "_session");
			}
			
			logger.debug("after form===>"+form);
			logger.debug("session==>"+entityID + "_session");
			// The attribute was just removed whenever a form existed, so this lookup finds nothing
			// and a new empty handler is always stored.
			form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID
					+ "_session");
			if (form == null) {
				form = new EntityFormHandler();
				getRequest().getSession().setAttribute(entityID + "_session", form);
			}
			
			// Call Model
			MasterUserM masterUserM = (MasterUserM) getRequest().getSession()
			.getAttribute("MasterUserDetails");

			// call dao Entity
			EntityM entityM = dao.loadEntityM(entityID,masterUserM);
			
			//Load default insert
			MasterUtil.loadDefaultParam(entityID, entityM.getDefaultInsertFlag(), "INSERT", "hmDefaultInsert_session", getRequest());
			
			//load EntityReterlation
			Vector entityRelateVector = dao.loadEntityRelation(entityID);
			logger.debug("entityM===>"+entityM);
			//load Module
			TabMouleM tabMouleM = null;

			// hTabM maps tab ID to TabM and hModuleM maps module ID to ModuleM; both are attached
			// to the form after the loop, and a duplicate ID keeps the last one loaded.
			HashMap hTabM = new HashMap();
			HashMap hModuleM = new HashMap();
			form.setCurrentMode("INSERT");
			  
			if ((entityM.getEntityTabs() != null)
					&& (entityM.getEntityTabs().size() > 0)) {
				logger.debug("entityM.getEntityTabs()===>" + entityM.getEntityTabs());
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(i);
					// A tab whose loaded ID is null aborts the whole load.
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID,
							masterUserM);
					// A tab without an ID aborts the whole load. The exception is logged
					// below, and the method returns false.
					if (tabM.getTabID() == null) {
						throw new Exception(entityTab.getTabID() + " : "
								+ "Tab not found.");
					}
					hTabM.put(entityTab.getTabID(), tabM);

					Vector vtabModuleMs = tabM.getTabModuleMs();
					for (int j = 0; j < vtabModuleMs.size(); j++) {
						tabMouleM = (TabMouleM) vtabModuleMs.get(j);
						// A null module or one without an ID aborts the load the same way a
						// missing tab does.
						ModuleM moduleM = dao.loadDatafromModule(tabMouleM.getModuleID());
						if ((moduleM == null) || (moduleM.getModuleID() == null)) {
							throw new Exception(tabMouleM.getModuleID()+ " : " + "Module id not found.");
						}
						hModuleM.put(tabMouleM.getModuleID(), moduleM);

						// If several modules are marked MAIN, the last one seen becomes the form's
						// main module.
						if ("MAIN".equalsIgnoreCase(tabMouleM.getRelationType())) {
							form.setMainModuleID(tabMouleM.getModuleID());
						}

						// MAIN and ONE modules are initialised as single-record modules; MANY,
						// ATTACHED and LIST modules as multi-record modules with their checkbox
						// selections cleared. Any other relation type is only stored in the module
						// map.
						if (("ONE".equalsIgnoreCase(tabMouleM.getRelationType()))||
								("MAIN".equalsIgnoreCase(tabMouleM.getRelationType()))) {

							//load module one to one
							MasterUtil.loadEntityOneModule(getRequest(),entityID,tabMouleM.getModuleID(),
									"INSERT");
						} else if(("MANY".equalsIgnoreCase(tabMouleM.getRelationType()))
								|| ("ATTACHED".equalsIgnoreCase(tabMouleM.getRelationType())
								|| ("LIST".equalsIgnoreCase(tabMouleM.getRelationType()))
								))
						{

							MasterUtil.loadEntityManyModule(
									getRequest(),
									entityID, tabMouleM
											.getModuleID(), "INSERT",entityM);
							//-- Clear all elements checked box session --//
							CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(),getRequest());
						}
					}
				}
			}
			form.setCurrentTab(tabID);
			form.setEntityM(entityM);

			form.setTabHasMap(hTabM);
			form.setModuleHashMap(hModuleM);
			form.setEntityRelateVector(entityRelateVector);
			
			// Call entity actions
			String classAction = MasterUtil.getClassActionFromModuleActions(
					entityM.getEntityActions(), "INSERT");
			
			if (classAction != null && !classAction.equalsIgnoreCase("")) {
				ProcessAction processAction = MasterUtil
						.loadClassAction(classAction);
				processAction.setRequest(getRequest());
				processAction.setResponse(getResponse());
					processAction.modifyInsert();
			}

			// This check runs after the insert action, so that action has already run even when
			// the entity turns out to have no MAIN module and the method returns false.
			if (form.getMainModuleID() == null) {
				throw new Exception("Entity relation type 'MAIN' not found.");
			}
			
			// The value is re-read from the session because the steps above may have changed it;
			// it is only logged.
			fromProcess = (String)getRequest().getSession().getAttribute("fromProcess");
			logger.debug("after fromProcess ==>"+fromProcess);

			// --  Multi Language -- //
			FT019_LanguageLocale.loadLanguage(entityID, getRequest());
			// --  Multi Language -- //

			// -- Composite Module / Modularization -- //
			FT020_CompositeModule.loadCompositeModule(entityID, getRequest());
			// -- Composite Module / Modularization -- //

			//add access control interceptor
			FT024_AccessControl.getInstance().processAllObject(entityID,form.getCurrentMode(),getRequest());
			
		} catch (Exception e) {
			// Failures are logged and _switch is set to false, so the caller does not proceed
			// as if loading succeeded.
			logger.error("ERROR", e);
			_switch = false;
		}

		return _switch;
	}

	public int getNextActivityType() {
		int _int = 0;
		
		return _int;
	}

	public Object getParameterObject() 
	{
		Object _obj = null;
		
		return _obj;
	}

	public boolean preModelRequest(Object object) {
		boolean _switch = false;
		return _switch;
	}

}
