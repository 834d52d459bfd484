package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT019_LanguageLocale;
import com.syvaza.feature.FT022_UploadFile;
import com.syvaza.feature.FT025_DisplayDateFormatField;
import com.syvaza.flashchart.model.PieChartM;
import com.syvaza.layoutTab.relationship.RelationArchitectEntity;
import com.syvaza.layoutTab.relationship.model.RelationEntityModelM;
import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.AttachmentListPropM;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.ColumnStructureM;
import com.master.model.ConstantSystemM;
import com.master.model.CustomStyleM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DuplicationFuncM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.HiddenPropM;
import com.master.model.InterfaceProcessM;
import com.master.model.ListPropM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.profile.model.MasterUserM;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds the session attribute names listed in the static block below. It is a public, mutable
 * Vector, so other code can add to it or change it.
 * <p>
 * MasterUtil class is used for collect all method which process specific for
 * Master Program
 * <p>
 * Builds HTML form fragments (text boxes, hidden inputs, radio buttons, check boxes,
 * text areas and list boxes) from field definitions.
 * <p>
 * Static helpers that read module metadata through MasterDAO and keep one MasterFormHandler per
 * module in the HTTP session, under the attribute name "<moduleName>_session".
 * <p>
 * Static helpers that load default parameters into the session, build checkbox and
 * multi-select list data for updates, look up entity schema information, filter general
 * tabs, and convert Thai characters and Buddhist-calendar dates.
 * <p>
 * Static helpers for master screens: loading tab data into the session, paging links, quote
 * escaping and per-field CSS.
 */
public class MasterUtil {
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	/**
	 * Created lazily by getInstance. The class has no instance fields, so every caller shares one
	 * instance that carries no state of its own.
	 */
	private static MasterUtil me;

	/**
	 * clearSession keeps every session attribute whose name is in this list and removes all the
	 * others, so a name added here survives a clear. Matching is exact and case-sensitive because
	 * it uses Vector.contains.
	 */
	public static Vector useSessions = new Vector();

	static {
		useSessions.add("formHandlerManager");
		useSessions.add("actionErrorMessage");
		useSessions.add("hasActionError");
		useSessions.add("userName");
		useSessions.add("MasterUserDetails");
		useSessions.add("responseMessage");
		useSessions.add("generalTabList_session");
		useSessions.add("generalBackTabList_session");
		useSessions.add("customSession");
		useSessions.add("LOCALE");
		useSessions.add("parentEntityID");
		useSessions.add("permChkStr1");
		useSessions.add("permChkStr2");
		useSessions.add("JNDI_NAME");

		useSessions.add("OneWebExternal");
		useSessions.add("AutoFillData");
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards. The static
	 * helpers that call this discard the result, so for them the call only makes sure the instance
	 * exists.
	 */
	public static MasterUtil getInstance() {
		if (me == null)
			me = new MasterUtil();
		return me;
	}

	/**
	 * Returns the required-field marker for a field looked up in the form's model map by its
	 * upper-cased ID. The loaders fill that map with getFieldID as the key, so the lookup only
	 * hits when the stored IDs are upper case. An unknown field gives null, which displayManDate
	 * turns into an empty string. A null form or ID ends in the catch and also yields an empty
	 * string.
	 */
	public static String displayManDateField(String fieldID, MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return displayManDate(prmModuleFieldM);
		} catch (Exception e) {
			logger.error("displayManDateField", e);
			return "";
		}
	}

