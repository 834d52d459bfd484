/*
 * Copies rows picked from a child search module's results into the main module's many-list as
 * INSERT actions. doPost reads the child module and a comma-separated list of row positions (or
 * "All") from the request, and the main module ID from the session attribute "moduleIDForAction".
 * For "All" it first builds a block string of key values from the rows already in the main list,
 * so that setValueinMain can skip those rows. setValueinMain collects the row's field values for
 * the main module, lets an optional INSERT class action approve them, and appends {"INSERT":
 * {table: fields}} to the main action list. ProcessManyRowManual then processes the main module.
 */
package com.master.servlet.entity;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.syvaza.display.many.ProcessManyRowManual;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ProcessManyListServlet extends HttpServlet {

	private static final transient Logger logger = Logger.getLogger(ProcessManyListServlet.class);
	private static final long serialVersionUID = 1L;
	
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
    
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// before any parameter is read, or the parameters are already decoded in another charset
		request.setCharacterEncoding("UTF-8");
		logger.debug("<===ProcessManyListServlet===>");
		logger.debug("module===>"+request.getParameter("module"));
		logger.debug("index===>"+request.getParameter("index"));
		try{
			String childModule = request.getParameter("module");
			String index = request.getParameter("index");
			String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
			String entityID = (String) request.getSession().getAttribute("entityID");
			String entitySession = entityID+"_session";
			logger.debug("entitySession==>"+entitySession);
			HashMap hEntityStore = new HashMap();
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entitySession);
			// A missing entity form is created and put in the session.
			if(entityForm == null){
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entitySession, entityForm);
			}
			MasterFormHandler childForm = (MasterFormHandler) request.getSession().getAttribute(childModule+"_session");
			MasterFormHandler mainForm = (MasterFormHandler) request.getSession().getAttribute(moduleIDForAction+"_session");
			// Explicit positions get an empty block string, so no keys of rows already in the list
			// are passed for comparison.
			if(index != null && ! index.equals("") && !index.equalsIgnoreCase("All")){
				String[] indexes =  index.split(",");
				logger.debug("indexes==>"+indexes);
				logger.debug("indexes.length==>"+indexes.length);
				for(int i=0;i<indexes.length;i++){
					// Each position must be an integer inside the child's shown search records, or
					// parsing or get throws.
					setValueinMain(childForm, request, Integer.parseInt(indexes[i]), mainForm,new StringBuffer());
				}
			}else if("All".equalsIgnoreCase(index)){
				Vector vShowSearchRecs = childForm.getVShowSearchRecord();
				HashMap keyofRec = new HashMap();
				StringBuffer stringBlock = new StringBuffer();
				if (vShowSearchRecs != null && vShowSearchRecs.size() > 0) {
					// This loop runs once: the key field names come from the first record only, on
					// the basis that every record has the same key fields.
					for (int i = 0; i < 1; i++) {
						HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
						logger.debug("hReturnData==>"+hReturnData);
						HashMap hKeyRecords = (HashMap) hReturnData.get("KEY");
						logger.debug("hKeyRecords==>"+hKeyRecords);
						Vector vKeys = new Vector(hKeyRecords.keySet());
						String keyForSearch = "";
						for (int j = 0; j < vKeys.size(); j++) {
							String fieldID = (String) vKeys.get(j);
							keyofRec.put(fieldID, fieldID);
						}
					}
				}
				// Collect the keys of records already in the main list so they are not added twice
				Vector storeActionLists = mainForm.getStoreActionList();
				if(storeActionLists != null && storeActionLists.size() > 0){
					for(int i =0 ;i < storeActionLists.size();i++){
						HashMap hStoreActions = (HashMap) storeActionLists.get(i); 
						Vector vKeysAction = new Vector(hStoreActions.keySet());
						// Each stored action adds "|" followed by its key pairs joined with "&".
						// With key fields A and B and a stored row where A=1 and B=2, that gives
						// "|A=1&B=2", the format setValueinMain builds for a candidate row.
						stringBlock.append("|");
						for(int j = 0; j < vKeysAction.size(); j++){
							String key = (String) vKeysAction.get(j);
							HashMap hTables = (HashMap) hStoreActions.get(key);
							// The row is read under the main table name, whatever the process name
							// (INSERT or UPDATE).
							HashMap hReturnData = (HashMap) hTables.get(mainForm.getModuleM().getTableName());
							ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
							for(int b=0;b<tempLoopKey.size();b++){
								String tempKey = (String) tempLoopKey.get(b);
								stringBlock.append(tempKey+"="+(String)hReturnData.get(tempKey));
								if(b < tempLoopKey.size() - 1){stringBlock.append("&");}
							}
						}
					}
				}
				for(int i=0;i<childForm.getVShowSearchRecord().size();i++){
					setValueinMain(childForm, request, i, mainForm,stringBlock);
				}
			}
			// Runs after all rows are added, so the main module is processed with the full list.
			new ProcessManyRowManual().process(moduleIDForAction, request);
			request.getSession().setAttribute("module", moduleIDForAction);
		}catch(Exception e){
			logger.error("ERROR", e);
			// Any failure returns HTTP 500; rows appended before the failure stay in the main
			// list.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "the records were not added");
		}
	}
	
	private void setValueinMain(MasterFormHandler childForm,HttpServletRequest request,int index,MasterFormHandler mainForm,StringBuffer stringBlock){
		// The index selects from the child's shown search records; the record holds its key values
		// under "KEY" and its other values by field ID.
		HashMap valueForAdds = (HashMap) childForm.getVShowSearchRecord().get(index);
		logger.debug("valueForAdds==>"+valueForAdds);
		Vector vMastermodels = mainForm.getVMasterModelMs();
		Vector vShowColumSearch = mainForm.getVShowColumnsSearch();
		HashMap hStoreFields = new HashMap();
		HashMap hTable = new HashMap();
		HashMap hProcessName = new HashMap();
		String tableName = mainForm.getModuleM().getTableName();
		HashMap hKeys = (HashMap) valueForAdds.get("KEY");
		Vector vKeys = new Vector(hKeys.keySet());
		String keyForSearch = "";
		for(int j = 0; j < vKeys.size(); j++){
			String fieldID = (String) vKeys.get(j);
			String valueKey = (String) hKeys.get(fieldID);
			// Pairs are joined in key set order: keys ID=5 and CODE=X give "ID=5&CODE=X", or the
			// reverse order.
			keyForSearch += fieldID+"="+valueKey;
			if(j < vKeys.size() - 1){keyForSearch += "&";}
		}
		// The row is added only when MasterUtil.checkBlockbuttonList returns false for this key
		// string against the block.
		if(!MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch)){
			// Values are taken for the main module's fields and then its search columns; for a
			// field that is also a key, the value from KEY is used.
			for(int i=0;i<vMastermodels.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM) vMastermodels.get(i);
				if(!hKeys.containsKey(moduleFieldM.getFieldID())){
					hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
				}else{
					hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
				}
			}
			for(int i =0;i<vShowColumSearch.size();i++){
				ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumSearch.get(i);
				if(!hKeys.containsKey(moduleFieldM.getFieldID())){
					hStoreFields.put(moduleFieldM.getFieldID(), valueForAdds.get(moduleFieldM.getFieldID()));
				}else{
					hStoreFields.put(moduleFieldM.getFieldID(), hKeys.get(moduleFieldM.getFieldID()));
				}
			}
			boolean addRecord = true;
			// When the main module has an INSERT class action, its saveManyListInMain decides
			// whether the row is added and receives hStoreFields before it is stored.
			String classAction = MasterUtil.getClassActionFromModuleActions(mainForm.getModuleM().getModuleActions(),"INSERT");
			logger.debug("classAction: "+classAction);
			if (null != classAction && !"".equalsIgnoreCase(classAction)){
				ProcessAction processAction = MasterUtil.loadClassAction(classAction);
				processAction.setRequest(request);
				addRecord = processAction.saveManyListInMain(valueForAdds,index,hKeys,hStoreFields,childForm,mainForm);
			}
			if (addRecord) {
				hTable.put(tableName, hStoreFields);
				hProcessName.put("INSERT", hTable);
				Vector storeActionLists = mainForm.getStoreActionList();
				// The form's current checkbox values are appended in step with the new row.
				mainForm.getIndexCBOfmayRows().add(mainForm.getCheckBoxValues());
				storeActionLists.addElement(hProcessName);
			}
		}
	}
}
