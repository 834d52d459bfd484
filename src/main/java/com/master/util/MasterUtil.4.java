package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DuplicationFuncM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class MasterUtil {

    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    /**
     * Appends the two-box widget to strResult and returns the whole buffer, including anything the
     * caller had already put in it. On an exception the buffer is returned as it stands and may
     * hold partial markup.
     */
    public static String sourceMultiSelectListBox(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
                                                  MultiSelListPropM prmMultiSelListPropM, String strDisable,
                                                  String entityID, Object objValue, HttpServletRequest request,
                                                  HashMap hmDefaultInsert, String processName) {
        StringBuffer strResultL = new StringBuffer();
        StringBuffer strResultR = new StringBuffer();
        try {
            Vector vMultiSelectListValueM = new Vector();
            // A field with dependencies gets options only when its condition value contains "&".
            // Otherwise both boxes render empty.
            if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                vMultiSelectListValueM = MasterUtil.getMultiSelectListValue(prmMultiSelListPropM, entityID,
                                                                            request);
            } else {
                if (prmMultiSelListPropM.getConditionValue() != null &&
                    prmMultiSelListPropM.getConditionValue().indexOf("&") != -1) {
                    // A non-map objValue throws here and is caught by the outer handler, so no
                    // markup is appended.
                    vMultiSelectListValueM =
                        MasterUtil.getMultiSelectListValue(prmMultiSelListPropM,
                                                           prmModuleFieldM.getVDependencyFields(),
                                                           (HashMap)objValue, entityID, request, hmDefaultInsert,
                                                           processName);
                }
            }
            Vector vData = new Vector();
            try {
                logger.debug(">> obgValue of MULTISELLIST = " + objValue);
                // objValue is expected to map table name to a map of field ID to a Vector of
                // selected values. If the field is absent, vData becomes null, hence the null
                // check below. After a bad cast it stays the empty Vector.
                if (objValue != null) {
                    HashMap hValue = (HashMap)objValue;
                    HashMap hData = (HashMap)hValue.get(prmModuleFieldM.getTableName());
                    if (hData != null) {
                        vData = (Vector)hData.get(prmModuleFieldM.getFieldID());
                    }
                }
            } catch (ClassCastException cce) {
                logger.error("Error ClassCastException in sourceMultiSelectListBox", cce);
            }
            logger.debug(" vMultiSelectListValueM.size() :" + vMultiSelectListValueM.size());
            logger.debug(" vData :" + vData);

            for (int i = 0; i < vMultiSelectListValueM.size(); i++) {
                MultiSelListValueM prmMultiSelListValueM = (MultiSelListValueM)vMultiSelectListValueM.get(i);
                boolean isSelected = false;
                // Matching uses equals on the raw value, so a selected "1" and an option value of
                // Integer 1 do not match.
                if (vData != null && vData.contains(prmMultiSelListValueM.getValue())) {
                    isSelected = true;
                }
                String optionValue =
                    DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue()));
                String optionText =
                    DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue()));
                // Unselected options go to the left box and selected ones to the right. The else
                // branch is always taken when reached.
                if (!isSelected) { // LeftBox
                    strResultL.append("<option value=\"" + optionValue + "\" >");
                    strResultL.append(optionText + "</option>\n");
                } else if (isSelected) {
                    strResultR.append("<option value=\"" + optionValue + "\" >");
                    strResultR.append(optionText + "</option>\n");
                }
            }


            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV\" >");
            strResult.append("<TABLE border=0 class='multiselect_table' ><tr><td>");

            strResult.append("<fieldset type=fieldset id=" + prmModuleFieldM.getMfID() +
                             "_fieldset style=\"PADDING-BOTTOM: 5px; PADDING-LEFT: 8px; " +
                             "PADDING-RIGHT: 8px; PADDING-TOP: 8px\" >");
            strResult.append("<LEGEND class=text style=\"DISPLAY: none\" id=\"" + prmModuleFieldM.getFieldID() +
                             "_legend\"></LEGEND>");
            strResult.append("<TABLE border=0 ><tr><td valign=middle>");

            // LEFT Side
            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV_L\" style=\"vertical-align:middle\" >");
            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV_L_label\" class=text ></div>");
            // The "_L" and "_R" ids are what the move buttons pass to moveAllValue and
            // moveSelectValue. Renaming one side means renaming both.
            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_L" + "\" " + "name =\"" +
                             prmModuleFieldM.getFieldID() + "_L" + "\" multiple" + " size=\"" +
                             prmMultiSelListPropM.getDisplaySize() + "\" ");
            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
            strResult.append(" > \n");
            strResult.append(strResultL);
            strResult.append("</select>");
            strResult.append("</div>");
            // --- end LEFT
            strResult.append("</td>");
            strResult.append("<td valign=middle>");

            // < - >
            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV_C\" style=\"vertical-align: middle;\" align=center>");
            // Buttons in order: all left to right, selected left to right, selected right to left,
            // all right to left.
            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">>\" " +
                             strDisable + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_L" +
                             "','" + prmModuleFieldM.getFieldID() +
                             "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px' >&nbsp;&nbsp;</div>");
            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\">\" " +
                             strDisable + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() +
                             "_L" + "','" + prmModuleFieldM.getFieldID() +
                             "_R');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<\" " +
                             strDisable + " onclick=\"moveSelectValue('" + prmModuleFieldM.getFieldID() +
                             "_R" + "','" + prmModuleFieldM.getFieldID() +
                             "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
            strResult.append("<div style='white-space: nowrap;'>&nbsp;&nbsp;<input type=\"button\" value=\"<<\" " +
                             strDisable + " onclick=\"moveAllValue('" + prmModuleFieldM.getFieldID() + "_R" +
                             "','" + prmModuleFieldM.getFieldID() +
                             "_L');\" class='multiselect_button' style='width:30px; margin-bottom:3px'>&nbsp;&nbsp;</div>");
            strResult.append("</div>");
            // --- end < - >

            strResult.append("</td>");
            strResult.append("<td valign=middle>");

            // Right Side
            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV_R\" style=\"vertical-align:middle\">");
            strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() +
                             "_DIV_R_label\" class=text></div>");
            strResult.append(" <select id=\"" + prmModuleFieldM.getFieldID() + "_R" + "\" " + "name =\"" +
                             prmModuleFieldM.getFieldID() + "_R" + "\" multiple" + " size=\"" +
                             prmMultiSelListPropM.getDisplaySize() + "\" ");
            strResult.append(DisplayFormatUtil.displayHTML(prmMultiSelListPropM.getSourceTag()) + strDisable);
            strResult.append(" > \n");
            strResult.append(strResultR);
            strResult.append("</select>");
            strResult.append("</div>");
            // --- end Right Side

            strResult.append("</td></tr></TABLE>");
            strResult.append("<div style=\"clear:both; line-height:0; height:0;\"></div>");
            strResult.append("</fieldset >");
            strResult.append("</td></tr></TABLE>");
            strResult.append("</div>");

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }

    /**
     * True only when trnsData is a String equal to masterData. A null masterData or a non-String
     * trnsData throws, which is swallowed and gives false.
     */
    private static boolean isSelectedValueInMultipleSelectList(String masterData, Object trnsData) {
        boolean result = false;
        int checkEqual = -1;
        try {
            checkEqual = masterData.equals((String)trnsData)? 0 : 1;
            if (checkEqual == 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the required-field asterisk markup when the validate codes contain "VC00001", in any
     * case. Otherwise returns "".
     */
    public static String displayManDate(ModuleFieldM modulefieldM) {
        if (modulefieldM != null && modulefieldM.getVValidateCodes() != null) {
            for (int i = 0; i < modulefieldM.getVValidateCodes().size(); i++) {
                String code = (String)modulefieldM.getVValidateCodes().get(i);
                if ("VC00001".equalsIgnoreCase(code)) {
                    return "<span class =\"TextWarningNormal\">*</span>";
                }
            }
        }
        return "";
    }

    public static String displaySearchResult(ModuleFieldM modulefieldM, HashMap hResult, HashMap hAllObj) {
        try {
            if (modulefieldM.getObjType().equalsIgnoreCase("DB")) {
                Date obj =
                    hResult.get(modulefieldM.getFieldID()) != null ? (Date)ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID())) :
                    null;
                if (obj != null) {
                    // Without a result-set date format, the date is shown as dd/MM/yyyy after
                    // checkConvertBCDate with the DatePropM keyed by mfID. Otherwise formatting is
                    // delegated to the FT025 feature.
                    if (empty(modulefieldM.getRsDateFormat())) {
                        HashMap hDateProp = (HashMap)hAllObj.get("DB");
                        DatePropM prmDatePropM = (DatePropM)hDateProp.get(modulefieldM.getMfID());
                        return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
                    } else {
                        return FT025_DisplayDateFormatField.getInstance().getSearchResult(modulefieldM, hResult,
                                                                                          hAllObj);
                    }
                } else {
                    return "";
                }
            } else {
                Object data =
                    (hResult.get(modulefieldM.getFieldID()) != null) ? ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID())) :
                    null;
                // A non-String value throws here, and non-numeric text under JMON or JINT fails to
                // parse. Both are logged and give "".
                if (data != null && !((String)data).trim().equals("null")) {
                    String objProperty = modulefieldM.getObjProperty();
                    String temp = data.toString().trim();

                    // Example: "1234" becomes "1234.00" and is shown as "1,234.00". "0.5" formats
                    // as ".50" and is shown as "0.50".
                    if ("JMON".equalsIgnoreCase(objProperty)) {
                        if (temp.indexOf('.') == -1) {
                            temp += ".00";
                        }
                        DecimalFormat df = new DecimalFormat("#,###.00");
                        temp = df.format(Double.parseDouble(temp));
                        if (temp.startsWith(".")) {
                            temp = "0" + temp;
                        }
                    } else if ("JINT".equalsIgnoreCase(objProperty)) {
                        // Truncates toward zero, e.g. "12.9" becomes "12" and "-12.9" becomes
                        // "-12". Values outside int range saturate at Integer.MAX_VALUE or
                        // MIN_VALUE.
                        temp = String.valueOf((int)Double.parseDouble(temp));
                    }
                    data = temp;
                }
                return DisplayFormatUtil.displayHTML(data);
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return "";
    }

    /**
     * Unlike the ModuleFieldM overload, DB dates always use dd/MM/yyyy, and other values pass
     * through both displayHTML and forHTML.
     */
    public static String displaySearchResult(DuplicationFuncM prmDuplicationFuncM, HashMap hResult, HashMap hAllObj) {
        try {
            if (prmDuplicationFuncM.getObjType().equalsIgnoreCase("DB")) {
                Date obj = (Date)hResult.get(prmDuplicationFuncM.getFieldID());
                if (obj != null) {
                    HashMap hDateProp = (HashMap)hAllObj.get("DB");
                    DatePropM prmDatePropM = (DatePropM)hDateProp.get(prmDuplicationFuncM.getMfID());

                    return checkConvertBCDate(DisplayFormatUtil.DateToString(obj, "dd/MM/yyyy"), prmDatePropM);
                } else {
                    return "";
                }
            } else {
                return DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(hResult.get(prmDuplicationFuncM.getFieldID())));
            }
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return "";
    }

    /**
     * Builds, per parent field, an onchange handler that fetches dependent list boxes and a
     * callback that fills them. Returns "" when no DLB field remains, in view-mode update, or on
     * any exception.
     */
    public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request) {
        try {
            logger.debug("generateJavaScript, vAllDependency ==> " + vAllDependency);
            logger.debug("generateJavaScript, vAllDependency.size() ==> " + vAllDependency.size());

            // Remove fields whose objType is not DLB
            for (int i = vAllDependency.size() - 1; i >= 0; i--) {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
                if (!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    vAllDependency.remove(i);
                }
            }

            if (vAllDependency == null || vAllDependency.size() == 0) {
                logger.debug("!!! return blank string !!!");
                return "";
            }

            // The first remaining field supplies the module ID used for the session form and the
            // cache key of the whole group.
            String moduleID = ((ModuleFieldM)vAllDependency.get(0)).getModuleID();
            String entityID = (String)request.getSession().getAttribute("entityID");

            EntityFormHandler entityForm =
                (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
            MasterFormHandler masterForm =
                (MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");


            // A view-mode module in UPDATE mode gets no script. This check runs before the cache
            // lookup, so a cached script is never returned in that case.
            if (masterForm.getModuleM().isViewModeFlag() && "UPDATE".equals(entityForm.getCurrentMode())) {
                return "";
            }

            HashMap fieldDepenHashMap = new HashMap();
            HashMap mfIDHashMap = new HashMap();
            HashMap mfIDDepenHashMap = new HashMap();
            StringBuffer tempStrBuff;
            StringBuffer strResult = new StringBuffer();
            /****** cache *****/
            String keyGenjava = moduleID;
            if (null != entityForm.getCurrentMode()) {
                keyGenjava = moduleID + "_IU";
            }
            logger.debug("generateJavaScript, CurrentMode : " + entityForm.getCurrentMode());
            logger.debug("generateJavaScript, keyGenjava : " + keyGenjava);

            if (MasterCacheUtil.hGenjavaScript.containsKey(keyGenjava)) {
                logger.debug("generateJavaScript, on cache ");
                return (String)MasterCacheUtil.hGenjavaScript.get(keyGenjava);
            }

            MasterDAO dao = MasterDAOFactory.getMasterDAO();
            HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);
            HashMap hmfID = new HashMap();
            HashMap hGroupDepend = new HashMap();

            // Builds four maps. mfIDHashMap maps a dependent mfID to its field. mfIDDepenHashMap
            // maps a dependent mfID to the parent field IDs it needs. fieldDepenHashMap maps a
            // parent field ID to its dependent mfIDs. hGroupDepend maps a parent's mfID to its
            // dependents' mfIDs.
            for (int i = 0; i < vAllDependency.size(); i++) {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
                logger.debug("generateJavaScript, prmModuleFieldM==>" + prmModuleFieldM);
                Vector vDependency = prmModuleFieldM.getVDependencyFields();
                mfIDHashMap.put(prmModuleFieldM.getMfID(), prmModuleFieldM);

                for (int j = 0; j < vDependency.size(); j++) {
                    DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);


                    if (mfIDDepenHashMap.containsKey(dependencyM.getMfID())) {
                        Vector vFieldIDs = (Vector)mfIDDepenHashMap.get(dependencyM.getMfID());
                        vFieldIDs.addElement(dependencyM.getFieldID());
                    } else {
                        Vector vFieldIDs = new Vector();
                        vFieldIDs.addElement(dependencyM.getFieldID());
                        mfIDDepenHashMap.put(dependencyM.getMfID(), vFieldIDs);
                    }

                    hmfID.put(dependencyM.getMfID(), dependencyM.getMfID());

                    if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
                        // The hGroupDepend entry was created together with the fieldDepenHashMap
                        // entry at line 352, keyed by the same field ID.
                        HashMap hChildData =
                            (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(dependencyM.getFieldID()));
                        Vector vmfIDs = (Vector)fieldDepenHashMap.get(dependencyM.getFieldID());
                        vmfIDs.addElement(dependencyM.getMfID());
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
                    } else {
                        Vector vmfIDs = new Vector();
                        vmfIDs.addElement(dependencyM.getMfID());
                        fieldDepenHashMap.put(dependencyM.getFieldID(), vmfIDs);
                        HashMap hChildData = new HashMap();
                        hChildData.put(dependencyM.getMfID(), dependencyM.getMfID());
                        hGroupDepend.put(hFieldIDAndmfID.get(dependencyM.getFieldID()), hChildData);

                    }
                }
            }


            // Blocks are emitted in HashMap key order, which is unspecified.
            Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
            String strFieldID;
            String strmfID;
            logger.debug("hGroupDepend==>" + hGroupDepend);
            logger.debug("before loop hmfID==>" + hmfID);

            for (int i = 0; i < vFieldIDs.size(); i++) {

                tempStrBuff = new StringBuffer();
                /*
                 *  Write script
                 *
                 */
                strResult.append("<script language=\"javascript\" >\n");
                /*
                 *  Script for onChange ( Ajax )
                 *
                 */
                strFieldID = (String)vFieldIDs.get(i);

                logger.debug("strFieldID====>" + strFieldID);

                // Runs when the script loads, outside any try. A parent field missing from
                // masterForm makes the rest of this block fail.
                strResult.append("window.document.masterForm." + strFieldID + ".onchange = " + moduleID +
                                 "dependencyaction" + strFieldID + ";\n");
                strResult.append(" function " + moduleID + "dependencyaction" + strFieldID + "() { \n");
                strResult.append("try{");
                strResult.append("var obj" + strFieldID + " = encodeURIComponent(document.masterForm." +
                                 strFieldID + ".value);\n");
                strResult.append("}catch(e){} \n ");

                Vector vmfIDs = (Vector)fieldDepenHashMap.get(strFieldID);
                logger.debug("vmfIDs====>" + vmfIDs);

                // Every other parent that a dependent needs is sent along, so the server sees all
                // inputs. The changed field is skipped because it is already in the URL. A parent
                // shared by several dependents is appended once for each of them.
                for (int b = 0; b < vmfIDs.size(); b++) {
                    strmfID = (String)vmfIDs.get(b);
                    Vector vGenFieldIDs = (Vector)mfIDDepenHashMap.get(strmfID);

                    for (int c = 0; c < vGenFieldIDs.size(); c++) {
                        String genFieldID = (String)vGenFieldIDs.get(c);

                        if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                            strResult.append("try{");
                            strResult.append("var obj" + genFieldID + " = encodeURIComponent(document.masterForm." +
                                             genFieldID + ".value);\n");
                            strResult.append("}catch(e){} \n ");

                            tempStrBuff.append("+\"&" + genFieldID + "=\"+obj" + genFieldID);
                        }

                    }

                }

                // Example: /ctx/DependencyServlet?modulename=M&parentid=A&A=<value>&B=<value>,
                // answered through the M + A + "dependencygetData" callback.
                strResult.append(" ajax(\"" + request.getContextPath() + "/DependencyServlet?modulename=" +
                                 moduleID + "&parentid=" + strFieldID + "&" + strFieldID + "=\"+obj" +
                                 strFieldID + tempStrBuff.toString() + ", " + moduleID + strFieldID +
                                 "dependencygetData); \n");
                strResult.append(" } \n");

                /*
                 *  Script for get Respons
                 *
                 */
                strResult.append(" function " + moduleID + strFieldID + "dependencygetData(data) { \n");

                for (int b = 0; b < vmfIDs.size(); b++) {

                    strmfID = (String)vmfIDs.get(b);
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
                    logger.debug("2 strmfID====>" + strmfID);
                    strResult.append("var  obj" + prmModuleFieldM.getFieldID() +
                                     " = document.getElementById('" + moduleID + "dependencyspan" +
                                     prmModuleFieldM.getFieldID() + "');\n ");

                }

                strResult.append(" nvpair = new String(data);\n");
                // The response is split on "|END|", and segment b fills the b-th dependent in
                // vmfIDs. The server must return segments in that same order.
                strResult.append(" splitValues=nvpair.split(\"|END|\");\n");
                // jQuery list box when the NEW_DYNAMIC feature is on
                ExtendFeature currentFeature = ExtendFeature.getInstance();
                // With NEW_DYNAMIC on, the old "_UIID" element is removed and the listbox plugin
                // is re-applied to the refreshed div.
                boolean divTheme = currentFeature.useFeature("NEW_DYNAMIC");
                HashMap putAllChildData = new HashMap();
                for (int b = 0; b < vmfIDs.size(); b++) {

                    strmfID = (String)vmfIDs.get(b);
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
                    strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b +
                                     "]; \n ");
                    if (divTheme) {
                        String divId =
                            prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
                        strResult.append("$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                        strResult.append("$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID() +
                                         "]').listbox({divId: '#" + divId + "'});");
                    }

                    // Collects the mfIDs of every field that depends on any dependent of this
                    // parent. Line 473 uses it to leave such fields out of the chaining.
                    HashMap hChildData =
                        (HashMap)hGroupDepend.get(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()));
                    logger.debug("hChildData===>" + hChildData);
                    if (hChildData == null) {
                        hChildData = new HashMap();
                    }

                    ArrayList aChildValues = new ArrayList(hChildData.values());
                    for (int d = 0; d < aChildValues.size(); d++) {
                        putAllChildData.put(aChildValues.get(d), aChildValues.get(d));

                    }
                }
                logger.debug("putAllChildData===>" + putAllChildData);
                for (int b = 0; b < vmfIDs.size(); b++) {
                    strmfID = (String)vmfIDs.get(b);
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
                    logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());
                    // Only dependents that are themselves parents, and that are not children of
                    // any dependent in this group, have their own action chained here.
                    if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID()) &&
                        !putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                        strResult.append(moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "();\n ");
                    }
                }
                // manualAfterDepend is an optional page hook. Its absence or its errors are
                // swallowed.
                strResult.append(" try{manualAfterDepend('" + strFieldID + "');}catch(e){} \n");
                strResult.append(" } \n");

                logger.debug("after loop hmfID==>" + hmfID);
                logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
                if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {

                }
                strResult.append("</script>\n");
            }
            if (strResult.length() > 0) {
                // Entries are only added while the cache holds fewer than 200000 scripts. Nothing
                // here evicts an entry, so after that new keys are rebuilt on every call.
                if (MasterCacheUtil.hGenjavaScript.size() < 200000) {
                    MasterCacheUtil.hGenjavaScript.put(keyGenjava, strResult.toString());
                }
            }


            return strResult.toString();
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return "";
    }


}
