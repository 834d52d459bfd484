/*
 * Declares the hooks a pluggable handler supplies around form processing. Setters hand in the
 * servlet request and response, result vectors, generated keys and the main module key, while
 * other methods validate or rewrite those results and report success or failure. Further groups
 * cover search, load for update, paged many-row tabs, entity locking and field component
 * rendering. The interface fixes only signatures, not call order.
 */
package com.master.util;

import com.master.form.MasterFormHandler;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleFieldM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ProcessAction {
	public Vector modifyResult();
	public boolean validateResult();
	public boolean validateEntity();
	public void setRequest(HttpServletRequest request);
	public void setResponse(HttpServletResponse response);
	public void setResultForProcess(Vector result);
	public void setTransactionGeneratedKey(HashMap generatedKey);
	public void setMainModuleKey(String mainModuleKey);
	public void doSuccess();
	public void doFail();
	
	/**
	 * Both transaction hooks receive the caller's JDBC Connection and may throw any Exception,
	 * leaving handling of the failure to the caller.
	 */
	public void preTransaction(Connection conn) throws Exception;
	public void postTransaction(Connection conn) throws Exception;
	public void initSearch();
	public HashMap getSearchResult();
	public Object getManualObject();
	public void setManualObject(Object object);
	public void setHistoryLog(Vector result);
	public Vector getHistoryLog();
	public HashMap gethMainKeyAndValue();
	public void sethMainKeyAndValue(HashMap hash);
		
	public void setLoadUpdateResult(HashMap resultLoadUpdate);
	public void preLoadUpdate(MasterFormHandler formHandler);
	public HashMap modifyLoadUpdateResult();

	public void modifyInsert();
	public void modifyInsertMany(String tableName, HashMap resultManyRow, String tabID, int iRow);
	public void modifyResultMany(String tableName, HashMap resultManyRow, String tabID, int iRow);
	
	/**
	 * The paging hooks take an EntityData string, and validateResultManyPagging returns a String
	 * rather than the boolean that validateResult returns.
	 */
	public Vector<HashMap> modifyResultManyPagging(String EntityData);
	public String validateResultManyPagging(String EntityData);
	public void doSuccessManyPagging(String EntityData);
	public void doFailManyPagging(String EntityData);
	
	public void initLoad();
	public String modifyJndiName(String jndiName);
	public String dynamicURL();

	public Vector modifyProcessManyRow(Vector rowValues);
	public boolean skipValidate(String processName);
	
	/**
	 * get view flag of each EntityTab
	 * 
	 * @param moduleFieldKey for Load data for check security role.
	 */
	public HashMap getViewFlagObject(String moduleFieldKey);
	
	/**
	 * call when lock has occur.
	 */
	public void onEntityLocked( LockEntityResultM lockEntity );

	/**
	 * Returns a boolean for one row, given its values, its index, and the key maps and form
	 * handlers of both the main and child tabs.
	 */
	public boolean saveManyListInMain( HashMap rowResult , int iRow, HashMap mainKey, HashMap childKey, MasterFormHandler mainTabFormHandler, MasterFormHandler childTabFormHandler);
	
	/**
	 * Load data for condition tab.
	 */
	public void initLoadConditionTab(String entity,String tabID,String moduleID);

	public String getClassComponentDIV(ModuleFieldM moduleFieldM);
	public String getSrcTagComponentDIV(ModuleFieldM moduleFieldM);
}
