package com.master.util;
import com.syvaza.feature.FT022_UploadFile;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * MasterUtil class is used for collect all method which process specific for
 * Master Program
 */
public class MasterUtil {
    private static final transient Logger logger = Logger.getLogger(MasterUtil.class);

    public static String displayTag(HttpServletRequest request, String entityID,
                                    ModuleFieldM prmModuleFieldM, Object prmObj, Object value,
                                    HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue) {

        StringBuffer strResult = new StringBuffer();
        String moduleID = prmModuleFieldM.getModuleID();

        try {
            logger.debug("prmModuleFieldM.getModuleID()==>" + prmModuleFieldM.getModuleID());
            logger.debug("viewModeFlag==>" + viewModeFlag);
            String schemaName = getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

            Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
            String strDisable = "";

            logger.debug("displayTag obj====>" + obj);
            if (obj != null) {
                strDisable = " disabled=\"disabled\"";
                logger.debug("displayTag disabled====>" + obj);
            }

            logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
            logger.debug("processName ==>" + processName);

            if ((prmModuleFieldM != null) && (prmObj == null)) {
                throw new Exception(prmModuleFieldM.getMfID() + " : " + "Field property not found.");
            }

            //Search From ..To
            if (prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")) {
                if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                    DatePropM prmDatePropM = ((DatePropM) prmObj);

                    Date fromDate = null;
                    Date toDate = null;
                    if (value != null && ((ArrayList) value).size() > 0) {
                        fromDate = (Date) ((ArrayList) value).get(0);
                        toDate = (Date) ((ArrayList) value).get(1);
                    }

                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    strResult.append(" value = \"" + checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"), prmDatePropM) + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
                    strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID() + "',false); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");  \" >");

                    if (prmDatePropM.isUseCalendar()) {
                        if (prmDatePropM.isBuddhistFlag()) {
                        }
                        strResult.append("<img id=\"FROM_" + prmModuleFieldM.getFieldID() + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,FROM_" + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + prmDatePropM.isBuddhistFlag() + ")\" alt=\"\">");
                    }

                    strResult.append(" &nbsp;" + MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO") + "&nbsp;");
                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    strResult.append(" value = \"" + checkConvertBCDate(DisplayFormatUtil.DateToString(toDate, "dd/MM/yyyy"), prmDatePropM) + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
                    strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID() + "',false); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + "); \" >");
                    if (prmDatePropM.isUseCalendar()) {
                        if (prmDatePropM.isBuddhistFlag()) {
                        }
                        strResult.append("<img id=\"TO_" + prmModuleFieldM.getFieldID() + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,TO_" + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + prmDatePropM.isBuddhistFlag() + ")\" alt=\"\">");
                    }
                } else {
                    String fromData = "";
                    String toData = "";
                    if (value != null && ((ArrayList) value).size() > 0) {
                        fromData = (String) ((ArrayList) value).get(0);
                        toData = (String) ((ArrayList) value).get(1);
                    }
                    TextBoxPropM textProp = ((TextBoxPropM) prmObj);

                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(fromData) + "\"");
                    if (!textProp.getSourceTag().contains("class")) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");

                    strResult.append(" &nbsp;" + MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO") + "&nbsp;");
                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(toData) + "\"");
                    if (!textProp.getSourceTag().contains("class")) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");

                }

            } else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                TextBoxPropM txtBoxM = ((TextBoxPropM) prmObj);
                strResult.append(sourceTextBox(prmModuleFieldM.getFieldID(), (String) value, txtBoxM.getMaxLength(), txtBoxM.getSize(), (txtBoxM.getSourceTag() + strDisable), prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(), txtBoxM.getDefaultValue()));
            } else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                Vector vradioMs = ((Vector) prmObj);

                RadioPropM radioMForColumn = ((RadioPropM) vradioMs.get(0));
                int colsCount = radioMForColumn.getColumnCount();

                if (colsCount == 0 || colsCount > vradioMs.size()) {
                    colsCount = vradioMs.size();
                }

                int colsSpanValue = vradioMs.size() - (vradioMs.size() % colsCount);
                logger.debug("vradioMs.size()%colsCount -> " + vradioMs.size() % colsCount);
                logger.debug("colsSpanValue -> " + colsSpanValue);

                strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\">");
                strResult.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
                strResult.append("<tbody>");

                for (int i = 0; i < vradioMs.size(); i++) {

                    RadioPropM radioM = ((RadioPropM) vradioMs.get(i));
                    boolean isChecked = false;

                    if (radioM.getValue().equalsIgnoreCase((String) value)) {
                        isChecked = true;
                    } else if ("".equalsIgnoreCase((String) value) || value == null) {
                        if (radioM.isDefaultChecked()) {
                            isChecked = true;
                        }
                    }

                    if (i % colsCount == 0) {
                        strResult.append("<tr>");
                    }
                    if (i >= colsCount && i == vradioMs.size() - 1) {
                        strResult.append("<td class=\"radioGroupTD\" colspan=\"" + colsSpanValue + "\">");
                    } else {
                        strResult.append("<td class=\"radioGroupTD\">");
                    }
                    strResult.append("<label>");

                    if (viewModeFlag) {
                        if (isChecked) {
                            strResult.append(sourceRadioBox(prmModuleFieldM.getFieldID(), radioM.getValue(), radioM.getShowName(), isChecked, (radioM.getSourceTag() + strDisable), prmModuleFieldM, viewModeFlag, request));
                        }
                    } else {
                        strResult.append(sourceRadioBox(prmModuleFieldM.getFieldID(), radioM.getValue(), radioM.getShowName(), isChecked, (radioM.getSourceTag() + strDisable), prmModuleFieldM, viewModeFlag, request));
                    }

                    strResult.append("</label>");
                    strResult.append("</td>");

                    if (i % colsCount == (colsCount - 1)) {
                        strResult.append("</tr>");
                    }

                }
                strResult.append("</tbody>");
                strResult.append("</table>");
                strResult.append("</div>");
            } else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                Vector vMenuPropM = ((Vector) prmObj);

                String defaultValue = "";

                String[] optionValue = new String[vMenuPropM.size()];

                for (int i = 0; i < vMenuPropM.size(); i++) {
                    ListPropM menuPropM = ((ListPropM) vMenuPropM.get(i));

                    optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();

                    if (menuPropM.isDefaultValue()) defaultValue = menuPropM.getValue();

                }

                strResult.append(sourceListBox(prmModuleFieldM.getFieldID(), optionValue, (String) value, defaultValue, (((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable), viewModeFlag, prmModuleFieldM, request));

            } else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                DynaListPropM prmDynaListPropM = ((DynaListPropM) prmObj);
                if (viewModeFlag) {
                    Vector vDynaListValeM = new Vector();
                    if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                        vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
                    } else {
                        if (prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
                            vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
                        }
                    }

                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = ((DynaListValueM) vDynaListValeM.get(i));

                        int checkEqual = -1;
                        try {
                            checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String) value));
                        } catch (Exception e) {
                        }

                        if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
                            strResult.append(prmDynaListValueM.getShowValue());
                            strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                            strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                            strResult.append(" >");
                            return strResult.toString();
                        }
                    }
                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \"\"");
                    strResult.append(" >");
                    return strResult.toString();
                } else {
                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" <span id ='" + moduleID + "dependencyspan" + prmModuleFieldM.getFieldID() + "'>");
                    }
                    Vector vDynaListValeM = new Vector();
                    if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                        vDynaListValeM = getListboxValue(prmDynaListPropM, entityID, request);
                    } else {
                        if (prmDynaListPropM.getConditionValue() != null && prmDynaListPropM.getConditionValue().indexOf("&") != -1) {
                            vDynaListValeM = getListboxValue(prmDynaListPropM, prmModuleFieldM.getVDependencyFields(), objValue, entityID, request);
                        }
                    }
                    strResult.append(" <select name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(DisplayFormatUtil.displayHTML(prmDynaListPropM.getSourceTag()) + strDisable);
                    strResult.append(" > \n");
                    strResult.append(" <option value=\"\" >" + MessageResourceUtil.getTextDescription(request, "WORDING.DEFAULT_LISTBOX") + "</option> ");
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = ((DynaListValueM) vDynaListValeM.get(i));

                        strResult.append("<option value=\"" + prmDynaListValueM.getValue() + "\"");
                        int checkEqual = -1;
                        try {
                            String checkNumber = (String) value;
                            if (checkNumber.toUpperCase().indexOf("L") != -1 && checkNumber.toUpperCase().indexOf("D") != -1 && checkNumber.toUpperCase().indexOf("F") != -1) {
                                checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String) value));
                            }
                        } catch (Exception e) {
                        }

                        if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
                            strResult.append(" selected=\"selected\"  ");
                        } else {
                            if (value == null && prmDynaListPropM.getDefaultValue() != null && !("".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()))) {
                                if (prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())) {
                                    strResult.append(" selected=\"selected\"  ");
                                }
                            }
                        }

                        strResult.append(" > ");
                        strResult.append(prmDynaListValueM.getShowValue() + "</option>\n");
                    }
                    strResult.append("</select>");
                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" </span>");
                    }
                }
            } else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                TextAreaM textAreaM = ((TextAreaM) prmObj);
                strResult.append(sourceTextArea(prmModuleFieldM.getFieldID(), (String) value, textAreaM.getColumnSize(), textAreaM.getRowSize(), (textAreaM.getSourceTag() + strDisable), textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(), moduleID, textAreaM.getMfID()));
            } else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                PopupPropM prmPopupM = ((PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj));
                if (viewModeFlag) {
                    if (value != null && !"".equals(value)) {
                        Vector vDependency = prmModuleFieldM.getVDependencyFields();
                        String conditionStr = prmPopupM.getSqlCommand();

                        for (int j = 0; j < vDependency.size(); j++) {
                            DependencyFieldM dependencyM = ((DependencyFieldM) vDependency.get(j));
                            ArrayList aValues = new ArrayList(objValue.values());

                            if (aValues != null && aValues.size() > 0) {
                                HashMap hObjValue = ((HashMap) aValues.get(0));
                                logger.debug("hObjValue=====>" + hObjValue);
                                String strValue = (String) hObjValue.get(dependencyM.getFieldID());
                                if (strValue == null) {
                                    strValue = "";
                                }
                                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
                            }
                        }

                        if (conditionStr.indexOf("<@") != -1) {
                            conditionStr = (conditionStr.substring(0, conditionStr.indexOf("<@"))) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
                        }
                        logger.debug("conditionStr==>" + conditionStr);
                        prmPopupM.setSqlCommand(conditionStr);

                        getInstance();
                        String jndiName = getJndiName(request);

                        Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value, jndiName);
                        HashMap resultHashMap = new HashMap();
                        String resultDesc = "";
                        if (vResult.size() > 0) {
                            resultHashMap = ((HashMap) vResult.get(0));
                            resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());
                        }
                        strResult.append(resultDesc);
                    }
                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                    strResult.append(" >");
                    return strResult.toString();
                } else {

                    String depenFields = "";
                    Vector vDependency = prmModuleFieldM.getVDependencyFields();
                    if (vDependency.size() > 0) {
                        for (int j = 0; j < vDependency.size(); j++) {
                            DependencyFieldM dependencyM = ((DependencyFieldM) vDependency.get(j));
                            depenFields += dependencyM.getFieldID() + "@";
                        }
                    } else {
                        depenFields = "BLANK";
                    }
                    depenFields = "'" + depenFields + "'";

                    strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
                    strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                    strResult.append(" onChange=\"popupOnBlur('" + request.getContextPath() + "', '" + moduleID + "', '" + prmModuleFieldM.getFieldID() + "', '" + prmModuleFieldM.getFieldID() + "','" + prmModuleFieldM.getMfID() + "',''," + depenFields + ", '" + prmPopupM.getSearchCriteriaEntityID() + "')\" ");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag()) + strDisable + " ");
                    strResult.append(" >&nbsp;");

                    strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "_DESC\"");
                    if (prmPopupM.getDescriptionSize() > 0) {
                        strResult.append(" size = \"" + prmPopupM.getDescriptionSize() + "\"");
                    } else {
                        strResult.append(" size = \"" + 10 + "\"");
                    }
                    strResult.append(" readonly ");
                    strResult.append(" value = \"" + "" + "\"");
                    strResult.append(" >&nbsp;");

                    strResult.append("<input type=\"button\" name=\"" + prmModuleFieldM.getFieldID() + "_popup\" value=\"...\" onclick=\"popupClick('" + request.getContextPath() + "', '" + moduleID + "', '" + prmModuleFieldM.getFieldID() + "', '" + prmModuleFieldM.getFieldID() + "','" + prmModuleFieldM.getMfID() + "',''," + depenFields + ", '" + prmPopupM.getSearchCriteriaEntityID() + "')\" > \n");
                    logger.debug("Show popup==>" + strResult.toString());
                    if ("UPDATE".equalsIgnoreCase(processName)) {
                        if (prmPopupM.getMapEntity() != null && !"".equals(prmPopupM.getMapEntity())) {
                            if (prmPopupM.isShowGoButton()) {
                                String mapColumn = prmPopupM.getMapColumn();
                                if (prmPopupM.getMapColumn().indexOf(".") != -1) {
                                    mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".") + 1, prmPopupM.getMapColumn().length());
                                }
                                mapColumn = mapColumn.toUpperCase();
                                strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('" + prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','" + mapColumn + "')\" > \n ");
                            }
                        }
                    }
                    if (value != null && !"".equals(value)) {
                        String conditionStr = prmPopupM.getSqlCommand();

                        for (int j = 0; j < vDependency.size(); j++) {
                            DependencyFieldM dependencyM = ((DependencyFieldM) vDependency.get(j));
                            ArrayList aValues = new ArrayList(objValue.values());

                            if (aValues != null && aValues.size() > 0) {
                                HashMap hObjValue = ((HashMap) aValues.get(0));
                                logger.debug("hObjValue=====>" + hObjValue);
                                String strValue = (String) hObjValue.get(dependencyM.getFieldID());
                                if (strValue == null) {
                                    strValue = "";
                                }
                                conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), strValue);
                            }
                        }

                        if (conditionStr.indexOf("<@") != -1) {
                            conditionStr = (conditionStr.substring(0, conditionStr.indexOf("<@"))) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
                        }
                        logger.debug("conditionStr==>" + conditionStr);
                        prmPopupM.setSqlCommand(conditionStr);

                        getInstance();
                        String jndiName = getJndiName(request);

                        Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value, jndiName);
                        HashMap resultHashMap = new HashMap();
                        String resultDesc = "";
                        if (vResult.size() > 0) {
                            resultHashMap = ((HashMap) vResult.get(0));
                            resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());
                        }
                        if (resultDesc != null && !"".equalsIgnoreCase(resultDesc)) {
                            strResult.append("<script language=\"javascript\" >\n");
                            strResult.append(" $('input[name=\"" + prmModuleFieldM.getFieldID() + "_DESC\"]').val('" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "');");
                            strResult.append("</script>\n");
                        }
                    }
                }

            } else if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                DatePropM prmDatePropM = ((DatePropM) prmObj);
                if (viewModeFlag) {
                    strResult.append(checkConvertBCDate(DisplayFormatUtil.DateToString(((Date) value), "dd/MM/yyyy"), prmDatePropM));
                    strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" value = \"" + checkConvertBCDate(DisplayFormatUtil.DateToString(((Date) value), "dd/MM/yyyy"), prmDatePropM) + "\"");
                    strResult.append(" >");
                    return strResult.toString();
                } else {
                    strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    strResult.append(" value = \"" + checkConvertBCDate(DisplayFormatUtil.DateToString(((Date) value), "dd/MM/yyyy"), prmDatePropM) + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" >");

                    strResult.append("&nbsp;");
                    if (prmDatePropM.isUseCalendar()) {
                        if (prmDatePropM.isBuddhistFlag()) {
                        }

                        strResult.append("<img id=\"" + prmModuleFieldM.getFieldID() + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this," + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + prmDatePropM.isBuddhistFlag() + ")\" alt=\"\" >");
                    }
                }


            } else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                HiddenPropM hiddenM = ((HiddenPropM) prmObj);
                strResult.append(sourceHidden(prmModuleFieldM.getFieldID(), (String) value, (hiddenM.getSourceTag() + strDisable), hiddenM.getDefaultValue()));

            } else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                CheckBoxPropM prmCheckBoxPropM = ((CheckBoxPropM) prmObj);
                ArrayList acheckBoxMs = prmCheckBoxPropM.getCheckBoxValues();
                logger.debug("checkbox value" + value);

                int colsCount = prmCheckBoxPropM.getColumnCount();
                logger.debug("### checkbox colsCount -> " + colsCount);
                logger.debug("### checkbox acheckBoxMs -> " + acheckBoxMs + " : " + acheckBoxMs.size());
                if (colsCount == 0 || colsCount > acheckBoxMs.size()) {
                    colsCount = acheckBoxMs.size();
                }

                int colsSpanValue = acheckBoxMs.size() - (acheckBoxMs.size() % colsCount);
                logger.debug("acheckBoxMs.size()%colsCount -> " + acheckBoxMs.size() % colsCount);
                logger.debug("colsSpanValue -> " + colsSpanValue);

                strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\">");
                strResult.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"checkboxGroupTable\">");
                strResult.append("<tbody>");

                for (int i = 0; i < acheckBoxMs.size(); i++) {

                    CheckBoxValueM checkBoxM = ((CheckBoxValueM) acheckBoxMs.get(i));
                    boolean isChecked = false;

                    ArrayList aValues = new ArrayList();
                    if (null != value) {
                        aValues = new ArrayList(((HashMap) value).values());
                        for (int d = 0; d < aValues.size(); d++) {
                            if (checkBoxM.getValue().equalsIgnoreCase((String) aValues.get(d))) {
                                isChecked = true;
                            }
                        }
                    }

                    if ((aValues.size() == 0 || value == null)) {
                        if (checkBoxM.isDefaultChecked()) {
                            isChecked = true;
                        }
                    }


                    if (i % colsCount == 0) {
                        strResult.append("<tr>");
                    }
                    if (i >= colsCount && i == acheckBoxMs.size() - 1) {
                        strResult.append("<td class=\"checkboxGroupTD\" colspan=\"" + colsSpanValue + "\">");
                    } else {
                        strResult.append("<td class=\"checkboxGroupTD\">");
                    }
                    strResult.append(sourceCheckBox(prmModuleFieldM.getFieldID(), checkBoxM.getValue(), checkBoxM.getShowName(), isChecked, checkBoxM.getSourceTag() + strDisable, viewModeFlag, checkBoxM.getBindColumn(), prmModuleFieldM, request));

                    strResult.append("</td>");

                    if (i % colsCount == (colsCount - 1)) {
                        strResult.append("</tr>");
                    }

                }
                strResult.append("</tbody>");
                strResult.append("</table>");
                strResult.append("</div>");

            } else if ("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                MultiSelListPropM prmMultiSelListPropM = ((MultiSelListPropM) prmObj);
                if (prmMultiSelListPropM != null) {
                    String disable = strDisable;  //Add Disable for View Mode

                    if (viewModeFlag) {  //Check for View Mode Display
                        disable = "Disabled";
                    }
                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" <span id ='" + moduleID + "multiselectlist" + prmModuleFieldM.getFieldID() + "'>");
                    }
                    HashMap hmDefaultInsert = (HashMap) request.getSession().getAttribute("hmDefaultInsert_session");
                    sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, disable, entityID, objValue, request, hmDefaultInsert, processName);
                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" </span>");
                    }
                } else {
                    strResult.append("!!! Multiple Select List property has not configured yet.");
                }
            } else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                SuggestBoxPropM suggestBoxM = ((SuggestBoxPropM) prmObj);
                strResult.append(sourceTextBox(prmModuleFieldM.getFieldID(), (String) value, suggestBoxM.getMaxLength(), suggestBoxM.getSize(), (suggestBoxM.getSourceTag() + strDisable), prmModuleFieldM.getObjProperty(), viewModeFlag, suggestBoxM.isPasswordFlag(), suggestBoxM.getDefaultValue()));

                Vector vDynaListValeM = new Vector();
                vDynaListValeM = getSuggestboxValue(suggestBoxM, entityID, request);
                if (null != vDynaListValeM && vDynaListValeM.size() > 0) {
                    strResult.append("<script type=\"text/javascript\">");
                    strResult.append("$(\"#" + prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_InputField input\").autocomplete({" +
                            "source: ");
                    strResult.append("[");
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = ((DynaListValueM) vDynaListValeM.get(i));
                        strResult.append("\"" + prmDynaListValueM.getValue() + "\",");
                    }
                    strResult.substring(strResult.length() - 1, strResult.length());
                    strResult.append("]");
                    strResult.append("});");
                    strResult.append("</script>");
                }
            } else if ("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                MasterFormHandler masterForm = ((MasterFormHandler) request.getSession().getAttribute(moduleID + "_session"));
                UploadPropM uploadPropM = ((UploadPropM) prmObj);
                FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
                strResult.append(ft022_UploadFile.generateTag(prmModuleFieldM.getFieldID(), prmModuleFieldM.getFieldID(), (String) value, (String) value, viewModeFlag, null, entityID, moduleID, prmModuleFieldM.getMfID(), prmModuleFieldM.getFieldID(), uploadPropM.getSize(), uploadPropM.getSourceTag(), masterForm, processName));
            }

        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }

        return strResult.toString();
    }

}
