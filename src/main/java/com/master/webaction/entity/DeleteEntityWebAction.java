/*
 * Deletes the entity record whose form is in the session. preModelRequest turns the form's main
 * key values into DELETE instructions for each tab module. It also gathers the upload file paths
 * of the deleted rows and, when the entity keeps history, one history row per key-history field.
 * toEvent sends these instructions in a MasterEvent, and doSuccess or doFail then reacts to the
 * outcome. doSuccess writes the saved history rows, runs the DELETE class action's success hook
 * and removes the collected files, so it relies on state left by preModelRequest on the same
 * instance. getNextActionParameter picks the next step from the entity's DELETE URL.
 */
package com.master.webaction.entity;

import com.syvaza.feature.FT022_UploadFile;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.event.MasterEvent;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Builds the delete instructions in preModelRequest and keeps them in resultVector for toEvent.
 * Uploaded files belonging to the deleted rows are collected at the same time, and again from
 * the deletes a DELETE class action leaves, but they are removed from disk only in doSuccess.
 */
public class DeleteEntityWebAction extends WebActionHelper implements WebAction {
    private static final transient Logger logger = Logger.getLogger(DeleteEntityWebAction.class);

    /**
     * Holds one map per delete, shaped {"DELETE" -> {tableName -> {column -> value}}}; toEvent
     * passes it as is, and a DELETE class action may replace it.
     */
    private Vector resultVector = new Vector();
    /**
     * Set in preModelRequest and used by toEvent, getNextActionParameter and doSuccess to find the
     * entity form "<entityID>_session", so preModelRequest must run first on this instance.
     */
    private String entityID = "";
    /**
     * Name of the class action configured for DELETE on the entity; null or empty means none, and
     * doFail and doSuccess check this before loading it.
     */
    private String classActionEntity;

	/**
	 * Paths returned by FT022_UploadFile.getVFileName for the deleted rows; they are removed from
	 * disk only in doSuccess.
	 */
	private Vector<String> vFileUploadToDelete = new Vector();

	/**
	 * The module forms whose uploaded files were collected, so the files can be collected again
	 * from the deletes that the DELETE class action leaves.
	 */
	private Vector vUploadForms = new Vector();

	/**
	 * Filled in preModelRequest and written to history only in doSuccess.
	 */
	private Vector vHistoryToInsert = new Vector();

    public int getNextActivityType() {
        return 1;
    }

    public Object getParameterObject() {
        return null;
    }

