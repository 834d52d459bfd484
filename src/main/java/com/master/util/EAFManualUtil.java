package com.master.util;

import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Helpers for manual (class action) code: reach the entity and module forms kept in the session,
 * the data they hold, and the commands of a result for process. A result for process is a Vector
 * of commands, each a HashMap {process: {table: {field: value}}}, process being INSERT, UPDATE,
 * DELETE and the like.
 */
public class EAFManualUtil {
	private static final transient Logger logger = Logger.getLogger(EAFManualUtil.class);
	private static EAFManualUtil me;

	public static EAFManualUtil getInstance() {
		if (me == null) {
			me = new EAFManualUtil();
		}
		return me;
	}

	/**
	 * The form of the current entity: session "entityID", then "<entityID>_session". Null when
	 * either is missing.
	 */
	public static EntityFormHandler getEntityForm(HttpServletRequest request) {
		String entityID = (String) request.getSession().getAttribute("entityID");
		if (entityID == null) {
			return null;
		}
		return (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
	}

	/**
	 * The form of a module, kept under "<moduleID>_session". Null when it is missing.
	 */
	public static MasterFormHandler getModuleForm(HttpServletRequest request, String moduleID) {
		return (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
	}

	/**
	 * The field values a module's form holds for its table (the form's store map under the
	 * module's table name). The map is created and kept in the store map when the table has none
	 * yet, so values put in it are seen by the form. Null when the module has no form in the
	 * session or its table is not known.
	 */
	public static HashMap getDataHashMapFromSession(String moduleID, HttpServletRequest request) {
		MasterFormHandler form = getModuleForm(request, moduleID);
		if (form == null || form.getModuleM() == null) {
			return null;
		}
		String tableName = form.getModuleM().getTableName();
		if (tableName == null) {
			return null;
		}
		HashMap storeHashMap = form.getStoreHashMap();
		if (storeHashMap == null) {
			storeHashMap = new HashMap();
			form.setStoreHashMap(storeHashMap);
		}
		HashMap hData = (HashMap) storeHashMap.get(tableName);
		if (hData == null) {
			hData = new HashMap();
			storeHashMap.put(tableName, hData);
		}
		return hData;
	}

	/**
	 * Sets the errors of the current entity's form; does nothing when there is no entity form.
	 */
	public static void setEntityFormErrors(HttpServletRequest request, Vector errors) {
		EntityFormHandler entityForm = getEntityForm(request);
		if (entityForm != null) {
			entityForm.setFormErrors(errors);
		} else {
			logger.debug("setEntityFormErrors : no entity form in session");
		}
	}

	/**
	 * Sets the errors of a module's form; does nothing when the module has no form.
	 */
	public static void setModuleFormErrors(HttpServletRequest request, Vector errors, String moduleID) {
		MasterFormHandler form = getModuleForm(request, moduleID);
		if (form != null) {
			form.setFormErrors(errors);
		} else {
			logger.debug("setModuleFormErrors : no form for module " + moduleID);
		}
	}

	/**
	 * Runs the search of the entity's main module with the given SQL (or, when it is empty, with
	 * the SQL built from the module's fields) and the criteria, page, page size and order kept in
	 * the main module's form. Returns {DATA: Vector of rows, ALL_VOLUME: row count}; an empty
	 * result when the forms are missing or the search fails.
	 */
	public static HashMap loadTableData(HttpServletRequest request, String sql, String entityID) {
		HashMap hResults = new HashMap();
		hResults.put("DATA", new Vector());
		hResults.put("ALL_VOLUME", "0");
		try {
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			if (entityForm == null) {
				logger.debug("loadTableData : no entity form for " + entityID);
				return hResults;
			}
			MasterFormHandler form = getModuleForm(request, entityForm.getMainModuleID());
			if (form == null) {
				logger.debug("loadTableData : no form for main module " + entityForm.getMainModuleID());
				return hResults;
			}
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			String jndiName = MasterUtil.getJndiName(request);
			HashMap hLoaded = null;
			if (sql != null && !"".equals(sql.trim())) {
				hLoaded = dao.loadTableData(sql, form.getStoreHashMap(), form.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(),
						form.getModuleM().getModuleID(), jndiName);
			} else {
				hLoaded = dao.loadTableData(form.getStoreHashMap(), form.getVMasterModelMs(), form.getVShowColumnsSearch(),
						form.getPage(), form.getVolumePerPage(), form.getSearchOrderBy(), form.getSearchOrderByType(),
						form.getModuleM().getModuleID(), jndiName);
			}
			if (hLoaded != null) {
				hResults = hLoaded;
			}
		} catch (Exception e) {
			logger.error("loadTableData", e);
		}
		return hResults;
	}

	/**
	 * The table name of the command at index: the first table key under its first process.
	 * Null when there is none.
	 */
	public static Object gethTableNameFromResultForPreocess(Vector resultForProcess, int index) {
		HashMap hTable = getTables(resultForProcess, index);
		if (hTable == null || hTable.isEmpty()) {
			return null;
		}
		return hTable.keySet().iterator().next();
	}

	/**
	 * The field values of the command at index (the map under its first process and first
	 * table). This is the map the command holds, so changes to it change the command. Null when
	 * there is none.
	 */
	public static Object gethDataFromResultForPreocess(Vector resultForProcess, int index) {
		HashMap hTable = getTables(resultForProcess, index);
		if (hTable == null || hTable.isEmpty()) {
			return null;
		}
		return hTable.values().iterator().next();
	}

	/**
	 * The field values of the first command that has the process, the table and, in that table's
	 * values, the field. Null when no command matches.
	 */
	public HashMap getTableHashMap(String processName, String tableName, String fieldID, Vector resultForProcess) {
		if (resultForProcess == null) {
			return null;
		}
		for (int i = 0; i < resultForProcess.size(); i++) {
			Object command = resultForProcess.get(i);
			if (!(command instanceof HashMap)) {
				continue;
			}
			Object tables = ((HashMap) command).get(processName);
			if (!(tables instanceof HashMap)) {
				continue;
			}
			Object hData = ((HashMap) tables).get(tableName);
			if (hData instanceof HashMap && (fieldID == null || ((HashMap) hData).containsKey(fieldID))) {
				return (HashMap) hData;
			}
		}
		return null;
	}

	/**
	 * Removes from every command of the process on the table either the field (removeTable
	 * false) or the whole table (removeTable true). A command left without tables is removed from
	 * the result.
	 */
	public static void removeInResultForProcess(Vector resultForProcess, String processName, String tableName,
			String fieldID, boolean removeTable) {
		if (resultForProcess == null) {
			return;
		}
		for (int i = resultForProcess.size() - 1; i >= 0; i--) {
			Object command = resultForProcess.get(i);
			if (!(command instanceof HashMap)) {
				continue;
			}
			HashMap hCommand = (HashMap) command;
			Object tables = hCommand.get(processName);
			if (!(tables instanceof HashMap)) {
				continue;
			}
			HashMap hTables = (HashMap) tables;
			if (!hTables.containsKey(tableName)) {
				continue;
			}
			if (removeTable) {
				hTables.remove(tableName);
			} else {
				Object hData = hTables.get(tableName);
				if (hData instanceof HashMap) {
					((HashMap) hData).remove(fieldID);
				}
			}
			if (hTables.isEmpty()) {
				hCommand.remove(processName);
			}
			if (hCommand.isEmpty()) {
				resultForProcess.remove(i);
			}
			logger.debug("removeInResultForProcess : " + processName + " " + tableName + " " + (removeTable ? "" : fieldID));
		}
	}

	/**
	 * The tables of the command at index, under its first process.
	 */
	private static HashMap getTables(Vector resultForProcess, int index) {
		if (resultForProcess == null || index < 0 || index >= resultForProcess.size()) {
			return null;
		}
		Object command = resultForProcess.get(index);
		if (!(command instanceof HashMap)) {
			return null;
		}
		Iterator it = new ArrayList(((HashMap) command).values()).iterator();
		while (it.hasNext()) {
			Object tables = it.next();
			if (tables instanceof HashMap) {
				return (HashMap) tables;
			}
		}
		return null;
	}
}
