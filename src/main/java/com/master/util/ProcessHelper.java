package com.master.util;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.LockEntityResultM;
import com.master.model.ModuleFieldM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A ProcessAction whose hooks change nothing: results pass through unchanged, checks succeed and
 * the search is the entity's ordinary one. Class actions extend it and override only the hooks
 * they need.
 */
public class ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ProcessHelper.class);

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	private Vector resultForProcess;
	private HashMap transactionGeneratedKey;
	private String mainModuleKey;
	private Object manualObject;
	private Vector historyLog;
	private HashMap hMainKeyAndValue;
	private HashMap loadUpdateResult;

	public ProcessHelper() {
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public Vector getResultForProcess() {
		return resultForProcess;
	}

	public void setResultForProcess(Vector result) {
		this.resultForProcess = result;
	}

	/**
	 * The commands as given to setResultForProcess.
	 */
	public Vector modifyResult() {
		return resultForProcess;
	}

	public boolean validateResult() {
		return true;
	}

	public boolean validateEntity() {
		return true;
	}

	public void setTransactionGeneratedKey(HashMap generatedKey) {
		this.transactionGeneratedKey = generatedKey;
	}

	public void setMainModuleKey(String mainModuleKey) {
		this.mainModuleKey = mainModuleKey;
	}

	public void doSuccess() {
		logger.debug(getClass().getName() + " doSuccess");
	}

	public void doFail() {
		logger.debug(getClass().getName() + " doFail");
	}

	public void preTransaction(Connection conn) throws Exception {
	}

	public void postTransaction(Connection conn) throws Exception {
	}

	public void initSearch() {
	}

	/**
	 * The ordinary search of the current entity: the main module's work-queue SQL with its
	 * additional where clause, or the SQL built from the module's fields when it has none.
	 * Returns {DATA, ALL_VOLUME}.
	 */
	public HashMap getSearchResult() {
		String entityID = (String) request.getSession().getAttribute("entityID");
		EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
		String sql = null;
		if (entityForm != null) {
			MasterFormHandler form = EAFManualUtil.getModuleForm(request, entityForm.getMainModuleID());
			if (form != null && form.getModuleM() != null) {
				sql = form.getModuleM().getSqlWorkQueue();
				if (sql != null && !"".equals(sql) && form.getAdditionalWhere() != null) {
					sql = sql + form.getAdditionalWhere();
				}
			}
		}
		return EAFManualUtil.loadTableData(request, sql, entityID);
	}

	public Object getManualObject() {
		return manualObject;
	}

	public void setManualObject(Object object) {
		this.manualObject = object;
	}

	public void setHistoryLog(Vector result) {
		this.historyLog = result;
	}

	public Vector getHistoryLog() {
		return historyLog;
	}

	public HashMap gethMainKeyAndValue() {
		return hMainKeyAndValue;
	}

	public void sethMainKeyAndValue(HashMap hash) {
		this.hMainKeyAndValue = hash;
	}

	public void setLoadUpdateResult(HashMap resultLoadUpdate) {
		this.loadUpdateResult = resultLoadUpdate;
	}

	public void preLoadUpdate(MasterFormHandler formHandler) {
	}

	/**
	 * What setLoadUpdateResult stored.
	 */
	public HashMap modifyLoadUpdateResult() {
		return loadUpdateResult;
	}

	public void modifyInsert() {
	}

	public void modifyInsertMany(String tableName, HashMap resultManyRow, String tabID, int iRow) {
	}

	public void modifyResultMany(String tableName, HashMap resultManyRow, String tabID, int iRow) {
	}

	/**
	 * The commands as given to setResultForProcess.
	 */
	public Vector<HashMap> modifyResultManyPagging(String EntityData) {
		return resultForProcess;
	}

	/**
	 * An empty message: the rows are valid.
	 */
	public String validateResultManyPagging(String EntityData) {
		return "";
	}

	public void doSuccessManyPagging(String EntityData) {
	}

	public void doFailManyPagging(String EntityData) {
	}

	public void initLoad() {
	}

	public String modifyJndiName(String jndiName) {
		return jndiName;
	}

	/**
	 * No URL of its own: the screen flow decides.
	 */
	public String dynamicURL() {
		return null;
	}

	public Vector modifyProcessManyRow(Vector rowValues) {
		return rowValues;
	}

	public boolean skipValidate(String processName) {
		return false;
	}

	/**
	 * No field is set to view.
	 */
	public HashMap getViewFlagObject(String moduleFieldKey) {
		return new HashMap();
	}

	public void onEntityLocked(LockEntityResultM lockEntity) {
	}

	/**
	 * The row is added.
	 */
	public boolean saveManyListInMain(HashMap rowResult, int iRow, HashMap mainKey, HashMap childKey,
			MasterFormHandler mainTabFormHandler, MasterFormHandler childTabFormHandler) {
		return true;
	}

	public void initLoadConditionTab(String entity, String tabID, String moduleID) {
	}

	public String getClassComponentDIV(ModuleFieldM moduleFieldM) {
		return "";
	}

	public String getSrcTagComponentDIV(ModuleFieldM moduleFieldM) {
		return "";
	}
}