    /**
     * Fills resultVector, vFileUploadToDelete, vUploadForms and vHistoryToInsert from the session
     * forms. Returns false when any step throws or when the DELETE class action rejects its
     * changed result, and true otherwise.
     */
    public boolean preModelRequest() {
        try {

            // The session attribute "entityID" selects both the DAO and the entity form stored
            // under "<entityID>_session".
            entityID = (String) getRequest().getSession().getAttribute("entityID");

            String schemaName = MasterUtil.getDynamicSchema(getRequest());
            MasterDAO dao = (MasterDAO) MasterDAOFactory.getMasterDAO(entityID,schemaName);
            EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute(entityID + "_session");
            // The first key in the main key table's iteration order is taken here; uniqueColumn
            // and uniqueValue are only logged. An empty key table makes get(0) throw, so the
            // method returns false.
            HashMap hStore = form.getMainKeyTable();
            ArrayList keyTable = new ArrayList(hStore.keySet());
            String key = (String)keyTable.get(0);
            String uniqueValue = (String)hStore.get(key);
            String uniqueColumn = key;

            logger.debug("uniqueColumn==>"+uniqueColumn);
            logger.debug("uniqueValue==="+uniqueValue);

            // The entity's relations decide the branch: with relations, child modules are deleted
            // by their relation fields; without them, every module is deleted by the full main
            // key.
            Vector entityRelateVector = dao.loadEntityRelation(form.getEntityM().getEntityID());

            EntityM entityM = form.getEntityM();
            MasterUserM masterUserM = (MasterUserM) getRequest().getSession().getAttribute("MasterUserDetails");

            if(entityRelateVector.size()>0) {
                HashMap fieldMainDelete = new HashMap();
                HashMap tableMainDelete = new HashMap();
                HashMap processMainDelete = new HashMap();

                // The main module's table is used to keep child modules on that same table out of
                // the child deletes.
                MasterFormHandler masterForm = (MasterFormHandler) getRequest().getSession().getAttribute(form.getMainModuleID() + "_session");
				String mainTable = masterForm.getModuleM().getTableName();

                for(int i = 0 ; i < entityM.getEntityTabs().size() ; i++) {
                    EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
                    // loop level tab
                    TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
                    Vector vtabModuleMs = tabM.getTabModuleMs();

                    for(int j = 0 ; j < vtabModuleMs.size() ; j++) {
                        TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);
						MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(tabModuleM.getModuleID() + "_session");

                        // Every MAIN module gets every main key column and its value. All MAIN
                        // modules put their tables into the same tableMainDelete, which is added
                        // to resultVector once, after the tab loop.
                        if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) {
                            // MAIN
                            ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());

                            // add key & value
                            for(int k = 0; k < keyTable.size(); k++) {
                                String keyField = (String) keyTable.get(k);
                                fieldMainDelete.put(keyField,(String)hStore.get(keyField));
                            }

                            tableMainDelete.put(moduleM.getTableName(),fieldMainDelete);
                            processMainDelete.put("DELETE",tableMainDelete);

							MasterUtil.getInstance();
							String jndiName = MasterUtil.getJndiName(getRequest());
							FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
							// getVFileName receives the table-to-fields map, the module's session
							// form and the JNDI name, and returns file paths to remove. The form
							// is also kept in vUploadForms for a second lookup after a class
							// action.
							vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
							vUploadForms.add(moduleForm);

                        } else {
                            // CHILD
                            HashMap fieldHashMapDelete = new HashMap();
                            HashMap tableHashMapDelete = new HashMap();
                            HashMap processHashMapDelete = new HashMap();

                            ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());

                            // Child conditions come only from relations whose child field is also
                            // a main key column, and they take that key's value. For example, with
                            // main key CUST_ID=7 and a relation whose child field is CUST_ID, the
                            // child table gets {CUST_ID=7}. A child with no relations gets an
                            // empty field map.
                            Vector vEntityRelationFormChild = MasterUtil.getEntityRelationFormChild(entityRelateVector,moduleM.getModuleID());
                            if(vEntityRelationFormChild != null) {
                                logger.debug("vEntityRelationFormChild.size() -> " + vEntityRelationFormChild.size());
                                logger.debug("vEntityRelationFormChild -> " + vEntityRelationFormChild);
                                // add key & value
                                for(int k = 0; k < vEntityRelationFormChild.size(); k++) {
                                    EntityRelationM prmEntityRelationM = (EntityRelationM) vEntityRelationFormChild.get(k);

                                    for(int l = 0; l < keyTable.size(); l++) {
                                        String keyField = (String) keyTable.get(l);
                                        if (prmEntityRelationM.getFieldChild().equals(keyField)) {
                                            fieldHashMapDelete.put(prmEntityRelationM.getFieldChild(),(String)hStore.get(keyField));
                                        }                                
                                    }                                    
                                }
                            }

                            tableHashMapDelete.put(moduleM.getTableName(),fieldHashMapDelete);
                            processHashMapDelete.put("DELETE",tableHashMapDelete);

							// A child module whose table equals the main table gets no delete or
							// file lookup of its own and is left to the main delete.
							if (! (moduleM.getTableName()).equalsIgnoreCase(mainTable)) {

								MasterUtil.getInstance();
								String jndiName = MasterUtil.getJndiName(getRequest());
								FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
								vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableHashMapDelete, moduleForm, entityID, jndiName));
								vUploadForms.add(moduleForm);

                            	// Child deletes are appended as they are found, so every one of
                            	// them comes before the main delete in resultVector.
                            	resultVector.addElement(processHashMapDelete);
							}

                        }
                    }    
                }

                resultVector.addElement(processMainDelete);

            } else {

				// Without relations, these three maps are shared by every module of every tab.
				// Each module adds its table with the full main key, and the same process map is
				// appended once per module.
				HashMap fieldMainDelete = new HashMap();
                HashMap tableMainDelete = new HashMap();
                HashMap processMainDelete = new HashMap();

                for(int i = 0 ; i < entityM.getEntityTabs().size() ; i++) {
                    EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);

                    // loop level tab
                    TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID, masterUserM);
                    Vector vtabModuleMs = tabM.getTabModuleMs();

                    for(int j = 0 ; j < vtabModuleMs.size() ; j++) {
                        TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
                        ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());

						MasterFormHandler moduleForm = (MasterFormHandler) getRequest().getSession().getAttribute(tabModuleM.getModuleID() + "_session");

                        // add key & value
                        for(int k = 0; k < keyTable.size(); k++) {
                            String keyField = (String) keyTable.get(k);
                            fieldMainDelete.put(keyField,(String)hStore.get(keyField));
                        }

                        tableMainDelete.put(moduleM.getTableName(),fieldMainDelete);
                        processMainDelete.put("DELETE",tableMainDelete);

                        resultVector.addElement(processMainDelete);

						MasterUtil.getInstance();
						String jndiName = MasterUtil.getJndiName(getRequest());
						FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
						vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableMainDelete, moduleForm, entityID, jndiName));
						vUploadForms.add(moduleForm);

                    }

                }

            }

        logger.debug("####### vFileUploadToDelete => 1 " + vFileUploadToDelete);
            logger.debug("resultVector===>"+resultVector);

            // From here the method gathers the main module's key columns and their current values,
            // which become the history criteria.
            ModuleM moduleM = dao.loadDatafromModule(form.getMainModuleID());
            String tabledBName = moduleM.getTableName();

            // Only the map's values are used; each is a ColumnStructureM for one key column.
            HashMap keysHashMap = dao.getFieldKeyInfo(moduleM.getModuleID());
            HashMap hMainKeyAndValue = new HashMap();

            logger.debug("### PROCESS_MODE_DELETE # keysHashMap -> " + keysHashMap);

            Vector vColumns = new Vector(keysHashMap.values());

            // to get main key for every key dbtable
            HashMap resultHashMap = form.getResultToDBHashMap();

            // The main module's entries are UPDATE maps of table to field values. Each key
            // column's value is copied into hMainKeyAndValue, and a later entry or table
            // overwrites an earlier one for the same column; for example, CUST_ID "7" gives
            // {CUST_ID=7}. If the main module has no entry, the list is null and the method
            // returns false.
            Vector vResultModules = (Vector) resultHashMap.get(moduleM.getModuleID());

            for(int i = 0; i < vResultModules.size(); i++) {
                HashMap hashForLoadValueFormModuleForm = (HashMap) vResultModules.get(i);

                HashMap tableHashMap = (HashMap) hashForLoadValueFormModuleForm.get("UPDATE");
                ArrayList keyTables = new ArrayList(tableHashMap.keySet());

                for(int j = 0; j < keyTables.size(); j++) {
                    HashMap fieldHashMap = (HashMap) tableHashMap.get(keyTables.get(j));

                    for(int b = 0; b < vColumns.size(); b++) {
                        ColumnStructureM columnM = (ColumnStructureM)vColumns.get(b);
                        hMainKeyAndValue.put(columnM.getFieldName(), (String)fieldHashMap.get(columnM.getFieldName()));
                    }

                }
            }

            Vector keepHistoryFields = new Vector();
			String userName = (String)getRequest().getSession().getAttribute("userName");
            // History rows are built only when the entity's history flag is set. All rows of one
            // delete share the HIS_GROUP_ID sequence value fetched here.
            if(entityM.isHistoryFlag()) {
                int hisGroupId = dao.getnextValueMaster("HIS_GROUP_ID",null);
                for(int b = 0 ; b < entityM.getEntityTabs().size() ; b++) {
                    EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(b);
// loop level tab
                    TabM subTabM = dao.loadTabM(entityTab.getTabID(),entityID,masterUserM);
                    Vector vtabModuleMs = subTabM.getTabModuleMs();

                    for(int c = 0 ; c < vtabModuleMs.size() ; c++) {
						boolean found = false;
                        TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(c);
						logger.debug("subTabM.getTabID()===>"+subTabM.getTabID()); 
                        ModuleM moduleMTemp = (ModuleM) dao.loadDatafromModule(tabModuleM.getModuleID());
                        // Modules in view mode are skipped. For the rest, each keep-history field
                        // yields one history row per stored entry of that module that holds the
                        // field.
                        if(!moduleMTemp.isViewModeFlag()) {
                            MasterFormHandler moduleForm = (MasterFormHandler)getRequest().getSession().getAttribute(moduleMTemp.getModuleID() + "_session");
                            HashMap objHTMLHashMap = moduleForm.getHAllobjects();
                            Vector moduleFields = dao.loadDatafromModuleField(entityID,subTabM.getTabID(),tabModuleM.getModuleID(), masterUserM);
                            for(int i = 0; i < moduleFields.size(); i++) {
								ModuleFieldM prmModuleFieldM = (ModuleFieldM)moduleFields.get(i);
								HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
								hFieldProps.get(prmModuleFieldM.getMfID());
                                    if(prmModuleFieldM.isKeepHistory()) {

logger.debug(" History Delete Many");

logger.debug(" moduleForm ID ===>" + moduleForm.getModuleM().getModuleID());
logger.debug(" moduleForm.getDeleteManyList() ===>" + moduleForm.getDeleteManyList());
                                        // Old values come from the module's own entries in the
                                        // form's result map; a module with no entries yields no
                                        // history rows.
                                        Vector deleteManyList =  (Vector)resultHashMap.get(moduleForm.getModuleM().getModuleID());
										if(deleteManyList==null) {
											deleteManyList = new Vector();
										}
                                        for(int j = 0 ; j < deleteManyList.size() ; j++) {	
                                            HashMap deleteProcess = (HashMap) deleteManyList.get(j);
                                            HashMap deleteHashMap = (HashMap) deleteProcess.get("UPDATE");
logger.debug("deleteHashMap===>"+deleteHashMap);  
logger.debug("moduleM.getTableName()===>"+moduleMTemp.getTableName());
                                            // The table entry is taken as the last key other than
                                            // MODULE_FIELD_KEY in the key set's iteration order.
                                            ArrayList loopKeys = new ArrayList(deleteHashMap.keySet());
                                            String tableName = "";
                                            for(int v = 0 ; v < loopKeys.size() ; v++) {
                                                String tempKey = (String) loopKeys.get(v);
                                                if(!tempKey.equals("MODULE_FIELD_KEY")) {
                                                    tableName = tempKey;
                                                }
                                            }
                                            if(deleteHashMap.containsKey(tableName)) {
logger.debug("prmModuleFieldM.getFieldID()==>" + prmModuleFieldM.getFieldID() );                                              
                                                HashMap fieldHashMap = (HashMap) deleteHashMap.get(tableName);
                                                if(fieldHashMap.containsKey(prmModuleFieldM.getFieldID())) {
                                                    // Each row records the field's old display text,
                                                    // with NewValue and Action both "DELETE", and the
                                                    // main key as parallel lists. For example,
                                                    // {CUST_ID=7} gives key criteria [CUST_ID] and value
                                                    // criteria [7].
                                                    HistoryDataM historyDataM = new HistoryDataM();
                                                    historyDataM.setOldValue(DisplayFormatUtil.valueText(fieldHashMap.get(prmModuleFieldM.getFieldID())));
                                                    logger.debug("history value : " + historyDataM.getOldValue());
                                                    Vector vModuleKey = new Vector(hMainKeyAndValue.keySet());
                                                    Vector keyCriterias = new Vector();
                                                    Vector valueCriterias = new Vector();
                                                    for(int l = 0; l < vModuleKey.size(); l++) {
                                                        String keyCri = (String)vModuleKey.get(l);
                                                        StringBuffer keyCriteria = new StringBuffer();
                                                        StringBuffer valueCriteria = new StringBuffer();
                                                        keyCriteria.append(keyCri);
                                                        valueCriteria.append((String)hMainKeyAndValue.get(keyCri));
                                                        keyCriterias.add(keyCriteria.toString());
                                                        valueCriterias.add(valueCriteria.toString());
                                                    }

                                                    historyDataM.setKeyCriteria(keyCriterias);
                                                    historyDataM.setValueCriteria(valueCriterias);
                                                    historyDataM.setNewValue("DELETE");
                                                    historyDataM.setEntityId(entityID);
                                                    historyDataM.setTabId(subTabM.getTabID());
                                                    historyDataM.setModuleId(tabModuleM.getModuleID());
                                                    historyDataM.setFieldId(prmModuleFieldM.getFieldID());
                                                    historyDataM.setCreateBy(userName);
                                                    historyDataM.setHistoryGroupId(hisGroupId);
                                                    historyDataM.setAction("DELETE");

                                                    keepHistoryFields.add(historyDataM);
                                                }
                                            }
                                        }
                                        
                                    } 
								}							

							}
                        }
logger.debug("keepHistoryFields===>"+keepHistoryFields);                  
            }
            }

