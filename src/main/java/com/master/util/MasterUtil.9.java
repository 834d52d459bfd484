package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CustomStyleM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Static helpers for master screens: loading tab data into the session, paging links, quote
 * escaping and per-field CSS.
 */
public class MasterUtil {

    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    /**
     * For each module on the entity tab, this loads the module definition and registers it in
     * hModuleM. When the tab qualifies, it also loads child data into the module's session form
     * and into form's ResultToDBHashMap. Any exception is logged and ends processing of the
     * remaining modules without reaching the caller.
     */
    public static void loadDataPutIntoSession(HttpServletRequest request, EntityFormHandler form,
            EntityM entityM, EntityTabM entityTab, MasterUserM masterUserM,
            Vector entityRelateVector, HashMap returnMainData, HashMap hTabM,
            HashMap hModuleM, String currentTab) {
        try {
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
            TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(), masterUserM);
            logger.debug("Check Tab==>" + tabM.getTabID());
            logger.debug("entityM.isLoadTab()==> " + entityM.isLoadTab());
            hTabM.put(entityTab.getTabID(), tabM);
            Vector vtabModuleMs = tabM.getTabModuleMs();
            for (int j = 0; j < vtabModuleMs.size(); j++) {
                TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
                ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
                if (moduleM.isViewModeFlag()) {
                    form.getAllModuleView().put(moduleM.getModuleID(), moduleM.getModuleID());
                }
                logger.debug("tabModuleM.getRelationType() : " + tabModuleM.getRelationType());
                if ("ONE".equalsIgnoreCase(tabModuleM.getRelationType())) {
                    HashMap hCriteriaData = new HashMap();
                    HashMap hAllCBValue = (HashMap) request.getSession().getAttribute("oldDataCheckBox");
                    if (hAllCBValue == null) {
                        hAllCBValue = new HashMap();
                    }
                    HashMap hStoreChildData = new HashMap();
                    hModuleM.put(tabModuleM.getModuleID(), moduleM);
                    loadEntityOneModule(request, entityM.getEntityID(), tabModuleM.getModuleID(), "UPDATE");
                    // Data is loaded only when the module is not flagged unload and one of three
                    // holds: this tab is currentTab, the entity's isLoadTab is false, or this
                    // entity tab is isLoadTabDefault.
                    if (!tabModuleM.isUnLoadFlag() && (tabM.getTabID().equalsIgnoreCase(currentTab)
                            || !entityM.isLoadTab() || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))) {
                        logger.debug("tabM.getTabID() in condition==>" + tabM.getTabID());
                        // The form is read from the session under moduleID + "_session" and used
                        // without a null check. If it is absent, the outer catch ends the loop.
                        MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(
                                moduleM.getModuleID() + "_session");
                        // Get Relation Table
                        Vector vRelatetable = new Vector();
                        vRelatetable = getEntityRelationFormChild(entityRelateVector,
                                moduleM.getModuleID());
                        for (int c = 0; c < vRelatetable.size(); c++) {
                            EntityRelationM entityRelationM = (EntityRelationM) vRelatetable.get(c);
                            // Each relation copies the parent's value of fieldParent into the
                            // criteria under fieldChild. A parent field missing from
                            // returnMainData puts null.
                            String data = (String) returnMainData.get(entityRelationM.getFieldParent());
                            hCriteriaData.put(entityRelationM.getFieldChild(), data);
                        }
                        getInstance();
                        String jndiName = MasterUtil.getJndiName(request);
                        HashMap returnChildData = null;
                        // A module-defined select statement takes precedence. Otherwise rows are
                        // read from the module's table.
                        if (null != moduleM.getSqlSelectRow() && !"".equalsIgnoreCase(moduleM.getSqlSelectRow())) {
                            returnChildData = dao.loadTableDataBySqlSelectRow(moduleM.getSqlSelectRow(),
                                    moduleM.getTableName(),
                                    hCriteriaData,
                                    moduleform.getVMasterModelMs(),
                                    moduleM.getModuleID(),
                                    jndiName);
                        } else {
                            returnChildData = dao.loadTableData(moduleM.getTableName(),
                                    hCriteriaData,
                                    moduleform.getVMasterModelMs(),
                                    moduleM.getModuleID(),
                                    jndiName);
                        }
                        ArrayList aModuleProcess = MasterUtil.findDataforCheckBox(moduleform.getVMasterModelMs(), moduleM.getModuleID(),
                                moduleform.getHAllobjects(),
                                returnChildData,
                                entityM.getEntityID(),
                                request);
                        moduleform.setCheckBoxValues(aModuleProcess);
                        hAllCBValue.put(moduleform.getModuleM().getModuleID(), aModuleProcess);
                        // The session gets a copy of the map keyed by module ID. Each ONE module
                        // re-reads it from the session, so entries accumulate across modules.
                        request.getSession().setAttribute("oldDataCheckBox", hAllCBValue.clone());
                        logger.debug("returnChildData===>" + returnChildData);
                        // An empty result marks the module for insert instead of update. A null
                        // result throws here and ends the loop.
                        if (returnChildData.isEmpty()) {
                            moduleform.setCheckInsertProcess(true);
                        }
                        hStoreChildData.put(moduleM.getTableName(), returnChildData);
                        moduleform.setStoreHashMap(hStoreChildData);
                        //ResultToDbHashMap
                        HashMap hProcess = new HashMap();
                        // ONE modules are stored as a single-element Vector holding {"UPDATE":
                        // {tableName: row}}, while MANY-type modules store the search result
                        // Vector directly.
                        hProcess.put("UPDATE", hStoreChildData);
                        Vector vChildProcess = new Vector();
                        vChildProcess.addElement(hProcess);
                        form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vChildProcess);
                        // The key recorded is currentTab, not the id of the tab that was loaded.
                        form.getCheckLoadTab().put(currentTab, currentTab);
                    }
                } else if ("MANY".equalsIgnoreCase(tabModuleM.getRelationType())
                        || "ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())
                        || "LIST".equalsIgnoreCase(tabModuleM.getRelationType())) {
                    HashMap hCriteriaData = new HashMap();
                    HashMap hputChildData = new HashMap();
                    hModuleM.put(tabModuleM.getModuleID(), moduleM);
                    loadEntityManyModule(request, entityM.getEntityID(), tabModuleM.getModuleID(),
                            "UPDATE", entityM);
                    if (!tabModuleM.isUnLoadFlag() && (tabM.getTabID().equalsIgnoreCase(currentTab)
                            || !entityM.isLoadTab() || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))) {
                        logger.debug("tabM.getTabID() in condition==>" + tabM.getTabID());
                        MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(
                                moduleM.getModuleID() + "_session");
                        //get Relation Table
                        Vector vRelatetable = new Vector();
                        vRelatetable = getEntityRelationFormChild(entityRelateVector,
                                moduleM.getModuleID());
                        for (int c = 0; c < vRelatetable.size(); c++) {
                            EntityRelationM entityRelationM = (EntityRelationM) vRelatetable.get(c);
                            String data = (String) returnMainData.get(entityRelationM.getFieldParent());
                            hputChildData.put(entityRelationM.getFieldChild(), data);
                        }
                        // For MANY, ATTACHED and LIST the criteria are nested one level deeper
                        // than for ONE, as {tableName: {fieldChild: parentValue}}.
                        hCriteriaData.put(moduleM.getTableName(), hputChildData);
                        moduleform.setParentKeyValue(hCriteriaData);
                        logger.debug("hCriteriaData===>" + hCriteriaData);
                        logger.debug("moduleform.getVMasterModelMs()==>" + moduleform.getVMasterModelMs());
                        String orderBy = null;
                        String orderByType = null;
                        Vector vResult = loadSearchManyResult(hCriteriaData,
                                moduleform.getVMasterModelMs(),
                                moduleM.getSqlShowList(),
                                moduleform.getVShowColumnsSearch(),
                                moduleform.getModuleM().getModuleID(),
                                entityM.getEntityID(),
                                moduleform, orderBy, orderByType, request);
                        logger.debug("vResultMany ===>" + vResult);
                        moduleform.setStoreActionList(vResult);
                        form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vResult);
                        form.getCheckLoadTab().put(currentTab, currentTab);
                    }
                    // This runs for every MANY, ATTACHED or LIST module, whether or not its data
                    // was loaded above.
                    CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), request);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * Builds the HTML page-number strip for a result list. Worked example: lengthPage 5,
     * currentPage 7, lastPage 20 gives roundPage 2, limitLength 11 and startPage 7.
     */
    public static String displayPage(int lengthPage, int currentPage, int lastPage) {
        String result = "";
        // Pages are grouped in windows of lengthPage that end on a multiple of lengthPage plus
        // one. With lengthPage 5, pages 1 to 6 give window 2..6, and 7 to 11 give 7..11. A zero
        // lengthPage throws ArithmeticException here, outside the try, so it reaches the caller.
        int roundPage = currentPage / lengthPage;
        if (roundPage * lengthPage + 1 < currentPage) {
            roundPage += 1;
        }
        if (roundPage == 0) {
            roundPage += 1;
        }
        int limitLength = roundPage * lengthPage + 1;
        int startPage = limitLength - lengthPage;
        if (roundPage > 1) {
            startPage += 1;
        }
        // Near the end the window is pulled back to the last lengthPage pages. With lengthPage 5,
        // currentPage 7 and lastPage 8, startPage goes from 7 to 3, so pages 3..7 print. When
        // lastPage is below lengthPage, startPage goes negative, which is harmless because the
        // loop only prints i above 1.
        if (startPage + lengthPage >= lastPage) {
            startPage = lastPage - lengthPage;
        }
        if (startPage > 2) {
            result = "..";
        }
        try {
            int pageBeforelast = 0;
            boolean checkPrint = false;
            for (int i = startPage; i <= limitLength; i++) {
                // Page 1 and lastPage are never emitted here; only pages strictly between them
                // are. Each page is prefixed with a comma, the current page is bold, and the
                // others call changePageAndSize.
                if (i > 1 && i < lastPage) {
                    checkPrint = true;
                    if (i == currentPage) {
                        result += "," + "<strong><font class=\"text\">" + i + "</font></strong>";
                    } else {
                        result += ","
                                + "<a href=\"#\" onclick =\"changePageAndSize('"
                                + i
                                + "')\"><font class=\"text\">" + i + "</font></a>";
                    }
                    pageBeforelast = i;
                }
                logger.debug("i = " + i);
                logger.debug("limitLength = " + limitLength);
                logger.debug("startPage = " + startPage);
                if (i == limitLength && lastPage > 1) {
                    result += ",";
                }
            }
            // A trailing ".." appears only when at least one page between the window and lastPage
            // is hidden. With lengthPage 5, currentPage 7 and lastPage 20, the result reads
            // "..,7,8,9,10,11,.." with 7 in bold.
            if (lastPage - pageBeforelast > 1 && checkPrint) {
                result += "..";
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return result;
    }
    
    // Replaces single quotes with their HTML entity
    public static String replaceSingleCode(String inutStr) {
        // A null input is returned as null. The trim only affects the test, and every quote in the
        // untrimmed string is replaced.
        if (inutStr != null && inutStr.trim().indexOf("\'") != -1) {
            logger.debug("incondition ===>" + inutStr);
            inutStr = inutStr.replace("\'", "&#39;");

        }
        logger.debug("inutStr===>" + inutStr);
        return inutStr;
    }

    /**
     * Returns CSS rules keyed by module ID and field ID for INSERT, UPDATE or SEARCH. Any other
     * processMode, a null form or an exception yields an empty string.
     */
    public static String generateCustomStyle(Vector vShowColumnSearch, EntityFormHandler entityForm,
            MasterFormHandler masterForm, String processMode) {
        String result = "";
        if(entityForm == null || masterForm == null) {
            return result;
        }
        try {
            HashMap hCustomStyle = getCustomStyleByProcessMode(processMode, masterForm);

            StringBuffer style = new StringBuffer();
            //DETAIL 
            if ("INSERT".equalsIgnoreCase(processMode)
                    || "UPDATE".equalsIgnoreCase(processMode)) {
                if (vShowColumnSearch != null && vShowColumnSearch.size() > 0) {
                    /*
                     * Calculate Column Result
                     */
                    HashMap hStyle = new HashMap();
                    double default_width = 0; //Percent
                    String default_align = "center";
                    int custom_cnt = 0;
                    double custom_width = 0;
                    for (int j = 0; j < vShowColumnSearch.size(); j++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);
                        moduleFieldM.getFieldID();
                        CustomStyleM styleM = null;
                        if (hCustomStyle != null && hCustomStyle.get(moduleFieldM.getFieldID()) != null) {
                            styleM = (CustomStyleM) hCustomStyle.get(moduleFieldM.getFieldID());
                            if (styleM.getShowSearchWidth() > 0) {
                                custom_width += styleM.getShowSearchWidth();
                                custom_cnt++;
                            }
                        } else {
                            styleM = new CustomStyleM();
                            styleM.setFieldID(moduleFieldM.getFieldID());
                        }
                        hStyle.put(moduleFieldM.getFieldID(), styleM);
                    }
                    // Columns without their own width share what is left of 93 percent. With 4
                    // columns and one custom width of 13, each default column gets (93 - 13) / 3 =
                    // 26.67. Because the division is in double, it yields Infinity instead of
                    // throwing when every column has a custom width, and then default_width is
                    // never used.
                    default_width = (93 - custom_width) / (vShowColumnSearch.size() - custom_cnt);
                    // hStyle is a HashMap, so the order of the emitted rules follows hash order,
                    // not the order of vShowColumnSearch.
                    Vector vStyle = new Vector(hStyle.keySet());
                    for (int i = 0; i < vStyle.size(); i++) {
                        CustomStyleM styleM = (CustomStyleM) hStyle.get(vStyle.get(i));
                        if (styleM != null) {
                            int showSearchWidth = styleM.getShowSearchWidth();
                            String showSearchAlign = styleM.getShowSearchAlign();
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_header, ");
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_col ");
                            style.append("{\n");

                            ExtendFeature.getInstance();
                            boolean divTheme = ExtendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
                            if(divTheme) {
                                // In the ellipsis theme the default width becomes pixels at 8 per
                                // percent point, so 26.67 gives 213.33px. A custom showSearchWidth
                                // is printed unchanged, as px here and as % in the branch below.
                                style.append("width : "
                                        + (showSearchWidth > 0 ? showSearchWidth : default_width * 8)
                                        + "px;\n");
                            } else {
                                style.append("width : "
                                        + (showSearchWidth > 0 ? showSearchWidth : default_width)
                                        + "%;\n");
                            }
                            
                            style.append("text-align : "
                                    + (showSearchAlign != null && !"".equals(showSearchAlign) ? showSearchAlign : default_align)
                                    + ";\n");
                            style.append("}\n");
                            if(divTheme) {
                                style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_col div span ");
                                style.append("{\n");
                                // The inner span is 20px narrower than the cell so the ellipsis
                                // shows inside the padding. A custom width is not reduced.
                                style.append("width : "
                                    + (showSearchWidth > 0 ? showSearchWidth : default_width * 8 - 20)
                                    + "px;\n");
                                style.append("overflow: hidden;\n");
                                style.append("text-overflow: ellipsis;\n");
                                style.append("-o-text-overflow: ellipsis;\n");
                                style.append("white-space: nowrap;\n");

                                style.append("}\n");
                            }
                        }
                    }                    

                } else {
                    // With no result columns, a label rule and an input rule are emitted for every
                    // custom style of this mode. A width is written only when positive, and an
                    // align only when non-null.
                    Vector vCustomStyle = new Vector(hCustomStyle.keySet());
                    for(int i=0; i<vCustomStyle.size(); i++) {
                        CustomStyleM customStyleM = (CustomStyleM) hCustomStyle.get(vCustomStyle.get(i));
                        style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_label ");
                        style.append("{\n");
                        if (customStyleM.getLabelWidth() > 0) {
                            style.append("width : " + customStyleM.getLabelWidth() + "%;\n");
                        }
                        if (customStyleM.getLabelAlign() != null) {
                            style.append("text-align : " + customStyleM.getLabelAlign() + ";\n");
                        }
                        style.append("}\n");
                        style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_input ");
                        style.append("{\n");
                        if (customStyleM.getWidth() > 0) {
                            style.append("width : " + customStyleM.getWidth() + "%;\n");
                        }
                        if (customStyleM.getAlign() != null) {
                            style.append("text-align : " + customStyleM.getAlign() + ";\n");
                        }
                        style.append("}\n");

                        style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_label .componentNameDiv ");
                        style.append("{\n");
                        if (customStyleM.getLabelAlign() != null) {
                            style.append("text-align : " + customStyleM.getLabelAlign() + ";\n");
                        }
                        style.append("}\n");
                        style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_input .componentDiv ");
                        style.append("{\n");
                        if (customStyleM.getAlign() != null) {
                            style.append("text-align : " + customStyleM.getAlign() + ";\n");
                        }
                        style.append("}\n");
                    }
                }
            } //SEARCH
            else if ("SEARCH".equalsIgnoreCase(processMode)) {
                if (vShowColumnSearch != null && vShowColumnSearch.size() > 0) {
                    /*
                     * Calculate Column Result
                     */
                    HashMap hStyle = new HashMap();
                    double default_width = 0; //Percent
                    String default_align = "center";
                    int custom_cnt = 0;
                    double custom_width = 0;
                    for (int j = 0; j < vShowColumnSearch.size(); j++) {
                        ModuleFieldM moduleFieldM = (ModuleFieldM) vShowColumnSearch.get(j);
                        moduleFieldM.getFieldID();
                        CustomStyleM styleM = null;
                        if (hCustomStyle != null && hCustomStyle.get(moduleFieldM.getFieldID()) != null) {
                            styleM = (CustomStyleM) hCustomStyle.get(moduleFieldM.getFieldID());
                            if (styleM.getShowSearchWidth() > 0) {
                                custom_width += styleM.getShowSearchWidth();
                                custom_cnt++;
                            }
                        } else {
                            styleM = new CustomStyleM();
                            styleM.setFieldID(moduleFieldM.getFieldID());
                        }
                        hStyle.put(moduleFieldM.getFieldID(), styleM);
                    }
                    // In search mode the budget is 96 percent, or 92 when the entity shows a
                    // checkbox or radio column. That leaves 4 points less for the data columns.
                    if ((!entityForm.getEntityM().isShowCheckBox()) && (!entityForm.getEntityM().isShowRadio())) {
                        default_width = (96 - custom_width) / (vShowColumnSearch.size() - custom_cnt);
                    } else {
                        default_width = (92 - custom_width) / (vShowColumnSearch.size() - custom_cnt);
                    }
                    Vector vStyle = new Vector(hStyle.keySet());
                    for (int i = 0; i < vStyle.size(); i++) {
                        CustomStyleM styleM = (CustomStyleM) hStyle.get(vStyle.get(i));
                        if (styleM != null) {
                            int showSearchWidth = styleM.getShowSearchWidth();
                            String showSearchAlign = styleM.getShowSearchAlign();
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_header, ");
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_col ");
                            style.append("{\n");
                            logger.debug("showSearchWidth : " + showSearchWidth);
                            logger.debug("default_width : " + default_width);
                            
                            ExtendFeature.getInstance();
                            boolean divTheme = ExtendFeature.useFeature("RESULT_TABLE_ELLIPSIS");
                            if(divTheme) {
                                // Search mode scales the default to pixels by 8.5 instead of the 8
                                // used for INSERT and UPDATE.
                                style.append("width : "
                                        + (showSearchWidth > 0 ? showSearchWidth : default_width * 8.5)
                                        + "px;\n");
                            } else {
                                style.append("width : "
                                        + (showSearchWidth > 0 ? showSearchWidth : default_width)
                                        + "%;\n");
                            }

                            style.append("text-align : "
                                    + (showSearchAlign != null && !"".equals(showSearchAlign) ? showSearchAlign : default_align)
                                    + ";\n");
                            style.append("}\n");
                            if(divTheme) {
                                style.append("." + masterForm.getModuleM().getModuleID() + "_" + styleM.getFieldID() + "_col div span ");
                                style.append("{\n");
                                style.append("width : "
                                    + (showSearchWidth > 0 ? showSearchWidth : default_width * 8.5 - 20)
                                    + "px;\n");
                                style.append("overflow: hidden;\n");
                                style.append("text-overflow: ellipsis;\n");
                                style.append("-o-text-overflow: ellipsis;\n");
                                style.append("white-space: nowrap;\n");

                                style.append("}\n");
                            }
                        }
                    }                    

                } else {
                    // Here rules follow the order of the search criteria fields, and only fields
                    // that have a custom style for this mode get rules.
                    Vector vSearchCriteria = masterForm.getVMasterModelMs();
                    for(int i=0; i<vSearchCriteria.size(); i++) {
                        ModuleFieldM prmModuleFieldM = (ModuleFieldM)vSearchCriteria.get(i);
                        CustomStyleM customStyleM = (CustomStyleM) hCustomStyle.get(prmModuleFieldM.getFieldID());
                        if (null != customStyleM) {
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_label ");
                            style.append("{\n");
                            if (customStyleM.getLabelWidth() > 0) {
                                style.append("width : " + customStyleM.getLabelWidth() + "%;\n");
                            }
                            if (customStyleM.getLabelAlign() != null) {
                                style.append("text-align : " + customStyleM.getLabelAlign() + ";\n");
                            }
                            style.append("}\n");
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_input ");
                            style.append("{\n");
                            if (customStyleM.getWidth() > 0) {
                                style.append("width : " + customStyleM.getWidth() + "%;\n");
                            }
                            if (customStyleM.getAlign() != null) {
                                style.append("text-align : " + customStyleM.getAlign() + ";\n");
                            }
                            style.append("}\n");

                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_label .componentNameDiv ");
                            style.append("{\n");
                            if (customStyleM.getLabelAlign() != null) {
                                style.append("text-align : " + customStyleM.getLabelAlign() + ";\n");
                            }
                            style.append("}\n");
                            style.append("." + masterForm.getModuleM().getModuleID() + "_" + customStyleM.getFieldID() + "_input .componentDiv ");
                            style.append("{\n");
                            if (customStyleM.getAlign() != null) {
                                style.append("text-align : " + customStyleM.getAlign() + ";\n");
                            }
                            style.append("}\n");
                        }
                    }
                }
            }
            result = style.toString() + "";
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return result;
    }

    /**
     * Never returns null. It is empty when the form, the mode or the style list is missing. When
     * two styles for the same mode share a field ID, the later one wins.
     */
    private static HashMap getCustomStyleByProcessMode(String processMode,
            MasterFormHandler masterForm) {
        HashMap result = new HashMap();
        try {
            if(masterForm == null || processMode == null) {
                return result;
            }

            ArrayList customStyles = masterForm.getCustomStyles();
            if(customStyles != null) {
                for(int i=0; i<customStyles.size(); i++) {                    
                    CustomStyleM customStyleM = (CustomStyleM) customStyles.get(i);
                    // The process name is matched case-insensitively, and styles without a process
                    // name are skipped.
                    if (null != customStyleM.getProcessName() && customStyleM.getProcessName().equalsIgnoreCase(processMode)) {
                        result.put(customStyleM.getFieldID(), customStyleM);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return result;
    }
}
