/*
 * Keeps application-wide lookup caches as public static Hashtable fields, one per kind of cached
 * metadata, so any class can read and fill them directly without going through an instance. Each
 * table is paired with an int constant whose name ends in LIMIT_SIZE or SIZE. No code here reads
 * those numbers, so they bound nothing unless a caller checks them. removeCache swaps every table
 * for a fresh empty one, and getInstance hands back a lazily created object that carries no state
 * of its own.
 */
package com.master.util;

import java.util.Hashtable;

public class MasterCacheUtil {

	/**
	 * Hashtable synchronizes each call and throws NullPointerException on a null key or value, so
	 * a null lookup result cannot be stored here. The raw type means entries come back as Object
	 * and need a cast.
	 */
	public static Hashtable hErrorMessage = new Hashtable();
	public static final int ERRORMESSAGE_LIMIT_SIZE = 5000000;

	public static Hashtable hEntity = new Hashtable();
	public static final int ENTITY_LIMIT_SIZE = 1000000;
	public static Hashtable hTab = new Hashtable();
	public static final int TAB_LIMIT_SIZE = 5000000;

	public static Hashtable hEntityRelate = new Hashtable();
	public static final int ENTITY_RELATE_LIMIT_SIZE = 5000000;

	public static Hashtable hModule = new Hashtable();
	public static final int MODULE_LIMIT_SIZE = 1000000;
	public static Hashtable hModuleField = new Hashtable();
	public static final int MODULE_FIELD_LIMIT_SIZE = 1000000;
	public static Hashtable hModuleButton = new Hashtable();
	public static final int MODULE_BUTTON_LIMIT_SIZE = 500000;
	public static Hashtable hSearchCriteria = new Hashtable();
	public static final int SEARCH_CRITERIA_LIMIT_SIZE = 1000000;
	public static Hashtable hShowSearch = new Hashtable();
	public static final int SHOW_SEARCH_LIMIT_SIZE = 1000000;

	public static Hashtable hAllObject = new Hashtable();
	public static final int ALL_OBJECT_LIMIT_SIZE = 2000000;

	public static Hashtable hFieldInfo = new Hashtable();
	public static final int FIELD_INFO_LIMIT_SIZE = 1500000;

	//for specify schemaId and tableName , got all columnName and dataType
	public static Hashtable hFieldInfoSpecifyField = new Hashtable();
	public static final int FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE = 1500000;

	//load column schemaId_tableName and have key
	public static Hashtable hColumnInfoWithKey = new Hashtable();
	public static final int COLUMN_INFO_WITH_KEY_LIMIT_SIZE = 1000000;
	//load column schemaId_tableName without key
	public static Hashtable hColumnInfoNonKey = new Hashtable();
	public static final int COLUMN_INFO_NON_KEY_LIMIT_SIZE = 1000000;
	
	public static Hashtable hFieldKeyInfo = new Hashtable();
	public static final int FIELD_KEY_INFO_LIMIT_SIZE = 1000000;
	public static Hashtable hProperty = new Hashtable();
	public static final int PROPERTY_LIMIT_SIZE = 500000;
	public static Hashtable hValidate = new Hashtable();
	public static final int VALIDATE_LIMIT_SIZE = 200000;
	public static Hashtable hFieldDependency = new Hashtable();
	public static final int FIELD_DEPENDENCY_LIMIT_SIZE = 1000000;
	public static Hashtable hGenjavaScript = new Hashtable();
	public static final int GENJAVASCRIPT_LIMIT_SIZE = 200000;
	public static Hashtable hGenKey = new Hashtable();
	public static final int GENKEY_LIMIT_SIZE = 50000;
	public static Hashtable hModulelist = new Hashtable();
	public static final int MODULELIST_LIMIT_SIZE = 50000;
	public static Hashtable hSchemaList = new Hashtable();
	public static final int SCHEMA_LIST_LIMIT_SIZE = 5000;
	public static Hashtable hOnlyGUI = new Hashtable();
	public static final int ONLYGUI_LIMIT_SIZE = 500000;
	public static Hashtable hTabModuleMain = new Hashtable();
	public static final int TAB_MODULE_MAIN_LIMIT_SIZE = 500000;
	public static Hashtable hTabIDByModuleID = new Hashtable();
	public static final int TAB_ID_BY_MODULE_LIMIT_SIZE = 500000;

	public static Hashtable hRoleAllEntity = new Hashtable();
	public static final int ROLE_ALL_ENTITY_LIMIT_SIZE = 500000;
	/**
	 * A plain key string with the same text as MasterConstant.SECURITY_LEVEL.MENU; it is not
	 * final, so an assignment anywhere changes it for every reader.
	 */
	public static String MENU = "MENU";