	/**
	 * Returns the configured display name of the field found by upper-cased ID. An unknown ID
	 * makes getShowFieldName run on null; that exception is caught and the result is an empty
	 * string.
	 */
	public static String displayFieldName(String fieldID, MasterFormHandler form) {
		try {
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			logger.debug("fieldID.toUpperCase() ===>" + fieldID.toUpperCase());
			logger.debug("mapModuleHashMap ===>" + mapModuleHashMap);
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			return prmModuleFieldM.getShowFieldName();
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Resolves a field label in three steps. It first tries the message resource key
	 * "<moduleID>.<fieldID>", for example "M01.CUST_NAME". When the LOCALE_LANGUAGE feature is on,
	 * it then tries the FT019 text for the session entity, the field's mfID and the session
	 * locale. Last, it uses the configured show name. A null or empty result at any step moves on
	 * to the next one.
	 */
	public static String displayFieldName(ModuleFieldM moduleFieldM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request,
					moduleFieldM.getModuleID() + "." + moduleFieldM.getFieldID());
			if (result == null || "".equalsIgnoreCase(result)) {
				ExtendFeature extFeature = ExtendFeature.getInstance();
				boolean lang = extFeature.useFeature("LOCALE_LANGUAGE");
				if (lang) {
					String entity = (String) request.getSession().getAttribute("entityID");
					// Without a LOCALE in the session, FT019 takes en_US.
					Locale locale = (Locale) request.getSession().getAttribute("LOCALE");
					result = FT019_LanguageLocale.data(entity, moduleFieldM.getMfID(), locale == null ? "" : locale.toString());
					if (result == null || "".equalsIgnoreCase(result)) {
						result = moduleFieldM.getShowFieldName();
					}
				} else {
					result = moduleFieldM.getShowFieldName();
				}
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Label for a module. It uses the message key "MODULE_" plus the module ID, and falls back to
	 * the configured module name when that key is missing or resolves to an empty string.
	 */
	public static String displayModuleName(ModuleM moduleM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request, "MODULE_" + moduleM.getModuleID());
			if (result == null || "".equalsIgnoreCase(result)) {
				result = moduleM.getModuleName();
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Label for a tab. It uses the message key "TAB_" plus the tab ID, and falls back to the
	 * stored tab name. Any exception, such as a null tab, yields an empty string.
	 */
	public static String displayTabName(TabM tabM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request, "TAB_" + tabM.getTabID());
			if (result == null || "".equalsIgnoreCase(result)) {
				result = tabM.getTabName();
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Label for an entity. It uses the message key "ENTITY_" plus the entity ID, and falls back to
	 * the stored entity name.
	 */
	public static String displayEntityName(EntityM entityM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request, "ENTITY_" + entityM.getEntityID());
			if (result == null || "".equalsIgnoreCase(result)) {
				result = entityM.getEntityName();
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Same fallback as the module-field version, keyed "<moduleID>.<fieldID>" of the
	 * duplication-check definition. Its field name is the fallback.
	 */
	public static String displayFieldName(DuplicationFuncM prmDuplicationFuncM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request,
					prmDuplicationFuncM.getModuleID() + "." + prmDuplicationFuncM.getFieldID());
			if (result == null || "".equalsIgnoreCase(result)) {
				result = prmDuplicationFuncM.getFieldName();
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Column header for a list definition. It uses the key "<moduleID>.<fieldID>" and falls back
	 * to the list's show name.
	 */
	public static String displayFieldName(ModuleListM moduleListM, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request,
					moduleListM.getModuleID() + "." + moduleListM.getFieldID());
			if (result == null || "".equalsIgnoreCase(result)) {
				result = moduleListM.getShowFieldName();
			}
			return result;
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

	/**
	 * Looks up the key moduleID + "." + value and falls back to the value itself. Callers pass a
	 * prefixed moduleID, so a radio label "Yes" in module M01 is looked up as "M01.RADIO.Yes".
	 */
	public static String displayMessageName(String moduleID, String value, HttpServletRequest request) {
		try {
			String result = MessageResourceUtil.getTextDescription(request, moduleID + "." + value);
			if (result == null || "".equalsIgnoreCase(result)) {
				result = value;
			}
			return result;
		} catch (Exception e) {
			logger.error("displayMessageName", e);
			return "";
		}
	}

	/**
	 * Renders one search-filter field. It replaces the form's store map with ObjectCloner.deepCopy
	 * of the filter values, takes the first value of that store as the row map, and passes the
	 * field's value to displayTag in SEARCH mode with no key fields and no view mode.
	 */
	public static String displayFilterTag(HttpServletRequest request, String entityID, String fieldID,
			MasterFormHandler form) {
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession()
					.getAttribute(entityID + "_session");
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			HashMap objHTMLHashMap = form.getHAllobjects();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// Side effect: this overwrites the form's store map, so anything that later reads
			// getStoreHashMap sees the filter values.
			form.setStoreHashMap((HashMap) ObjectCloner.deepCopy(form.getFilterValue()));
			HashMap objValue = form.getStoreHashMap();
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			// The row map is used only when the first value's class is exactly HashMap. Any other
			// value, including a HashMap subclass, leaves the empty map, and the field then
			// renders with no value.
			if (aData.size() > 0) {
				if (HashMap.class == aData.get(0).getClass()) {
					dataHashMap = (HashMap) aData.get(0);
				}
			}
			Object value = null;
			// From-to search fields keep their two bounds as a list under "FROM_TO___" plus the
			// field ID, which is the same key loadDefaultParam writes.
			if (prmModuleFieldM.isSearchFromTo()) {
				value = dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID());
			} else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			// objValue is passed on so that dependent list boxes can read the other fields' values
			// from the same store.
			return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false, objValue);
		} catch (Exception e) {
			logger.error("ERROR", e);
			return "";
		}
	}

	/**
	 * Renders one field of a module form from the handler's store. It finds the field by
	 * upper-cased ID, finds its property object in getHAllobjects by object type and mfID, reads
	 * its current value, and then picks the mode for displayTag from the handler's and the
	 * entity's process modes. Any exception, such as an unknown field or a missing property map,
	 * is logged and yields an empty string.
	 */
	public static String displayManualTag(HttpServletRequest request, String entityID, String fieldID,
			MasterFormHandler form) {
		try {
			// Session handler of the entity, stored under "<entityID>_session". Only the UPDATE
			// branch reads it, and there a missing handler ends in the catch.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession()
					.getAttribute(entityID + "_session");
			HashMap mapModuleHashMap = form.getMasterModelHashMap();
			HashMap objHTMLHashMap = form.getHAllobjects();
			HashMap objValue = form.getStoreHashMap();
			ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
			logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
			logger.debug("objHTMLHashMap ===>" + objHTMLHashMap);
			HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
			Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
			// The store maps table names to row maps. The first value whose class is exactly
			// HashMap becomes the row map; when there are several tables, HashMap iteration order
			// decides which one that is.
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			if (aData.size() > 0) {

				for (int i = 0; i < aData.size(); i++) {
					if (HashMap.class == aData.get(i).getClass()) {
						dataHashMap = (HashMap) aData.get(i);
						break;
					}
				}
			}

			/* for CheckBox tag */
			logger.debug("dataHashMap -> " + dataHashMap);
			logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());
			Object value = null;
			// Checkbox fields hold a map of index to checked value rather than a single value. In
			// SEARCH mode that map comes from the row map, and an empty map becomes null so that
			// displayTag falls back to the options marked default-checked.
			if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				HashMap checkBoxData = new HashMap();
				if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
					checkBoxData = (HashMap) dataHashMap.get(prmModuleFieldM.getFieldID());
					if ((null == checkBoxData) || (checkBoxData.isEmpty())) {
						checkBoxData = null;
					}
				} else {
					// Outside SEARCH, the checkbox values come from the list built by
					// findDataforCheckBox. Each entry maps a process name to {checkbox table →
					// {field ID → {"0" → value, ...}}}. The loops walk that shape and keep the
					// last map whose field ID matches, ignoring case.
					ArrayList aProcessCheckBox = form.getCheckBoxValues();
					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
					for (int i = 0; i < aProcessCheckBox.size(); i++) {
						HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
						// findDataforCheckBox puts exactly one table under each process entry, so
						// the first value is that table's map.
						HashMap hTable = (HashMap) aTables.get(0);
						logger.debug("aTables -> " + aTables);
						ArrayList aFieldIDs = new ArrayList(hTable.values());

						for (int c = 0; c < aFieldIDs.size(); c++) {
							HashMap hFieldID = (HashMap) aFieldIDs.get(c);
							logger.debug("hFieldID -> " + hFieldID);
							ArrayList afieldID = new ArrayList(hFieldID.keySet());

							for (int y = 0; y < afieldID.size(); y++) {
								String checkBoxFieldID = (String) afieldID.get(y);
								logger.debug("---");
								logger.debug("checkBoxFieldID -> " + checkBoxFieldID);
								logger.debug("prmModuleFieldM.getFieldID() -> " + prmModuleFieldM.getFieldID());
								if (prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)) {
									checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
								}
							}
							logger.debug("---");
						}
					}
				}
				value = checkBoxData;
			} else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}

			logger.debug("dataHashMap===>" + dataHashMap);
			// Edit-in-place rendering needs both the module form and the entity in UPDATE mode.
			// The field is read-only when the entity, the module or the field itself is flagged
			// view-only, checked in that order until one is true. The table's key values are
			// passed so that key fields come out disabled.
			if (form.getProcessMode().equalsIgnoreCase("UPDATE")
					&& entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) {
				ModuleM prmModuleM = form.getModuleM();
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();// Set View Mode
				if (!veiwFlag) {
					veiwFlag = prmModuleM.isViewModeFlag();
				}
				if (!veiwFlag) {
					veiwFlag = prmModuleFieldM.isViewFlag();
				}
				return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(), "UPDATE",
						veiwFlag, objValue);
			} else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {
				if (prmModuleFieldM.isSearchFromTo()) {
					return displayTag(request, entityID, prmModuleFieldM, obj,
							dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()), new HashMap(), "SEARCH", false,
							objValue);
				} else {
					return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false,
							objValue);
				}
			} else {
				// Any other mode, such as INSERT, renders an editable control and passes an empty
				// process name.
				return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "", false, objValue);
			}
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

    /**
     * Builds the HTML for one field from its object-type code: DB date, TB text box, RD radio
     * group, LB static list, DLB database list, TA text area, POP popup lookup, HD hidden, CH
     * checkbox group, MSL two-sided multi-select, SB suggest box and UL upload. A from-to search
     * field is handled before all of these. viewModeFlag turns most types into plain text plus a
     * hidden input that carries the value. Exceptions are logged, and the markup appended up to
     * that point is returned, so the result can be partial.
     */
    public static String displayTag(HttpServletRequest request, String entityID,
                                    ModuleFieldM prmModuleFieldM, Object prmObj, Object value,
                                    HashMap hkeyOfTable, String processName, boolean viewModeFlag, HashMap objValue) {

        StringBuffer strResult = new StringBuffer();
        // This is read outside the try, so prmModuleFieldM must not be null. A null here throws to
        // the caller instead of being logged.
        String moduleID = prmModuleFieldM.getModuleID();

        try {
            logger.debug("prmModuleFieldM.getModuleID()==>" + prmModuleFieldM.getModuleID());
            logger.debug("viewModeFlag==>" + viewModeFlag);
            String schemaName = getDynamicSchema(request);
            // The DAO is built for the entity and the session's dynamic schema. Only the popup
            // branches use it in this method.
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

            // In UPDATE mode hkeyOfTable holds the table's key field values. When this field is
            // one of them, its control gets a disabled attribute. SEARCH and INSERT callers pass
            // an empty map, so nothing is disabled.
            Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
            String strDisable = "";

            logger.debug("displayTag obj====>" + obj);
            if (obj != null) {
                strDisable = " disabled=\"disabled\"";
                logger.debug("displayTag disabled====>" + obj);
            }

            logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
            logger.debug("processName ==>" + processName);

            // A field with no property object cannot be drawn. The exception is caught below, and
            // since nothing has been appended yet the result is an empty string.
            if ((prmModuleFieldM != null) && (prmObj == null)) {
                throw new Exception(prmModuleFieldM.getMfID() + " : " + "Field property not found.");
            }

            //Search From ..To
            if (prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")) {
                // From-to search renders two inputs named FROM_<fieldID> and TO_<fieldID>, with
                // the localized WORDING.DATE_TO text between them. Date fields are handled here
                // and every other type in the else branch.
                if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                    DatePropM prmDatePropM = ((DatePropM) prmObj);

                    Date fromDate = null;
                    Date toDate = null;
                    // The value is a list with the lower bound at index 0 and the upper bound at
                    // index 1. When the list is non-empty it must hold both bounds, and for date
                    // fields each must be a java.sql.Date.
                    if (value != null && ((ArrayList) value).size() > 0) {
                        fromDate = (Date) ((ArrayList) value).get(0);
                        toDate = (Date) ((ArrayList) value).get(1);
                    }

                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
                    strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
                    // Dates are shown as dd/MM/yyyy. For Buddhist-flagged fields 543 is added to
                    // the year, so 05/03/2020 shows as 05/03/2563.
                    strResult.append(" value = \"" + checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate, "dd/MM/yyyy"), prmDatePropM) + "\"");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
                    strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,'1')\" ");
                    // The blur handler validates this input and then compares it with the TO_
                    // input through checkdateFromtTo, so both inputs must keep these names.
                    strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID() + "',false); checkdateFromtTo(FROM_" + prmModuleFieldM.getFieldID() + ",TO_" + prmModuleFieldM.getFieldID() + ");  \" >");

                    if (prmDatePropM.isUseCalendar()) {
                        if (prmDatePropM.isBuddhistFlag()) {
                        }
                        // The calendar popup receives the target input and whether to use the
                        // Buddhist year.
                        strResult.append("<img id=\"FROM_" + prmModuleFieldM.getFieldID() + "_IMG\" style=\"cursor:hand\" src=\"images/calendar_new.png\" onclick=\"popUpCalendarModify(this,FROM_" + prmModuleFieldM.getFieldID() + ",'dd/mm/yyyy','','','','right'," + prmDatePropM.isBuddhistFlag() + ")\" alt=\"\">");
                    }

                    // The word between the two bounds comes from the WORDING.DATE_TO message, so
                    // it follows the request's language resources.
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
                    // Non-date from-to fields use the text-box property. Their bounds are strings
                    // and are escaped for HTML before they go into the value attributes.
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
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(fromData)) + "\"");
                    // The default class is added only when the configured source tag contains no
                    // "class" text anywhere.
                    if (!textProp.getSourceTag().contains("class")) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");

                    strResult.append(" &nbsp;" + MessageResourceUtil.getTextDescription(request, "WORDING.DATE_TO") + "&nbsp;");
                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(toData)) + "\"");
                    if (!textProp.getSourceTag().contains("class")) {
                        strResult.append(" class=\"textinbox-boxbold\" ");
                    }
                    strResult.append(" >");

                }

            } else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Text boxes delegate to sourceTextBox. The disabled attribute is appended to the
                // source tag, and the field's object property (JNUM, JMON or JINT) selects the key
                // handlers and the display formatting.
                TextBoxPropM txtBoxM = ((TextBoxPropM) prmObj);
                strResult.append(sourceTextBox(prmModuleFieldM.getFieldID(), (String) value, txtBoxM.getMaxLength(), txtBoxM.getSize(), (txtBoxM.getSourceTag() + strDisable), prmModuleFieldM.getObjProperty(), viewModeFlag, txtBoxM.isPasswordFlag(), txtBoxM.getDefaultValue()));
            } else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Radio groups: the property is a Vector of RadioPropM, and the first entry's
                // column count sets the layout. A count of 0, or one larger than the number of
                // options, puts all options in one row. An empty Vector fails at get(0) and ends
                // in the catch.
                Vector vradioMs = ((Vector) prmObj);

                RadioPropM radioMForColumn = ((RadioPropM) vradioMs.get(0));
                int colsCount = radioMForColumn.getColumnCount();

                if (colsCount == 0 || colsCount > vradioMs.size()) {
                    colsCount = vradioMs.size();
                }

                // Colspan for the last cell when it falls beyond the first row is the size minus
                // the remainder, so 5 options in 2 columns give 5 - 1 = 4.
                int colsSpanValue = vradioMs.size() - (vradioMs.size() % colsCount);
                logger.debug("vradioMs.size()%colsCount -> " + vradioMs.size() % colsCount);
                logger.debug("colsSpanValue -> " + colsSpanValue);

                strResult.append("<div id=\"" + prmModuleFieldM.getMfID() + "_" + prmModuleFieldM.getFieldID() + "_DIV\">");
                strResult.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"radioGroupTable\">");
                strResult.append("<tbody>");

                for (int i = 0; i < vradioMs.size(); i++) {

                    RadioPropM radioM = ((RadioPropM) vradioMs.get(i));
                    boolean isChecked = false;

                    // An option is checked when its value equals the current value, ignoring case.
                    // With a null or empty current value, the options flagged default-checked are
                    // checked instead. equalsIgnoreCase(null) returns false, so a null value falls
                    // through to the default test.
                    if (radioM.getValue().equalsIgnoreCase((String) value)) {
                        isChecked = true;
                    } else if ("".equalsIgnoreCase((String) value) || value == null) {
                        if (radioM.isDefaultChecked()) {
                            isChecked = true;
                        }
                    }

                    // A row opens at every multiple of colsCount and closes after the option whose
                    // index is one short of the next multiple. With 3 columns, rows open at 0, 3
                    // and 6 and close after 2, 5 and 8.
                    if (i % colsCount == 0) {
                        strResult.append("<tr>");
                    }
                    if (i >= colsCount && i == vradioMs.size() - 1) {
                        strResult.append("<td class=\"radioGroupTD\" colspan=\"" + colsSpanValue + "\">");
                    } else {
                        strResult.append("<td class=\"radioGroupTD\">");
                    }
                    strResult.append("<label>");

                    // In view mode only the checked option produces output, as label text plus a
                    // hidden input. The other cells stay empty.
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
                // Static list boxes: each ListPropM becomes "value,label" for sourceListBox, which
                // splits on commas, so values and labels must not contain commas. When several
                // options are flagged default, the last one wins. The source tag comes from the
                // first option.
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

                // Database list boxes. Without dependency fields the options come straight from
                // getListboxValue. With dependencies, options are loaded only when the condition
                // has "&" placeholders that can be filled from objValue; otherwise the list stays
                // empty until the dependency script refreshes it.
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

                    // View mode prints the label of the matching option plus a hidden input, then
                    // returns at once. When nothing matches, only an empty hidden input is
                    // written.
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = ((DynaListValueM) vDynaListValeM.get(i));

                        int checkEqual = -1;
                        try {
                            // Values are also compared as numbers, so "1.0" in the data selects
                            // option "1". A null or non-numeric value makes parsing throw; that is
                            // ignored and checkEqual stays -1.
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
                        // The span id "<moduleID>dependencyspan<fieldID>" is the element the
                        // generated dependency script fills with new option HTML, so it must wrap
                        // the select.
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
                    // The first option is a blank entry labelled by the WORDING.DEFAULT_LISTBOX
                    // message.
                    strResult.append(" <option value=\"\" >" + MessageResourceUtil.getTextDescription(request, "WORDING.DEFAULT_LISTBOX") + "</option> ");
                    for (int i = 0; i < vDynaListValeM.size(); i++) {
                        DynaListValueM prmDynaListValueM = ((DynaListValueM) vDynaListValeM.get(i));

                        strResult.append("<option value=\"" + prmDynaListValueM.getValue() + "\"");
                        int checkEqual = -1;
                        try {
                            String checkNumber = (String) value;
                            // Double.parseDouble accepts type suffixes such as "5d" or "5f", so a
                            // value containing L, D or F is compared only as text. For example, a
                            // code "5D" does not select option "5".
                            if (checkNumber.toUpperCase().indexOf("L") == -1 && checkNumber.toUpperCase().indexOf("D") == -1 && checkNumber.toUpperCase().indexOf("F") == -1) {
                                checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()), Double.parseDouble((String) value));
                            }
                        } catch (Exception e) {
                        }

                        if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
                            strResult.append(" selected=\"selected\"  ");
                        } else {
                            // The configured default is selected only when there is no current
                            // value at all. An empty string does not trigger it.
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
                // Text areas delegate to sourceTextArea. The module ID and mfID form the element
                // id that the maxlength and rich-text scripts use.
                strResult.append(sourceTextArea(prmModuleFieldM.getFieldID(), (String) value, textAreaM.getColumnSize(), textAreaM.getRowSize(), (textAreaM.getSourceTag() + strDisable), textAreaM.isRichText(), viewModeFlag, textAreaM.getDefaultValue(), textAreaM.getMaxLenth(), moduleID, textAreaM.getMfID()));
            } else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Popup lookups work on a copy of the property made by ObjectCloner.deepCopy. The
                // dependency values and rewritten SQL set below therefore stay off the property
                // object held in the form's object map.
                PopupPropM prmPopupM = ((PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj));
                if (viewModeFlag) {
                    if (value != null && !"".equals(value)) {
                        Vector vDependency = prmModuleFieldM.getVDependencyFields();
                        String conditionStr = prmPopupM.getSqlCommand();

                        // Each dependency field's value is read from the first table map in
                        // objValue and stored on the copy. A missing value becomes an empty
                        // string.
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
                                prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
                            }
                        }

                        // The first "<@ ... @>" block of the popup SQL is replaced by "1=1", so
                        // "where <@ A=&X @> and B=1" becomes "where 1=1 and B=1". The lookup is
                        // then made by the field's own value.
                        if (conditionStr.indexOf("<@") != -1) {
                            conditionStr = (conditionStr.substring(0, conditionStr.indexOf("<@"))) + "1=1" + conditionStr.substring(conditionStr.indexOf("@>") + 2, conditionStr.length());
                        }
                        logger.debug("conditionStr==>" + conditionStr);
                        prmPopupM.setSqlCommand(conditionStr);

                        getInstance();
                        String jndiName = getJndiName(request);

                        // The first row returned supplies the description, taken from the column
                        // named by getMapDescription. If no row comes back, the description stays
                        // empty.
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

                    // Dependency field IDs are joined with "@" and quoted for the JavaScript call,
                    // so dependencies A and B give 'A@B@'. With no dependencies the literal
                    // 'BLANK' is sent.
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

                    // Editable popup: the code input calls popupOnBlur on change, a read-only
                    // _DESC input shows the description, and the "..." button opens the search
                    // through popupClick with the same arguments.
                    strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
                    strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
                    strResult.append(" onChange=\"popupOnBlur('" + request.getContextPath() + "', '" + moduleID + "', '" + prmModuleFieldM.getFieldID() + "', '" + prmModuleFieldM.getFieldID() + "','" + prmModuleFieldM.getMfID() + "',''," + depenFields + ", '" + prmPopupM.getSearchCriteriaEntityID() + "')\" ");
                    strResult.append(" " + DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag()) + strDisable + " ");
                    strResult.append(" >&nbsp;");

                    strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "_DESC\"");
                    // A description size of 0 or less falls back to 10 characters.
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
                    // The "G" button is offered only in UPDATE mode, when the popup maps to an
                    // entity and showGoButton is set. The mapped column loses any table prefix and
                    // is upper-cased, so "t.cust_id" becomes "CUST_ID".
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
                    // When the field already has a value, its description is fetched on the server
                    // the same way as in view mode. A small jQuery script then writes it into the
                    // _DESC input, with special characters slash-escaped for the JavaScript
                    // string.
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
                                prmPopupM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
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
                // Date values must be java.sql.Date. View mode writes the formatted text and a
                // hidden input holding the same formatted string, Buddhist year included, so the
                // value posted back is the displayed form.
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
                    // DateFormat shapes typing and checkDate validates on blur. The calendar image
                    // below finds the input by the same field name.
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
                // Hidden fields delegate to sourceHidden, which uses the configured default when
                // the value is null.
                strResult.append(sourceHidden(prmModuleFieldM.getFieldID(), (String) value, (hiddenM.getSourceTag() + strDisable), hiddenM.getDefaultValue()));

            } else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {

                // Checkbox groups: the value is a map of index to checked value, built by
                // findDataforCheckBox or read from the search row. An option is checked when any
                // stored value equals it, ignoring case; when there is no stored value, the
                // default-checked options are used. Layout and colspan follow the same rules as
                // the radio group.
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

                    // Defaults apply both for a null value and for an empty map.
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
                // Multi-select lists: in view mode the whole control is disabled instead of being
                // turned into text. hmDefaultInsert_session, read from the session, supplies
                // dependency values when the form is in neither UPDATE nor SEARCH mode.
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
                    // sourceMultiSelectListBox appends into strResult itself, so its return value
                    // is not needed here.
                    sourceMultiSelectListBox(strResult, prmModuleFieldM, prmMultiSelListPropM, disable, entityID, objValue, request, hmDefaultInsert, processName);
                    if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                        strResult.append(" </span>");
                    }
                } else {
                    // A missing multi-select property produces this visible message in place of
                    // the control, rather than an empty cell.
                    strResult.append("!!! Multiple Select List property has not configured yet.");
                }
            } else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Suggest boxes render as a text box. When the suggestion query returns rows, a
                // jQuery UI autocomplete follows, bound to the input inside
                // "#<moduleID>_<fieldID>_InputField"; that container must come from the
                // surrounding page.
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
                        strResult.append("\"" + DisplayFormatUtil.forJavaScript(prmDynaListValueM.getValue()) + "\",");
                    }
                    // Drops the comma after the last suggestion. The size check above ensures at
                    // least one suggestion was written.
                    strResult.deleteCharAt(strResult.length() - 1);
                    strResult.append("]");
                    strResult.append("});");
                    strResult.append("</script>");
                }
            } else if ("UL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Upload fields delegate to FT022_UploadFile, passing the module's session handler
                // and the stored value as both the file name and the display value.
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

	// Returns the client-side event handlers for the given field property (JNUM, JMON, JINT).
	public static String sourceFieldProperty(String objProperty)
	{
		StringBuffer strProperty = new StringBuffer();
		try{
			if(null!=objProperty&&!"".equalsIgnoreCase(objProperty)){
				if("JNUM".equalsIgnoreCase(objProperty)){
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,true)\" ");
				}else if("JMON".equalsIgnoreCase(objProperty)){
					// JMON attaches blur, keydown, keypress and focus handlers. JNUM and JMON call
					// onKeyAllowed with true, and JINT calls it with false. Any other property
					// yields no handlers.
					strProperty.append(" onBlur=\"convert2Digit(this, 2); validateData(this); addComma(this);\" onKeyDown=\"checkLength(this, '12')\" onKeypress=\"return onKeyAllowed(event,true)\" onFocus=\"removeCurrentCommas(this)\" ");
				}else if("JINT".equalsIgnoreCase(objProperty)){
					strProperty.append(" onKeypress=\"return onKeyAllowed(event,false)\" ");
				}else{
					strProperty.append("");
				}
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return strProperty.toString();
	}

	/**
	 * Text input builder. A null value takes defaultValue. In view mode it writes the formatted
	 * text plus a hidden input with the unformatted value. Otherwise it writes an input of type
	 * password or textbox with the source tag, a default class when none is given, the property's
	 * key handlers and, for JMON, a formatting script. A parse failure in view mode is logged, and
	 * the method returns the empty buffer.
	 */
	public static String sourceTextBox(String objName ,String value,int maxLength,int size,String sourceCode,String objProperty,boolean viewModeFlag,boolean passwordFlag,String defaultValue)
	{
		StringBuffer strResult = new StringBuffer();
		String textBoxValue = value ;
		if(value==null){
			textBoxValue=defaultValue;
		}
		try{
			if(viewModeFlag)
			{
				String valueViewMode = textBoxValue ;
				// JMON display: a value with no decimal point gets ".00", then DecimalFormat
				// "#,###.00" groups thousands, so "1234" shows "1,234.00" and "1234.5" shows
				// "1,234.50". "0.5" formats as ".50", and the leading zero is added back to give
				// "0.50".
				if(valueViewMode!=null && "JMON".equalsIgnoreCase(objProperty)){
					if(valueViewMode.indexOf('.')==-1){
						valueViewMode = valueViewMode+".00";
					}
					valueViewMode = new java.text.DecimalFormat("#,###.00").format(Double.parseDouble(valueViewMode));
					if(valueViewMode.startsWith(".")){
						valueViewMode = "0"+valueViewMode;
					}
				}else if(valueViewMode!=null && "JINT".equalsIgnoreCase(objProperty)){
					// JINT display truncates toward zero through the int cast, so "12.9" shows
					// "12".
					valueViewMode = String.valueOf((int)Double.parseDouble(valueViewMode));
				}
				if(valueViewMode==null){
						valueViewMode=defaultValue;
				}
				strResult.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(valueViewMode))+ " <input type =\"hidden\" name =\""+objName+"\"");
				// The hidden input carries the raw value, not the formatted text, so the value
				// posted back has no grouping commas.
				strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			String objType = "";
			if(passwordFlag){
				objType="password";
			}else{
				objType="textbox";
			}
			strResult.append( " <input type =\""+objType+"\" name =\""+objName+"\"");
			strResult.append(" size = \""+size +"\"");
			strResult.append(" maxlength = \""+maxLength +"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(textBoxValue)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			// Callers build sourceCode by concatenation, so it is never null. The default class is
			// added only when "class" appears nowhere in it.
			if(!sourceCode.contains("class")){
				strResult.append(" class=\"textinbox-boxbold\" ");
			}
			strResult.append(" "+sourceFieldProperty(objProperty).toString() +" ");
			strResult.append(" >");
			// For JMON, the script from generateDataFormat follows the input so the initial value
			// is shown in money format.
			strResult.append(generateDataFormat(objName, objProperty));
		    
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	/**
	 * Hidden input builder. A null value takes defaultValue, and the value passes through
	 * displayHTML and then HTML escaping.
	 */
	public static String sourceHidden(String objName ,String value,String sourceCode,String defaultValue)
	{
		StringBuffer strResult = new StringBuffer();
		String hiddenValue = value ;
		if(value==null){
			hiddenValue=defaultValue;
		}
		try{
			strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(hiddenValue))+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			strResult.append(" >");
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		logger.debug("HIDDEN value:"+hiddenValue+" strResult:"+strResult);

		return  strResult.toString();
	}

	/**
	 * Radio option builder. In view mode a checked option writes its translated label inside a
	 * componentDiv plus a hidden input with the value, and an unchecked option writes a hidden
	 * input with an empty value. In edit mode it writes the radio input and its label, translated
	 * through the "<moduleID>.RADIO" message prefix.
	 */
	public static String sourceRadioBox(String objName ,String value,String showName,boolean isChecked,String sourceCode,ModuleFieldM moduleField,boolean viewModeFlag, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		try{
			if(viewModeFlag)
			{
				if(isChecked){
					strResult.append("<div class=componentDiv id="+moduleField.getModuleID()+"_"+moduleField.getFieldID()+"_InputField>");
					strResult.append(displayMessageName(moduleField.getModuleID()+".RADIO",showName, request));
					strResult.append("</div>");
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \""+DisplayFormatUtil.displayHTML(value)+"\"");
					strResult.append(" >");
				}else{
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \"\"" );
					strResult.append(" >");
				}
				return strResult.toString();
			}
			strResult.append( " <input type =\"radio\" name =\""+objName+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			if(isChecked){
				strResult.append(" checked=\"checked\" ");
			}
			String newShowName = displayMessageName(moduleField.getModuleID()+".RADIO",showName, request);
			strResult.append(" label = \""+newShowName+"\"");
			strResult.append(" >");
			strResult.append("&nbsp;<span class=\"nowrap\">"+newShowName+"</span>"+"&nbsp;&nbsp;");
			
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	/**
	 * Checkbox option builder. In view mode it writes the translated label when the option is
	 * checked, followed by a hidden input carrying the option value. In edit mode it writes the
	 * checkbox with id "<bindColumn>_CH" and its label inside a span "<bindColumn>_SP". When a
	 * bind column is set, it adds a document-ready call to mapCheckBoxToColumn with the checkbox
	 * id and that column.
	 */
	public static String sourceCheckBox(String objName ,String value,String showName,boolean isChecked,String sourceCode,boolean viewModeFlag,String bindColumn,ModuleFieldM moduleField, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		try{
			if(viewModeFlag)
			{
				if(isChecked){
					strResult.append( displayMessageName(moduleField.getModuleID()+".CHECKBOX.",showName, request)+" ");
				}
				strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
				strResult.append(" value = \""+DisplayFormatUtil.displayHTML(value)+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			strResult.append( " <input type =\"checkbox\" name =\""+objName+"\"");
			strResult.append(" id = \""+bindColumn+"_CH"+"\"");
			strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
			strResult.append(" "+DisplayFormatUtil.displayHTML(sourceCode) +" ");
			if(isChecked){
				strResult.append(" checked=\"checked\" ");
			}
			String newShowName = displayMessageName(moduleField.getModuleID()+".CHECKBOX",showName, request);
			strResult.append(" label = \""+newShowName+"\"");
			strResult.append(" >");
			strResult.append("<span id=\""+bindColumn+"_SP"+"\" >");
			strResult.append("&nbsp;<span class=\"nowrap\">"+newShowName+"</span>"+"&nbsp;&nbsp;");
			strResult.append("</span>");
			logger.debug("checkBox - bindColumn -> "+bindColumn);
			if(null!=bindColumn&&!"".equalsIgnoreCase(bindColumn)){
				strResult.append("<script language=\"javascript\" >\n");
				strResult.append("$(document).ready( function() {");
				strResult.append(" mapCheckBoxToColumn('"+bindColumn+"_CH', '"+bindColumn+"');");
				strResult.append("});");
				strResult.append("</script>\n");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

	/**
	 * Text area builder. A null value takes defaultValue. View mode shows rich text as HTML and
	 * plain text escaped, and adds a hidden input only for plain text. Edit mode writes the
	 * textarea with id "<moduleID>_<mfID>". Plain text with a positive maxLength gets a maxlength
	 * attribute and a jQuery maxlength call wrapped in try, so a page without that plugin still
	 * works. Rich text gets a per-field class and a TinyMCE init bound to it.
	 */
	public static String sourceTextArea(String objName, String value,int column,int row,String sourceCode,boolean richText,boolean viewModeFlag,String defaultValue,int maxLength,String moduleID,String mfID) {

		StringBuffer strResult = new StringBuffer();
		String taValue = value;
		if(value==null){
			taValue=defaultValue;
		}
		try{
			if(viewModeFlag)
			 {
				strResult.append("<span class=\"textinbox-boxbold\" >");
				strResult.append(richText ? DisplayFormatUtil.displayHTML(taValue) : DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(taValue)));
				strResult.append("</span>");
				if(!richText){
					strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
					strResult.append(" value = \""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(taValue))+"\"");
					strResult.append(" >");
				}
				return strResult.toString();
			 }
			strResult.append(" <textarea name=\""+objName+"\" ");
			strResult.append(" cols=\""+column+"\" ");
			strResult.append(" rows=\""+row+"\" ");
			strResult.append(" id = \""+moduleID+"_"+mfID+"\"");
			if(!richText && maxLength>0){
				strResult.append(" maxlength = \""+maxLength+"\"");
			}
			strResult.append(DisplayFormatUtil.displayHTML(sourceCode));
			if(richText){
				// editor_selector in the init below matches this class, so only this textarea
				// becomes a rich-text editor even when the page has several.
				strResult.append(" class=\"mceEditor_"+objName+"\" ");
			}else{
				if(!sourceCode.contains("class")){
					strResult.append(" class=\"textinbox-boxarea2\" ");
				}
			}
			strResult.append(" >");
			strResult.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(taValue)));
			strResult.append("</textarea>");
			if(!richText && maxLength>0){
				strResult.append("<script type=\"text/javascript\">try {$('#"+moduleID+"_"+mfID+"').maxlength(); }catch(e) {}</script>");
			}
			if(richText){
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("tinyMCE.init({");
				strResult.append("mode : \"textareas\",");
				strResult.append("theme : \"advanced\",");
				strResult.append("editor_selector : \"mceEditor_"+objName+"\",");
				strResult.append("plugins : \"style,layer,table,save,advhr,advimage,advlink,emotions,iespell,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras\",");
				strResult.append("theme_advanced_buttons1_add : \"save,newdocument,|,bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",");
				strResult.append("theme_advanced_buttons2_add : \"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,link,unlink,anchor,image,cleanup,help,code,|,insertdate,inserttime,preview,|,forecolor,backcolor\",");
				strResult.append("theme_advanced_buttons3_add : \"tablecontrols,|,hr,removeformat,visualaid,|,sub,sup,|,charmap,emotions,iespell,media,advhr,|,print,|,ltr,rtl,|,fullscreen\",");
				strResult.append("theme_advanced_buttons4_add : \"insertlayer,moveforward,movebackward,absolute,|,styleprops,|,cite,abbr,acronym,del,ins,attribs,|,visualchars,nonbreaking,template,pagebreak\",");
				strResult.append("theme_advanced_toolbar_location : \"top\",");
				strResult.append("theme_advanced_toolbar_align : \"left\",");
				strResult.append("theme_advanced_statusbar_location : \"bottom\",");
				strResult.append("theme_advanced_resizing : true,");
				strResult.append("template_external_list_url : \"lists/template_list.js\",");
				strResult.append("external_link_list_url : \"lists/link_list.js\",");
				strResult.append("external_image_list_url : \"lists/image_list.js\",");
				strResult.append("media_external_list_url : \"lists/media_list.js\"");
				strResult.append("});");
				strResult.append("</script>");
			}
		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	/**
	 * List box builder. Each option string is "value,label", split by StringTokenizer on commas; a
	 * string with fewer than two non-empty tokens throws and ends in the catch. View mode prints
	 * the label of the option equal to value (ignoring case) plus a hidden input, or only an empty
	 * hidden input when nothing matches. Edit mode writes a select whose first option is blank.
	 */
	public static String sourceListBox(String objName ,String[] valueOption,String value,String defaultValue,String sourceCode,boolean viewModeFlag,ModuleFieldM prmMoudleFieldM, HttpServletRequest request)
	{
		StringBuffer strResult = new StringBuffer();
		logger.debug(Boolean.toString(viewModeFlag)+"conFlag>>>"+prmMoudleFieldM.isConditionTabFlag());
		try{
			if(viewModeFlag)
			{
				for(int i=0;i<valueOption.length;i++){
					String orderValue = valueOption[i];
					StringTokenizer strToken = new StringTokenizer(orderValue,",");
					String key = (String)(strToken.nextElement());
					String showString = (String)(strToken.nextElement());
					if(key.equalsIgnoreCase(value)){
						ExtendFeature.getInstance();
						// With the FT003_DivTmObj feature on, the view text is wrapped in a styled
						// span.
						boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
						if(divTheme){
							strResult.append("<span class=\"textinbox-boxbold\" >");
							strResult.append(DisplayFormatUtil.forHTML(showString));
							strResult.append("</span>");
						}else{
							strResult.append(DisplayFormatUtil.forHTML(showString));
						}
						strResult.append(" <input type =\"hidden\" name =\""+objName+"\"");
						strResult.append(" value = \""+DisplayFormatUtil.forHTML(value)+"\"");
						strResult.append(" >");
						return strResult.toString();
					}
				}
				strResult.append( " <input type =\"hidden\" name =\""+objName+"\"");
				strResult.append(" value = \""+""+"\"");
				strResult.append(" >");
				return strResult.toString();
			}
			strResult.append(" <select name=\""+objName+"\" ");
			strResult.append(DisplayFormatUtil.displayHTML(sourceCode) );
			if(!sourceCode.contains("class")){
				strResult.append(" class=\"listboxtype\" ");
			}
			// Fields flagged as tab conditions call conditionTabAjax with the field's mfID when
			// the selection changes.
			if(prmMoudleFieldM.isConditionTabFlag()){
				strResult.append(" onchange=\"conditionTabAjax(this,'"+prmMoudleFieldM.getMfID()+"');\" ");
			}
			strResult.append(" > \n");
			strResult.append( " <option value=\"\" >"+MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX")+"</option> ");
			
			for(int i=0;i<valueOption.length;i++){
				String orderValue = valueOption[i];
				StringTokenizer strToken = new StringTokenizer(orderValue,",");
				String key = (String)(strToken.nextElement());
				String showString = (String)(strToken.nextElement());

				strResult.append("<option value=\""+DisplayFormatUtil.forHTML(key)+"\"");
				// The current value wins. The default is selected only when the value is null.
				if(key.equalsIgnoreCase(value)){
					strResult.append(" selected=\"selected\"  ");
				}else if(value==null&&key.equalsIgnoreCase(defaultValue)){
					strResult.append(" selected=\"selected\"  ");
				}
				strResult.append(" > ");
				// Option labels are translated through the "<moduleID>.LIST" message prefix and
				// then HTML-escaped.
				strResult.append( DisplayFormatUtil.forHTML(displayMessageName(prmMoudleFieldM.getModuleID()+".LIST",showString, request))+"</option>\n");
			}
			strResult.append("</select>");
			logger.debug("HTML LIST BOX>>>>"+strResult);

		}catch(Exception e){
			logger.error("MasterUtil", e);
		}
		return  strResult.toString();
	}

    /**
     * Writes a two-list multi-select into strResult. "<fieldID>_L" holds the unselected options
     * and "<fieldID>_R" the selected ones, with >>, >, < and << buttons calling moveAllValue and
     * moveSelectValue between them. Options come from getMultiSelectListValue, and dependency
     * values are bound only when the condition has "&" placeholders. The returned string is the
     * whole buffer, including anything the caller had already appended.
     */
    public static String sourceMultiSelectListBox(StringBuffer strResult, ModuleFieldM prmModuleFieldM,
                                                  MultiSelListPropM prmMultiSelListPropM, String strDisable,
                                                  String entityID, Object objValue, HttpServletRequest request,
                                                  HashMap hmDefaultInsert, String processName) {
        StringBuffer strResultL = new StringBuffer();
        StringBuffer strResultR = new StringBuffer();
        try {
            Vector vMultiSelectListValueM = new Vector();
            if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                vMultiSelectListValueM = MasterUtil.getMultiSelectListValue(prmMultiSelListPropM, entityID,
                                                                            request);
            } else {
                if (prmMultiSelListPropM.getConditionValue() != null &&
                    prmMultiSelListPropM.getConditionValue().indexOf("&") != -1) {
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
                // objValue is the store map {table → {field → value}}, and the selected values are
                // a Vector under this field's table and field ID. A value of another type is
                // logged as a ClassCastException and treated as nothing selected.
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
                // Vector.contains uses equals, so selection here is case-sensitive, unlike the
                // single list boxes.
                if (vData != null && vData.contains(prmMultiSelListValueM.getValue())) {
                    isSelected = true;
                }
                // Both the option value and its text pass through displayHTML and HTML escaping
                // before they go into the markup.
                String optionValue =
                    DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getValue()));
                String optionText =
                    DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(prmMultiSelListValueM.getShowValue()));
                if (!isSelected) { // LeftBox
                    strResultL.append("<option value=\"" + optionValue + "\" >");
                    strResultL.append(optionText + "</option>\n");
                } else if (isSelected) {
                    strResultR.append("<option value=\"" + optionValue + "\" >");
                    strResultR.append(optionText + "</option>\n");
                }
            }


            // Layout: an outer div and table, a fieldset, then a three-cell table holding the left
            // list, the move buttons and the right list. Client scripts address the parts by the
            // ids built from mfID and field ID.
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
            // strDisable is added to each button as well, so a disabled control cannot move
            // options.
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
     * True only when trnsData is a String equal to masterData, case-sensitive. A non-String value
     * or a null masterData throws; the exception is swallowed and the answer is false.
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
     * Returns a TextWarningNormal asterisk span when the field's validation codes include VC00001,
     * compared ignoring case. A null field or a null code list gives an empty string.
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

    /**
     * Formats one cell of a search result. Dates without a result date format use dd/MM/yyyy with
     * the Buddhist-year rule of the field's DatePropM; dates with one go through FT025. Other
     * values must be Strings: JMON and JINT get the same formatting as sourceTextBox, and the
     * result then goes through displayHTML. A cast or parse failure is logged and yields an empty
     * string.
     */
    public static String displaySearchResult(ModuleFieldM modulefieldM, HashMap hResult, HashMap hAllObj) {
        try {
            if (modulefieldM.getObjType().equalsIgnoreCase("DB")) {
                // The date is copied with ObjectCloner.deepCopy before it is formatted.
                Date obj =
                    hResult.get(modulefieldM.getFieldID()) != null ? (Date)ObjectCloner.deepCopy(hResult.get(modulefieldM.getFieldID())) :
                    null;
                if (obj != null) {
                    if (empty(modulefieldM.getRsDateFormat())) {
                        // The date property is found in hAllObj under "DB" and then by the field's
                        // mfID. If it is missing, the lookup fails and ends in the catch.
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
                // A value that reads "null" after trimming skips the number formatting.
                if (data != null && !((String)data).trim().equals("null")) {
                    String objProperty = modulefieldM.getObjProperty();
                    String temp = data.toString().trim();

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
     * Search-result cell for a duplication-check column. Dates use dd/MM/yyyy with the Buddhist
     * rule taken from the DB property by mfID; anything else goes through displayHTML and HTML
     * escaping. Errors give an empty string.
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
     * Builds the client script that refreshes dependent database list boxes when a parent field
     * changes, for all DLB fields of one module. It removes every non-DLB field from the caller's
     * vector in place. It returns nothing for a view-only module in UPDATE mode, and it caches the
     * script per module and mode in MasterCacheUtil.hGenjavaScript.
     */
    public static String generateJavaScript(Vector vAllDependency, HttpServletRequest request) {
        try {
            logger.debug("generateJavaScript, vAllDependency ==> " + vAllDependency);
            logger.debug("generateJavaScript, vAllDependency.size() ==> " + vAllDependency.size());

            // Remove fields whose objType is not DLB
            for (int i = vAllDependency.size() - 1; i >= 0; i--) {
                // The loop walks backwards, so removing an entry does not change the indexes of
                // fields not yet visited.
                ModuleFieldM prmModuleFieldM = (ModuleFieldM)vAllDependency.get(i);
                if (!"DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    vAllDependency.remove(i);
                }
            }

            // If no DLB field is left after filtering, there is no script to build.
            if (vAllDependency == null || vAllDependency.size() == 0) {
                logger.debug("!!! return blank string !!!");
                return "";
            }

            // The module comes from the first remaining field. The entity ID and both handlers
            // come from the session, and a missing handler ends in the catch with an empty result.
            String moduleID = ((ModuleFieldM)vAllDependency.get(0)).getModuleID();
            String entityID = (String)request.getSession().getAttribute("entityID");

            EntityFormHandler entityForm =
                (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
            MasterFormHandler masterForm =
                (MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");


            // A view-only module in UPDATE mode renders no editable list boxes, so no dependency
            // script is produced.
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
            // The cache key is the module ID, with "_IU" added when the entity has a current mode,
            // so screens with and without a mode get separate scripts.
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
            // Maps this module's field IDs to their mfIDs; used to find a parent field's own mfID.
            HashMap hFieldIDAndmfID = dao.getFieldIDAndMfID(moduleID);
            HashMap hmfID = new HashMap();
            HashMap hGroupDepend = new HashMap();

            // Builds three indexes. fieldDepenHashMap maps each parent field ID to the mfIDs of
            // the fields that depend on it. mfIDDepenHashMap maps each dependent mfID to all the
            // parent field IDs it needs. hGroupDepend maps a parent's own mfID to the set of its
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

                    // A parent seen earlier already has its hGroupDepend entry, so the dependent
                    // is added to that set.
                    if (fieldDepenHashMap.containsKey(dependencyM.getFieldID())) {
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


            Vector vFieldIDs = new Vector(fieldDepenHashMap.keySet());
            String strFieldID;
            String strmfID;
            logger.debug("hGroupDepend==>" + hGroupDepend);
            logger.debug("before loop hmfID==>" + hmfID);

            // Produces one script block per parent field. Each block has an onchange handler that
            // sends the parent's value, plus the other parents of each dependent, to
            // DependencyServlet, and a response handler that fills the dependents' spans.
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

                // Assigning onchange here replaces any handler the page had set on the parent
                // input.
                strResult.append("window.document.masterForm." + strFieldID + ".onchange = " + moduleID +
                                 "dependencyaction" + strFieldID + ";\n");
                strResult.append(" function " + moduleID + "dependencyaction" + strFieldID + "() { \n");
                strResult.append("try{");
                strResult.append("var obj" + strFieldID + " = encodeURIComponent(document.masterForm." +
                                 strFieldID + ".value);\n");
                strResult.append("}catch(e){} \n ");

                Vector vmfIDs = (Vector)fieldDepenHashMap.get(strFieldID);
                logger.debug("vmfIDs====>" + vmfIDs);

                for (int b = 0; b < vmfIDs.size(); b++) {
                    strmfID = (String)vmfIDs.get(b);
                    Vector vGenFieldIDs = (Vector)mfIDDepenHashMap.get(strmfID);

                    for (int c = 0; c < vGenFieldIDs.size(); c++) {
                        String genFieldID = (String)vGenFieldIDs.get(c);

                        // The changed field is already in the query string, so only the other
                        // parents are added. For a dependent with parents A and B, firing from A
                        // adds "&B="+objB.
                        if (!genFieldID.equalsIgnoreCase(strFieldID)) {
                            strResult.append("try{");
                            strResult.append("var obj" + genFieldID + " = encodeURIComponent(document.masterForm." +
                                             genFieldID + ".value);\n");
                            strResult.append("}catch(e){} \n ");

                            tempStrBuff.append("+\"&" + genFieldID + "=\"+obj" + genFieldID);
                        }

                    }

                }

                // Example for module M01 and parent A:
                // ajax("<context>/DependencyServlet?modulename=M01&parentid=A&A="+objA+...,
                // M01AdependencygetData).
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

                // The servlet answers with one HTML fragment per dependent, separated by "|END|"
                // and in the same order as vmfIDs. Fragment b goes into the span of dependent b.
                strResult.append(" nvpair = new String(data);\n");
                strResult.append(" splitValues=nvpair.split(\"|END|\");\n");
                // jQuery list box when the NEW_DYNAMIC feature is on
                ExtendFeature currentFeature = ExtendFeature.getInstance();
                boolean divTheme = currentFeature.useFeature("NEW_DYNAMIC");
                HashMap putAllChildData = new HashMap();
                for (int b = 0; b < vmfIDs.size(); b++) {

                    strmfID = (String)vmfIDs.get(b);
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
                    strResult.append("obj" + prmModuleFieldM.getFieldID() + ".innerHTML = splitValues[" + b +
                                     "]; \n ");
                    // With NEW_DYNAMIC on, the old widget is removed and the jQuery listbox plugin
                    // is applied again to the refreshed list.
                    if (divTheme) {
                        String divId =
                            prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() + "_div";
                        strResult.append("$('#" + prmModuleFieldM.getFieldID() + "_UIID').remove();");
                        strResult.append("$('#" + divId + "').find('div[name=" + prmModuleFieldM.getFieldID() +
                                         "]').listbox({divId: '#" + divId + "'});");
                    }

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
                // Cascade: a dependent that is itself a parent has its own handler called, unless
                // it is also a dependent of another field refreshed here. With A → B → C, changing
                // A refills B and then fires B's handler to refill C. If A also feeds C directly,
                // C depends on B and C is itself a parent, A skips C's handler because B's handler
                // will fire it.
                for (int b = 0; b < vmfIDs.size(); b++) {
                    strmfID = (String)vmfIDs.get(b);
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM)mfIDHashMap.get(strmfID);
                    logger.debug("prmModuleFieldM.getFieldID()===>" + prmModuleFieldM.getFieldID());
                    if (fieldDepenHashMap.containsKey(prmModuleFieldM.getFieldID()) &&
                        !putAllChildData.containsKey(hFieldIDAndmfID.get(prmModuleFieldM.getFieldID()))) {
                        strResult.append(moduleID + "dependencyaction" + prmModuleFieldM.getFieldID() + "();\n ");
                    }
                }
                // manualAfterDepend is an optional page hook. The try lets pages leave it out.
                strResult.append(" try{manualAfterDepend('" + strFieldID + "');}catch(e){} \n");
                strResult.append(" } \n");

                logger.debug("after loop hmfID==>" + hmfID);
                logger.debug("after loop hFieldIDAndmfID==>" + hFieldIDAndmfID);
                if (!hmfID.containsKey(hFieldIDAndmfID.get(strFieldID))) {

                }
                strResult.append("</script>\n");
            }
            if (strResult.length() > 0) {
                // Caching stops once the cache holds 200000 scripts; modules after that build
                // their script on every call.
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

	/*******************************************************************************************
	 * Generate Javascript
	 ******************************************************************************************/
	public static String  generateJavaScript(ModuleFieldM  prmModuleFieldM ,HttpServletRequest  request){
		// Single-field variant. Every dependency input's onchange calls this field's handler,
		// which sends all dependency values and the field's mfID to DependencyServlet and replaces
		// the field's span with the response. The handler is also called once when the script
		// runs, so the list is filled on first render. For dependencies A and B the URL expression
		// ends "&mfid=X&A="+objA+"&B="+objB.
		StringBuffer str = new StringBuffer();
		Vector vDependencyFields = prmModuleFieldM.getVDependencyFields();
		String moduleID = prmModuleFieldM.getModuleID();
		try{

			str.append("<script language=\"javascript\" >\n");
			for(int i=0;i<vDependencyFields.size();i++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependencyFields.get(i);
				str.append(" window.document.masterForm."+dependencyM.getFieldID()+".onchange = "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+";\n");
			}
			str.append(" function "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+"() { \n");
			// Get Obj ID
			StringBuffer tempStrBuff = new StringBuffer();
			for(int k=0;k<vDependencyFields.size();k++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependencyFields.get(k);
				str.append("var obj"+dependencyM.getFieldID()+" = encodeURIComponent(document.masterForm."+dependencyM.getFieldID()+".value);");
				tempStrBuff.append("&"+dependencyM.getFieldID()+"=\"+obj"+dependencyM.getFieldID());
				// The separator +" reopens the string literal between terms. It is left off after
				// the last term, so the URL expression ends on a variable.
				if((k+1)<vDependencyFields.size()){
					tempStrBuff.append("+\"");
				}
			}	
			str.append(" ajax(\""+request.getContextPath()+"/DependencyServlet?modulename="+prmModuleFieldM.getModuleID()+"&mfid="+prmModuleFieldM.getMfID()+tempStrBuff.toString()+", "+moduleID+prmModuleFieldM.getFieldID()+"dependencygetData); \n");

			// Declare SpanID
			str.append(" } \n");
			str.append(" function "+moduleID+prmModuleFieldM.getFieldID()+"dependencygetData(data) { \n");		
			str.append("var  obj"+prmModuleFieldM.getFieldID()+" = document.getElementById('"+moduleID+"dependencyspan"+prmModuleFieldM.getFieldID()+"'); ");
			str.append(" obj"+prmModuleFieldM.getFieldID()+".innerHTML = data; ");
			str.append(" } \n");
			str.append(" "+moduleID+"dependencyaction"+prmModuleFieldM.getFieldID()+"(); \n");
			str.append("</script>\n");
		}catch (Exception e) {
			logger.error("MasterUtil", e);
		}		
		return str.toString();
	}

	/*******************************************************************************************
	 * Get listbox value
	 ******************************************************************************************/
	public static Vector getListboxValue(DynaListPropM prmDynaListPropM , String entityID ,HttpServletRequest  request){
		// Options for a database list box. The table gets a schema prefix from the session's
		// DYNAMIC_SCHEMA or, if that is blank, from the entity's schema, so schema "HR" and table
		// "DEPT" give "HR.DEPT". The query selects the value and name columns plus any alternate
		// description columns and adds the stored condition as it is. The property's own SQL
		// command is used instead only when the table name is blank and that command is not.
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			logger.debug("schemaName:" + schemaName + ":entitySchemaM.getScheMaName():" + entitySchemaM.getScheMaName());

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName=entitySchemaM.getScheMaName();
			}

			// false == "".equals(...) is a plain not-empty test. A null or empty schema leaves the
			// table without a prefix.
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "" ;
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			// && binds tighter than ||, so the generated query is used when a table name is set,
			// or when the SQL command is null or blank.
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
								
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + prmDynaListPropM.getConditionValue());
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM, String entityID ,HttpServletRequest request)==> Using Global SQL command.");
				str.append(prmDynaListPropM.getSqlCommand());
			}

			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);

			// The DAO runs the text against the session's JNDI name. On any failure the method
			// returns an empty Vector.
			result = dao.loadDataDynamicListFromSQL(str.toString() ,prmDynaListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}

	

	/**
	 * Options for a list box driven by request parameters. Each dependency's value is read from
	 * the request, with a missing one becoming empty, and handed to the DAO on a copy of the
	 * property; the SQL text keeps its placeholders. The entity comes from the session attribute
	 * entityID.
	 */
	public static Vector getListboxValue(DynaListPropM prmDynaListPropM , Vector vDependency  ,HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			// a copy that takes this request's dependency values to the DAO, which binds them
			DynaListPropM boundListPropM = (DynaListPropM) ObjectCloner.deepCopy(prmDynaListPropM);
			for(int j=0;j<vDependency.size();j++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
				String strValue = request.getParameter(dependencyM.getFieldID());
				if (null == strValue){
					strValue = "";
				}
				boundListPropM.getHDependencyValues().put(dependencyM.getFieldID(), strValue);
			}
			String entityID = (String)request.getSession().getAttribute("entityID");
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			StringBuffer str = new StringBuffer();
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
				
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				String conditionStr = prmDynaListPropM.getConditionValue();
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + conditionStr);
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HttpServletRequest request )==> Using Global SQL command.");
				String sqlCommand = prmDynaListPropM.getSqlCommand() ;
				
				str.append(sqlCommand);
			}
			
			MasterUtil inst = MasterUtil.getInstance();		
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataDynamicListFromSQL(str.toString() ,boundListPropM ,jndiName);			
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}

		return result;
	}
	
	/**
	 * Options for a list box whose condition holds "&fieldID" placeholders filled from hValue, the
	 * store map of table name to row map. Every table entry except MODULE_FIELD_KEY is visited,
	 * and each must be a HashMap. Once the first table has filled a placeholder, later tables find
	 * nothing to replace, so HashMap order decides which table's value is used.
	 */
	public static Vector getListboxValue( DynaListPropM prmDynaListPropM , Vector vDependency  ,HashMap hValue, String entityID , HttpServletRequest  request){
		Vector  result =new Vector();
		try{
			logger.debug("<====getListboxValue====>");
			logger.debug("vDependency==>" + vDependency);
			logger.debug("hValue=====>" + hValue);

			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			StringBuffer str = new StringBuffer();
			if(prmDynaListPropM.getTableName()!=null
					&& prmDynaListPropM.getTableName().trim().length()!=0
					|| prmDynaListPropM.getSqlCommand()==null
					|| prmDynaListPropM.getSqlCommand().trim().length()==0){
				str.append(" select ");
				str.append(prmDynaListPropM.getColumnValue() + " as value , ");
				str.append(prmDynaListPropM.getColumnShow() + " as name ");
				
				//Adding Alternate Descriptions
				if(null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()){
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					for(int i=0;i< vAlternateDesc.size();i++){
						str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
					}
				}
				
				str.append(" from " + schemaName + prmDynaListPropM.getTableName());

				String conditionStr = prmDynaListPropM.getConditionValue();
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					for (Object key: hValue.keySet()){
						if (!(((String)key).equalsIgnoreCase("MODULE_FIELD_KEY"))){

							HashMap hObjValue = (HashMap)hValue.get(key);
							logger.debug("hObjValue=====>" + hObjValue);

							String strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if (null == strValue){
								strValue = "";
							}
							
							// bindConditionValue quotes or escapes the value depending on where
							// the placeholder sits in the text.
							conditionStr = bindConditionValue(conditionStr, "&"+dependencyM.getFieldID(), strValue);
						}
					}
				}
				if(null!=prmDynaListPropM.getConditionValue() && !"".equalsIgnoreCase(prmDynaListPropM.getConditionValue())){
					str.append(" where " + conditionStr);
				}
			}else{
				logger.debug("getListboxValue(DynaListPropM prmDynaListPropM ,Vector vDependency,HashMap hValue,String entityID , HttpServletRequest request )==> Using Global SQL command.");
				String sqlCommand = prmDynaListPropM.getSqlCommand() ;
				for(int j=0;j<vDependency.size();j++){
					DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
					for (Object key: hValue.keySet()){
						if (!(((String)key).equalsIgnoreCase("MODULE_FIELD_KEY"))){
							HashMap hObjValue = (HashMap)hValue.get(key);
							logger.debug("hObjValue=====>" + hObjValue);		
							String strValue = (String)hObjValue.get(dependencyM.getFieldID());
							if (null == strValue){
								strValue = "";
							}
							// The stored SQL command gets the same placeholder filling as the
							// generated condition.
							sqlCommand = bindConditionValue(sqlCommand, "&"+dependencyM.getFieldID(), strValue);
						}
					}
				}
				
				str.append(sqlCommand);
			}
			logger.debug("str SQL=====>" + str.toString());
			// Only run the query once every dependency placeholder has been replaced
			if(!str.toString().contains("&")){
				MasterUtil inst = MasterUtil.getInstance();		
				String jndiName = inst.getJndiName(request);
				result = dao.loadDataDynamicListFromSQL(str.toString(), prmDynaListPropM, jndiName);
			}
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}
	
	
	/*******************************************************************************************
	 * Get Multi Select List
	 ******************************************************************************************/
	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM , String entityID ,HttpServletRequest  request){
		// Options for a multi-select list without dependencies. It selects the value, name and
		// alternate description columns from the schema-prefixed table with the stored condition.
		// There is no stored-SQL alternative here.
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}
			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmMultiSelListPropM.getColumnValue()+" as value , ");
			str.append(prmMultiSelListPropM.getColumnShow() +" as name ");
			
			//Adding Alternate Descriptions
			if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()){
				Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
				for(int i=0;i< vAlternateDesc.size();i++){
					str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
				}
			}
			
			str.append(" from " + schemaName +prmMultiSelListPropM.getTableName());
			if(null!=prmMultiSelListPropM.getConditionValue() && !"".equalsIgnoreCase(prmMultiSelListPropM.getConditionValue())){
				str.append(" where " + prmMultiSelListPropM.getConditionValue());
			}

			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataMultiSelectListFromSQL(str.toString() ,prmMultiSelListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;
	}

	/*******************************************************************************************
	 * Get Multi Select List
	 ******************************************************************************************/
	public static Vector getMultiSelectListValue(MultiSelListPropM prmMultiSelListPropM , Vector vDependency  ,HashMap hValue, String entityID , HttpServletRequest  request,HashMap hmDefaultInsert, String processName){
		// Options for a multi-select list with dependency placeholders. In UPDATE and SEARCH the
		// values come from the first table map in hValue; in other modes they come from
		// hmDefaultInsert, matched by field name ignoring case. A placeholder with no value found
		// stays in the condition, and the query runs anyway.
		Vector  result =new Vector();
		try{
			String schemaName = getDynamicSchema( request );
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			// The prefix comes from the entity schema record. When the entity's JNDI name was
			// found, findEntitySchemaData has already copied a non-blank dynamic schema into that
			// record.
			schemaName = entitySchemaM.getScheMaName();
			if (null != schemaName && false == "".equals(schemaName)) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);
			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmMultiSelListPropM.getColumnValue()+" as value , ");
			str.append(prmMultiSelListPropM.getColumnShow() +" as name ");
			
			//Adding Alternate Descriptions
			if(null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()){
				Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
				for(int i=0;i< vAlternateDesc.size();i++){
					str.append(" , " + vAlternateDesc.get(i) + " as " + vAlternateDesc.get(i) + " ");
				}
			}
			
			str.append(" from " + schemaName + prmMultiSelListPropM.getTableName());

			String conditionStr = prmMultiSelListPropM.getConditionValue();
			for(int j=0;j<vDependency.size();j++){
				DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
				ArrayList aValues = new ArrayList(hValue.values());

				if(("UPDATE".equalsIgnoreCase(processName))||("SEARCH".equalsIgnoreCase(processName))){
					if (null != aValues && aValues.size() > 0){
						HashMap hObjValue = (HashMap)aValues.get(0);
						logger.debug("[UPDATE PROCESS] --- hObjValue=====> " + hObjValue);		
						String strValue = (String)hObjValue.get(dependencyM.getFieldID());
						if (null == strValue){
							strValue = "";
						}
						conditionStr = bindConditionValue(conditionStr, "&"+dependencyM.getFieldID(), strValue);
					}

				}else{

					if (null != hmDefaultInsert){
						logger.debug("[INSERT PROCESS] --- hmDefaultInsert=====> " + hmDefaultInsert);

						if (null != hmDefaultInsert && hmDefaultInsert.size() > 0){				
							ArrayList keyDefaultInsert = new ArrayList(hmDefaultInsert.keySet());
							if (null != keyDefaultInsert && keyDefaultInsert.size() > 0){	

								for(int i =0;i<keyDefaultInsert.size();i++){
									String fieldName = (String)keyDefaultInsert.get(i);
									String fieldValue = (String)hmDefaultInsert.get(keyDefaultInsert.get(i));

									if (null != fieldName && (fieldName.equalsIgnoreCase(dependencyM.getFieldID()))){
										if (null == fieldValue){
											fieldValue = "";
										}
										logger.debug("conditionStr=====>" + conditionStr);
										conditionStr = bindConditionValue(conditionStr, "&"+dependencyM.getFieldID(), fieldValue);
									}

								}				
							}
						}				
					}
				}
			}

			if(null!=prmMultiSelListPropM.getConditionValue() && !"".equalsIgnoreCase(prmMultiSelListPropM.getConditionValue())){
				str.append(" where " + conditionStr);
			}


			MasterUtil inst = MasterUtil.getInstance();
			String jndiName = inst.getJndiName(request);
			result = dao.loadDataMultiSelectListFromSQL(str.toString() ,prmMultiSelListPropM ,jndiName);
		}catch (Exception e) {
			logger.error("MasterUtil getListboxValue", e);
		}
		return result;

	}
	
	/*******************************************************************************************
	 * Get Path File Page From Module Pages
	 ******************************************************************************************/
	public static String getPathFileFromModulePages(ArrayList modulePages , String processMode){
		// Returns the page path of the first entry whose process name matches processMode,
		// ignoring case. It returns an empty string when nothing matches or the list is null.
		try{
			for(int i=0;i< modulePages.size();i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)modulePages.get(i);

				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM.getFilePath();
				}
			}
			return "";
		}catch (Exception e) {
			logger.error("getPathFileFromModulePages", e);
			return "";
		}
	}

	/*******************************************************************************************
	 * Get Class Action From Module Actions
	 ******************************************************************************************/
	public static String  getClassActionFromModuleActions(ArrayList moduleActions , String processMode){
		// Returns the action class name of the first entry matching the process mode, ignoring
		// case, or an empty string otherwise.
		try{
			logger.debug("processMode==>" + processMode);
			for(int i = 0; i < moduleActions.size(); i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)moduleActions.get(i);
				logger.debug("prmModuleActionM.getProcessName()==>" + prmModuleActionM.getProcessName());
				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM.getClassAction();
				}
			}
			return "";
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
			return "";
		}
	}
	

	
	/**
	 * Returns the matching action, or a new empty ModuleActionM rather than null when nothing
	 * matches or an error occurs, so callers can read its fields without a null check.
	 */
	public static ModuleActionM getModuleActionFromModuleActions(ArrayList moduleActions, String processMode){
		try{
			for(int i=0;i< moduleActions.size();i++){
				ModuleActionM prmModuleActionM = (ModuleActionM)moduleActions.get(i);
				if(prmModuleActionM.getProcessName().equalsIgnoreCase(processMode)){
					return prmModuleActionM;
				};
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return new ModuleActionM();
	}
	

	
	/**
	 * Returns the relations whose parent module equals moduleParent, ignoring case, in list order.
	 * An error keeps the matches found so far.
	 */
	public static Vector getEntityRelationFormParent(Vector vEntityRelation , String moduleParent){
		Vector result = new Vector();
		try{
			for(int i=0;i< vEntityRelation.size();i++){
				EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
				if(prmEntityRelationM.getModuleParent().equalsIgnoreCase(moduleParent)){
					result.addElement(prmEntityRelationM);
				}
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return result;
	}

	
	
	/**
	 * Returns the relations whose child module equals moduleChild, ignoring case.
	 * loadDataPutIntoSession uses them to map parent row values onto child criteria.
	 */
	public static Vector  getEntityRelationFormChild(Vector vEntityRelation , String moduleChild){
		Vector result = new Vector();
		try{
			for(int i=0;i< vEntityRelation.size();i++){
				EntityRelationM prmEntityRelationM = (EntityRelationM)vEntityRelation.get(i);
				logger.debug("prmEntityRelationM.getModuleChild()===>" + prmEntityRelationM.getModuleChild());
				logger.debug("moduleChild===>" + moduleChild);
				if(prmEntityRelationM.getModuleChild().equalsIgnoreCase(moduleChild)){
					result.addElement(prmEntityRelationM);
				}				
			}
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return result;
	}
	

	/**
	 * Gets the entity's main tab module from the DAO. An error gives a new empty TabMouleM instead
	 * of null.
	 */
	public static TabMouleM getModuleTabMain(Vector vEntityTabMs ,String entityID ,MasterUserM masterUserM){
		Vector result = new Vector();
		try{
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			return dao.findTabModuleMainByEnity(entityID);				
		}catch (Exception e) {
			logger.error("getClassActionFromModuleActions", e);
		}
		return new TabMouleM();		
	}

    /**
     * Returns the ID of the tab holding the module within the entity, or an empty string on error.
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
     * Returns the first tab whose tab code is "Main", ignoring case, or a new empty EntityTabM
     * when there is none.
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
     * Instantiates the named class through its no-argument constructor. A missing class, a missing
     * or inaccessible constructor, or a class that is not a ProcessAction gives null, so callers
     * must check the result.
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
     * Sets up the session handler of a many-row module. For SEARCH it builds criteria from the
     * main module's stored row through the entity relations, loads the first 50 rows of the child
     * table, and sets the handler to UPDATE. For any other action it only loads fields, objects,
     * filter fields and result columns, fills missing result date settings from the entity, and
     * sets INSERT. Errors are logged and can leave the handler partly filled.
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
                // Relations come keyed by position as strings, "0" to size-1. For each one, the
                // main module's handler is read from the session and the main field's value is
                // copied into the criteria.
                if (relateMapMain != null && relateMapMain.size() > 0) {
                    filedCriteria = new HashMap();
                    for (int aRelate = 0; aRelate < relateMapMain.size(); aRelate++) {
                        ralateEntityM = (RelationEntityModelM)relateMapMain.get(String.valueOf(aRelate));
                        //Get Session Main Module ID
                        String sessionMain = ralateEntityM.getModuleMainId() + "_session";
                        MasterFormHandler formMain = (MasterFormHandler)request.getSession().getAttribute(sessionMain);
                        HashMap dataMainHash = formMain.getStoreHashMap();
                        logger.debug("Method loadManyEnity Step 3.5 Session >>>>" + dataMainHash);
                        String dataValue = ralateEntity.getValueFieldInPatternHashMap(dataMainHash,
                                                                                      ralateEntityM.getModuleTableMain(),
                                                                                      ralateEntityM.getModuleFieldMain());
                        logger.debug("Method loadManyEnity Step 3.5 dataValue >>>>" + dataValue);
                        filedCriteria.put(ralateEntityM.getModuleFieldMain(), dataValue);
                    }
                }
                logger.debug("Method loadManyEnity Step 4");
                HashMap storeHasMap = new HashMap();
                // The child table of the last relation read keys the criteria, so SEARCH needs at
                // least one relation. With none, ralateEntityM is null and the catch ends the
                // setup.
                logger.debug("Method loadManyEnity Step 4.1 relateMapMain <<Table>>" + ralateEntityM.getModuleTableChild());
                logger.debug("Method loadManyEnity Step 4.1 filedCriteria <<Table>>" + filedCriteria);
                storeHasMap.put(ralateEntityM.getModuleTableChild(), filedCriteria);
                Vector vShowColumns = dao.loadDatafromModuleField(entityID, tabID, moduleName, masterUserM);
                ArrayList customStyles = dao.loadDatafromCustomStyle(moduleID);
                //Load Search Result Data
                MasterUtil manager = MasterUtil.getInstance();
                String jndiName = MasterUtil.getJndiName(request);
                // The result columns serve as both the module fields and the mapped fields, and
                // the query asks for page 1 with 50 rows.
                dataList = loadSearchManyResult(storeHasMap, vShowColumns, vShowColumns, 1, 50, moduleID, entityID, request);
                logger.debug("[ loadManyEnity ]--  : xxxxxx dataList = "+ dataList);
                logger.debug("Method loadManyEnity Step 5");
                logger.debug(" vShowColumns ===>" + vShowColumns);
                logger.debug("module name" + moduleName);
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
            logger.error("loadManyEnity", e);
        }

    }

    /**
     * Sets up the session handler of a one-row module and, for SEARCH, loads its row. With entity
     * relations, the criteria come from the main module's stored row and the child table is read.
     * Without relations, the key columns are read from session attributes of the same names, and a
     * missing or empty one makes the method return false. It returns true once the handler is
     * filled and false on any exception.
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
                    moduleM = dao.loadDatafromModule(moduleName);

                    //get column key list
                    HashMap columnHash = dao.getFieldKeyInfo(moduleM.getModuleID());
                    filedCriteria = new HashMap();
                    // The outer loop runs once, because it has no increment and ends with break.
                    // The inner break on a missing key stops collecting and leaves
                    // validKeyCriteria false.
                    for (int aReq = 0; aReq < columnHash.size();) {
                        for (Iterator iterator = columnHash.keySet().iterator(); iterator.hasNext();) {
                            String columnName = (String)iterator.next();
                            ColumnStructureM column = (ColumnStructureM)columnHash.get(columnName);
                            String columnValue = (String)request.getSession().getAttribute(columnName);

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
                validKeyCriteria = true;

            }
            // Non-SEARCH actions always pass this check and load no data.
            if (!validKeyCriteria) {
                return false;
            }
            //Find Module Fields
            Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
            //Find Data
            hStoreHashMap = new HashMap();
            // SEARCH without relations reads the module's own table. Otherwise the child table of
            // the last relation is read, with that relation's child module ID.
            if (action.equals("SEARCH")) {
                if (validFirstOneEntity) {
                    MasterUtil manager = MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request);
                    hResults =
                            dao.loadTableData(moduleM.getTableName(), filedCriteria, vResults, moduleM.getModuleID(),
                                              jndiName);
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

            form.setStoreHashMap(hStoreHashMap);
            logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));
            return true;
        } catch (Exception e) {
            // Only the exception's text is logged here, not its stack trace.
            logger.error("Class : MasterUtil Method : loadOneEnity >>>>" + e);
            return false;
        }
    }

    //Load Search List Many Record
    public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vModuleFileds, Vector vMapFields,
                                              int pageNumber, int showSize, String moduleID, String entityID,
                                              HttpServletRequest request) {
        // Loads one page of rows for a module and wraps each row as {"UPDATE" → {table → row}},
        // the shape the handlers' action lists use. The table name is the first key of
        // storeHashMap, so the criteria map should hold one table. The DAO returns its rows in a
        // Vector under "DATA".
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
        } catch (Exception e) {
            logger.error("loadSearchManyResult", e);
        }
        return result;
    }

    //Load Search List Many Record, from manual SQL or store criteria, with optional paging
    public static Vector loadSearchManyResult(HashMap storeHashMap, Vector vMapFields, String strSql, Vector showFields,
                                              String moduleID, String entityID, MasterFormHandler masterForm,
                                              String orderBy, String orderByType, HttpServletRequest request) {

        // Loads all rows of a child module for a parent. It uses the module's SQL show list when
        // one is given and the store criteria otherwise, each with or without paging. With paging,
        // the handler is reset to page 1 with 10 rows and the total is recorded from "ALL_VOLUME".
        // Rows are wrapped as {"UPDATE" → {table → row}}, and then their checkbox data is looked
        // up.
        Vector result = new Vector();
        try {
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            logger.debug("[ loadSearchManyResult ]--  : vMapFields = "+ vMapFields);
            logger.debug("[ loadSearchManyResult ]--  : storeHashMap = "+ storeHashMap);
            //Load Data Search
            HashMap hResults = new HashMap();
            if (strSql != null && !"".equalsIgnoreCase(strSql)) {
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
                    // ALL_VOLUME comes back as a String and is parsed here. A missing value
                    // throws, and the catch returns the empty result.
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
            // Checkbox data is appended per row after wrapping, so its list index follows the row
            // order of the result.
            mappingCheckBoxMany(masterForm, result, entityID, request);
        } catch (Exception e) {
            logger.error("loadSearchManyResult", e);
        }
        return result;
    }

	/**
	 * For each row of a many-row result, looks up the row's checkbox values with
	 * findDataforCheckBox and appends them to the handler's getIndexCBOfmayRows list. The list is
	 * appended to, not cleared, so row i lines up with entry i only when the list was empty before
	 * the call.
	 */
	public static void mappingCheckBoxMany(MasterFormHandler masterForm, Vector result, String entityID, HttpServletRequest request) {

		try {
			for (int f = 0; f < result.size(); f++) {

				HashMap hProcess = (HashMap) result.get(f);
				ArrayList aCBProcess = new ArrayList(hProcess.values());
				for (int s = 0; s < aCBProcess.size(); s++) {
					HashMap hTable = (HashMap) aCBProcess.get(s);
					ArrayList aTables = new ArrayList(hTable.values());
					for (int g = 0; g < aTables.size(); g++) {
						HashMap hValue = (HashMap) aTables.get(g);
						ArrayList aCheckBoxProcess = findDataforCheckBox(masterForm.getVMasterModelMs(),
						                                                 masterForm.getModuleM().getModuleID(), masterForm.getHAllobjects(), hValue,
						                                                 entityID, request);
						logger.debug("Many aModuleProcess===>" + aCheckBoxProcess);
						masterForm.getIndexCBOfmayRows().add(aCheckBoxProcess);
					}
				}
			}

		} catch (Exception e) {
			logger.error("mappingCheckBoxMany", e);
		}
	}

	/**
	 * Loads the fields, objects and settings of one module into its form handler
	 * kept in the session. Arguments : 1. Http request, 2. Entity code, 3. Module name,
	 * 4. Action-to be taken either update or insert
	 */

	public static boolean loadEntityOneModule(HttpServletRequest request, String entityCode, String moduleName, String action) {

		HashMap filedCriteria = null;
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		RelationEntityModelM ralateEntityM = null;
		boolean validKeyCriteria = true;
		boolean validFirstOneEntity = false;
		ModuleM moduleM = null;
		HashMap hResults = null;
		HashMap hStoreHashMap = null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");

		try {
			logger.debug("Step 1 loadEntityOneModule name >>>>>>>");
			String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
			Vector vResults = dao.loadDatafromModuleField(entityCode, tabID, moduleName, masterUserM);
			/**
			 * Load custom style
			 */
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);
			hStoreHashMap = new HashMap();

			request.getSession().setAttribute("module", moduleName);
			// set session
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession, form);
			}
			// get Module data
			moduleM = dao.loadDatafromModule(moduleName);
			// A module without an ID stops here, and the method returns false.
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(moduleName + " : " + "Module id not found.");
			}
			/**
			 * Map module fields by field ID
			 */
			HashMap moduleFieldMHashMap = new HashMap();
			logger.debug("### vResults.size() -> " + vResults.size());
			logger.debug("### vResults -> " + vResults);
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
				logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM = " + prmModuleFieldM);
				logger.debug("[ loadOneEnity ]--  : at i = " + i + " prmModuleFieldM.getFieldID() = "
				             + prmModuleFieldM.getFieldID());
			}
			logger.debug("[ loadOneEnity ]--  : moduleFieldMHashMap = " + moduleFieldMHashMap);
			logger.debug("Step 7 moduleFieldMHashMap >>>>>>>" + hResults);
			logger
			        .debug("form name" + form);
			HashMap hAllObjects = dao.loadAllObject(moduleName);
			// now load mutitable
			if (moduleM.isMultiTableFlag()) {
				// in case one many or many many .. load multi table
				Vector vMultiTable = dao.loadMultiTable(moduleName);
				form.setMultiTable(vMultiTable);

			}

			form.setCustomStyles(customStyles);

			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);
			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);

			form.setMasterModelHashMap(moduleFieldMHashMap);
			logger.debug("ModuleSession name action >>>>>>>" + moduleName + ">>>>>" + action);
			// The mode is UPDATE only for the exact text "UPDATE". Any other action, in any letter
			// case, gives INSERT.
			if (action.equals("UPDATE")) {
				form.setProcessMode("UPDATE");
			} else {
				form.setProcessMode("INSERT");
			}

			// The store starts empty. loadDataPutIntoSession replaces it with the loaded row when
			// the module's tab is loaded.
			form.setStoreHashMap(hStoreHashMap);

			// Every field except checkbox and multi-select fields is put into the module's session
			// data map with a null value, so each field ID is present as a key even before a value
			// is set.
			HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleName, request);
			EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
			Vector<ModuleFieldM> vResult = form.getVMasterModelMs();
			for (ModuleFieldM moduleFieldM : vResult) {
				if (!"CH".equalsIgnoreCase(moduleFieldM.getObjType()) && !"MSL".equalsIgnoreCase(moduleFieldM.getObjType())) {
					hData.put(moduleFieldM.getFieldID(), null); // Add fieldID into key
				}
			}

			logger.debug("entityForm getResultToDBHashMap" + entityForm.getResultToDBHashMap());
			logger.debug("ModuleSession name >>>>>>>" + request.getSession(true).getAttribute(moduleSession));

		} catch (Exception e) {
			logger.error("Class : MasterUtil Method : loadOneEnity >>>>" + e);
			return false;
		}
		return true;
	}

	/**
	 * Sets up the session handler of a many-row module for an entity. It loads fields from the
	 * many-row field query, objects, result columns, custom styles and filter fields, and takes a
	 * missing result date format or Buddhist flag from entityM. A module without an ID or without
	 * result columns throws; the error is logged and the handler, which may have just been
	 * created, is left unchanged.
	 */
	public static void loadEntityManyModule(HttpServletRequest request, String entityCode, String moduleName, String action,
	                                        EntityM entityM) {
		HashMap filedCriteria = null;
		Vector dataList = null;
		RelationEntityModelM ralateEntityM = null;
		MasterUserM masterUserM = (MasterUserM) request.getSession().getAttribute("MasterUserDetails");

		try {
			MasterDAO dao = MasterDAOFactory.getMasterDAO();
			String tabID = dao.findTabIDByModuleID(entityCode, moduleName);
			request.getSession().setAttribute("module", moduleName);
			// set session
			String moduleSession = moduleName + "_session";
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			if (form == null) {
				form = new MasterFormHandler();
				request.getSession(true).setAttribute(moduleSession, form);
			}
			// get Module data
			ModuleM moduleM = dao.loadDatafromModule(moduleName);
			if (moduleM == null || moduleM.getModuleID() == null) {
				throw new Exception(moduleName + " : " + "Module id not found.");
			}

			Vector vResults = dao.loadDatafromModuleFieldMany(entityCode, tabID, moduleName, masterUserM);
			HashMap moduleFieldMHashMap = new HashMap();
			for (int i = 0; i < vResults.size(); i++) {
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResults.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
			}

			HashMap hAllObjects = dao.loadAllObject(moduleName);
			// show column search
			Vector vShowColumns = dao.loadShowColumnsSearch(moduleName);
			if (vShowColumns == null || vShowColumns.size() == 0) {
				throw new Exception(moduleName + " : " + "No column to show as search result.");
			}

			if (vShowColumns != null) {
				for (ModuleFieldM moduleFieldM : (Vector<ModuleFieldM>) vShowColumns) {
					if (empty(moduleFieldM.getRsDateFormat())) {
						moduleFieldM.setRsDateFormat(entityM.getRsDateFormat());
					}
					if (empty(moduleFieldM.getRsBuddhistFlag())) {
						moduleFieldM.setRsBuddhistFlag(entityM.getRsBuddhistFlag());
					}
				}
			}

			/**
			 * Load custom style
			 */
			ArrayList customStyles = dao.loadDatafromCustomStyle(moduleName);
			/**
			 * Load filter fields
			 */
			Vector vFilterFiled = dao.loadFilterField(moduleName);
			/**
			 * Set to session
			 */
			logger.debug("vShowColumns====>" + vShowColumns);
			form.setModuleName(moduleName);
			form.setVMasterModelMs(vResults);

			form.setHAllobjects(hAllObjects);
			form.setModuleM(moduleM);

			form.setMasterModelHashMap(moduleFieldMHashMap);
			form.setVShowColumnsSearch(vShowColumns);
			/**
			 * Set custom style
			 */
			form.setCustomStyles(customStyles);
			/**
			 * Set filter fields
			 */
			form.setFilterFields(vFilterFiled);

			// UPDATE only for the exact text "UPDATE"; anything else is INSERT.
			if (action.equals("UPDATE")) {
				form.setProcessMode("UPDATE");
			} else {
				// for insert
				form.setProcessMode("INSERT");
			}
		} catch (Exception e) {
			logger.error("loadEntityManyModule", e);
		}
	}

	/**
	 * Renders the attachment box of a module. It writes one column per stored row with a link to
	 * each attached file, a checkbox holding the file name and hidden status inputs, then Attach
	 * and Delete buttons and the client script behind Delete. The field ID of the last ALB-type
	 * field names the box and the buttons.
	 */
	public static String getSourceAttachment(ModuleM moduleM, Vector vStoreActions, Vector vModelMs, HashMap hFieldProperties,
	                                         String strProcess) {
		StringBuffer strResult = new StringBuffer();
		try {
			StringBuffer strDivHeader = new StringBuffer();
			String objName = "";

			for (int k = 0; k < vModelMs.size(); k++) {
				ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
				if (moduleFieldM.getObjType() != null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())) {
					objName = moduleFieldM.getFieldID();
				}
			}
			strDivHeader.append("<div name=\""
			                    + objName
			                    + "_box\"  id=\""
			                    + objName
			                    + "_box\"  style=\"OVERFLOW: scroll; width: 500; height: 100px; background-color: white;\">");
			for (int i = 0; i < vStoreActions.size(); i++) {
				HashMap hStoreActions = (HashMap) vStoreActions.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
				StringBuffer strChildDivHeader = new StringBuffer();
				StringBuffer strHiddenField = new StringBuffer();
				StringBuffer strDivUpload = new StringBuffer();
				strChildDivHeader.append("<div style=\"float:left;text-align:center;\">");
				strHiddenField.append("<input type=\"hidden\" name =\"" + moduleM.getModuleID() + "_ROW_STATUS\" value =\""
				                      + strProcess + "\"> ");
				for (int j = 0; j < vKeysAction.size(); j++) {
					String key = (String) vKeysAction.get(j);
					// Each store action maps a process name to tables, and the module's own table
					// holds the row.
					HashMap hTables = (HashMap) hStoreActions.get(key);
					HashMap hReturnData = (HashMap) hTables.get(moduleM.getTableName());
					for (int k = 0; k < vModelMs.size(); k++) {
						ModuleFieldM moduleFieldM = (ModuleFieldM) vModelMs.get(k);
						// Writes one hidden input per module field, each named
						// "<moduleID>_<fieldID>" and given strProcess as its value.
						strHiddenField.append("<input type=\"hidden\" name =\"" + moduleM.getModuleID() + "_"
						                      + moduleFieldM.getFieldID() + "\" value =\"" + strProcess + "\"> ");

						String strSearchResult;

						if (moduleFieldM.getObjType() != null && "ALB".equalsIgnoreCase(moduleFieldM.getObjType())) {
							strSearchResult = MasterUtil.getInstance().displaySearchResult(moduleFieldM, hReturnData,
							                                                               new HashMap());
							logger.debug("hFieldProperties in getSourceAttachment ==> " + hFieldProperties);
							logger.debug("moduleFieldM.getMfID() in getSourceAttachment ==> " + moduleFieldM.getMfID());
							HashMap hAttachedList = (HashMap) hFieldProperties.get("ALB");
							AttachmentListPropM prmAttachmentListPropM = (AttachmentListPropM) hAttachedList.get(moduleFieldM
							        .getMfID());
							HashMap constantList = ConstantSystem.constantList;
							ConstantSystemM UPLOAD_URL = (ConstantSystemM) constantList.get("UPLOAD_URL");
							if (strSearchResult != null && !"".equalsIgnoreCase(strSearchResult)) {
								String htmlSearchResult = escapeHtml(strSearchResult);

								// The link joins the UPLOAD_URL system constant, the field's
								// upload path and the HTML-escaped file name with slashes.
								strDivUpload.append("<a href=\"" + UPLOAD_URL.getConStantValue() + "/"
								                    + prmAttachmentListPropM.getUpLoadPath() + "/" + htmlSearchResult
								                    + "\" target=\"_blank\"><img src=\"pic1.gif\" border=0></a><br>");
								strDivUpload.append("<input type=\"checkbox\" " + "id=\"imageCheckbox\" " + "value=\""
								                    + htmlSearchResult + "\">");
								strDivUpload.append(htmlSearchResult);
							}
						}
					}
				}
				strChildDivHeader.append(strDivUpload);
				strChildDivHeader.append(strHiddenField);
				strChildDivHeader.append("</div>");
				strDivHeader.append(strChildDivHeader);
			}
			strDivHeader.append("</div>");
			strResult.append(strDivHeader);
			strResult.append("<br><input type=\"button\" name=\""
			                 + objName
			                 + "_attachButton\" value=\"Attach\" class=\"button_style_1\" onclick=\"openDialog('app_addimage.jsp?id="
			                 + objName + "&moduleID=" + moduleM.getModuleID()
			                 + "', 380, 150,scrollbars=0, setPrefs);\"  >");

			strResult.append("<input type=\"button\" name=\"" + objName
			                 + "_delAttachButton\" value=\"Delete\" class=\"button_style_1\" " + "onclick=\"deleteImage('"
			                 + objName + "_box')\">");
			// client-side removal of the checked attachments in the box
			strResult.append("<script type=\"text/javascript\">");
			// The script walks the box's children from the last one, so removals do not shift the
			// children not yet visited. It treats childNodes[2] as the checkbox, which holds
			// because each row div begins with the link, then the line break, then the checkbox.
			strResult.append("function deleteImage(objName){");
			strResult.append("var i,j;");
			strResult.append("for (i=document.getElementById(objName).childNodes.length-1;i>=0;i--){\n");
			strResult
			        .append("if((document.getElementById(objName).childNodes[i].childNodes[2].id) == 'imageCheckbox' && document.getElementById(objName).childNodes[i].childNodes[2].checked){\n");
			strResult.append("\tdeleteAjaxImage(objName,i); \n");
			strResult.append("}");
			strResult.append("}");
			strResult.append("}");
			strResult.append("</script>");

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	/**
	 * Removes every session attribute whose name is not in useSessions. Errors are logged, and the
	 * clear can stop partway.
	 */
	public static void clearSession(HttpServletRequest request) {
		try {
			Enumeration attributeAll = request.getSession().getAttributeNames();
			while (attributeAll.hasMoreElements()) {
				String attributeName = (String) attributeAll.nextElement();
				logger.debug("AttributeName = " + attributeName);
				if (useSessions.contains(attributeName)) {
					continue;
				}

				request.getSession().removeAttribute(attributeName);
			}

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
	}

	/**
	 * Merges the entries of vResult that touch the same table into one. For each table in
	 * vSameTable, all field values found under that table in any entry are collected, those
	 * entries are removed, and one entry {processName → {table → fields}} is added: at the front
	 * for the main table, at the end otherwise. For example, [{UPDATE:{T:{A:1}}},
	 * {UPDATE:{T:{B:2}}}] with table T and process INSERT gives [{INSERT:{T:{A:1,B:2}}}]. vResult
	 * is changed in place and returned.
	 */
	public static Vector mergSameTable(Vector vResult, Vector vSameTable, String processName, String mainTable) {
		try {
			for (int f = 0; f < vSameTable.size(); f++) {
				ArrayList removeIndex = new ArrayList();
				HashMap hPro = new HashMap();
				HashMap hTable = new HashMap();
				HashMap hStoreField = new HashMap();
				String tableName = (String) vSameTable.get(f);
				// Entries are scanned from the end. A field present in several entries therefore
				// keeps the value from the earliest entry, and the collected indexes are in
				// descending order.
				for (int i = vResult.size() - 1; i >= 0; i--) {
					HashMap hProcess = (HashMap) vResult.get(i);
					Vector vTables = new Vector(hProcess.values());
					for (int j = 0; j < vTables.size(); j++) {
						HashMap hTables = (HashMap) vTables.get(j);
						Vector vkeyTable = new Vector(hTables.keySet());
						for (int k = 0; k < vkeyTable.size(); k++) {
							String localTable = (String) vkeyTable.get(k);
							if (localTable.equalsIgnoreCase(tableName)) {
								removeIndex.add(Integer.toString(i));
								HashMap fieldHashMap = (HashMap) hTables.get(localTable);
								ArrayList aFields = new ArrayList(fieldHashMap.keySet());

								for (int c = 0; c < aFields.size(); c++) {
									String fieldID = (String) aFields.get(c);
									hStoreField.put(fieldID, fieldHashMap.get(fieldID));
								}

							}
						}
					}

				}
				hTable.put(tableName, hStoreField);
				hPro.put(processName, hTable);
				// Removing in descending index order keeps the remaining indexes valid.
				for (int i = 0; i < removeIndex.size(); i++) {
					int index = Integer.parseInt((String) removeIndex.get(i));
					vResult.remove(index);
				}
				if (tableName.equalsIgnoreCase(mainTable)) {
					vResult.add(0, hPro);
				} else {
					vResult.addElement(hPro);
				}
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return vResult;
	}

	/**
	 * For JMON fields, returns a script that calls displayMoneyFormat on the named input. Other
	 * properties get nothing.
	 */
	private static String generateDataFormat(String objName, String objProperty) {
		StringBuffer strResult = new StringBuffer();
		try {
			if ("JMON".equalsIgnoreCase(objProperty)) {
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("\tdisplayMoneyFormat('" + objName + "') ");
				strResult.append("</script>");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	/**
	 * Formats a cell of a many-row grid as money when hFieldProp maps the mfID to JMON. "2500"
	 * becomes "2,500.00", and "0.25" becomes "0.25" once the leading zero is restored. A
	 * non-numeric string is logged and returned unchanged.
	 */
	public static String generateDataFormatInManyRow(String strToGenerateFormat, String mfID, HashMap hFieldProp) {

		try {
			if (hFieldProp.containsKey(mfID) && "JMON".equalsIgnoreCase((String) hFieldProp.get(mfID))) {
				logger.debug("before - strToGenerateFormat -> " + strToGenerateFormat);
				if (strToGenerateFormat.indexOf('.') == -1) {
					strToGenerateFormat += ".00";
				}
				strToGenerateFormat = new DecimalFormat("#,###.00").format(Double.parseDouble(strToGenerateFormat));
				if (strToGenerateFormat.startsWith(".")) {
					strToGenerateFormat = "0" + strToGenerateFormat;
				}
				logger.debug("after - strToGenerateFormat -> " + strToGenerateFormat);
			}

		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}

		return strToGenerateFormat;
	}

	/**
	 * Escapes the five HTML-special characters &, <, >, " and ' so the result can go into both
	 * text and attribute values. The argument must not be null.
	 */
	private static String escapeHtml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Undoes money grouping: for JMON, "1,234.50" becomes "1234.50". Other properties pass through
	 * unchanged. A null value for JMON is logged and returned as null.
	 */
	public static String cleanDataFormat(String data, String objProperty) {
		try {
			if ("JMON".equalsIgnoreCase(objProperty)) {
				data = data.replaceAll(",", "");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return data;
	}

    /**
     * if defaultParamFlag = Y, inserting initial field (multi field) in Interface_Process
     * into session. Else, remove parameter that paired between = value in session.
     */
    public static void loadDefaultParam(String entityID,
            String defaultParamFlag, String processName, String sessionName,
            HttpServletRequest request) {
        // All defaults collect in hmDefault and reach the session only after every mapping has
        // been read, so a failure partway leaves the session without the defaults map.
        HashMap hmDefault = new HashMap();
        try {
            MasterDAO dao = MasterDAOFactory.getMasterDAO();

            // Any flag other than Y drops the posted-parameter string and the defaults map for
            // sessionName.
            if ("Y".equalsIgnoreCase(defaultParamFlag)) {
                logger.debug("newRequestFlag -> " +
                    request.getParameter("newRequestFlag"));

                // Defaults are rebuilt only when the request carries newRequestFlag=Y. Otherwise
                // the earlier session values stay in place.
                if ("Y".equalsIgnoreCase(
                            request.getParameter("newRequestFlag"))) {
                    request.getSession().removeAttribute(sessionName);
                    request.getSession().removeAttribute("uriPostParam_session");
                    request.getSession().removeAttribute("fromProcess");

                    // Each interface-process row maps a request parameter (the interface field) to
                    // a criteria field.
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

        						// The parameter is read again as UTF-8 from its ISO-8859-1 bytes,
        						// which recovers UTF-8 text that the container decoded as Latin-1.
        						data = new String(data.getBytes("ISO-8859-1"), "UTF-8");
        						logger.debug("data after encode: "+data);
                               

                            // Date parameters are parsed as ddMMyyyy, so "05032020" becomes 5
                            // March 2020. An unparsable date throws, and the defaults removed
                            // above are not replaced.
                            if (interfaceProcessM.isDateFlag()) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy",
                                        Locale.US);
                                Date dateData = new Date(dateFormat.parse(data)
                                                                   .getTime());
                                logger.debug("Date data ===>" + dateData);

                                // Criteria names with neither FROM_ nor TO_ store the date
                                // directly. A name carrying either one feeds a two-element list
                                // under "FROM_TO___" plus the rest of the name, which is the form
                                // displayTag expects.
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
                                        // The field ID is whatever follows "FROM_", so
                                        // "FROM_DOC_DATE" maps to the list under
                                        // "FROM_TO___DOC_DATE".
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

                                        // The lower bound is inserted at index 0 and the upper
                                        // bound appended, so the list reads [from, to] whichever
                                        // mapping comes first.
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

                            // Every non-empty parameter is also kept as "&name=value" in
                            // uriPostParam_session, using the decoded text as it is.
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

                    // fromProcess is stored only when it is posted non-empty. It was removed
                    // above, so when it is absent from the request it stays absent from the
                    // session.
                    if ((null != fromProcess) && !"".equals(fromProcess)) {
                        request.getSession().setAttribute("fromProcess", fromProcess);
                    }
                }
            } else {
                request.getSession().removeAttribute("uriPostParam_session");
                request.getSession().removeAttribute(sessionName);
            }
        } catch (Exception e) {
            logger.error("MasterUtil - ", e);
        }

        logger.debug("sessionName = " + sessionName + ", value -> " +
            request.getSession().getAttribute(sessionName));
    }

    /**
     * Tells whether key occurs anywhere in strAllkeys.
     */
    public static boolean checkBlockbuttonList(StringBuffer strAllkeys,
        String key) {
        try {
            // This is a plain substring test, so key "ADD" is found in "ADD_ALL". A null key
            // throws, and the method answers false.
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
       
    	// For each checkbox field of the module that is not GUI-only, loads its checked values
    	// from the checkbox table. The criteria map each module key field to its checkbox-table
    	// column through the CheckBoxMappingM parentKey → checkBoxKey pairs, with values from
    	// hPrimaryData. Each field yields {"UPDATE_CHECKBOX" → {checkbox table → {field ID → {"0"
    	// → v0, "1" → v1, ...}}}}, which is the shape displayManualTag reads.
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
						// Key fields without a mapping add no criterion. A mapping is matched to a
						// key ignoring case.
						String fieldID = (String) vKeys.get(j);  
						// loop mapping for key mapping
						for (int r = 0; r < aCheckBoxMapping.size(); r++) {
							CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aCheckBoxMapping.get(r);
                            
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
                    // The DAO returns the rows in a Vector under "DATA", and each row's value for
                    // this field becomes one numbered entry.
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
                        hCheckBoxData.put(Integer.toString(p),
                            hvalue.get(prmModuleField.getFieldID()));
                    }

                    hFieldData.put(prmModuleField.getFieldID(), hCheckBoxData);

                    HashMap hFieldProps = (HashMap) hAllObj.get(prmModuleField.getObjType());
                    CheckBoxPropM chkBoxM = (CheckBoxPropM) hFieldProps.get(prmModuleField.getMfID());
                    hTable.put(chkBoxM.getTableName(), hFieldData);

                    hProcess.put("UPDATE_CHECKBOX", hTable);
                    // Errors are logged, and the fields processed before the failure are still
                    // returned.
                    result.add(hProcess);
                    logger.debug("findDataforCheckBox result===>" + result);
                }
            }
        } catch (Exception e) {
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
                    // mainData must hold a Vector under each mapped field ID. A missing one
                    // throws, and the catch returns the entries built so far.
                    Vector aMSLData = (Vector) mainData.get(multiSelListMappingM.getFieldID());

                    HashMap hProcess = new HashMap();
                    HashMap hTable = new HashMap();
                    HashMap hFieldData = new HashMap();
                    HashMap hMSLData = new HashMap();

                    // Entries are numbered "0", "1", ... in the Vector's order, the same shape as
                    // the checkbox data.
                    for (int p = 0; p < aMSLData.size(); p++) {
                        hMSLData.put(Integer.toString(p),
                            (String) aMSLData.get(p));
                    }

                    hFieldData.put(multiSelListMappingM.getFieldID(), hMSLData);
                    hTable.put(multiSelListMappingM.getTableName(), hFieldData);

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

                if ("CH".equalsIgnoreCase(moduleFieldM.getObjType())) {
                    HashMap mapKeyHashMap = new HashMap();

                    HashMap allObjs = masterForm.getHAllobjects();
                    HashMap hProperties = (HashMap) allObjs.get("CH");

                    CheckBoxPropM checkBoxPropM = (CheckBoxPropM) hProperties.get(moduleFieldM.getMfID());
                    ArrayList aMappings = checkBoxPropM.getCheckBoxMapping();

                    // Mappings are keyed by parent key, so a repeated parent key keeps the last
                    // checkbox key.
                    for (int j = 0; j < aMappings.size(); j++) {
                        CheckBoxMappingM checkBoxMappingM = (CheckBoxMappingM) aMappings.get(j);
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
        // A null schema keeps whatever schema name the stored record has.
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
        // Reads the entity's schema record. When the record has a JNDI name and schemaName is
        // non-blank, the record's schema name is replaced by schemaName before it is returned.
        // With no record or no JNDI name, a new empty EntitySchemaM comes back, never null. DAO
        // errors are rethrown as a plain Exception that carries only the message.
        MasterDAO dao = MasterDAOFactory.getMasterDAO();

        try {
            HashMap hSchemaList = dao.getEntitySchema(entityID);
            EntitySchemaM entitySchemaM = (EntitySchemaM) hSchemaList.get(entityID);

            if ((null != entitySchemaM) &&
                    (null != entitySchemaM.getJndiName()) &&
                    !"".equalsIgnoreCase(entitySchemaM.getJndiName())) {
                logger.debug("!!! entityJNDIName found !!!");
                if (schemaName != null && !"".equals(schemaName.trim())) {
                    logger.debug("Using dynamic schema: "+schemaName);
                    entitySchemaM.setScheMaName(schemaName);
                }
                return entitySchemaM;
            } else {
                logger.debug("!!! can not find entityJNDIName !!!");
            }
        } catch (Exception e) {
            logger.error("getConnection :" + e);
            throw new Exception(e.getMessage());
        }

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
        // Returns the entity's JNDI name, or an empty string when the record or its name is
        // missing. DAO errors are rethrown with their message only.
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
                    // Each entity tab is looked up in hTabs by tab ID, and tabs missing from the
                    // map are skipped.
                    TabM tabM = (TabM) hTabs.get(entityTabM.getTabID());

                    if ((null != tabM) && tabM.isGeneralTabFlag()) {
                        generalTabList.add(entityTabM);
                    }
                }
            }

            logger.debug("generalTabList -> " + generalTabList);
        } catch (Exception e) {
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

            // The Thai block U+0E01..U+0E5B (3585..3675) maps to 161..251 by subtracting 3424, so
            // U+0E01 becomes 161 (0xA1). Other characters are kept.
            if ((3585 <= code) && (code <= 3675)) {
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

            // Inverse of Unicode2ASCII: codes 161..251 gain 3424, so 161 becomes U+0E01. Other
            // characters are kept.
            if ((161 <= code) && (code <= 251)) {
                unicode.setCharAt(i, (char) (code + 3424));
            }
        }

        return unicode.toString();
    }

    /**
     * Buddhist conversion driven by the date property's flag. The property must not be null.
     */
    public static String checkConvertBCDate(String data, DatePropM datePropM) {
        return checkConvertBCDate(data, datePropM.isBuddhistFlag());
    }

    /**
     * Converts the year of a day/month/year date to the Buddhist era when isBuddhist is set.
     */
    public static String checkConvertBCDate(String data, boolean isBuddhist) {
        // Expects day/month/year text with a numeric year, so "05/03/2020" becomes "05/03/2563".
        // Fewer than three parts throws NoSuchElementException and a non-numeric year throws
        // NumberFormatException; neither is caught here. Empty or null input and non-Buddhist
        // fields are returned unchanged.
        if ((data != null) && !"".equals(data) && isBuddhist) {
            StringTokenizer strBuffer = new StringTokenizer(data, "/");
            String day = (String) strBuffer.nextElement();
            String month = (String) strBuffer.nextElement();
            String year = (String) strBuffer.nextElement();

            return day + "/" + month + "/" + (Integer.parseInt(year) + 543);
        } else {
            return data;
        }
    }

    /**
     * Loads one tab of an entity into the session. The TabM is cached in hTabM, view-only modules
     * are recorded on the entity form, and each module gets its handler set up. ONE modules then
     * load their single child row and checkbox data, while MANY, ATTACHED and LIST modules load
     * their child rows. Both kinds record the data in the entity form's resultToDB map under the
     * module ID and mark the tab as loaded. Errors are logged and stop the remaining modules.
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
                    // Data is loaded only when the module is not flagged unload and one of these
                    // holds: the tab is the current one, the entity's load-tab flag is off, or
                    // that flag is on and this tab is flagged to load by default.
                    if (!tabModuleM.isUnLoadFlag() && (tabM.getTabID().equalsIgnoreCase(currentTab)
                            || !entityM.isLoadTab() || (entityM.isLoadTab() && entityTab.isLoadTabDefault()))) {
                        logger.debug("tabM.getTabID() in condition==>" + tabM.getTabID());
                        MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(
                                moduleM.getModuleID() + "_session");
                        // Get Relation Table
                        Vector vRelatetable = new Vector();
                        vRelatetable = getEntityRelationFormChild(entityRelateVector,
                                moduleM.getModuleID());
                        // Child criteria map each relation's child field to the parent row's
                        // value. A relation CUST_ID → CUSTOMER_ID with parent value "42" gives
                        // {CUSTOMER_ID: "42"}.
                        for (int c = 0; c < vRelatetable.size(); c++) {
                            EntityRelationM entityRelationM = (EntityRelationM) vRelatetable.get(c);
                            String data = (String) returnMainData.get(entityRelationM.getFieldParent());
                            hCriteriaData.put(entityRelationM.getFieldChild(), data);
                        }
                        getInstance();
                        String jndiName = MasterUtil.getJndiName(request);
                        HashMap returnChildData = null;
                        // A module's own select-row SQL takes precedence over the generated table
                        // read.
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
                        // HashMap.clone makes a shallow copy, so later puts into hAllCBValue do
                        // not change the session copy, while the lists inside are shared.
                        request.getSession().setAttribute("oldDataCheckBox", hAllCBValue.clone());
                        logger.debug("returnChildData===>" + returnChildData);
                        // An empty child row sets checkInsertProcess on the module handler.
                        if (returnChildData.isEmpty()) {
                            moduleform.setCheckInsertProcess(true);
                        }
                        hStoreChildData.put(moduleM.getTableName(), returnChildData);
                        moduleform.setStoreHashMap(hStoreChildData);
                        //ResultToDbHashMap
                        HashMap hProcess = new HashMap();
                        // The resultToDB entry wraps the row as [{"UPDATE" → {table → row}}], the
                        // same shape the many-row loaders produce for each row.
                        hProcess.put("UPDATE", hStoreChildData);
                        Vector vChildProcess = new Vector();
                        vChildProcess.addElement(hProcess);
                        form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vChildProcess);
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
                        // Many-row criteria are keyed by the child table, and the handler keeps
                        // them as its parent key values.
                        hCriteriaData.put(moduleM.getTableName(), hputChildData);
                        moduleform.setParentKeyValue(hCriteriaData);
                        logger.debug("hCriteriaData===>" + hCriteriaData);
                        logger.debug("moduleform.getVMasterModelMs()==>" + moduleform.getVMasterModelMs());
                        String orderBy = null;
                        String orderByType = null;
                        // No ordering is requested for the initial load.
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
                    // The module's checkbox session state is cleared through CheckBoxUtil after
                    // each many-row module, whether or not its data was loaded.
                    CheckBoxUtil.clearCheckBoxSession(moduleM.getModuleID(), request);
                }
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * Builds the middle part of a pager as comma-separated links. Pages are grouped in blocks of
     * lengthPage, and the block holding currentPage is shown, pulled back so it never runs past
     * lastPage. ".." goes before the block when it starts after page 2 and after it when pages
     * remain before lastPage. Pages 1 and lastPage are never listed here. lengthPage must be
     * positive; zero makes the division throw outside the try.
     */
    public static String displayPage(int lengthPage, int currentPage, int lastPage) {
        String result = "";
        // Example with lengthPage 5, currentPage 7, lastPage 20: 7/5 = 1, and since 1*5+1 = 6 < 7,
        // roundPage goes up to 2. limitLength is 11 and startPage is 11 - 5 + 1 = 7. The result is
        // "..", a bold 7, links 8 to 11, a trailing comma and a final "..".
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
        // Near the end the window is pulled back. It can then start below 1, and the i > 1 test
        // skips those numbers.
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
        if (inutStr != null && inutStr.trim().indexOf("\'") != -1) {
            logger.debug("incondition ===>" + inutStr);
            inutStr = inutStr.replace("\'", "&#39;");

        }
        logger.debug("inutStr===>" + inutStr);
        return inutStr;
    }

    /**
     * Builds CSS for a module's fields from the handler's custom styles for processMode. With
     * result columns, it sets the width and alignment of each column's "_header" and "_col"
     * classes. Without them, it sets label and input widths and alignment. Null handlers, or a
     * mode other than INSERT, UPDATE or SEARCH, give an empty string.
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
                // Detail screens with result columns lay out a grid; without columns the custom
                // styles describe the form's labels and inputs instead.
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
                    // Columns without a custom width share what remains of 93 percent: with 4
                    // columns and one custom width of 30, each other column gets (93 - 30) / 3 =
                    // 21. If every column has a custom width, the division is by zero and double
                    // arithmetic gives Infinity or NaN, but no column then uses the default.
                    default_width = (93 - custom_width) / (vShowColumnSearch.size() - custom_cnt);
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
                            // With RESULT_TABLE_ELLIPSIS on, widths become pixels: a default of 21
                            // becomes 168px, and the inner span gets 20px less with ellipsis for
                            // overflowing text. A custom width is used unchanged as the pixel
                            // value.
                            if(divTheme) {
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
                    // Form layout: each custom style for the mode writes "_label" and "_input"
                    // rules, plus alignment for their inner componentNameDiv and componentDiv. A
                    // width of 0 or less and a null alignment are left out.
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
                    // Search results leave 96 percent for the columns, or 92 when the entity shows
                    // a checkbox or radio selection column. With ellipsis on, the default is
                    // multiplied by 8.5 to get pixels.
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
                    // Search criteria: rules are written only for module fields that have a custom
                    // style, in field order.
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
     * Returns the handler's custom styles whose process name equals processMode, ignoring case,
     * keyed by field ID. A later style for the same field replaces an earlier one. Never returns
     * null.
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

	/**
	 * Puts the data kept in resultToDBHashMap back into the module handlers of one tab, under the
	 * same load condition as loadDataPutIntoSession except for the unload flag. MAIN and ONE
	 * modules take the "UPDATE" map of their first process entry as the store. MANY, ATTACHED and
	 * LIST modules take the whole list as their action list after their checkbox data is rebuilt.
	 * Each module's list is also written back into the entity form's map.
	 */
	public static void mapManualLoadUpdateBackSession(HashMap resultToDBHashMap, HttpServletRequest request, EntityFormHandler form, EntityM entityM, EntityTabM entityTab, MasterUserM masterUserM, HashMap hTabM, String currentTab) {
		try {
			String schemaName = getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityM.getEntityID(), schemaName);
			TabM tabM = dao.loadTabM(entityTab.getTabID(), entityM.getEntityID(),masterUserM);
			hTabM.put(entityTab.getTabID(), tabM);
			Vector vtabModuleMs = tabM.getTabModuleMs();
			
			for (int j = 0; j < vtabModuleMs.size(); j++) {
				TabMouleM tabModuleM = (TabMouleM) vtabModuleMs.get(j);
				ModuleM moduleM = dao.loadDatafromModule(tabModuleM.getModuleID());
				if (("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())) || ("ONE".equalsIgnoreCase(tabModuleM.getRelationType()))) {
					if(tabM.getTabID().equalsIgnoreCase(currentTab)||(!entityM.isLoadTab())||(entityM.isLoadTab()&&entityTab.isLoadTabDefault())){
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID() + "_session");
						Vector vProcess = new Vector();
						HashMap hProcess = new HashMap();
						HashMap hStoreData = new HashMap();
						if (resultToDBHashMap != null) {
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						}
						// Missing entries fall back to empty maps, so the handler always gets a
						// non-null store.
						if (vProcess != null && vProcess.size() > 0) {
							hProcess = (HashMap) vProcess.get(0);
						}
						if (hProcess != null) {
							hStoreData = (HashMap) hProcess.get("UPDATE");
						}
						if (hStoreData == null) {
							hStoreData = new HashMap();
						}
						moduleform.setStoreHashMap(hStoreData);
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vProcess);
					}
				} else if (("MANY".equalsIgnoreCase(tabModuleM.getRelationType())) || ("ATTACHED".equalsIgnoreCase(tabModuleM.getRelationType())) 
						|| ("LIST".equalsIgnoreCase(tabModuleM.getRelationType()))) {
					if (tabM.getTabID().equalsIgnoreCase(currentTab)||(!entityM.isLoadTab())||(entityM.isLoadTab()&&entityTab.isLoadTabDefault())) {
						MasterFormHandler moduleform = (MasterFormHandler) request.getSession().getAttribute(moduleM.getModuleID() + "_session");
						Vector vProcess = new Vector();
						if (resultToDBHashMap != null) {
							vProcess = (Vector) resultToDBHashMap.get(tabModuleM.getModuleID());
						}
						if (vProcess == null) {
							vProcess = new Vector();
						}
						mappingCheckBoxMany(moduleform, vProcess, entityM.getEntityID(), request);
						moduleform.setStoreActionList(vProcess);
						form.getResultToDBHashMap().put(tabModuleM.getModuleID(), vProcess);
					}
				}
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
		}
	}
	
	/**
	 * Returns the JNDI name that the DAO calls connect through, kept in the session under
	 * JNDI_NAME. Null when not set.
	 */
	public static String getJndiName(HttpServletRequest request){
		try {
			 return (String) request.getSession().getAttribute("JNDI_NAME");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return "";
		}
	}

	/**
	 * Returns the dynamic schema from the session, or null. The query builders prefix tables with
	 * it and fall back to the entity's schema when it is blank.
	 */
	public static String getDynamicSchema(HttpServletRequest request){
		try {
			 return (String) request.getSession().getAttribute("DYNAMIC_SCHEMA");
		} catch (Exception e) {
			logger.error("ERROR",e);
			return null;
		}
	}
	
	/**
	 * The stored schema overrides the entity's schema for later queries in this session, until
	 * delDynamicSchema removes it.
	 */
	public static void setDynamicSchema(HttpServletRequest request, String schemaName) {
		request.getSession().setAttribute("DYNAMIC_SCHEMA", schemaName);
	}

	public static void delDynamicSchema(HttpServletRequest request) {
		 request.getSession().removeAttribute("DYNAMIC_SCHEMA");
	}

	/**
	 * Produces custom CSS for the entity's main module at its current process mode, without result
	 * columns. Missing entity or module handlers are first created empty and stored in the
	 * session, so later calls find them.
	 */
	public static String generateCustomStyleByRequest( HttpServletRequest request) {
		String entityID = (String)request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null) {
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, form);
		}
		String moduleSession = form.getMainModuleID() + "_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if (MasterForm == null) {
			MasterForm = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, MasterForm);
		}
		return generateCustomStyle(null, form, MasterForm, MasterForm.getProcessMode());
	}

	/**
	 * Suggestions: selects the value and name columns from the schema-prefixed table with the
	 * stored condition, run against the session's JNDI name. Any error gives an empty Vector.
	 */
	public static Vector getSuggestboxValue(SuggestBoxPropM prmSuggestPropM, String entityID, HttpServletRequest request) {
		Vector result = new Vector();
		try {
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);

			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}

			if (schemaName != null && !"".equals(schemaName)) {
				schemaName =  schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);

			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(prmSuggestPropM.getColumnValue() + " as value , ");
			str.append(prmSuggestPropM.getColumnShow() + " as name ");
			str.append(" from " + schemaName + prmSuggestPropM.getTableName());
			if (prmSuggestPropM.getConditionValue() != null && !"".equalsIgnoreCase(prmSuggestPropM.getConditionValue())) {
				str.append(" where " + prmSuggestPropM.getConditionValue());
			}
			MasterUtil.getInstance();
			String jndiName = getJndiName(request);
			result = dao.loadDataSuggestListFromSQL(str.toString(), prmSuggestPropM, jndiName);
		} catch (Exception e) {
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;

	}
	
	/**
	 * Pie chart data: selects the data and description columns from the schema-prefixed table,
	 * fills "&fieldID" placeholders in the condition from the first table map of objValue, and
	 * adds ORDER BY when one is configured. The DAO shapes the rows into the returned map, and any
	 * error gives an empty map.
	 */
	public static HashMap getPieChartValue(PieChartM pieM, String entityID, HttpServletRequest request, HashMap objValue, ModuleFieldM prmModuleFieldM) {
		HashMap result = new HashMap();
		try {
			String schemaName = getDynamicSchema(request);
			EntitySchemaM entitySchemaM = findEntitySchemaData(entityID, schemaName);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			if (null == schemaName || "".equalsIgnoreCase(schemaName)) {
				schemaName = entitySchemaM.getScheMaName();
			}

			if (schemaName != null && !"".equals(schemaName)) {
				schemaName =  schemaName + ".";
			} else {
				schemaName = "";
			}

			logger.debug("schemaName==>" + schemaName);

			StringBuffer str = new StringBuffer();
			str.append(" select ");
			str.append(pieM.getDataFieldName() + ",");
			str.append(pieM.getDescFieldName());
			str.append(" from " + schemaName + pieM.getTableName());
			if (pieM.getConditionValue() != null && !"".equalsIgnoreCase(pieM.getConditionValue())) {
				String condition = pieM.getConditionValue();
				// "&fieldID" placeholders in the condition take the values of the dependency fields
				if(prmModuleFieldM.getVDependencyFields().size()!=0 &&pieM.getConditionValue().indexOf("&")!=-1){
					pieM.getConditionValue();
					Vector vDependency = prmModuleFieldM.getVDependencyFields();
					for (int j = 0; j < vDependency.size(); j++) {
						DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
						ArrayList aValues = new ArrayList(objValue.values());
						if (aValues != null && aValues.size() > 0) {
							HashMap hObjValue = (HashMap) aValues.get(0);
							logger.debug("hObjValue=====>" + hObjValue);
							String strValue = (String) hObjValue.get(dependencyM.getFieldID());
							if (strValue == null) {
								strValue = "";
							}

							condition = bindConditionValue(condition, "&" + dependencyM.getFieldID(), strValue);
						}
					}
				}
				str.append(" where " + condition);
			}
			if(pieM.getOrderBy()!=null && !"".equalsIgnoreCase(pieM.getOrderBy())){
				str.append(" ORDER BY ").append(pieM.getOrderBy());
			}
			MasterUtil.getInstance();
			String jndiName = getJndiName(request);
			result = dao.loadDataPieChartFromSQL(str.toString(), pieM, jndiName);
		} catch (Exception e) {
			logger.error("MasterUtil getSuggestboxValue", e);
		}
		return result;
	}	

	/**
	 * Replaces every occurrence of placeholder in condition. For each one it counts the single
	 * quotes before it in the original text. An odd count means the placeholder sits inside a
	 * literal, so the value goes in with its quotes doubled. Outside a literal, a number such as
	 * "12" or "-3.5" goes in bare and anything else is quoted. So "DEPT = &D" with O'Neil gives
	 * "DEPT = 'O''Neil'", "NAME LIKE '&N%'" with AB gives "NAME LIKE 'AB%'", and "ID = &I" with 12
	 * gives "ID = 12".
	 */
	private static String bindConditionValue(String condition, String placeholder, String value) {
		String escaped = value.replace("'", "''");
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int idx;
		while ((idx = condition.indexOf(placeholder, from)) != -1) {
			sb.append(condition.substring(from, idx));
			int quotes = 0;
			for (int i = 0; i < idx; i++) {
				if (condition.charAt(i) == '\'') {
					quotes++;
				}
			}
			if (quotes % 2 == 1) {
				sb.append(escaped);
			} else if (value.matches("-?\\d+(\\.\\d+)?")) {
				sb.append(value);
			} else {
				sb.append('\'').append(escaped).append('\'');
			}
			from = idx + placeholder.length();
		}
		sb.append(condition.substring(from));
		return sb.toString();
	}

	/**
	 * True when the default-locale NumberFormat consumes the whole string. Parsing reads a leading
	 * number and stops, so "12a" is false, and in a locale that groups with commas "12,345" is
	 * true. A null string throws.
	 */
	public static boolean isNumeric(String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}
	
	/**
	 * Returns true as soon as one value is non-null and is either not a String or a non-empty
	 * String; a String of spaces counts as a value. An empty or all-null map gives false.
	 */
	public static boolean atLeastOneValue(HashMap field) {
		boolean result = false;
		Object key;
		Iterator it = field.keySet().iterator();
		while(it.hasNext()){
			key = it.next();
			Object value = field.get(key);
			logger.debug("value : " + value);
			if(null != value) {
				logger.debug("value.getClass() : " + value.getClass());
				if(value.getClass().equals(String.class)){
					if(!"".equalsIgnoreCase(((String)value))){
						return true;
					}
				} else {
					return true;
				}
			}
		}
		
		
		return result;
	}
	/**
	 * Null, blank and the text "null" (surrounding spaces ignored) all count as empty, so " null "
	 * is empty.
	 */
	public static boolean empty(String value) {
		return value == null || value.trim().equals("null") || value.length() == 0 || value.trim().length() == 0;
	}

	public static boolean empty(BigDecimal number) {
		return null == number;
	}

	public static boolean empty(Date date) {
		return null == date;
	}

	/**
	 * Empty means null or holding no elements. The size and isEmpty tests agree, so the first two
	 * checks decide the result.
	 */
	public static boolean empty(Vector vect) {
		return null == vect || vect.size() == 0 || vect.isEmpty();
	}

	public static boolean empty(HashMap hash) {
		return null == hash || hash.size() == 0 || hash.isEmpty();
	}

	public static boolean empty(ArrayList list) {
		return null == list || list.size() == 0 || list.isEmpty();
	}
}
