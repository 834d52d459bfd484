package com.master.util;
import com.syvaza.layoutTab.relationship.RelationArchitectEntity;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ColumnStructureM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.profile.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers that read module metadata through MasterDAO and keep one MasterFormHandler per
 * module in the HTTP session, under the attribute name "<moduleName>_session".
 */
public class MasterUtil {
    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    /**
     * Any DAO failure is logged and turned into an empty string, so callers cannot tell a failed
     * lookup from a missing tab.
     */
    public static String findTabIDByModuleID(String entityID,String moduleID) {
        Vector vEntityTabMs = new Vector();
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();
             return dao.findTabIDByModuleID(entityID, moduleID);
        } catch (Exception e) {
            logger.error("getClassActionFromModuleActions",e);
        }
        return "";
    }
    
    /**
     * Returns the first tab whose code is "Main", ignoring case. When none matches, or the vector
     * is null, a new empty EntityTabM comes back instead of null.
     */
    public static EntityTabM getMainTabID(Vector vEntityTabMs) {
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            for (int i = 0; i < vEntityTabMs.size(); i++) {
                EntityTabM entityTabM = (EntityTabM) vEntityTabMs.get(i);

                if ("Main".equalsIgnoreCase(entityTabM.getTabCode())) {
                    return entityTabM;
                }
            }
        } catch (Exception e) {
            logger.error("getClassActionFromModuleActions",e);
        }
        return new EntityTabM();
    }

    /**
     * The class must implement ProcessAction and have an accessible no-argument constructor. A
     * missing class, a failed instantiation or a failed cast all log and return null, so callers
     * must check for null.
     */
    public static ProcessAction loadClassAction(String className) {
        try {
            Class classAction = Class.forName(className);
            return (ProcessAction)classAction.newInstance();
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return null;
    }

    /**
     * Two paths. SEARCH builds criteria from the parent modules' session forms and loads the first
     * result page into the form. Any other action only prepares the form's metadata and search
     * columns for a new record.
     */
    public static void loadManyEnity(HttpServletRequest request, String entityCode, String moduleName, String action, String moduleID) {

        HashMap filedCriteria = null;
        Vector dataList = null;

        RelationEntityModelM ralateEntityM = null;
        MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            String entityID = (String)request.getSession().getAttribute("entityID");
            String tabID = dao.findTabIDByModuleID(entityID, moduleName);
            logger.debug("Method loadManyEnity Step 1");
            logger.debug("Method loadManyEnity Step 2");
            logger.debug("[ loadManyEnity ] -? request, entityCode, moduleName, action = "+ request +", "+ entityCode +", "+ moduleName +", "+ action);
            if (action.equals("SEARCH")) {
                logger.debug("Method loadManyEnity Step 3");
                RelationArchitectEntity ralateEntity = new RelationArchitectEntity();
                logger.debug("Method loadManyEnity Step 3.1 relateMapMain <<entityCode>>" + entityCode);
                logger.debug("Method loadManyEnity Step 3.2 relateMapMain <<moduleName>>" + moduleName);
                HashMap relateMapMain = ralateEntity.LoadMainRelationInChild(entityCode, moduleName);
                logger.debug("Method loadManyEnity Step 3.3 relateMapMain <<SIZE>>" + relateMapMain.size());
                logger.debug("Method loadManyEnity Step 3.4 relateMapMain <<VALUE>>" + relateMapMain);
                if (relateMapMain != null && relateMapMain.size() > 0) {
                    filedCriteria = new HashMap();
                    // The relation map is read by the string keys "0", "1", … up to its size, so
                    // it must be keyed by consecutive indexes from zero. A gap gives a null entry,
                    // and the outer catch ends the method silently.
                    for (int aRelate = 0; aRelate < relateMapMain.size(); aRelate++) {
                        ralateEntityM = (RelationEntityModelM)relateMapMain.get(String.valueOf(aRelate));
                        //Get Session Main Module ID
                        String sessionMain = ralateEntityM.getModuleMainId() + "_session";
                        // The parent module's form must already be in the session under
                        // "<moduleMainId>_session", with its store map loaded.
                        MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);
                        HashMap dataMainHash = formMain.getStoreHashMap();
                        logger.debug("Method loadManyEnity Step 3.5 Session >>>>" + dataMainHash);
                        String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash,
                                                                                      ralateEntityM.getModuleTableMain(),
                                                                                      ralateEntityM.getModuleFieldMain());
                        logger.debug("Method loadManyEnity Step 3.5 dataValue >>>>" + dataValue);
                        // Criteria are keyed by the parent field name. Two relations naming the
                        // same field leave only the last value.
                        filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);
                    }
                }
                logger.debug("Method loadManyEnity Step 4");
                HashMap storeHasMap = new HashMap();
                // The child table comes from the last relation read in the loop, so every relation
                // is expected to point at the same child table.
                logger.debug("Method loadManyEnity Step 4.1 relateMapMain <<Table>>" + ralateEntityM.getModuleTableChild());
                logger.debug("Method loadManyEnity Step 4.1 filedCriteria <<Table>>" + filedCriteria);
                // Only one table key goes into the store map. loadSearchManyResult uses the first
                // key as the table name for every row.
                storeHasMap.put(ralateEntityM.getModuleTableChild(), filedCriteria);
                Vector vShowColumns = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
                ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);
                //Load Search Result Data
                MasterUtil manager = MasterUtil.getInstance();
                String jndiName = MasterUtil.getJndiName(request);
                // Always loads page 1 with up to 50 rows. The same column list serves as both the
                // module fields and the mapped fields.
                dataList = loadSearchManyResult(storeHasMap, vShowColumns, vShowColumns, 1, 50, moduleID, entityID, request);
                logger.debug("[ loadManyEnity ]--  : xxxxxx dataList = "+ dataList);
                logger.debug("Method loadManyEnity Step 5");
                logger.debug(" vShowColumns ===>" + vShowColumns);
                logger.debug("module name" + moduleName);
                request.getSession().setAttribute("module", moduleName);
                
                String moduleSession = moduleName + "_session";
                logger.debug("ModuleSession name >>>>>>>" + moduleSession);
                // An existing form is reused so that state already kept on it survives. Only the
                // fields set below are overwritten.
                MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
                if (form == null) {
                    form = new MasterFormHandler();
                    request.getSession(true).setAttribute(moduleSession, form);
                }
                logger.debug("Method loadManyEnity Step 6");
                ModuleM moduleM = dao.loadDatafromModule(moduleName);
                Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
                HashMap moduleFieldMHashMap = new HashMap(); //Key field ID, Value ModuleFieldM
                for (int i = 0; i < vResults.size(); i++) {
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
                    moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
                }
                HashMap hAllObjects = dao.loadAllObject(moduleName);
                form.setModuleName(moduleName);
                form.setVMasterModelMs(vResults);
                form.setHAllobjects(hAllObjects);
                form.setModuleM(moduleM);
                form.setVShowColumnsSearch(vShowColumns);
                form.setCustomStyles(customStyles);
                form.setStoreActionList(dataList);
                form.setMasterModelHashMap(moduleFieldMHashMap);
                if (action.equals("SEARCH"))
                    form.setProcessMode("UPDATE");
                else {
                    form.setProcessMode("INSERT");
                }
                logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
            } else {
                request.getSession().setAttribute("module", moduleName);

                String moduleSession = moduleName + "_session";
                logger.debug("ModuleSession name >>>>>>>" + moduleSession);
                MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
                if (form == null) {
                    form = new MasterFormHandler();
                    request.getSession(true).setAttribute(moduleSession, form);
                }
                logger.debug("Method loadManyEnity Step 6");
                ModuleM moduleM = dao.loadDatafromModule(moduleName);
                Vector vResults = dao.loadDatafromModuleField(entityID, tabID, moduleID, masterUserM);
                HashMap moduleFieldMHashMap = new HashMap(); //Key field ID, Value ModuleFieldM
                for (int i = 0; i < vResults.size(); i++) {
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
                    moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
                }
                HashMap hAllObjects = dao.loadAllObject(moduleName);
                logger.debug("moduleName====>" + moduleName);

                // The entity form and its EntityM are defaulted so the column loop below can read
                // entity-level defaults without a null check.
                EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
                if (entityForm == null) {
                    entityForm = new EntityFormHandler();
                }
                if (entityForm.getEntityM() == null) {
                    entityForm.setEntityM(new EntityM());
                }

                // Fill missing date format and Buddhist flag from the entity defaults
                Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);
                if (vShowColumns != null) {
                    // The defaults are written into the ModuleFieldM objects returned by the DAO.
                    // A value already set on a column is kept over the entity default.
                    for (ModuleFieldM moduleFieldM: (Vector<ModuleFieldM>)vShowColumns) {
                        if (empty(moduleFieldM.getRsDateFormat())) {
                            moduleFieldM.setRsDateFormat(entityForm.getEntityM().getRsDateFormat());
                        }
                        if (empty(moduleFieldM.getRsBuddhistFlag())) {
                            moduleFieldM.setRsBuddhistFlag(entityForm.getEntityM().getRsBuddhistFlag());
                        }
                    }
                }

                ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);
                Vector vFilterFiled = dao.loadFilterField(moduleName);

                logger.debug("vShowColumns====>" + vShowColumns);

                form.setModuleName(moduleName);
                form.setVMasterModelMs(vResults);
                form.setHAllobjects(hAllObjects);
                form.setModuleM(moduleM);
                form.setFilterFields(vFilterFiled);
                form.setMasterModelHashMap(moduleFieldMHashMap);
                form.setVShowColumnsSearch(vShowColumns);
                form.setCustomStyles(customStyles);
                if (action.equals("SEARCH"))
                    form.setProcessMode("UPDATE");
                else {
                    form.setProcessMode("INSERT");
                }
            }
        } catch (Exception e) {
            // Any failure is only logged. The session form may be left half updated, and the
            // caller is not told.
            logger.error("loadManyEnity", e);
        }

    }

    /**
     * Returns false when a key value is missing from the session or when anything throws. Returns
     * true once the module form in the session has been filled.
     */
    public static boolean loadOneEnity(HttpServletRequest request, String entityCode, String moduleName,
                                       String action) {

        HashMap filedCriteria = null;
        MasterDAO dao = MasterDAOFactory.getMasterDAO();
        RelationEntityModelM ralateEntityM = null;
        boolean validKeyCriteria = true;
        boolean validFirstOneEntity = false;
        ModuleM moduleM = null;
        HashMap hResults = null;
        HashMap hStoreHashMap = null;
        MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
        try {
            logger.debug("Step 1 loadOneEnity name >>>>>>>");
            String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
            if (action.equals("SEARCH")) {
                logger.debug("Step 3 loadOneEnity name >>>>>>>");
                RelationArchitectEntity ralateEntity = new RelationArchitectEntity();
                HashMap relateMapMain = ralateEntity.LoadMainRelationInChild(entityCode, moduleName);
                // The module is a child. Criteria come from the parent forms, and the data is
                // loaded from the child table below.
                if (relateMapMain != null && relateMapMain.size() > 0) {
                    logger.debug("Step 4 loadOneEnity name >>>>>>>");
                    filedCriteria = new HashMap();
                    for (int aRelate = 0; aRelate < relateMapMain.size(); aRelate++) {
                        ralateEntityM = (RelationEntityModelM)relateMapMain.get(String.valueOf(aRelate));
                        //Get Session Main Module ID
                        String sessionMain = ralateEntityM.getModuleMainId() + "_session";
                        MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);
                        HashMap dataMainHash = formMain.getStoreHashMap();

                        String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash,
                                                                                      ralateEntityM.getModuleTableMain(),
                                                                                      ralateEntityM.getModuleFieldMain());
                        filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);
                    }
                    validFirstOneEntity = false;
                } else {
                    // There are no relations, so the module is treated as top level. Its key
                    // values are read from session attributes named after the key columns.
                    moduleM = dao.loadDatafromModule(moduleName);

                    //get column key list
                    HashMap columnHash = dao.getFieldKeyInfo(moduleM.getModuleID());
                    filedCriteria = new HashMap();
                    // This outer loop has no increment and ends with a break, so its body runs at
                    // most once. With no key columns the criteria stay empty and validKeyCriteria
                    // stays true.
                    for (int aReq = 0; aReq < columnHash.size();) {
                        for (Iterator iterator = columnHash.keySet().iterator(); iterator.hasNext();) {
                            String columnName = (String)iterator.next();
                            ColumnStructureM column = (ColumnStructureM)columnHash.get(columnName);
                            String columnValue = (String)request.getSession().getAttribute(columnName);

                            // One absent or empty key value is enough to reject the load. The
                            // criteria filled so far are then not used.
                            if (null == columnValue || "".equals(columnValue)) {
                                validKeyCriteria = false;
                                break;
                            }
                            filedCriteria.put(columnName, columnValue);
                        }
                        break;
                    }
                    validFirstOneEntity = true;
                }
            } else {
                // Non-SEARCH actions build no criteria. No data is loaded, and the form gets an
                // empty store map.
                validKeyCriteria = true;

            }
            // Returning here leaves the session form exactly as it was.
            if (!validKeyCriteria) {
                return false;
            }
            //Find Module Fields
            Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
            //Find Data
            hStoreHashMap = new HashMap();
            if (action.equals("SEARCH")) {
                if (validFirstOneEntity) {
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableData(moduleM.getTableName(), filedCriteria, vResults, moduleM.getModuleID(),
                                              jndiName);
                    // The store map pairs the table name with the loaded row data. The form later
                    // reads the record through this pairing.
                    hStoreHashMap.put(moduleM.getTableName(), hResults);
                } else {
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableData(ralateEntityM.getModuleTableChild(), filedCriteria, vResults, ralateEntityM.getModuleChildId(),
                                              jndiName);
                    hStoreHashMap.put(ralateEntityM.getModuleTableChild(), hResults);
                }
            }
            //Set Form
            request.getSession().setAttribute("module", moduleName);

            String moduleSession = moduleName + "_session";
            MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
            if (form == null) {
                form = new MasterFormHandler();
                request.getSession(true).setAttribute(moduleSession, form);
            }
            //Load Module
            moduleM = dao.loadDatafromModule(moduleName);
            //Map Module Field
            HashMap moduleFieldMHashMap = new HashMap(); //Key field ID, Value ModuleFieldM
            for (int i = 0; i < vResults.size(); i++) {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResults.get(i);
                moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
                logger.debug("[ loadOneEnity ]--  : at i = "+ i +" prmModuleFieldM = "+ prmModuleFieldM);
                logger.debug("[ loadOneEnity ]--  : at i = "+ i +" prmModuleFieldM.getFieldID() = "+ prmModuleFieldM.getFieldID());
            }
            logger.debug("[ loadOneEnity ]--  : moduleFieldMHashMap = "+ moduleFieldMHashMap);
            logger.debug("Step 7 moduleFieldMHashMap >>>>>>>" + hResults);
            logger.debug("form name" + form);
            HashMap hAllObjects = dao.loadAllObject(moduleName);

            //Load Multi Table Module
            if (moduleM.isMultiTableFlag()) {
                Vector vMultiTable = dao.loadMultiTable(moduleName);
                form.setMultiTable(vMultiTable);

            }

            form.setModuleName(moduleName);
            form.setVMasterModelMs(vResults);
            form.setHAllobjects(hAllObjects);
            form.setModuleM(moduleM);
            form.setMasterModelHashMap(moduleFieldMHashMap);
            logger.debug("ModuleSession name action >>>>>>>" + moduleName + ">>>>>" + action);
            if (action.equals("SEARCH"))
                form.setProcessMode("UPDATE");
            else {
                form.setProcessMode("INSERT");
            }

            // The store map is replaced on every call. A non-SEARCH action therefore clears data
            // loaded by an earlier search.
            form.setStoreHashMap(hStoreHashMap);
            logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
            return true;
        } catch (Exception e) {
            // Only the exception text is logged here, without a stack trace.
            logger.error("Class : MasterUtil Method : loadOneEnity >>>>" + e);
            return false;
        }
    }

    //Load Search List Many Record
    public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vModuleFileds, Vector vMapFields,
                                              int pageNumber, int showSize, String moduleID, String entityID,
                                              HttpServletRequest request) {
        Vector result = new Vector();
        try {
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            logger.debug("[ loadSearchManyResult ]--  : vMapFields = "+ vMapFields);
            logger.debug("[ loadSearchManyResult ]--  : storeHashMap = "+ storeHashMap);
            //Load Data Search
            HashMap hResults;
            MasterUtil manager = MasterUtil.getInstance();
            String jndiName = MasterUtil.getJndiName(request);
            hResults =
                    dao.loadTableData(storeHashMap, vModuleFileds, vMapFields, pageNumber, showSize, "", "", moduleID,
                                      jndiName);
            logger.debug("[ loadSearchManyResult ]--  : hResults = "+ hResults);
            // The DAO result must hold a Vector of row HashMaps under "DATA". A missing key
            // throws, and the empty result is returned.
            Vector vShowData = (Vector)hResults.get("DATA");
            // The table name is the first key of the store map. HashMap order is unspecified, so a
            // map with several tables gives an arbitrary one. An empty map throws as soon as there
            // is a row.
            ArrayList aTableName = new ArrayList(storeHashMap.keySet());

            for (int i = 0; i < vShowData.size(); i++) {
                HashMap hProcessName = new HashMap();
                HashMap hTableName = new HashMap();
                HashMap hData = (HashMap)vShowData.get(i);
                logger.debug("[ loadSearchManyResult ]--  : hData = "+ hData);
                logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+ aTableName.get(0));
                hTableName.put(aTableName.get(0), hData);
                hProcessName.put("UPDATE", hTableName);
                result.addElement(hProcessName);
            }
            logger.debug("[ loadSearchManyResult ]--  : result = "+ result);
        } catch (Exception e) {
            logger.error("loadSearchManyResult", e);
        }
        return result;
    }

    //Load Search List Many Record, from manual SQL or store criteria, with optional paging
    public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vMapFields, String strSql, Vector showFields,
                                              String moduleID, String entityID, MasterFormHandler masterForm,
                                              String orderBy, String orderByType, HttpServletRequest request) {

        Vector result = new Vector();
        try {
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            logger.debug("[ loadSearchManyResult ]--  : vMapFields = "+ vMapFields);
            logger.debug("[ loadSearchManyResult ]--  : storeHashMap = "+ storeHashMap);
            //Load Data Search
            HashMap hResults = new HashMap();
            if (strSql != null && !"".equalsIgnoreCase(strSql)) {
                // The form's ModuleM must already be set, or the call throws and an empty result
                // is returned.
                if (masterForm.getModuleM().isPagingFlag()) {
                    masterForm.setPage(1);
                    masterForm.setVolumePerPage(10);
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableDataForManyManualPagging(storeHashMap, vMapFields, showFields, strSql,
                                                                  moduleID, masterForm.getPage(),
                                                                  masterForm.getVolumePerPage(),
                                                                  masterForm.getVMasterModelMs(), orderBy, orderByType,
                                                                  jndiName);
                    // ALL_VOLUME must be a numeric string. Otherwise parseInt throws, the rows are
                    // not built, and the checkbox mapping below is skipped.
                    masterForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
                } else {
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableDataForManyManual(storeHashMap, vMapFields, showFields, strSql, moduleID,
                                                           masterForm.getVMasterModelMs(), jndiName);
                }
            } else {
                if (masterForm.getModuleM().isPagingFlag()) {
                    masterForm.setPage(1);
                    masterForm.setVolumePerPage(10);
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableDataForManyPagging(storeHashMap, vMapFields, moduleID, masterForm.getPage(),
                                                            masterForm.getVolumePerPage(), masterForm.getVMasterModelMs(),
                                                            orderBy, orderByType, jndiName);
                    masterForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));

                } else {
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableDataForMany(storeHashMap, vMapFields, moduleID, masterForm.getVMasterModelMs(),
                                                     jndiName);
                }
            }
            logger.debug("[ loadSearchManyResult ]--  : hResults = "+ hResults);
            Vector vShowData = (Vector)hResults.get("DATA");
            ArrayList aTableName = new ArrayList(storeHashMap.keySet());

            for (int i = 0; i < vShowData.size(); i++) {
                HashMap hProcessName = new HashMap();
                HashMap hTableName = new HashMap();
                HashMap hData = (HashMap)vShowData.get(i);
                logger.debug("[ loadSearchManyResult ]--  : hData = "+ hData);
                logger.debug("[ loadSearchManyResult ]--  : aTableName.get(0) = "+ aTableName.get(0));
                hTableName.put(aTableName.get(0), hData);
                hProcessName.put("UPDATE", hTableName);
                result.addElement(hProcessName);
            }
            logger.debug("[ loadSearchManyResult ]--  : result = "+ result);
            // This runs only after the rows are built. The first overload never calls it.
            mappingCheckBoxMany(masterForm, result, entityID, request);
        } catch (Exception e) {
            logger.error("loadSearchManyResult", e);
        }
        return result;
    }

}
