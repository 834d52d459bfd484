/*
 * Turns the values held in a session form's store map into save commands, runs them through an
 * optional module-specific hook class, stamps audit columns and passes them on as a MasterEvent.
 * preModelRequest reads the form from the session under the module name plus "_session" and fills
 * the shared processCommands, mode, moduleName and searchForUpdate fields. toEvent and
 * getParameterObject then expose the commands, and getNextActionParameter uses mode and moduleName
 * to build the follow-up request. The Object overload keys the form by its argument and can reuse
 * a command list the form already holds. On failure, doFail adds the response message to the
 * form's errors.
 */
package com.master.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.event.MasterEvent;
import com.master.event.MasterEventResponse;
import com.master.form.MasterFormHandler;
import com.master.util.CheckBoxUtil;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SaveMasterWebAction extends WebActionHelper implements WebAction{
	
	private final static transient Logger logger = Logger.getLogger(SaveMasterWebAction.class);

	/**
	 * Read from the session in preModelRequest and sent with the commands in the event.
	 */
	private String entityID="";
	private String mode="";
	private String moduleName="";
	/**
	 * Set to "Y" or "N" from the form and appended only to the UPDATE follow-up request.
	 */
	private String searchForUpdate="";
	/**
	 * Filled by a preModelRequest overload and read by toEvent and getParameterObject, so one of
	 * those overloads has to run before either of them.
	 */
	private Vector processCommands = new Vector();
	
	
	public SaveMasterWebAction() {
		
	}
	
	
	public Event toEvent() {
		// Event code 4 carries the command list and entity ID gathered by preModelRequest.
		return new MasterEvent(4,processCommands,entityID);
	}

	public boolean requiredModelRequest() {			
		return true;
	}

	public boolean processEventResponse(EventResponse response) {	
		return defaultProcessResponse(response);		
	}

	@Override
	protected void doSuccess(EventResponse erp) {
	
	}

	@Override
	protected void doFail(EventResponse erp) {		
		// The response is cast to MasterEventResponse, and the form is looked up under the module
		// name that preModelRequest last stored; its message joins the form's error list.
		MasterEventResponse masterResponse = (MasterEventResponse)erp;
		String moduleSession = moduleName+"_session";
		MasterFormHandler masterForm = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
		masterForm.getFormErrors().addElement(masterResponse.getMessage());		
	}

	public boolean preModelRequest() {
		
		try{
		
		entityID = (String)getRequest().getSession().getAttribute("entityID");
		// The session module name only locates the form. It is replaced below with the form's own
		// module name, which then drives the redirect.
		moduleName = (String)getRequest().getSession().getAttribute("module");
		String moduleSession = moduleName+"_session";
		// When no form exists, a new one is created and put in the session, so every later step
		// has a form to read.
		MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
			if(form == null){
				form = new MasterFormHandler();
				getRequest().getSession().setAttribute(moduleSession,form);
			}
		HashMap storeHashMap = form.getStoreHashMap();	
		
		
		// Only the first value of the store map, in HashMap iteration order, is logged field by
		// field; an empty store map leaves result empty and the loop logs nothing.
		ArrayList aValues = new ArrayList(storeHashMap.values());  
		
		
		 HashMap result = new HashMap();
		 
	if(aValues.size()!=0)
	{
		 result = (HashMap)aValues.get(0);
	}

	
		Vector fieldIDs = new Vector(result.keySet());
		
		for(int j=0; j<fieldIDs.size(); j++){
           String fieldID = (String)fieldIDs.get(j);
           logger.debug("fieldID" + fieldID);
           
           logger.debug("fieldID data " + result.get(fieldID));
           
        }
		
		// mode and moduleName are kept in fields because getNextActionParameter builds the
		// redirect from them after this method returns.
		mode = form.getProcessMode();
		moduleName = form.getModuleName();
		if(form.isSearchForUpdate()){
			searchForUpdate = "Y";
		}else{
			searchForUpdate = "N";
		}
		logger.debug("moduleName " + moduleName);
		HashMap hProcess = new HashMap();
		// Any mode other than INSERT, including null, is treated as UPDATE; for example "insert"
		// matches case-insensitively and gives an INSERT command.
		if("INSERT".equalsIgnoreCase(form.getProcessMode())){
		  	hProcess.put("INSERT",storeHashMap);	
		 }else{
			hProcess.put("UPDATE",storeHashMap);
			
		 }
		  
		// Each command map holds one key, INSERT or UPDATE, and maps it to the store map (less its
		// check box and multi-select list fields, whose commands follow it). Every value in that
		// store map is a field map.
		processCommands.addAll(CheckBoxUtil.addSelectionCommands(form, hProcess, getRequest()));
		
		// A null or empty class action means the module has no hook for this mode, and the
		// commands are used as built.
		String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), mode);
		
		if(classAction != null && !classAction.equalsIgnoreCase("")){
			ProcessAction processAction = MasterUtil.loadClassAction(classAction);
			processAction.setRequest(getRequest());
			processAction.setResponse(getResponse());
			
			// The hook receives the commands and returns the list to use from then on; validation
			// runs after that change, and false stops the save before any audit stamping.
			processAction.setResultForProcess(processCommands);
			processCommands = processAction.modifyResult();
			
			if(!processAction.validateResult()){
				logger.info("---validate false---- ");
				return false;
			}

			
		}
		
		
		// The user name and timestamp are read once, so every table in every command gets
		// identical values.
		String userName = (String)getRequest().getSession().getAttribute("userName");
		Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime()); 
		
			// stamp audit columns on every table of every command
			for(int i=0; i<processCommands.size(); i++){
				HashMap processHashMap = (HashMap)processCommands.get(i);
				
				// A command with neither key is left unchanged. INSERT sets the creation and
				// update columns alike (user "u1" gives CREATE_BY and UPDATE_BY both "u1"), while
				// UPDATE touches only UPDATE_BY and UPDATE_DATE.
				if(processHashMap.containsKey("INSERT")){
					HashMap tableHashMap = (HashMap)processHashMap.get("INSERT");
					ArrayList keyTables = new ArrayList(tableHashMap.keySet());
					for(int j=0; j<keyTables.size(); j++){
						HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(j));
						fieldHashMap.put("CREATE_BY",userName);
						fieldHashMap.put("CREATE_DATE",sysDate);
						fieldHashMap.put("UPDATE_BY",userName);
						fieldHashMap.put("UPDATE_DATE",sysDate);
						
					}
				}else if(processHashMap.containsKey("UPDATE")){					
					HashMap tableHashMap = (HashMap)processHashMap.get("UPDATE");
					ArrayList keyTables = new ArrayList(tableHashMap.keySet());
					for(int j=0; j<keyTables.size(); j++){
						HashMap fieldHashMap = (HashMap)tableHashMap.get(keyTables.get(j));			
						fieldHashMap.put("UPDATE_BY",userName);
						fieldHashMap.put("UPDATE_DATE",sysDate);
					}
				}
			}
					
		}catch(Exception e){
			// Any exception, such as a failed cast or a missing session value, is logged and
			// reported as false.
			logger.error("SaveMasterWebAction",e);
			return false;
		}finally{
			
		}
		return true;
	}
	
	/**
	 * Prepares the same save, but the form is keyed by actionModule. If the form holds a non-empty
	 * store action list, that list becomes the commands unchanged and no hook runs. Otherwise one
	 * command is built without the check-box selection commands that the other overload adds, the
	 * hook is run, and no audit columns are stamped.
	 */
	public boolean preModelRequest(Object actionModule){
		
		try
		{
			String moduleSession = actionModule+"_session";
			MasterFormHandler form = (MasterFormHandler)getRequest().getSession().getAttribute(moduleSession);
				if(form == null){
					form = new MasterFormHandler();
					getRequest().getSession().setAttribute(moduleSession,form);
				}
			if((null != form.getStoreActionList() && !form.getStoreActionList().isEmpty()) ){
				logger.debug("SaveMasterWebAction >>>>>>> getStoreActionList() Module Name >>"+moduleSession);
				logger.debug("SaveMasterWebAction >>>>>>> getStoreActionList() ");
				processCommands = form.getStoreActionList();
			}else{
				logger.debug("SaveMasterWebAction >>>>>>> Not getStoreActionList() Module Name >>"+moduleSession);
				logger.debug("SaveMasterWebAction >>>>>>> Not getStoreActionList() ");
				HashMap storeHashMap = form.getStoreHashMap();			
				
				ArrayList aValues = new ArrayList(storeHashMap.values());  
				
				
				 HashMap result = new HashMap();				 
			if(aValues.size()!=0)
			{
				 result = (HashMap)aValues.get(0);
			}				
				Vector fieldIDs = new Vector(result.keySet());				
				for(int j=0; j<fieldIDs.size(); j++){
				   String fieldID = (String)fieldIDs.get(j);
				   logger.debug("fieldID" + fieldID);				   
				   logger.debug("fieldID data " + result.get(fieldID));
				   
				}				
				
				mode = form.getProcessMode();
				moduleName = form.getModuleName();
				if(form.isSearchForUpdate()){
					searchForUpdate = "Y";
				}else{
					searchForUpdate = "N";
				}
				logger.debug("moduleName " + moduleName);
				HashMap hProcess = new HashMap();
				if("INSERT".equalsIgnoreCase(form.getProcessMode())){
				  	hProcess.put("INSERT",storeHashMap);	
				 }else{
					hProcess.put("UPDATE",storeHashMap);
					
				 }
				  
				// This single INSERT or UPDATE command is the only one added before the hook runs.
				processCommands.addElement(hProcess);
				
				String classAction = MasterUtil.getClassActionFromModuleActions(form.getModuleM().getModuleActions(), mode);
				
				if(classAction != null && !classAction.equalsIgnoreCase("")){
					ProcessAction processAction = MasterUtil.loadClassAction(classAction);
					processAction.setRequest(getRequest());
					processAction.setResponse(getResponse());
					
					processAction.setResultForProcess(processCommands);
					processCommands = processAction.modifyResult();
					
					if(!processAction.validateResult()){
						logger.info("---validate false---- ");
						return false;
					}
		
					
				}
							
				
				String userName = (String)getRequest().getSession().getAttribute("userName");
				Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());			
					
			}	
		}catch(Exception e){
			logger.error("SaveMasterWebAction",e);
			return false;
		}finally{
			
		}
		return true;
	}

	public Object getParameterObject() {		
		return processCommands;
	}

	public int getNextActivityType() {			
		return 1;
	}
	
	@Override
	public String getNextActionParameter() {
		// Builds the follow-up request from mode. For example, mode "update", moduleName "CUST"
		// and searchForUpdate "Y" give action=loadSearchMaster&moduleName=CUST&searchForUpdate=Y,
		// while any other mode, null included, gives an empty string.
		if("INSERT".equalsIgnoreCase(mode)){
			return "action"+"=loadMaster"+"&"+"moduleName"+"="+moduleName;
		}else if("UPDATE".equalsIgnoreCase(mode)){
			return "action"+"=loadSearchMaster"+"&"+"moduleName"+"="+moduleName+"&"+"searchForUpdate"+"="+searchForUpdate;
		}else{
			return "";
		}
		
	}

}
