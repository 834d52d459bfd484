/*
 * Prepares a module's multi-row insert screen and returns its rendered output. processManual
 * resolves the module name from the request or session and loads its metadata into the session
 * MasterFormHandler. It sets INSERT mode with an empty store map and runs any action class
 * configured for that mode. It then applies access control and renders through ModuleManyDisplay,
 * as JSON or HTML depending on the USE_JSON feature. setRequest must be called first, and any
 * exception turns its message into the result.
 */
package com.syvaza.display.many;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class LoadInsertManyManual implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(LoadInsertManyManual.class);
	HttpServletRequest request;

	public LoadInsertManyManual(){
		
	}
	
	public String processManual(){
			// Stays empty only until rendering succeeds or an error message replaces it.
			String result = "";
			try{
				MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");
				String entityID = (String) request.getSession().getAttribute("entityID");
				String moduleName = request.getParameter("moduleName");
				
				if (moduleName == null || "".equals(moduleName)){
					moduleName = (String) request.getSession().getAttribute("module");
				}

				//Find Entity Information
				EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
				// The entity's form must already be in the session under "<entityID>_session"; if
				// it is missing, this call throws and the caught message is returned.
				entityForm.getEntityM();
				
				request.getSession().setAttribute("module", moduleName);

				Vector vResults;
				String moduleSession = moduleName + "_session";

				logger.debug("moduleSession==>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

				if (form == null) {
					form = new MasterFormHandler();
					request.getSession().setAttribute(moduleSession, form);
				}

				// Starts each screen load without leftover validation errors.
				form.setFormErrors(new Vector<>());
				
				logger.debug("form.getFormErrors===>" + form.getFormErrors());

				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
				
				ModuleM moduleM = dao.loadDatafromModule(moduleName);
				String tabID = dao.findTabIDByModuleID(entityID, moduleName);
				vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
				
				HashMap moduleFieldMHashMap = new HashMap();
				logger.debug("Check FieldGroup");
				// Builds the fieldID-to-field lookup the form uses; duplicate IDs keep the last
				// field.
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
				// The mode set here is also the key used to pick the class action below, so the
				// two must stay in this order.
				form.setProcessMode("INSERT");
				form.setStoreHashMap(new HashMap());
				form.setCheckBoxValues(new ArrayList());

				//Execute Module Action
				
				String classAction = MasterUtil.getClassActionFromModuleActions(moduleM.getModuleActions(), form.getProcessMode());
				logger.debug("classAction: "+ classAction );
				
				// A null or empty name means the module has no INSERT action, so no hook runs.
				if(classAction != null && !classAction.equalsIgnoreCase("")){
					//Class Action
					ProcessAction processAction = MasterUtil.loadClassAction(classAction);
					//Set request
					processAction.setRequest(request);
					
					//Execute Process Main Class Action 
					processAction.modifyInsertMany(moduleName, form.getStoreHashMap(), form.getProcessMode(), 0);
				}
				
				
				
				//Allow Access (Feature # 24)
				FT024_AccessControl.getInstance().processModule(entityID, entityForm.getCurrentMode(), moduleName, request);
				
				
				//Generate HTML Code
				ModuleManyDisplay mmd = new ModuleManyDisplay();
				
				ExtendFeature feature= ExtendFeature.getInstance();
				// The feature flag alone chooses the output format; both branches read the same
				// session form prepared above.
				boolean json = feature.useFeature("USE_JSON");
				
				//check DisPlayType
				if(json){
					result = mmd.htmlJson(request);
				}else{
					result = mmd.htmlCode(request);
				}
				
			}catch(Exception e){
				logger.error("LoadInsertManyManual",e);
				// getMessage can be null for some exceptions, so callers may receive null instead
				// of markup.
				result = e.getMessage();
			}
			
			return result;
	}
	

	/**
	 * Must be called before processManual, which reads the session and parameters from this
	 * request.
	 */
	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;

	}
 

}