	/**
	 * The only table here without a paired size constant.
	 */
	public static Hashtable hMenu = new Hashtable();

	public static Hashtable hWfProcessAttrList = new Hashtable();
	public static final int WF_PROCESS_ATTR_LIST_LIMIT_SIZE = 50000;
	public static Hashtable hWfProcessMappingList = new Hashtable();
	public static final int WF_PROCESS_MAPPING_LIST_LIMIT_SIZE = 50000;
	public static Hashtable hMfIDList = new Hashtable();
	public static final int MF_ID_LIST_LIMIT_SIZE = 1000000;

	public static Hashtable hFieldIDAndMfID = new Hashtable();
	public static final int FIELD_ID_MF_ID_LIMIT_SIZE = 1000000;

	public static Hashtable hFilterData= new Hashtable();
	public static final int FILTER_DATA_LIMIT_SIZE = 1000000;

	public static Hashtable hMultiTable= new Hashtable();
	public static final int MULTI_TABLE_LIMIT_SIZE = 500000;

	public static Hashtable hReportPath = new Hashtable();
	public static final int REPORT_PATH_LIMIT_SIZE = 50000;
	
	public static Hashtable hLanguage = new Hashtable();
	public static final int LANG_LIMIT_SIZE = 50000;
	
	public static Hashtable hCompositeModule = new Hashtable();
	public static final int COM_MOD_LIMIT_SIZE = 500000;
	
	public static Hashtable hConTabID = new Hashtable();
	public static final int COM_TAB_ID_SIZE = 50000;
	
	public static Hashtable hEntityCon = new Hashtable();
	public static final int ENTITY_CON_SIZE = 500000;
	
	public static Hashtable hCustomStyle = new Hashtable();
	public static final int CUSTOM_STYLE_SIZE = 500000;
	
	public static Hashtable hAccessControl = new Hashtable();
	public static final int ACCESS_CONTROL_LIMIT_SIZE = 1000000;
	
	public static Hashtable hCondition = new Hashtable();
	public static final int CONDITION_LIMIT_SIZE = 1000000;
	
	/**
	 * Backs getInstance only; stays null until the first call.
	 */
	private static MasterCacheUtil me = null;
	
	/**
	 * Creates the object on the first call and returns that same object afterwards; because every
	 * field is static, the instance and the class share one set of tables.
	 */
	public static MasterCacheUtil getInstance(){
		if(me == null) me = new MasterCacheUtil();
		return me;
	}
	
	/**
	 * Replaces each of the 41 tables with a new empty Hashtable rather than calling clear, so code
	 * still holding a reference to an old table keeps seeing its old entries until it re-reads the
	 * static field. The size constants and MENU are left as they are.
	 */
	public static void removeCache(){
		// These are plain static writes with no lock around the whole reset, so a thread reading
		// the fields meanwhile may see some tables already replaced and others not yet.
		hErrorMessage = new Hashtable();
		hMenu = new Hashtable();
		hEntity = new Hashtable();
		hModule = new Hashtable();
		hModuleField = new Hashtable();
		hModuleButton = new Hashtable();
		hSearchCriteria = new Hashtable();
		hShowSearch = new Hashtable();
		hFieldInfo = new Hashtable();
		hFieldKeyInfo = new Hashtable();
		hValidate = new Hashtable();
		hProperty = new Hashtable();
		hAllObject = new Hashtable();
		hTab = new Hashtable();
		hEntityRelate = new Hashtable(); //clear entity relation
		hFieldDependency = new Hashtable();
		hGenjavaScript = new Hashtable();
		hGenKey = new Hashtable();
		hModulelist = new Hashtable();
		hColumnInfoWithKey = new Hashtable();
		hColumnInfoNonKey = new Hashtable();
		hFieldInfoSpecifyField = new Hashtable();
		hSchemaList = new Hashtable();
		hOnlyGUI = new Hashtable();
		hTabModuleMain = new Hashtable();
		hTabIDByModuleID = new Hashtable();

		hRoleAllEntity = new Hashtable();
		hWfProcessAttrList = new Hashtable();
		hWfProcessMappingList = new Hashtable();
		hMfIDList = new Hashtable();
		hFieldIDAndMfID = new Hashtable();
		hFilterData = new Hashtable(); 
		hMultiTable = new Hashtable();
		hReportPath = new Hashtable();

		hLanguage = new Hashtable();
		hCompositeModule = new Hashtable();
		hConTabID = new Hashtable();
		hEntityCon  = new Hashtable();
		hCustomStyle = new Hashtable();
		hAccessControl = new Hashtable();
		hCondition = new Hashtable();
	}
	
}
