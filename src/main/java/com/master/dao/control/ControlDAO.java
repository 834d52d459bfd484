/*
 * Declares the database operations that each control DAO implementation supplies. These cover
 * batch and single-row insert, update and delete of master records passed as HashMaps,
 * stored-procedure calls, checkbox and multi-select list storage, field metadata lookup, and typed
 * binding into PreparedStatements. It also covers Excel-driven inserts and updates, and entity
 * locks keyed by entity name, HTML entity key, user and session. Most write operations take a
 * Connection from the caller.
 */
package com.master.dao.control;

import com.master.model.LockEntityResultM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Vector;

public interface ControlDAO {
	public void prepateStatementBatchMaster(Object obj) throws Exception;
	/**
	 * Overloads the HashMap form further down: this one works from an entity type and a
	 * Connection, while that one binds a HashMap row into a given PreparedStatement and returns
	 * the statement.
	 */
	public void insertBatchMaster(String entityType,Connection con) throws Exception;
	public void insertMaster(HashMap iHashMap,Connection con) throws Exception;
	public void updateMaster(HashMap iHashMap,Connection con) throws Exception;
	public void deleteMaster(HashMap iHashMap,Connection con) throws Exception;
	public void storeProcedureMaster(HashMap iHashMap,Connection con) throws Exception;
	
	public void insertDataForCheckBox(HashMap iHashMap,Connection con) throws Exception;
	public void updateDataForCheckBox(HashMap iHashMap,Connection con) throws Exception;
	public void updateDataForMultiSelectList(HashMap iHashMap,Connection con) throws Exception;
	public void insertDataForMultiSelectList(HashMap iHashMap,Connection con) throws Exception;
	
	public Vector findFieldKeys(Vector iVector) throws Exception;	
	
	/**
	 * public HashMap HaspMap1 = new HashMap key = fieldName ; value = fieldValue
	 * 
	 */
	public HashMap getFieldInfoUpdate(String entityName,Vector zipdata) throws Exception;		
	
	public HashMap getFieldInfoInsertDelete(String entityName) throws Exception;
	
	/**
	 * prepareStatment: PreparedStatement
	 * type          : String = field type 
	 * obj           : Object = field value
	 * ix            : index number
	 */
	public void generatePrepareStatment(PreparedStatement prepareStatment,String type,Object obj,int ix) throws Exception;
	
	public PreparedStatement insertBatchMaster(HashMap data,PreparedStatement prepareStatment) throws Exception;	
	public void insertMasterExcel(HashMap iHashMap) throws Exception;	
	
	/**
	 * where condition key primary  only
	 */
	public void updateMasterExcel(HashMap iHashMap,Connection con) throws Exception;	
	
	/**
	 * The lock methods, unlike most writes here, take no Connection; the three delete methods
	 * release locks by entity key and user, by user alone, or by session.
	 */
	public LockEntityResultM insertLockEntityKey(String entityName,String tHtmlEntityKey,String lockBy,String sessionId) throws Exception;
	
	public void deletetLockEntity(String entityName,String tHtmlEntityKey,String lockBy) throws Exception;
	
	public void deletetAllLockEntityByUser(String lockBy) throws Exception;
	
	public void deletetAllLockEntityBySession(String sessionId) throws Exception;

}
