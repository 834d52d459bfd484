/*
 * Deletes records of the current module by handing a list of delete instructions to the model
 * layer. preModelRequest builds processControls, where each entry maps "DELETE" to a map of table
 * name to key column values. Those keys come from the form's stored keys in UPDATE mode, or are
 * parsed from the deleteRow request parameters otherwise. An optional module-defined ProcessAction
 * may rewrite and veto that list. checkToEJB records the outcome, so requiredModelRequest reports
 * whether toEvent's MasterEvent should be sent, and the next step is the searchMaster action.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.MasterFormHandler;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Delete Master Module Webaction class
 * 
 */
public class DeleteMasterWebAction extends WebActionHelper implements
		WebAction {

	private static final transient Logger logger = Logger
			.getLogger(SaveMasterWebAction.class);

	private String entityID = "";
	private String moduleName = "";
	private String searchForUpdate = "";
	/**
	 * Delete instructions collected by preModelRequest and carried by the event that toEvent
	 * builds.
	 */
	private Vector processControls = new Vector();
	/**
	 * Set to true only when preModelRequest finishes every step; each early return or exception
	 * sets it to false.
	 */
	private boolean checkToEJB = false;

	public Event toEvent() {
		return new MasterEvent(4, processControls, entityID);
	}

	public boolean requiredModelRequest() {
		return checkToEJB;
	}

	public boolean processEventResponse(EventResponse paramEventResponse) {
		return defaultProcessResponse(paramEventResponse);
	}

	public boolean preModelRequest() {
		try {
			logger.debug("====Delete Record WebAction====");

			entityID = (String) getRequest().getSession()
					.getAttribute("entityID");

			String moduleName = (String) getRequest().getSession()
					.getAttribute("module");
			String moduleSession = moduleName + "_session";

			MasterFormHandler form = (MasterFormHandler) getRequest()
					.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession, form);
			}
			String schemaName = MasterUtil.getDynamicSchema(getRequest());
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			moduleName = form.getModuleName();

			// In UPDATE mode the single record being edited is deleted, using the key values that
			// LoadUpdateWebAction parsed into the form.
			if ("UPDATE".equalsIgnoreCase(form.getProcessMode())) {
				HashMap hData = new HashMap();
				HashMap hDelete = new HashMap();

				hData.put(form.getModuleM().getTableName(),
						form.getHKeysValueOfTable());
				hDelete.put("DELETE", hData);

				processControls.addElement(hDelete);
			} else {
				String[] deleteRows = getRequest().getParameterValues(
						"deleteRow");

				// No rows ticked means nothing to delete, so no model request is made.
				if (deleteRows == null) {
					checkToEJB = false;
					logger.debug("====DeleteRows null====");
					return false;

				}

				logger.debug("====DeleteRows not null====" + deleteRows);
				for (int i = 0; i < deleteRows.length; i++) {

					logger.debug("deleteRows " + i + " : " + deleteRows[i]);
					HashMap hDelete = new HashMap();
					HashMap hData = new HashMap();
					StringTokenizer strPipe = new StringTokenizer(
							deleteRows[i], "|");

					HashMap hKeyOfTables = new HashMap();

					// Each row value is a pipe-separated list of key=value pairs split at the
					// first '=', so "ID=5|CODE=A=B" gives ID the value 5 and CODE the value "A=B".
					// A pair without '=' makes substring throw, and the catch returns false.
					while (strPipe.hasMoreElements()) {

						String strValue = (String) strPipe.nextElement();
						logger.debug(" strValue " + strValue);
						int idxEqual = strValue.indexOf('=');
						hKeyOfTables.put(strValue.substring(0, idxEqual),
								strValue.substring(idxEqual + 1));

					}// end while
					hData.put(form.getModuleM().getTableName(), hKeyOfTables);
					hDelete.put("DELETE", hData);
					processControls.addElement(hDelete);
				}
			}

			form.setPage(1);
			if(form.isSearchForUpdate()){
				searchForUpdate = "Y";
			}else{
				searchForUpdate = "N";
			}
			
			// A module may name a DELETE class action. When one is present it receives the
			// request, the response and the list, may replace the list, and can stop the delete by
			// failing validation.
			String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), "DELETE");
		    
		    if(classAction!=null && !classAction.equalsIgnoreCase("")){
		    	
			    	ProcessAction processAction = MasterUtil.loadClassAction(classAction);
			    	
					processAction.setRequest(getRequest());
					processAction.setResponse(getResponse());
					processAction.setResultForProcess(processControls);
					
					processControls = processAction.modifyResult();
					
					if(!processAction.validateResult()){ //check validation from class
						logger.info("---validate false---- ");
						checkToEJB = false;
						
					    return false;
					}					
		    }

			Vector vCriteria = dao.loadSearchCriteria(form.getModuleM()
					.getModuleID());
			form.setVMasterModelMs(vCriteria);

			checkToEJB = true;
			return true;

		} catch (Exception e) {
			logger.error("ERROR", e);

			checkToEJB = false;
			return false;
		}

	}

	public int getNextActivityType() {

		return 1;
	}
	
	@Override
	public String getNextActionParameter() {
		
		return "action=searchMaster";
	}

	public Object getParameterObject() {

		return null;
	}

	public boolean preModelRequest(Object actionModule) {

		return false;
	}

}
