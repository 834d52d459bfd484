package com.master.util;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.DatePropM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.InterfaceProcessM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.model.TabM;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers that load default parameters into the session, build checkbox and
 * multi-select list data for updates, look up entity schema information, filter general
 * tabs, and convert Thai characters and Buddhist-calendar dates.
 */
public class MasterUtil {
    private static final transient Logger logger =
        Logger.getLogger(MasterUtil.class);

    /**
     * if defaultParamFlag = Y, inserting initial field (multi field) in Interface_Process
     * into session. Else, remove parameter that paired between = value in session.
     */
    public static void loadDefaultParam(String entityID,
            String defaultParamFlag, String processName, String sessionName,
            HttpServletRequest request) {
        HashMap hmDefault = new HashMap();
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();

            // The comparison ignores case, and a null flag falls through to the else branch.
            if ("Y".equalsIgnoreCase(defaultParamFlag)) {
                logger.debug("newRequestFlag -> " +
                    request.getParameter("newRequestFlag"));

                if ("Y".equalsIgnoreCase(
                            request.getParameter("newRequestFlag"))) {
                    // Old defaults are cleared only when a new request is flagged. With
                    // defaultParamFlag Y but no newRequestFlag, the existing session values are
                    // kept unchanged.
                    request.getSession().removeAttribute(sessionName);
                    request.getSession().removeAttribute("uriPostParam_session");
                    request.getSession().removeAttribute("fromProcess");

                    Vector vDefaultInsert = dao.loadInterfaceProcess(entityID,
                            processName);
                    StringBuffer uriPostParam = new StringBuffer();

                    for (int i = 0; i < vDefaultInsert.size(); i++) {
                        InterfaceProcessM interfaceProcessM = (InterfaceProcessM) vDefaultInsert.get(i);
                        logger.debug("getInterfaceField -> " +
                            interfaceProcessM.getInterfaceField());
                        logger.debug("getCriteriaField -> " +
                            interfaceProcessM.getCriteriaField());

                        String data = request.getParameter(interfaceProcessM.getInterfaceField());
                        logger.debug("data : " + data);

                        if ((null != data) && !"".equals(data)) {

        						// The container has already decoded the parameter as ISO-8859-1,
        						// so taking those bytes back and reading them as UTF-8 restores
        						// multi-byte characters such as Thai. The re-decoded value is used
        						// both for the criteria map and for uriPostParam.
        						data = new String(data.getBytes("ISO-8859-1"), "UTF-8");
        						logger.debug("data after encode: "+data);
                               

                            if (interfaceProcessM.isDateFlag()) {
                                // Dates arrive as ddMMyyyy, for example 05032020. Locale.US keeps
                                // the parse on the Gregorian calendar whatever the default locale
                                // is. An unparseable value throws, which aborts the whole load.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy",
                                        Locale.US);
                                Date dateData = new Date(dateFormat.parse(data)
                                                                   .getTime());
                                logger.debug("Date data ===>" + dateData);

                                // A date criteria field with neither marker is stored as a single
                                // java.sql.Date under its own name instead of as a range list.
                                if ((interfaceProcessM.getCriteriaField()
                                                          .indexOf("FROM_") == -1) &&
                                        (interfaceProcessM.getCriteriaField()
                                                              .indexOf("TO_") == -1)) {
                                    hmDefault.put(interfaceProcessM.getCriteriaField(),
                                        dateData);
                                } else {
                                    String fieldID = "";

                                    if (interfaceProcessM.getCriteriaField()
                                                             .indexOf("FROM_") != -1) {
                                        // The field ID is everything after the marker. FROM_ is 5
                                        // characters and TO_ is 3, so FROM_CREATE_DATE gives
                                        // CREATE_DATE.
                                        fieldID = interfaceProcessM.getCriteriaField()
                                                                   .substring(interfaceProcessM.getCriteriaField()
                                                                                               .indexOf("FROM_") +
                                                5,
                                                interfaceProcessM.getCriteriaField()
                                                                 .length());
                                        logger.debug("from fieldID===>" +
                                            fieldID);

                                        ArrayList dateList = (ArrayList) hmDefault.get(
                                                "FROM_TO___" + fieldID);
                                        if (dateList == null) {
                                            dateList = new ArrayList();
                                        }

                                        // The FROM_ date is inserted at index 0 and the TO_ date
                                        // is appended, so a range list always reads [from, to]
                                        // whatever order the interface rows arrive in. For
                                        // example, FROM_CREATE_DATE and TO_CREATE_DATE both land
                                        // under the key FROM_TO___CREATE_DATE.
                                        dateList.add(0, dateData);
                                        hmDefault.put("FROM_TO___" + fieldID,
                                            dateList);
                                    }

                                    if (interfaceProcessM.getCriteriaField()
                                                             .indexOf("TO_") != -1) {
                                        fieldID = interfaceProcessM.getCriteriaField()
                                                                   .substring(interfaceProcessM.getCriteriaField()
                                                                                               .indexOf("TO_") +
                                                3,
                                                interfaceProcessM.getCriteriaField()
                                                                 .length());
                                        logger.debug("to fieldID===>" + fieldID);

                                        ArrayList dateList = (ArrayList) hmDefault.get(
                                                "FROM_TO___" + fieldID);
                                        if (dateList == null) {
                                            dateList = new ArrayList();
                                        }

                                        dateList.add(dateData);
                                        hmDefault.put("FROM_TO___" + fieldID,
                                            dateList);
                                    }
                                }
                            } else {
                                hmDefault.put(interfaceProcessM.getCriteriaField(),
                                    data);
                            }

                            // Each non-empty parameter adds "&name=value", so the string always
                            // starts with "&", for example "&A=1&B=2". Values are appended without
                            // URL encoding.
                            uriPostParam.append("&");
                            uriPostParam.append(interfaceProcessM.getInterfaceField());
                            uriPostParam.append("=");
                            uriPostParam.append(data);
                        }
                    }

                    logger.debug("uriPostParam -> " +	 uriPostParam.toString());
                    request.getSession().setAttribute("uriPostParam_session",
                        uriPostParam.toString());

                    // inserting initial field (multi field)
                    logger.debug("MasterUtil :" + hmDefault);
                    request.getSession().setAttribute(sessionName, hmDefault);

                    // get fromProcess hidden
                    String fromProcess = request.getParameter("fromProcess");

                    // fromProcess was removed above, so an empty or absent parameter leaves it
                    // unset.
                    if ((null != fromProcess) && !"".equals(fromProcess)) {
                        request.getSession().setAttribute("fromProcess", fromProcess);
                    }
                }
            } else {
                // This branch clears the defaults and uriPostParam_session but leaves fromProcess
                // in the session.
                request.getSession().removeAttribute("uriPostParam_session");
                request.getSession().removeAttribute(sessionName);
            }
        } catch (Exception e) {
            // Any failure ends up here, including a bad date or a missing encoding. The session
            // attributes removed at the start stay removed, and no new defaults or uriPostParam
            // are stored.
            logger.error("MasterUtil - ", e);
        }

        // This runs even after an exception, so it logs whatever the session holds at that point.
        logger.debug("sessionName = " + sessionName + ", value -> " +
            request.getSession().getAttribute(sessionName));
    }

    /**
     * Tells whether key occurs anywhere in strAllkeys.
     */
    public static boolean checkBlockbuttonList(StringBuffer strAllkeys,
        String key) {
        try {
            // This is a substring test, so the key "ADD" also matches "ADDNEW". A null argument
            // throws, and that is reported as false.
            if (strAllkeys.toString().indexOf(key) == -1) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            logger.error("ERROR", e);

            return false;
        }
    }

    /**
     * Find data for Check Box
     */
    public static ArrayList findDataforCheckBox(Vector vModuleFields,
        String moduleID, HashMap hAllObj, HashMap hPrimaryData,
        String entityID, HttpServletRequest request) {
       
    	ArrayList result = new ArrayList();

        try {
        	String   schemaName = getDynamicSchema(request);
        	MasterDAO       dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            HashMap    hKeys    = dao.getFieldKeyInfo(moduleID);
            Vector     vKeys    = new Vector(hKeys.keySet());

            logger.debug(" findDataforCheckBox: hAllObj" + hAllObj);

            // Get Field key from Module
            // Get value from hAllObj
            for (int i = 0; i < vModuleFields.size(); i++) {
                ModuleFieldM prmModuleField = (ModuleFieldM) vModuleFields.get(i);

                // Only persisted checkbox fields are processed; GUI-only checkboxes are skipped.
                if (("CH".equalsIgnoreCase(prmModuleField.getObjType())) &&
                        !prmModuleField.isOnlyGUIFlag()) {
                    logger.debug(" findDataforCheckBox: hPrimaryData" +
                        hPrimaryData);

                    HashMap hCheckBox = (HashMap) hAllObj.get(prmModuleField.getObjType());
                    CheckBoxPropM checkBoxPropM = (CheckBoxPropM) hCheckBox.get(prmModuleField.getMfID());
                    ArrayList aCheckBoxMapping = checkBoxPropM.getCheckBoxMapping();
                    HashMap storeHashMap = new HashMap();
                    HashMap hData = new HashMap();
                    Vector vMapFields = new Vector();

					// loop keys for key mapping
					for (int j = 0; j < vKeys.size(); j++) {
						String fieldID = (String) vKeys.get(j);  
						// loop mapping for key mapping
						for (int r = 0; r < aCheckBoxMapping.size(); r++) {
							CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aCheckBoxMapping.get(r);
                            
                            // Primary-key values are copied under the checkbox table's own key
                            // name, so the checkbox rows are filtered by the parent record. Keys
                            // with no mapping are ignored.
                            if (fieldID.equalsIgnoreCase(checkBoxMappingM.getParentKey())) {
                                hData.put(checkBoxMappingM.getCheckBoxKey(),
                                    		hPrimaryData.get(fieldID));
                            }
                        }
                    }
                    
                    // load Interface table + parameter(hData)
                    storeHashMap.put(checkBoxPropM.getTableName(), hData);
                    // load only Interface field
                    vMapFields.addElement(prmModuleField);
                    
                    MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    HashMap hreturnData = dao.loadTableDataForCheckBox(storeHashMap,
                                                                       vMapFields,
                                                                       jndiName);
                    Vector data = (Vector) hreturnData.get("DATA");

                    HashMap hProcess = new HashMap();
                    HashMap hTable = new HashMap();
                    HashMap hFieldData = new HashMap();
                    HashMap hCheckBoxData = new HashMap();

                    for (int p = 0; p < data.size(); p++) {
                        HashMap hvalue = (HashMap) data.get(p);
                        // Rows are keyed "0", "1", ... in the order the DAO returned them.
                        hCheckBoxData.put(Integer.toString(p),
                            hvalue.get(prmModuleField.getFieldID()));
                    }

                    hFieldData.put(prmModuleField.getFieldID(), hCheckBoxData);

                    HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleField.getObjType());
                    CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(prmModuleField.getMfID());
                    hTable.put(chkBoxM.getTableName(), hFieldData);

                    hProcess.put("UPDATE_CHECKBOX", hTable);
                    // Each checkbox field adds one entry shaped as UPDATE_CHECKBOX, then table,
                    // then field ID, then the row values.
                    result.add(hProcess);
                    logger.debug("findDataforCheckBox result===>" + result);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop. Entries already added are still returned, and later
            // fields are not processed.
            logger.error("ERROR", e);
        }

        return result;
    }

    /**
     * Find data for Multi Select List
     */
    public static ArrayList findDataforMSLBox(HashMap mainData,
        String entityID, String moduleID, HttpServletRequest request) {
        ArrayList result = new ArrayList();

        try {
        	String schemaName = getDynamicSchema(request);
        	MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            Vector vTableMultiSelList = dao.loadTableNameForMultiSelList(moduleID);

            String tableName = "";

            if ((vTableMultiSelList != null) && (vTableMultiSelList.size() > 0)) {
                for (int m = 0; m < vTableMultiSelList.size(); m++) {
                    MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vTableMultiSelList.get(m);
                    // Each mapped field must hold a Vector of Strings in mainData. A missing field
                    // throws at the loop below, which ends processing with a partial result.
                    Vector aMSLData = (Vector) mainData.get(multiSelListMappingM.getFieldID());

                    HashMap hProcess = new HashMap();
                    HashMap hTable = new HashMap();
                    HashMap hFieldData = new HashMap();
                    HashMap hMSLData = new HashMap();

                    for (int p = 0; p < aMSLData.size(); p++) {
                        hMSLData.put(Integer.toString(p),
                            (String) aMSLData.get(p));
                    }

                    hFieldData.put(multiSelListMappingM.getFieldID(), hMSLData);
                    hTable.put(multiSelListMappingM.getTableName(), hFieldData);

                    // The result has the same shape as findDataforCheckBox, under
                    // UPDATE_MULTISELLIST.
                    hProcess.put("UPDATE_MULTISELLIST", hTable);
                    result.add(hProcess);
                    logger.debug("findDataforMSLBox result===>" + result);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }

        return result;
    }

    /**
     * Maps each checkbox field ID to its parent-key to checkbox-key mapping.
     */
    public static HashMap getFieldChildForCheckBox(MasterFormHandler masterForm) {
        HashMap result = new HashMap();

        try {
            Vector vModuleFields = masterForm.getVMasterModelMs();

            for (int i = 0; i < vModuleFields.size(); i++) {
                ModuleFieldM moduleFieldM = (ModuleFieldM) vModuleFields.get(i);

                // Unlike findDataforCheckBox, GUI-only checkboxes are included here.
                if ("CH".equalsIgnoreCase(moduleFieldM.getObjType())) {
                    HashMap mapKeyHashMap = new HashMap();

                    HashMap allObjs = masterForm.getHAllobjects();
                    HashMap hProperties = (HashMap) allObjs.get("CH");

                    CheckBoxPropM checkBoxPropM = (CheckBoxPropM) hProperties.get(moduleFieldM.getMfID());
                    ArrayList aMappings = checkBoxPropM.getCheckBoxMapping();

                    for (int j = 0; j < aMappings.size(); j++) {
                        CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aMappings.get(j);
                        // If two mappings share a parent key, the later checkbox key replaces the
                        // earlier one.
                        mapKeyHashMap.put(checkBoxMappingM.getParentKey(),
                            checkBoxMappingM.getCheckBoxKey());
                    }

                    result.put(moduleFieldM.getFieldID(), mapKeyHashMap);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }

        return result;
    }

    /**
     * Finds out the correct JNDI information for an entey.
     *
     * @param entityID  The ID of the interested Entity.
     * @return          EntitySchemaM containing JNDI name
     *
     * @throws Exception  if any errors occurred.
     */
    public static EntitySchemaM findEntitySchemaData(String entityID) throws Exception {
        return findEntitySchemaData(entityID, null);
    }

    /**
     * Finds out the correct JNDI information for an entey.
     *
     * @param entityID  The ID of the interested Entity.
     * @param schemaName  The name of dynamic schema.
     * @return          EntitySchemaM containing JNDI name
     *
     * @throws Exception  if any errors occurred.
     */
    public static EntitySchemaM findEntitySchemaData(String entityID, String schemaName) throws Exception {
        MasterDAO dao = MasterDAOFactory.getMasterDAO();

        try {
            HashMap hSchemaList = dao.getEntitySchema(entityID);
            EntitySchemaM entitySchemaM = (EntitySchemaM) hSchemaList.get(entityID);

            if ((null != entitySchemaM) &&
                    (null != entitySchemaM.getJndiName()) &&
                    !"".equalsIgnoreCase(entitySchemaM.getJndiName())) {
                logger.debug("!!! entityJNDIName found !!!");
                // A blank or whitespace-only schema name leaves the schema already on the entity
                // unchanged.
                if (schemaName != null && !"".equals(schemaName.trim())) {
                    logger.debug("Using dynamic schema: "+schemaName);
                    // This sets the schema name on the object returned by the DAO rather than on a
                    // new copy.
                    entitySchemaM.setScheMaName(schemaName);
                }
                return entitySchemaM;
            } else {
                logger.debug("!!! can not find entityJNDIName !!!");
            }
        } catch (Exception e) {
            logger.error("getConnection :" + e);
            // Only the message is rethrown, so callers see a plain Exception.
            throw new Exception(e.getMessage());
        }

        // When no JNDI name is found, the caller gets an empty EntitySchemaM, never null.
        return new EntitySchemaM();
    }

    /**
     * Finds out the correct JNDI information for an entey.
     *
     * @param entityID  The ID of the interested Entity.
     * @return          String containing JNDI name
     *
     * @throws Exception  if any errors occurred.
     */
    public static String findEntitySchema(String entityID) throws Exception {
        MasterDAO dao = MasterDAOFactory.getMasterDAO();

        try {
            HashMap hSchemaList = dao.getEntitySchema(entityID);
            EntitySchemaM entitySchemaM = (EntitySchemaM) hSchemaList.get(entityID);

            if ((null != entitySchemaM) &&
                    (null != entitySchemaM.getJndiName()) &&
                    !"".equalsIgnoreCase(entitySchemaM.getJndiName())) {
                logger.debug("!!! entityJNDIName found !!!");

                return entitySchemaM.getJndiName();
            } else {
                logger.debug("!!! can not find entityJNDIName !!!");

                // When no JNDI name is found, an empty string is returned instead of null.
                return "";
            }
        } catch (Exception e) {
            logger.error("getConnection :" + e);
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns the entity tabs whose tab is flagged as a general tab.
     */
    public static ArrayList getGeneralTab(Vector entityTabList, HashMap hTabs) {
        ArrayList generalTabList = new ArrayList();

        try {
            logger.debug("entityTabList.size -> " + entityTabList.size());

            if (entityTabList.size() > 0) {
                for (int i = 0; i < entityTabList.size(); i++) {
                    EntityTabM entityTabM = (EntityTabM) entityTabList.get(i);
                    // Tab IDs with no TabM in hTabs are skipped. The entity tab order is
                    // preserved.
                    TabM tabM = (TabM) hTabs.get(entityTabM.getTabID());

                    if ((null != tabM) && tabM.isGeneralTabFlag()) {
                        generalTabList.add(entityTabM);
                    }
                }
            }

            logger.debug("generalTabList -> " + generalTabList);
        } catch (Exception e) {
            // Errors are logged at debug level only, and the tabs collected so far are returned.
            logger.debug("Error: ", e);
        }

        return generalTabList;
    }

    /**
     * Converts Thai Unicode characters to their single-byte (TIS-620) codes.
     */
    public static String Unicode2ASCII(String unicode) {
        StringBuffer ascii = new StringBuffer(unicode);

        for (int i = 0; i < unicode.length(); i++) {
            int code = unicode.charAt(i);

            if ((3585 <= code) && (code <= 3675)) {
                // Unicode 3585..3675 (the Thai block) shifts down by 3424 to 161..251. For
                // example, 3585 becomes 161. Characters are replaced in place, so the length never
                // changes, and characters outside the range are left as they are.
                ascii.setCharAt(i, (char) (code - 3424));
            }
        }

        return ascii.toString();
    }

    /**
     * Converts single-byte (TIS-620) Thai codes to their Unicode characters.
     */
    public static String ASCII2Unicode(String ascii) {
        StringBuffer unicode = new StringBuffer(ascii);

        for (int i = 0; i < ascii.length(); i++) {
            int code = (int) ((char) ascii.charAt(i));

            if ((161 <= code) && (code <= 251)) {
                // This is the inverse of Unicode2ASCII: 161..251 becomes 3585..3675. Any other
                // character in 161..251 is shifted too, whatever it originally was.
                unicode.setCharAt(i, (char) (code + 3424));
            }
        }

        return unicode.toString();
    }

    public static String checkConvertBCDate(String data, DatePropM datePropM) {
        // A null datePropM throws here.
        return checkConvertBCDate(data, datePropM.isBuddhistFlag());
    }

    /**
     * Converts the year of a day/month/year date to the Buddhist era when isBuddhist is set.
     */
    public static String checkConvertBCDate(String data, boolean isBuddhist) {
        if ((data != null) && !"".equals(data) && isBuddhist) {
            // The input needs at least three "/"-separated parts. Fewer parts throw
            // NoSuchElementException, extra parts are dropped, and a non-numeric year throws
            // NumberFormatException.
            StringTokenizer strBuffer = new StringTokenizer(data, "/");
            String day = (String) strBuffer.nextElement();
            String month = (String) strBuffer.nextElement();
            String year = (String) strBuffer.nextElement();

            // The Buddhist year is the Gregorian year plus 543, so 05/03/2020 becomes 05/03/2563.
            // Leading zeros in the year are lost in parseInt.
            return day + "/" + month + "/" + (Integer.parseInt(year) + 543);
        } else {
            return data;
        }
    }
}
