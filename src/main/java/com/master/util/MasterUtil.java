package com.master.util;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT019_LanguageLocale;
import com.quanelia.j2ee.pattern.util.MessageResourceUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DuplicationFuncM;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds the session attribute names listed in the static block below. It is a public, mutable
 * Vector, so other code can add to it or change it.
 */
public class MasterUtil {
	private static final transient Logger logger = Logger.getLogger(MasterUtil.class);
	private static MasterUtil me;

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
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static MasterUtil getInstance() {
		if (me == null)
			me = new MasterUtil();
		return me;
	}

	/**
	 * Looks up the field by its upper-cased ID. Any exception, including a null fieldID, is logged
	 * and yields "".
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
	 * If no field matches the upper-cased ID, getShowFieldName throws. The exception is caught and
	 * "" is returned.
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
	 * Lookup order is the message resource key "moduleID.fieldID" (module M1, field F1 gives
	 * "M1.F1"), then the locale data when LOCALE_LANGUAGE is on, then the field's show name. Only
	 * a null or empty result moves on to the next source.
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
					// If the LOCALE session attribute is null, locale.toString() throws. The
					// method then returns "" instead of the show name.
					Locale locale = (Locale) request.getSession().getAttribute("LOCALE");
					result = FT019_LanguageLocale.data(entity, moduleFieldM.getMfID(), locale.toString());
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
	 * Key is "MODULE_" plus the module ID, for example "MODULE_5". The module name is used when
	 * the key has no text.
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
	 * When "moduleID.value" has no text, the raw value itself is returned.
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
			// Replaces the store map with a deep copy of the filter value before reading it.
			// displayTag therefore receives that copy.
			form.setStoreHashMap((HashMap) ObjectCloner.deepCopy(form.getFilterValue()));
			HashMap objValue = form.getStoreHashMap();
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			// Only the first value is used, and only if its class is exactly HashMap, so a
			// subclass is skipped. HashMap iteration order decides which value counts as first.
			if (aData.size() > 0) {
				if (HashMap.class == aData.get(0).getClass()) {
					dataHashMap = (HashMap) aData.get(0);
				}
			}
			Object value = null;
			// From-to search fields keep their value under "FROM_TO___" plus the field ID.
			if (prmModuleFieldM.isSearchFromTo()) {
				value = dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID());
			} else {
				value = dataHashMap.get(prmModuleFieldM.getFieldID());
			}
			return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false, objValue);
		} catch (Exception e) {
			logger.error("ERROR", e);
			return "";
		}
	}

	public static String displayManualTag(HttpServletRequest request, String entityID, String fieldID,
			MasterFormHandler form) {
		try {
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
			ArrayList aData = new ArrayList(objValue.values());
			HashMap dataHashMap = new HashMap();
			if (aData.size() > 0) {

				// Takes the first value whose class is exactly HashMap. If there is none,
				// dataHashMap stays empty.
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
			// Checkbox values come from a different place than other field types.
			if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
				HashMap checkBoxData = new HashMap();
				if ("SEARCH".equalsIgnoreCase(form.getProcessMode())) {
					// In SEARCH mode, an empty or missing checkbox map becomes null. A non-HashMap
					// value throws ClassCastException, and the method returns "".
					checkBoxData = (HashMap) dataHashMap.get(prmModuleFieldM.getFieldID());
					if ((null == checkBoxData) || (checkBoxData.isEmpty())) {
						checkBoxData = null;
					}
				} else {
					ArrayList aProcessCheckBox = form.getCheckBoxValues();
					logger.debug("-- start checkBox model processing --");
					logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
					// Each entry's first map value holds maps keyed by field ID. There is no
					// break, so the last matching field wins. With no match, value is an empty
					// HashMap, not null.
					for (int i = 0; i < aProcessCheckBox.size(); i++) {
						HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
						logger.debug("aProcessCheckBox -> " + aProcessCheckBox);
						ArrayList aTables = new ArrayList(hProcess.values());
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
			// Needs both the form and the session entity form in UPDATE mode. A null entity form
			// or a null process mode throws, and the method returns "".
			if (form.getProcessMode().equalsIgnoreCase("UPDATE")
					&& entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) {
				ModuleM prmModuleM = form.getModuleM();
				// View mode is on if any of the entity, module or field flags is set, checked in
				// that order.
				boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();// Set View Mode
				if (!veiwFlag) {
					veiwFlag = prmModuleM.isViewModeFlag();
				}
				if (!veiwFlag) {
					veiwFlag = prmModuleFieldM.isViewFlag();
				}
				// Only the UPDATE path passes the table key values. The other paths pass a new
				// empty map.
				return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(), "UPDATE",
						veiwFlag, objValue);
			} else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {
				// For from-to fields this passes the "FROM_TO___" entry and ignores the value
				// computed above, including checkbox data.
				if (prmModuleFieldM.isSearchFromTo()) {
					return displayTag(request, entityID, prmModuleFieldM, obj,
							dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID()), new HashMap(), "SEARCH", false,
							objValue);
				} else {
					return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false,
							objValue);
				}
			} else {
				// Any other process mode is rendered with an empty mode string and view mode off.
				return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "", false, objValue);
			}
		} catch (Exception e) {
			logger.error("displayManualTag", e);
			return "";
		}
	}

}
