package com.master.util;

import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.MultiSelListMappingM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Hands the check box and multi-select list values of a master form on to its save, and clears
 * the check box values kept in the session. MasterUtil.loadDataPutIntoSession keeps the
 * check box values read for each module under OLD_DATA_CHECKBOX, a HashMap keyed by module ID.
 */
public class CheckBoxUtil {
	private static final transient Logger logger = Logger.getLogger(CheckBoxUtil.class);

	/** Session attribute holding the check box values loaded per module. */
	public static final String OLD_DATA_CHECKBOX = "oldDataCheckBox";

	private CheckBoxUtil() {
	}

	/**
	 * Drops the check box values of every module, as a new request for a screen starts.
	 */
	public static void removeAll(HttpServletRequest request) {
		try {
			request.getSession().removeAttribute(OLD_DATA_CHECKBOX);
			logger.debug("removeAll : check box session cleared");
		} catch (Exception e) {
			logger.error("removeAll", e);
		}
	}

	/**
	 * Drops the check box values of one module and keeps those of the others. The session gets a
	 * new map, as loadDataPutIntoSession stores a copy.
	 */
	public static void clearCheckBoxSession(String moduleID, HttpServletRequest request) {
		try {
			HashMap hAllCBValue = (HashMap) request.getSession().getAttribute(OLD_DATA_CHECKBOX);
			if (hAllCBValue == null || moduleID == null || !hAllCBValue.containsKey(moduleID)) {
				return;
			}
			HashMap hNewCBValue = (HashMap) hAllCBValue.clone();
			hNewCBValue.remove(moduleID);
			request.getSession().setAttribute(OLD_DATA_CHECKBOX, hNewCBValue);
			logger.debug("clearCheckBoxSession : " + moduleID);
		} catch (Exception e) {
			logger.error("clearCheckBoxSession", e);
		}
	}

	/**
	 * The commands that save a master form: the record's own command {process: {table: fields}}
	 * without its check box and multi-select list fields, then the form's check box and
	 * multi-select list commands, each given the record's key values under the child table's key
	 * columns (M_CHECKBOX_MAPPING, M_MULTI_SEL_LIST_MAPPING: parent key -> child key).
	 */
	public static Vector addSelectionCommands(MasterFormHandler form, HashMap hProcess, HttpServletRequest request)
			throws Exception {
		String process = (String) hProcess.keySet().iterator().next();
		HashMap storeHashMap = (HashMap) hProcess.get(process);
		HashMap hChildKeys = MasterUtil.getFieldChildForCheckBox(form);
		Vector vMappings = MasterDAOFactory.getMasterDAO((String) request.getSession().getAttribute("entityID"),
				MasterUtil.getDynamicSchema(request)).loadTableNameForMultiSelList(form.getModuleM().getModuleID());
		for (int i = 0; i < vMappings.size(); i++) {
			MultiSelListMappingM mappingM = (MultiSelListMappingM) vMappings.get(i);
			HashMap hKey = new HashMap();
			hKey.put(mappingM.getParentKey(), mappingM.getMultiSelectListKey());
			hChildKeys.put(mappingM.getFieldID(), hKey);
		}
		HashMap hRecord = new HashMap();
		HashMap hParent = new HashMap();
		ArrayList aTables = new ArrayList(storeHashMap.keySet());
		for (int i = 0; i < aTables.size(); i++) {
			HashMap hFields = new HashMap((HashMap) storeHashMap.get(aTables.get(i)));
			hFields.keySet().removeAll(hChildKeys.keySet());
			hRecord.put(aTables.get(i), hFields);
			hParent.putAll(hFields);
		}
		HashMap hRecordProcess = new HashMap();
		hRecordProcess.put(process, hRecord);
		Vector vCommands = new Vector();
		vCommands.add(hRecordProcess);
		ArrayList aSelections = new ArrayList(form.getCheckBoxValues());
		aSelections.addAll(form.getMultiSelectListBoxValues());
		for (int i = 0; i < aSelections.size(); i++) {
			HashMap hCommand = (HashMap) ObjectCloner.deepCopy(aSelections.get(i));
			HashMap hTable = (HashMap) hCommand.values().iterator().next();
			HashMap hFields = (HashMap) hTable.values().iterator().next();
			ArrayList aFieldIDs = new ArrayList(hFields.keySet());
			for (int f = 0; f < aFieldIDs.size(); f++) {
				HashMap hKey = (HashMap) hChildKeys.get(aFieldIDs.get(f));
				ArrayList aParentKeys = new ArrayList(hKey == null ? new ArrayList() : hKey.keySet());
				for (int k = 0; k < aParentKeys.size(); k++) {
					hFields.put(hKey.get(aParentKeys.get(k)), hParent.get(aParentKeys.get(k)));
				}
			}
			vCommands.add(hCommand);
		}
		logger.debug("addSelectionCommands : " + vCommands);
		return vCommands;
	}
}
