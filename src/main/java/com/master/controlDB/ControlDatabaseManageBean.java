/*
 * Applies a batch of insert, update, delete, stored-procedure, checkbox and multi-select
 * operations for one entity inside a single JDBC transaction. processControl opens a connection,
 * either from the jndiName given at construction or from the entity's schema data, turns off
 * auto-commit and sets a savepoint. It then walks the Vector of operation maps and dispatches each
 * key to a helper, which gets a ControlDAO from ControlDAOFactory and hands it the shared
 * connection. The overload that takes an EntityM can also run a ProcessAction before and after the
 * operations on that same connection. An exception rolls back to the savepoint and is rethrown;
 * success commits.
 */
package com.master.controlDB;

import com.master.connection.ConnectionService;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.model.EntityM;
import com.master.model.EntitySchemaM;
import com.master.util.MasterUtil;
import com.master.util.ProcessAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ControlDatabaseManageBean extends ConnectionService implements
		ControlDatabaseManage {

	private static final transient Logger logger = Logger
			.getLogger(ControlDatabaseManageBean.class);
	/**
	 * When non-empty, this JNDI name is used for every connection in place of the one in the
	 * entity's schema data.
	 */
	private String jndiName;
	/**
	 * Selects the DAO in every helper that takes a Connection. It stays empty until a
	 * processControl call sets it, so those helpers depend on that call having run first.
	 */
	private String entityID = "";
	private String schemaName;

	/**
	 * Leaves jndiName and schemaName null, so connections always come from the entity's schema
	 * data.
	 */
	public ControlDatabaseManageBean(){};

	public ControlDatabaseManageBean(String jndiName,String schemaName) {
		this.jndiName = jndiName;
		this.schemaName = schemaName;
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	/**
	 * Unlike the public overloads, this opens and closes its own connection for the given entity
	 * and does not use the entityID field.
	 */
	private void insertControl(HashMap insertHashMap, String entityID) throws Exception{
		Connection conn = null;
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			// Same connection choice as processControl: the configured jndiName wins, otherwise
			// the entity's own JNDI name is used.
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entitySchemaM.getJndiName());
			}
			dao.insertMaster(insertHashMap, conn);
		} catch (Exception e) {
			logger.error("insertControl", e);
			// Rewrapping keeps only the message, so callers see a plain Exception whatever the
			// original type was; the full trace is only in the log.
			throw new Exception(e.getMessage());
		} finally {
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
	}
	
	private void updateControl(HashMap updateHashMap, String entityID) throws Exception{
		Connection conn = null;
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entitySchemaM.getJndiName());
			}
			dao.updateMaster(updateHashMap, conn);
		} catch (Exception e) {
			logger.error("updateControl", e);
			throw new Exception(e.getMessage());
		} finally {
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
	}
	
	private void deleteControl(HashMap deleteHashMap, String entityID) throws Exception{
		Connection conn = null;
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entitySchemaM.getJndiName());
			}
			dao.deleteMaster(deleteHashMap, conn);
		} catch (Exception e) {
			logger.error("deleteControl", e);
			throw new Exception(e.getMessage());
		} finally {
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
	}
	
	/**
	 * Works on the caller's connection and leaves commit and close to the caller, which lets
	 * processControl keep all operations in one transaction.
	 */
	public void insertControl(HashMap insertHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.insertMaster(insertHashMap, conn);
		} catch (Exception e) {
			logger.error("insertControl", e);
			throw new Exception(e.getMessage());
		} 
	}

	private void insertBatchControl(String insertStatement, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.insertBatchMaster(insertStatement, conn);
		} catch (Exception e) {
			logger.error("insertControl", e);
			throw new Exception(e.getMessage());
		} 
	}

	private void insertDataForCheckBox(HashMap insertHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.insertDataForCheckBox(insertHashMap, conn);
		} catch (Exception e) {
			logger.error("insertDataForCheckBox", e);
			throw new Exception(e.getMessage());
		} 
	}

	private void updateDataForCheckBox(HashMap insertHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.updateDataForCheckBox(insertHashMap, conn);
		} catch (Exception e) {
			logger.error("updateDataForCheckBox", e);
			throw new Exception(e.getMessage());
		} 
	}

	public void updateDataForMultiSelList(HashMap updateHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.updateDataForMultiSelectList(updateHashMap, conn);
		} catch (Exception e) {
			logger.error("insertDataForMultiSelList", e);
			throw new Exception(e.getMessage());
		} 
	}
	
	public void insertDataForMultiSelList(HashMap insertHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.insertDataForMultiSelectList(insertHashMap, conn);
		} catch (Exception e) {
			logger.error("insertDataForMultiSelList", e);
			throw new Exception(e.getMessage());
		} 
	}

	public void updateControl(HashMap updateHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.updateMaster(updateHashMap, conn);
		} catch (Exception e) {
			logger.error("updateControl", e);
			throw new Exception(e.getMessage());
		} 
	}
	
	public void deleteControl(HashMap deleteHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.deleteMaster(deleteHashMap, conn);
		} catch (Exception e) {
			logger.error("deleteControl", e);
			throw new Exception(e.getMessage());
		} 
	}
	
	public void storeProcedureControl(HashMap storeProcedureHashMap, Connection conn) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(entityID,schemaName);
			dao.storeProcedureMaster(storeProcedureHashMap, conn);
		} catch (Exception e) {
			logger.error("storeProcedureControl", e);
			throw new Exception(e.getMessage());
		} 
	}

	/**
	 * The DAO is chosen from the entityID field; the entityID argument is not read here. The
	 * statement returned is whatever the DAO's insertBatchMaster returns.
	 */
	public PreparedStatement insertBatchControl(HashMap insertHashMap, PreparedStatement ps,
			String entityID) throws Exception{
		try {
			ControlDAO dao = ControlDAOFactory.getControlDAO(this.entityID,schemaName);
			return dao.insertBatchMaster(insertHashMap, ps);
		} catch (Exception e) {
			logger.error("insertBatchControl", e);
			throw new Exception(e.getMessage());
		} 
	}

	/**
	 * Each Vector element is a HashMap whose keys name an operation type and whose values carry
	 * that operation's data: a String for STATEMENT_INSERT and a HashMap for every other type.
	 */
	public void processControl(Vector allProcess, String entityID) throws Exception{
		Connection conn = null;
		Savepoint savepoint = null;
		logger.debug("allProcess>>>"+allProcess);
		try {
			// Set before any dispatch, because the helpers called below read this field to pick
			// their DAO.
			this.entityID = entityID;
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entitySchemaM.getJndiName());
			}
			
				// Auto-commit must be off so that the savepoint and the single commit below cover
				// every operation.
				conn.setAutoCommit(false);
				savepoint = conn.setSavepoint("PROCESSCONTROL_SAVEPOINT");

			for (int i = 0; i < allProcess.size(); i++) {
				HashMap hProcess = (HashMap) allProcess.get(i);
				
				// Keys come from a HashMap, so the operations inside one map run in no guaranteed
				// order; only the order of the maps in the Vector is fixed. For example, a map
				// holding both DELETE and INSERT may run either one first.
				Vector vProcess = new Vector(hProcess.keySet());
				for (int j = 0; j < vProcess.size(); j++) {
					String process = (String) vProcess.get(j);
					logger.debug(	"hProcess.get(process)==>"+ hProcess.get(process));
					// Keys are matched ignoring case; a key that matches none of the branches is
					// skipped without error.
					if ("INSERT".equalsIgnoreCase(process)) {
						insertControl((HashMap) hProcess.get(process), conn);
					} else if ("UPDATE".equalsIgnoreCase(process)) {
						updateControl((HashMap) hProcess.get(process), conn);
					} else if ("DELETE".equalsIgnoreCase(process)) {
						deleteControl((HashMap) hProcess.get(process), conn);
					} else if ("PROCEDURE".equalsIgnoreCase(process)) {
						storeProcedureControl((HashMap) hProcess.get(process), conn);
					} else if ("INSERT_CHECKBOX".equalsIgnoreCase(process)) {
						insertDataForCheckBox((HashMap) hProcess.get(process), conn);
					} else if ("UPDATE_CHECKBOX".equalsIgnoreCase(process)) {
						updateDataForCheckBox((HashMap) hProcess.get(process), conn);
					} else if ("STATEMENT_INSERT".equalsIgnoreCase(process)) {
						insertBatchControl((String) hProcess.get(process), conn);
					}else if ("INSERT_MULTISELLIST".equalsIgnoreCase(process)) {
						updateDataForMultiSelList((HashMap) hProcess.get(process), conn);
					}
				}
			}
			// Reached only when every dispatched operation succeeded.
			conn.commit();
		} catch (Exception e) {
				// If the connection was never obtained, rollback fails on null and that error is
				// swallowed, so the original exception is still rethrown.
				try { conn.rollback(savepoint); } catch (Exception ec) {}
			logger.error("processControl", e);
			throw new Exception(e.getMessage());
		} finally {
			// Closing is attempted even when getConnection failed; any error that results is
			// ignored.
			try { conn.close(); } catch (Exception ec) {}
			conn = null;
		}
		
	}

	/**
	 * processControl names the action whose handler class is looked up in the entity's actions,
	 * and objectManual is handed to that handler.
	 */
	public void processControl(Vector allProcess, EntityM entityM, String processControl ,Object objectManual) throws Exception{
		Connection conn = null;
		Savepoint savepoint = null;
		logger.debug("allProcess>>>"+allProcess);
		try {
			this.entityID = entityM.getEntityID();
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entitySchemaM.getJndiName());
			}
			
				conn.setAutoCommit(false);
				savepoint = conn.setSavepoint("PROCESSCONTROL_SAVEPOINT");
		    // A null or empty class name means there is no handler, and the operations run on
		    // their own.
		    String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),processControl);
		    logger.debug("classActionEntity -> "+classActionEntity);
		    
		    if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) { 			
		    	ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				processAction.setResultForProcess(allProcess);
				processAction.setManualObject(objectManual);
		    	// preTransaction runs on the same uncommitted connection before any operation, so
		    	// its work is rolled back with them if a later step fails.
		    	processAction.preTransaction(conn);
		 	}
		    		 
			logger.debug( "allProcess.size()>>>"+allProcess.size());
			for (int i = 0; i < allProcess.size(); i++) {
				HashMap hProcess = (HashMap) allProcess.get(i);
				Vector vProcess = new Vector(hProcess.keySet());
				logger.debug("vProcess>>>"+vProcess);
				for (int j = 0; j < vProcess.size(); j++) {
					String process = (String) vProcess.get(j);
					logger.debug("hProcess.get(process)==>"+ hProcess.get(process));
					if ("INSERT".equalsIgnoreCase(process)) {
						insertControl((HashMap) hProcess.get(process), conn);
					} else if ("UPDATE".equalsIgnoreCase(process)) {
						updateControl((HashMap) hProcess.get(process), conn);
					} else if ("DELETE".equalsIgnoreCase(process)) {
						deleteControl((HashMap) hProcess.get(process), conn);
					} else if ("PROCEDURE".equalsIgnoreCase(process)) {
						storeProcedureControl((HashMap) hProcess.get(process), conn);
					} else if ("INSERT_CHECKBOX".equalsIgnoreCase(process)) {
						insertDataForCheckBox((HashMap) hProcess.get(process), conn);
					} else if ("UPDATE_CHECKBOX".equalsIgnoreCase(process)) {
						updateDataForCheckBox((HashMap) hProcess.get(process), conn);
					} else if ("STATEMENT_INSERT".equalsIgnoreCase(process)) {
						insertBatchControl((String) hProcess.get(process), conn);
					}else if ("INSERT_MULTISELLIST".equalsIgnoreCase(process)) {
						updateDataForMultiSelList((HashMap) hProcess.get(process), conn);
					}else if ("UPDATE_MULTISELLIST".equalsIgnoreCase(process)) {
						updateDataForMultiSelList((HashMap) hProcess.get(process), conn);
					}
				}
			}
			// The handler class is loaded again here and given the same process list and manual
			// object before postTransaction.
			if(classActionEntity != null && !classActionEntity.equalsIgnoreCase("")) { 
				ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
				 processAction.setManualObject(objectManual);
				 processAction.setResultForProcess(allProcess);
			     // Runs after all operations but before commit, so an exception here also rolls
			     // the whole batch back to the savepoint.
			     processAction.postTransaction(conn);
			}
		    
			conn.commit();
		} catch (Exception e) {
				try { conn.rollback(savepoint); } catch (Exception ec) {}
			logger.error("processControl", e);
			throw new Exception(e.getMessage());
		} finally {
			try { conn.close(); } catch (Exception ec) {}
			conn = null;
		}
	}
}