logger.debug("form.getResultToDBHashMap()===>"+form.getResultToDBHashMap());
            // A DELETE class action may replace resultVector through modifyResult and veto the
            // delete through validateResult. A veto returns false before any history is kept.
            classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),"DELETE");
            if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("") ) {
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResponse(getResponse());
                processAction.setResultForProcess(resultVector);
                resultVector = processAction.modifyResult();
                if(!processAction.validateResult()){
					return false;
				}
                // only the files of the rows that the changed deletes still remove
                vFileUploadToDelete.clear();
                FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                String jndiName = MasterUtil.getJndiName(getRequest());
                // Every remaining delete is looked up against every saved module form, not only
                // the form it came from, so the file list follows the tables left in the class
                // action's result.
                for(int i = 0; i < resultVector.size(); i++) {
                    HashMap tableDelete = (HashMap) ((HashMap) resultVector.get(i)).get("DELETE");
                    for(int j = 0; j < vUploadForms.size(); j++) {
                        vFileUploadToDelete.addAll(ft022_UploadFile.getVFileName(tableDelete, (MasterFormHandler) vUploadForms.get(j), entityID, jndiName));
                    }
                }
            }

            // History rows are kept here and inserted in doSuccess, after the delete event succeeded.
            vHistoryToInsert = keepHistoryFields;
            
        } catch (Exception e) {
			// Any failure, such as a missing session form or a missing result list, is logged and
			// stops the delete by returning false.
			logger.error("ERROR - DeleteEntityWebAction - preModelRequest - " , e);
            return false;
        }
        return true;
    }

    /**
     * The variant that takes an action module is not supported and returns false.
     */
    public boolean preModelRequest(Object actionModule) {
        return false;
    }

    public boolean processEventResponse(EventResponse response) {
        return defaultProcessResponse(response);
    }

    public boolean requiredModelRequest() {return true;}

    /**
     * Uses entityID and resultVector left by preModelRequest. It passes 4 and "DELETE" as given,
     * together with the entity model, the JNDI name and the schema, and null as the fifth
     * argument.
     */
    public Event toEvent() {

        EntityFormHandler form = (EntityFormHandler) getRequest().getSession().getAttribute(entityID + "_session");

		MasterUtil.getInstance();
		String jndiName = MasterUtil.getJndiName(getRequest());

		String schemaName = MasterUtil.getDynamicSchema(getRequest());
        return new MasterEvent(4, resultVector, form.getEntityM(), "DELETE",null, jndiName, schemaName);

}

    /**
     * When the entity has a DELETE URL, it is stored in the session as linkURL and
     * "action=submitURL" is returned; otherwise the answer is "action=cancelToSearch".
     */
    @Override
    public String getNextActionParameter() {

        EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute(entityID + "_session");

        EntityM entityM = form.getEntityM();
        String url = findURL(entityM.getEntityURLs(),"DELETE");
        // findURL gives null only when a matching entry's own URL is null; that case and the empty
        // result both fall through to cancelToSearch.
        if(!"".equals(url)&&null!=url){
            getRequest().getSession().setAttribute("linkURL",url);
            return "action=submitURL";
        } else {
            return "action=cancelToSearch";
        }

    }

    /**
     * Runs only the class action's doFail hook, loaded again by name; history and files are left
     * untouched, and errors are only logged.
     */
    @Override
    public void doFail(EventResponse erp) {
        try {
            if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("") ) {
                logger.debug("WebAction:doFail - this.classActionEntity -> " + classActionEntity);
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setResponse(getResponse());
                processAction.setRequest(getRequest());
                processAction.doFail();
            }
        } catch(Exception e) {
            logger.error("Error: ",e);
        }
    }

    /**
     * History is inserted and files are removed only here, after the delete event succeeded. The
     * history insert has its own try, so a failure there still lets the class action and file
     * removal run.
     */
    @Override
    public void doSuccess(EventResponse erp) {
        try {
            if(vHistoryToInsert != null && vHistoryToInsert.size() > 0) {
                MasterDAO dao = (MasterDAO) MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(getRequest()));
                dao.insertHistoryData(vHistoryToInsert);
            }
        } catch(Exception e) {
            logger.error("insert history - ", e);
        }
        try {
            // The class action and file removal share the outer try, so a class action doSuccess
            // that throws skips the file removal.
            if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("") ) {
                logger.debug("WebAction:doSuccess - this.classActionEntity -> " + classActionEntity);
                ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
                processAction.setRequest(getRequest());
                processAction.setResponse(getResponse());
                processAction.doSuccess();
            }

			// delete uploaded file
			try {		
				logger.debug("####### vFileUploadToDelete => 2 " + vFileUploadToDelete);
				// The inner try keeps file errors away from the outer handler; one failing path
				// ends the loop for the remaining files.
				if (vFileUploadToDelete!=null) {
					for (String file:vFileUploadToDelete) {
						File f1 = new File(file);
						logger.debug("delete file => " + file + " : isFile => " + f1.isFile() + " : exists => " + f1.exists());
						// Only existing regular files are removed; directories and missing paths
						// are skipped, and the result of delete is not checked.
						if ((f1.isFile()) && (f1.exists())) {
							f1.delete(); 
						}
					}
				}
			} catch (Exception e) {
				logger.error("delete file - " , e);
			}

		} catch(Exception e) {
            logger.error("Error: ",e);
        }
    }

    /**
     * Returns the URL of the first entry whose action matches processAction, ignoring case. It
     * returns "" when nothing matches or when the lookup throws, for example on a null list.
     */
    private String findURL(ArrayList entityURLs,String processAction){
        try{
            for(int i=0; i < entityURLs.size(); i++){
                EntityURLM entityURLM = (EntityURLM)entityURLs.get(i);
                if(processAction.equalsIgnoreCase(entityURLM.getAction())){
                    return entityURLM.getUrl();
                }
            }
        } catch (Exception e) {
            logger.error("Error: ",e);
            return "";
        }
        return "";
    }

}
