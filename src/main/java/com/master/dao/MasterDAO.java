/*
 * Declares the data-access contract that MasterDAOFactory hands out, with one database-specific
 * class chosen from the configured DATABASE constant behind it. Callers receive only this type, so
 * every method here must be implemented by each backend class. Results come back mostly as raw
 * Vector, HashMap, Hashtable and ArrayList values, so callers cast elements themselves and a wrong
 * cast fails only at run time. Most methods report failure through the checked MasterDAOException,
 * but a block of later methods declares none.
 */
package com.master.dao;

import com.syvaza.flashchart.model.PieChartM;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.AccessControlM;
import com.master.model.DynaListPropM;
import com.master.model.EntityM;
import com.master.model.GenerateKeyM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public interface MasterDAO {
	/**
	 * Takes entityID and a MasterUserM on top of the two-argument overload further down; which of
	 * the two runs is decided only by the argument count, and the Many variant on the next line
	 * takes the same four arguments under a different name.
	 */
	public Vector loadDatafromModuleField(String moduleID, String fieldID,String entityID,MasterUserM user) throws MasterDAOException;
	public Vector loadDatafromModuleFieldMany(String moduleID, String fieldID,String entityID,MasterUserM user) throws MasterDAOException;
	public Vector loadDatafromModuleField(String moduleID, String fieldID) throws MasterDAOException;
	public HashMap loadDatafromTextBox(String moduleID) throws MasterDAOException;
	public HashMap loadDatafromRadio(String moduleID) throws MasterDAOException;
	public HashMap loadAllObject(String moduleID) throws MasterDAOException; 
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException;
	public Vector loadInterfaceProcess(String moduleID,String tabID) throws MasterDAOException;
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException;
	/**
	 * Receives a JDBC ResultSet from the caller; the signature does not say who closes it or
	 * advances its cursor, so check the implementation before touching the set after the call.
	 */
	public Object generateResultSet(ResultSet rs, String entityID, String moduleID) throws MasterDAOException;
	public HashMap loadDatafromMenuList(String menuID) throws MasterDAOException;
	public Vector loadQueryPopup(PopupPropM popupProp, String searchKey, String moduleID) throws MasterDAOException;
	public String getErrorMessage(String errorCode) throws MasterDAOException;
	public Vector loadProcessMenu() throws MasterDAOException;
	public Vector loadDataDynamicListFromSQL(String entityID,DynaListPropM dynamicListProp,String whereSQL) throws MasterDAOException;
	public Vector loadDataMultiSelectListFromSQL(String entityID,MultiSelListPropM multiselprop,String whereSQL) throws MasterDAOException;
	public ModuleM loadDatafromModule(String moduleID) throws MasterDAOException;
	/**
	 * Like the module-field pair, this overload differs from the next only by the trailing
	 * MasterUserM.
	 */
	public Vector loadDatafromModuleButton(String moduleID,String entityID,String tabID,MasterUserM user) throws MasterDAOException;
	public Vector loadDatafromModuleButton(String moduleID,String entityID,String tabID) throws MasterDAOException;
	public EntityM loadEntityM(String entityID,MasterUserM user) throws MasterDAOException; 
	/**
	 * Adds tabGroupID and tabID after the user, all plain Strings, so their order is kept only by
	 * the caller.
	 */
	public EntityM loadEntityConditionTabM(String entityID,MasterUserM user,String tabGroupID,String tabID) throws MasterDAOException; 
	public HashMap getFieldKeyInfo(String entityId) throws MasterDAOException;
	public HashMap getFieldKeyInfoForCheckBox(String entityId) throws MasterDAOException;
	public TabM loadTabM(String moduleID,String entityID,MasterUserM user) throws MasterDAOException;
	public Vector loadEntityRelation(String entityID) throws MasterDAOException; 
	public Vector getFieldIDDependency(String moduleID,String funcName) throws MasterDAOException ; 
	/**
	 * Field comes first and entity second, as in getFieldInfo and getnextValueMaster; both are
	 * Strings, so swapping them still compiles and only goes wrong at run time.
	 */
	public int getnextValue(String fieldID,String entityID) throws MasterDAOException ; 
	public GenerateKeyM loadGenerateKey(String entityID,String fieldName) throws MasterDAOException  ;
	/**
	 * searchKey sits second here, while the advanced-criteria variant on the next line takes it
	 * after the row bounds, right before orderBy; both are Strings there, so a swap compiles
	 * silently.
	 */
	public HashMap loadQueryPopupHM(PopupPropM popupProp, String searchKey, int startRow,int endRow,boolean isScroll,String orderBy) throws MasterDAOException;
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM popupProp, HashMap criters,Vector expression,int startRow,int endRow,String searchKey, String orderBy) throws MasterDAOException;
	public ArrayList loadDatafromModuleList(String moduleID) throws MasterDAOException;
	/**
	 * The ints i and j and the Strings sqlManual, orderBy and sqlCon are all positional, and three
	 * Strings in a row can be swapped without any compile error.
	 */
	public HashMap loadSelectListMany(String entityID, HashMap data,ArrayList tabF,int i,int j,String sqlManual,String orderBy,String sqlCon) throws MasterDAOException ; 
	public HashMap loadDatafromDateBox(String moduleID) throws MasterDAOException;
	public HashMap getFieldInfo(String fieldID,String entityID) throws MasterDAOException;
	public HashMap getEntitySchema(String entityID) throws MasterDAOException;
	public HashMap loadTableDataForManyManual(HashMap condition,Vector fields, Vector tables,String manuerField,String objectDelimiter,Vector vectorCondition ,String entityID)throws MasterDAOException ;
	/**
	 * This overload and the one further down without entityID have the same parameters apart from
	 * that leading String, so dropping entityID from a call quietly selects the other overload
	 * instead of failing to compile.
	 */
	public HashMap loadTableData(String entityID, HashMap condition,Vector fields, Vector tables,int startRow,int endRow,String manuerField,String objectDelimiter,String userfieldName,String tableName)throws MasterDAOException ;
  public HashMap loadTableDataForMany(HashMap condition,Vector fields,String manuerField, Vector tables,String sql) throws MasterDAOException ;
  /**
   * This overload and the next both take (String, ?, Vector, String, String), with a HashMap here
   * and a String there in the second place; a literal null in that place matches both, so the call
   * is ambiguous and needs a cast to compile.
   */
  public HashMap loadTableData(String entityID, HashMap condition,Vector fields,String manuerField,String tableName) throws MasterDAOException ;
	public HashMap loadTableData(String entityID,String tableName, Vector conditionList,String manuerField,String objectDelimiter) throws MasterDAOException;
	public HashMap loadTableDataForCheckBox(HashMap condition,Vector fields,String manuerField) throws MasterDAOException ;
	public HashMap loadTableData(HashMap condition,Vector fields, Vector tables,int startRow,int endRow,String manuerField,String objectDelimiter,String userfieldName,String tableName)throws MasterDAOException ;
	public ArrayList loadFieldDataForCheckDup(String entityID) throws MasterDAOException ; 
	public ArrayList loadFieldDataForShowFieldDup(String entityID) throws MasterDAOException ; 
	public HashMap loadTableDataForDupFunc(String entityID, HashMap condition,Vector fields, Vector tables,int startRow,int endRow,String manuerField,String objectDelimiter) throws MasterDAOException;
	public HashMap filterOnlyGUIFlag(String entityID) throws MasterDAOException;
	public TabMouleM findTabModuleMainByEnity(String entityID) throws MasterDAOException ;
	public String findTabIDByModuleID(String moduleID,String entityID) throws MasterDAOException ;
	public Vector viewHistoryData(String tableName, String referenceValue,String conditionCriteria, Vector historyDataVec) throws MasterDAOException ; 
	public void insertHistoryData(Vector detailDescription) throws MasterDAOException;
	public String getFieldIDByMfID(String mfID) throws MasterDAOException;
	/**
	 * The row bounds arrive as startRow and endRow together with a separate String pagging, and
	 * the manual variant on the next line also takes the tables Vector and an orderBy.
	 */
	public HashMap loadTableDataForManyPagging(HashMap condition,Vector fields,String manuerField,int startRow, int endRow,Vector vectorCondition,String entityID,String objectDelimiter,String pagging)throws MasterDAOException;
	public HashMap loadTableDataForManyManualPagging(HashMap condition, Vector fields, Vector tables,String manuerField,String objectDelimiter,int startRow,int endRow,Vector vectorCondition,String entityID,String pagging,String orderBy)throws MasterDAOException ;
	public HashMap getFieldIDAndMfID(String mfID) throws MasterDAOException;
	public Vector loadFilterField(String moduleID) throws MasterDAOException;
	public Vector loadMultiTable(String moduleID) throws MasterDAOException;
	public ArrayList loadDatafromCustomStyle(String styleID) throws MasterDAOException;
	public Vector loadTableNameForMultiSelList(String entityID) throws MasterDAOException;
	public boolean validateDuplicateData(String entityID,String notInWhere,Vector dataOldVec) throws MasterDAOException ;
	public HashMap getDuplicateFieldInDB(String entityID,String fieldID,Vector dataTabF,String notInWhere) throws MasterDAOException;
	public Vector loadDataSuggestListFromSQL(String entityID,SuggestBoxPropM suggestBoxProp,String whereSQL) throws MasterDAOException;
	public HashMap loadDataPieChartFromSQL(String moduleID, PieChartM pieChartM,String whereSQL) throws MasterDAOException ;
	public int getnextValueMaster(String fieldID,String entityID) throws MasterDAOException ; 
	/**
	 * Takes an int maxLength where the other next-value methods take an entityID.
	 */
	public int getnextValueMasterID(String fieldID,int maxLength) throws MasterDAOException;
	public HashMap loadTableDataBySqlSelectRow(String sqlSelect, String table, HashMap criterias, Vector statement, String orderBy, String add) throws MasterDAOException;
	public Hashtable loadLangObj(String langCode) throws MasterDAOException;
	public HashMap loadCompositeModule(String moduleId) throws MasterDAOException ;
	/**
	 * From here through getLoadEntity no method declares a checked exception, so callers are not
	 * forced to handle failures, and anything an implementation reports from them has to be
	 * unchecked.
	 */
	public String getTableNameByModuleID(String moduleId);
	public ArrayList getCompositeModules(String moduleId);
	public String getConditionTabID(String entityID, String tabID);
	
	/**
	 * Insert and update take only the data HashMap and the field Vector, while clearing, loading
	 * and counting take an int userID, so no user id is passed on the way in.
	 */
	public void insertDataImportExcel(HashMap dataVec, Vector fieldVec);
	public void updateDataImportExcel(HashMap dataVec, Vector fieldVec);
	public void clearDataImportExcel(int userID);
	public void clearAllDataImportExcel();
	/**
	 * Unlike the All variant on the next line, this loader and the save-process loader also take a
	 * MasterFormHandler, so a caller needs a form instance at hand.
	 */
	public Vector loadDataImportExcel(Vector fieldVec,String entityID, int userID,MasterFormHandler form);
	public Vector loadDataImportExcelAll(Vector fieldVec,String entityID, int userID);
	public Vector loadDataImportExcelSaveProcess(Vector fieldNewVec,String entityID, int userIDInt,MasterFormHandler form);
	public int getCountAllDataImportExcel(int userID);
	public int getCountAllDataImportExcelValidate(int userID);
	
	public Vector getLoadEntity();
	/**
	 * Same parameters as loadEntityM; the two are told apart only by name.
	 */
	public EntityM loadEntityMAllTab(String entityID,MasterUserM user) throws MasterDAOException;
	/**
	 * The only method in this interface with a generic return type, so its map of String to
	 * AccessControlM lists needs no casts, unlike the raw collections elsewhere.
	 */
	public HashMap<String,ArrayList<AccessControlM>> loadAccessControlList(String role_id) throws MasterDAOException;


}
