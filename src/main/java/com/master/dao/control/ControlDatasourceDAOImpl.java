/*
 * Builds and runs insert, update, delete and stored-procedure SQL for tables named at run time,
 * from maps of table name to column-value maps, and binds each value by the column's database type
 * name. Column types come from a catalog query through readColumnInfo, wrapped by
 * getFieldInfoInsertDelete and getFieldInfoUpdate, and can be merged with M_TABLE_META rows by
 * getFieldInfoFromEAF; insert and delete metadata is cached per table in MasterCacheUtil. In
 * updateMaster the where-clause keys come from a MODULE_FIELD_KEY entry of the map or from
 * M_MODULE_KEY. Check box and multi-select values become one row per checked value, and a separate
 * group of methods keeps record locks in M_LOCK_ENTITY. The constructors set the schema prefix and
 * data source used by the generated statements; write methods that take a Connection leave commit
 * to the caller, while the metadata, Excel-insert and lock methods open and close their own
 * connections.
 */
package com.master.dao.control;

import com.syvaza.feature.ExtendFeature;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.model.EntitySchemaM;
import com.master.model.FieldDetailsM;
import com.master.model.LockEntityM;
import com.master.model.LockEntityResultM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ControlDatasourceDAOImpl extends ConnectionService
		implements ControlDAO {

	private static final transient Logger logger = Logger
			.getLogger(ControlDatasourceDAOImpl.class);

	/**
	 * Data source name used by readColumnInfo to reach the entity's database; the no-argument
	 * constructor keeps this default, the entity constructors replace it from the entity's schema
	 * record.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Table prefix placed directly before each table name in generated insert, update, delete and
	 * check box SQL; the entity constructors make it end with a dot or be empty, and
	 * getCatalogSchema strips that dot again for catalog queries.
	 */
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaPrefix();

	/**
	 * Keeps both field defaults: the master data source and the configured schema prefix.
	 */
	public ControlDatasourceDAOImpl() {
	}

	/*************************************************************************
	 * Constructor create schema and entityJNDIName for connect to database by
	 * Name
	 * 
	 * @param entityID
	 *            Entity ID
	 ***********************************************************************/
	public ControlDatasourceDAOImpl(String entityID) {
		// Any failure in the lookup, such as a null EntitySchemaM or system code, is only logged,
		// so the object keeps whatever field values were set before the failure.
		try {
			EntitySchemaM entitySchemaM = MasterUtil
					.findEntitySchemaData(entityID);
			// jndi name for connect database
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = entitySchemaM.getScheMaName();

			// if entity is belong to master system
			if (entitySchemaM.getSystemCode().equals("EAF_MASTER")) {
				// set jndi name for connect master database
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}

			// Turns the schema into a prefix: "SCH" becomes "SCH." and null or "" becomes "", so
			// generated SQL can always write schemaName + tableName.
			if ((this.schemaName != null) && (!"".equals(this.schemaName))) {
				this.schemaName = this.schemaName + ".";
			} else {
				this.schemaName = "";
			}

		} catch (Exception e) {
			logger.error("Error: ", e);
		}
	}

	/*************************************************************************
	 * Constructor create schema and entityJNDIName for connect to database by
	 * Name
	 * 
	 * @param entityID
	 *            Entity ID
	 * @param schemaName
	 *            Schema name
	 ***********************************************************************/
	public ControlDatasourceDAOImpl(String entityID,String schemaName) {
		// Same as the one-argument constructor except that the entity lookup also takes the schema
		// name; failures are likewise only logged.
		try {
			EntitySchemaM entitySchemaM = MasterUtil
					.findEntitySchemaData(entityID,schemaName);
			// jndi name for connect database
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = entitySchemaM.getScheMaName();

			// if entity is belong to master system
			if (entitySchemaM.getSystemCode().equals("EAF_MASTER")) {
				// set jndi name for connect master database
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}

			if ((this.schemaName != null) && (!"".equals(this.schemaName))) {
				this.schemaName = this.schemaName + ".";
			} else {
				this.schemaName = "";
			}

		} catch (Exception e) {
			logger.error("Error: ", e);
		}
	}

	/***************************************************************************
	 * <p>
	 * <b>prepateStatementBatchMaster Method</b> </p>
	 * <p>
	 * Define the prepareStatement insert process to enable execute.
	 * </p>
	 * 
	 * @param ps
	 *            prepared statement to execute
	 * @throws Exception
	 **************************************************************************/
	public void prepateStatementBatchMaster(Object ps) throws Exception {
		// Executes the statement once and closes it in the finally block whether or not the update
		// succeeded, so a caller must not reuse it afterwards; a null or non-PreparedStatement
		// argument runs nothing.
		try {
			logger.debug("ps -> " + ps);
			logger.debug("getClass - ps -> " + (ps != null ? ps.getClass() : null));
			if ((null != ps) && (ps instanceof PreparedStatement)) {
				((PreparedStatement) ps).executeUpdate();

				logger.debug("prepateStatementBatchMaster - executeUpdate");
			}

		} catch (Exception e) {
			logger.error("ERROR - ", e);
			// The cause and stack trace are not carried on; callers see only the message, while
			// the full trace goes to the log just before.
			throw new Exception(e.getMessage());
		} finally {

			try {
				if ((PreparedStatement) ps != null) {
					((PreparedStatement) ps).close();
				}
				ps = null;
			} catch (Exception e) {
				logger.error("ERROR - ", e);
			}
		}
	}

	/***************************************************************************
	 * <p>
	 * <b>insertBatchMaster Method</b> </p>
	 * <p>
	 * Execute the given insert statement on the connection.
	 * </p>
	 * 
	 * @param insertStatement
	 *            SQL statement to execute
	 * @param conn
	 *            database connection
	 * @throws Exception
	 **************************************************************************/
	public void insertBatchMaster(String insertStatement, Connection conn)
			throws Exception {
		PreparedStatement ps = null;

		try {
			// Null or empty text is a no-op: "".equalsIgnoreCase(null) is false, and the null
			// check then stops it before prepareStatement.
			if (!"".equalsIgnoreCase(insertStatement)
					&& (null != insertStatement)) {
				// Only the statement is closed here; commit and closing of the caller's connection
				// stay with the caller.
				ps = conn.prepareStatement(insertStatement);
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Inserts one row into the table named by the first key of insertHashMap, whose value maps
	 * column names to values; with several outer keys, which one comes first depends on HashMap
	 * order. An empty outer map returns without touching the database. For {"T":{"A":1,"B":"x"}}
	 * it prepares "insert into prefixT( A , B ) values ( ? , ? )" and binds 1 and "x" at positions
	 * 1 and 2 by their column types.
	 */
	public void insertMaster(HashMap insertHashMap, Connection conn)
			throws Exception {
		ResultSet rs = null;
		PreparedStatement ps = null;
		String tableName = "";
		HashMap hDataType = new HashMap();
		Vector vTableName = new Vector(insertHashMap.keySet());
		if ((vTableName == null) || (vTableName.size() <= 0)) {
			return;// flow terminate at this line.
		}
		tableName = (String) vTableName.get(0);

		// find data type information with following by field information.
		hDataType = this.getFieldInfoInsertDelete(tableName);
		logger.debug("hDataType 1 : " + hDataType);
		// The metadata lookup above sits outside the try, so its failure reaches the caller as
		// thrown rather than being logged and rewrapped below.
		try {

			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());

			// The column list and the placeholder list are built from the same vFieldId vector, so
			// placeholder i+1 always belongs to the i-th column named.
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + this.schemaName + tableName);
			sql.append("( ");
			// defind insert key.
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);

			ps = conn.prepareStatement(dsql);

			logger.debug("insert process : " + sql.toString());
			logger.debug("prmHashMap : " + prmHashMap);

			for (int i = 0; i < vFieldId.size(); i++) {
				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID : " + fieldID);
				logger.debug("hDataType : " + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType
						.get(fieldID);
				logger.debug("fieldDetailsM :" + fieldDetailsM);
				// A data-map key missing from the metadata aborts the insert before it runs;
				// lookup is by the exact key, so its case must match the COLNAME the catalog
				// returned.
				if (fieldDetailsM == null) {
					throw new Exception(fieldID + " : "
							+ "Column name not found.");
				} else {
					logger.debug("fieldDetailsM.getDataType() : "
							+ fieldDetailsM.getDataType());
					generatePrepareStatment(ps, fieldDetailsM.getDataType(),
							prmHashMap.get(fieldID), i + 1);
				}
			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Binds one row's values onto a statement the caller prepared and queues it with addBatch,
	 * returning the same statement for the next row. Positions follow this row map's key order, so
	 * the caller's insert text must list its columns in that same order; no SQL is built here and
	 * nothing is executed or closed.
	 */
	public PreparedStatement insertBatchMaster(HashMap insertHashMap,
			PreparedStatement ps) throws Exception {
		ResultSet rs = null;

		String tableName = "";
		HashMap hDataType = new HashMap();
		logger.debug("[insertBatchMaster] :: insertHashMap -> " + insertHashMap);
		// get key collection
		Vector vTableName = new Vector(insertHashMap.keySet());
		if ((vTableName == null) || (vTableName.size() <= 0)) {
			return ps;// eof flow terminated
		}
		// found table name by get item [0]
		tableName = (String) vTableName.get(0);

		// find data type information with following by field information.
		hDataType = this.getFieldInfoInsertDelete(tableName);
		logger.debug("[insertBatchMaster] :: hDataType 1 : " + hDataType);
		try {

			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());

			logger.debug("[insertBatchMaster] :: prmHashMap -> " + prmHashMap);

			for (int i = 0; i < vFieldId.size(); i++) {
				logger.debug("---");
				String fieldID = (String) vFieldId.get(i);
				logger.debug("[insertBatchMaster] :: fieldID : " + fieldID);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType
						.get(fieldID);
				logger.debug("[insertBatchMaster] :: fieldDetailsM :"
						+ fieldDetailsM);
				generatePrepareStatment(ps, fieldDetailsM.getDataType(),
						prmHashMap.get(fieldID), i + 1);
			}
			logger.debug("---");
			// Queues this row only; executeBatch, commit and close remain the caller's steps.
			ps.addBatch();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		}
		return ps;
	}

	/**
	 * add for update directly to database.
	 * 
	 * 
	 */
	public void updateMaster(HashMap updateHashMap, Connection conn)
			throws Exception {

		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();

		// The outer map holds the table's column map and optionally a "MODULE_FIELD_KEY" vector;
		// the loop keeps the last key that is not MODULE_FIELD_KEY as the table, so the map should
		// hold exactly one table.
		Vector vTable = new Vector(updateHashMap.keySet());
		
		for(int i=0 ; i<vTable.size(); i++){
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTable
					.get(i))){
			tableName = (String) vTable.get(i);
			}
		}

		logger.debug("table for update as " + tableName);
		Vector vModuleKey = (Vector) updateHashMap.get("MODULE_FIELD_KEY");
		// Without an explicit key list the keys are read from the module definitions of this table
		// through loadModuleKeyOfTable.
		if (vModuleKey == null) {
			vModuleKey = loadModuleKeyOfTable(tableName);
		}

		logger.debug("update : updateHashMap " + updateHashMap);
		// The key flags in hDataType come from vModuleKey, not from the table's primary key. Only
		// columns listed under MODULE_FIELD_KEY (or, when the map names none, the module keys of
		// the table) end up in the where clause.
		hDataType = this.getFieldInfoUpdate(tableName, vModuleKey);

		try {

			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());
			// the form's markers in the data map (dirty record, search keys) are no columns
			vFieldId.remove(MasterConstant.DIRTY_FLAG);
			vFieldId.remove(MasterConstant.HASHMAP_KEY_FOR_SEARCH);

			// Every remaining data-map entry is put in the SET list, key columns included, and
			// keys are bound again in the where clause with the same value; for example {ID:5,
			// NAME:'a'} keyed on ID gives "set ID = ? , NAME = ? where ID = ?" bound 5, 'a', 5.
			StringBuffer sql = new StringBuffer();
			sql.append(" update " + this.schemaName + tableName);
			sql.append(" set ");

			logger.debug(" updateMaster vFieldId.size() =" + vFieldId.size());
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " = ? ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}

			sql.append(" where ");

			logger.debug("updateMaster: hDataType " + hDataType);
			// vKeys is taken from the metadata map's values, so the where-clause order follows
			// that map's iteration rather than vModuleKey's order; the binding loop below reuses
			// vKeys, so positions still match.
			Vector vKeys = this
					.findFieldKeys(new Vector(hDataType.values()));

			for (int i = 0; i < vKeys.size(); i++) {
				sql.append(((String) vKeys.get(i)) + " = ? ");
				if (i != (vKeys.size() - 1)) {
					sql.append(" and ");
				}
			}

			String dsql = String.valueOf(sql);

			logger.debug("updateMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			// seq ends at the last SET position so key parameters continue from it: with three SET
			// columns the first key binds at 4 and the second at 5.
			int seq = 0;
			logger.debug("prmHashMap===>" + prmHashMap);

			for (int i = 0; i < vFieldId.size(); i++) {

				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID===>" + fieldID);
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);

				if (colM == null) {
					throw new Exception(fieldID + " : "
							+ "Column name not found.");
				} else {
					generatePrepareStatment(ps, colM.getDataType(),
							prmHashMap.get(fieldID), i + 1);
					seq = i + 1;
				}
			}

			logger.debug("----Key---");
			for (int i = 0; i < vKeys.size(); i++) {
				String fieldID = (String) vKeys.get(i);
				logger.debug("fieldID Value===>" + prmHashMap.get(fieldID));

				// Key values come from the same data map as the SET values; a key column absent
				// from it binds as null, 0 or false according to its type in
				// generatePrepareStatment.
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				seq++;
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap
						.get(fieldID), seq);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * delete directly from database.
	 * 
	 * 
	 */
	public void deleteMaster(HashMap deleteHashMap, Connection conn)
			throws Exception {

		// Deletes rows of the first table in deleteHashMap where every column of its value map
		// equals the given value: {"T":{"ID":7}} runs "delete from prefixT where ID = ?" bound to
		// 7. The outer map must have at least one key, since vTable.get(0) fails on an empty one.
		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();

		Vector vTable = new Vector(deleteHashMap.keySet());
		logger.debug("table for delete as " + (String) vTable.get(0));

		// delete on one table at a time
		hDataType = this.getFieldInfoInsertDelete((String) vTable.get(0));

		try {

			StringBuffer sql = new StringBuffer();
			sql.append(" delete from " + this.schemaName + (String) vTable.get(0));

			sql.append(" where ");

			HashMap hInputs = (HashMap) deleteHashMap.get((String) vTable
					.get(0));
			// Every entry of the column map becomes an equality condition joined by "and", so the
			// map should carry only the columns that identify the rows to delete.
			Vector vKeys = new Vector(hInputs.keySet());

			for (int i = 0; i < vKeys.size(); i++) {
				sql.append(((String) vKeys.get(i)) + " = ? ");
				if (i != (vKeys.size() - 1)) {
					sql.append(" and ");
				}
			}

			String dsql = String.valueOf(sql);

			logger.debug("deleteMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);

			for (int i = 0; i < vKeys.size(); i++) {

				String fieldID = (String) vKeys.get(i);

				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);

				// Each condition column must exist in the table's metadata under the same key, or
				// nothing is executed.
				if (colM == null) {
					throw new Exception(fieldID + " : "
							+ "Column name not found.");
				} else {
					generatePrepareStatment(ps, colM.getDataType(), hInputs
							.get(fieldID), i + 1);
				}
			}

			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * find key fields for update the condition
	 * 
	 * @return vResult - output of key vector.
	 */

	public Vector findFieldKeys(Vector vfieldIDs) throws Exception {
		// Returns the names of the entries whose isKey flag is set, in the order given;
		// getFieldInfoUpdate and getFieldInfoFromEAF set that flag from the module key list.
		Vector vResult = new Vector();
		try {
			for (int i = 0; i < vfieldIDs.size(); i++) {
				FieldDetailsM fieldM = (FieldDetailsM) vfieldIDs.get(i);

				logger.debug("fieldM.getFieldName()=====>"
						+ fieldM.getFieldName());
				logger.debug("fieldM.isKey()=====>" + fieldM.isKey());
				logger.debug("fieldM.getDataType()=====>" + fieldM.getDataType());
				// if key sequence of field exist is set vector add fieldName as
				// key.
				if (fieldM.isKey()) {
					vResult.addElement(fieldM.getFieldName());
				}
			}

			return vResult;

		} catch (Exception e) {
			logger.error("getConnection :" + e);
			throw new Exception(e.getMessage());
		}
	}

	public HashMap getFieldInfoFromEAF(String tableName, Vector vModuleKey,
			String mode, HashMap result) throws Exception {

		// Reads column metadata from M_TABLE_META and puts it into result, replacing entries of
		// the same column name, so a map from the catalog query is extended or overwritten column
		// by column. In "UPDATE" mode each key flag is whether vModuleKey contains the column
		// name, so vModuleKey must be non-null there; getFieldInfoUpdate passes an empty Vector
		// for null. Other modes set no key flag.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// A null result starts a new map, so the method also works without a catalog result to
		// merge into.
		if (null == result) {

			result = new HashMap();
		}

		try {
			logger.debug("tableName===>" + tableName);
			conn = this.getConnection(0);
			// This prefix comes from getSchemaName of the configuration, not from the instance's
			// schemaName field, and is normalised to end with a dot or be empty.
			String schemaName = LoadXML.getLoadXML("EAFCoreMaster")
					.getSchemaName();
			if ((null != schemaName) && (!"".equalsIgnoreCase(schemaName))) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}
			StringBuffer sql = new StringBuffer();
			// The key flag set below comes from vModuleKey, not from the keyseq column selected
			// here.
			sql
					.append("select  colname,typename, length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
			sql.append(" from " + schemaName + "M_TABLE_META ");
			sql.append(" where TABLE_NAME = ?  ");

			String dsql = String.valueOf(sql);
			logger.debug("getFieldInfoUpdate==>" + dsql);
			ps = conn.prepareStatement(dsql);
			// The table name is matched upper-cased, while entries and cache keys use tableName
			// exactly as passed.
			ps.setString(1, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				fieldDetailsM.setLength(rs.getInt("LENGTH"));

				if (mode.equals("UPDATE")) {
					boolean isKeySeq = false;
					if (vModuleKey.contains(rs.getString("COLNAME"))) {
						logger.debug("### vector contain -> "
								+ rs.getString("COLNAME"));
						isKeySeq = true;
					}
					fieldDetailsM.setKey(isKeySeq);
					// After each row the whole result map is stored in the shared key cache under
					// tableName; while the cache holds at most 1,000,000 tables any table is
					// added, beyond that only tables already cached are refreshed.
					result.put(rs.getString("COLNAME"), fieldDetailsM);
					// cache column info of the table
					if (MasterCacheUtil.hColumnInfoWithKey.size() <= 1000000) {
						MasterCacheUtil.hColumnInfoWithKey.put(tableName,
								result);
					} else {
						if (MasterCacheUtil.hColumnInfoWithKey
								.containsKey(tableName)) {
							MasterCacheUtil.hColumnInfoWithKey.put(tableName,
									result);
						}

					}

				} else {
					// for insert mode
					result.put(rs.getString("COLNAME"), fieldDetailsM);

					// cache column info of the table
					if (MasterCacheUtil.hColumnInfoNonKey.size() <= 1000000) {
						// Same caching rule for the non-key cache that getFieldInfoInsertDelete
						// reads.
						MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
					} else {
						if (MasterCacheUtil.hColumnInfoNonKey
								.containsKey(tableName)) {
							MasterCacheUtil.hColumnInfoNonKey.put(tableName,
									result);
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("getFieldInfoUpdate", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				// A commit ends the read transaction before the connection is closed; a commit
				// failure is ignored.
				if (conn != null)
					conn.commit();
			} catch (Exception ep) {
			}
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ex) {
			}
		}

		return result;
	}

	/**
	 * The key columns (M_MODULE_KEY, upper case) of the modules kept in the table: the keys of an
	 * update that names no MODULE_FIELD_KEY.
	 */
	public Vector loadModuleKeyOfTable(String tableName) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		// Uses the configured prefix rather than this.schemaName, so the module tables are read
		// from that schema whatever entity this DAO serves.
		String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaPrefix();
		// There is no catch block: SQL errors reach the caller as the original exception, while
		// the finally block still closes everything.
		try {
			conn = this.getConnection(0);
			// Joins key columns to modules and modules to tables by id and matches the table name
			// case-insensitively; DISTINCT turns a column named by two modules of the same table
			// into one entry.
			ps = conn.prepareStatement("SELECT DISTINCT MMK.COLUMN_NAME FROM " + schemaName + "M_MODULE_KEY MMK, "
					+ schemaName + "M_MODULE MM, " + schemaName + "M_TABLE MT WHERE MMK.MODULE_ID = MM.MODULE_ID "
					+ "AND MM.TABLE_ID = MT.TABLE_ID AND UPPER(MT.TABLE_NAME) = ?");
			ps.setString(1, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				// Names are upper-cased so vModuleKey.contains matches the upper-case COLNAME
				// values of the catalog queries.
				result.addElement(rs.getString(1).toUpperCase());
			}
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) {}
			try { if (ps != null) ps.close(); } catch (Exception e) {}
			try { if (conn != null) conn.close(); } catch (Exception e) {}
		}
		logger.debug("key columns of " + tableName + " : " + result);
		return result;
	}

	public void insertMasterExcel(HashMap insertHashMap) throws Exception {
		// Same insert as insertMaster, except that the table is the last key that is not
		// MODULE_FIELD_KEY and the method opens its own connection with getConnection(0); it
		// closes that connection without calling commit, so whether the row persists depends on
		// the connection's commit mode.
		Connection conn = null;
		logger.debug("insertHashMap>>>" + insertHashMap);

		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();
		// get key collection
		Vector vTableName = new Vector(insertHashMap.keySet());
		if ((vTableName == null) || (vTableName.size() <= 0)) {
			return; // EOF flow terminated
		}
		// table name is the key that is not the module key
		for(int i=0 ; i<vTableName.size(); i++){
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTableName
					.get(i))){
			tableName = (String) vTableName.get(i);
			}
		}

		// find data type information with following by field information.
		hDataType = this.getFieldInfoInsertDelete(tableName);
		logger.debug("hDataType 1 : " + hDataType);
		logger.debug("tableName>>" + tableName);
		try {
			conn = this.getConnection(0);

			HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());

			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + this.schemaName + tableName);
			sql.append("( ");
			// defind insert key.
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}
			sql.append(" ) values ( ");
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(" ? ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}
			sql.append(" ) ");
			String dsql = String.valueOf(sql);

			ps = conn.prepareStatement(dsql);

			logger.debug("insert process : " + sql.toString());
			logger.debug("prmHashMap : " + prmHashMap);

			for (int i = 0; i < vFieldId.size(); i++) {
				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID : " + fieldID);
				logger.debug("hDataType : " + hDataType);
				FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType
						.get(fieldID);
				logger.debug("fieldDetailsM :" + fieldDetailsM);
				if (fieldDetailsM == null) {
					throw new Exception(fieldID + " : "
							+ "Column name not found.");

				} else {
					logger.debug("fieldDetailsM.getDataType() : "
							+ fieldDetailsM.getDataType());
					generatePrepareStatment(ps, fieldDetailsM.getDataType(),
							prmHashMap.get(fieldID), i + 1);
				}
			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex) {
			}
		}
	}

	public void updateMasterExcel(HashMap updateHashMap, Connection conn)
			throws Exception {

		// Same update as updateMaster on the caller's connection, except that a missing
		// MODULE_FIELD_KEY is passed on as null rather than loaded from the module tables, and no
		// marker entries are removed, so every entry of the data map must be a column known to the
		// metadata or the update fails with "Column name not found."
		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();

		Vector vTable = new Vector(updateHashMap.keySet());
		
		for(int i=0 ; i<vTable.size(); i++){
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTable
					.get(i))){
			tableName = (String) vTable.get(i);
			}
		}

		logger.debug("table for update as " + tableName);
		Vector vModuleKey = (Vector) updateHashMap.get("MODULE_FIELD_KEY");

		logger.debug("update : updateHashMap " + updateHashMap);
		hDataType = this.getFieldInfoUpdate(tableName, vModuleKey);

		try {

			HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
			Vector vFieldId = new Vector(prmHashMap.keySet());

			StringBuffer sql = new StringBuffer();
			sql.append(" update " + this.schemaName + tableName);
			sql.append(" set ");

			logger.debug(" updateMaster vFieldId.size() =" + vFieldId.size());
			for (int i = 0; i < vFieldId.size(); i++) {
				sql.append(((String) vFieldId.get(i)) + " = ? ");
				if (i != (vFieldId.size() - 1)) {
					sql.append(" , ");
				}
			}

			sql.append(" where ");

			logger.debug("updateMaster: hDataType " + hDataType);
			Vector vKeys = this.findFieldKeys(new Vector(hDataType.values()));

			for (int i = 0; i < vKeys.size(); i++) {
				sql.append(((String) vKeys.get(i)) + " = ? ");
				if (i != (vKeys.size() - 1)) {
					sql.append(" and ");
				}
			}

			String dsql = String.valueOf(sql);

			logger.debug("updateMaster sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			int seq = 0;
			logger.debug("prmHashMap===>" + prmHashMap);

			for (int i = 0; i < vFieldId.size(); i++) {

				String fieldID = (String) vFieldId.get(i);
				logger.debug("fieldID===>" + fieldID);
				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);

				if (colM == null) {
					throw new Exception(fieldID + " : "
							+ "Column name not found.");
				} else {
					generatePrepareStatment(ps, colM.getDataType(), prmHashMap
							.get(fieldID), i + 1);
					seq = i + 1;
				}
			}

			logger.debug("----Key---");
			for (int i = 0; i < vKeys.size(); i++) {
				String fieldID = (String) vKeys.get(i);
				logger.debug("fieldID Value===>" + prmHashMap.get(fieldID));

				FieldDetailsM colM = (FieldDetailsM) hDataType.get(fieldID);
				seq++;
				generatePrepareStatment(ps, colM.getDataType(), prmHashMap
						.get(fieldID), seq);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.debug("error>>>>>>>>>>>>>:" + e.getMessage());
			e.printStackTrace();
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ex) {
			}
		}
	}

	/*
	 * ======================================================================================
	 * What every database writes alike: procedure calls, value binding, check box and
	 * multi-select rows, entity locks, and the column information around its catalog query.
	 * ======================================================================================
	 */

	/**
	 * Calls the stored procedure named by the single key of storeProcedureHashMap; its value maps
	 * parameter positions ("1", "2", ...) to values.
	 */
	public void storeProcedureMaster(HashMap storeProcedureHashMap, Connection conn) throws Exception {
		// Builds "{call NAME(?, ?)}" with one placeholder per map entry and binds each value at
		// the position parsed from its key, so the keys must be "1" to "n" without gaps;
		// {"P":{"1":"a","2":5}} calls P with 'a' then 5. No result or out-parameter is read, and
		// commit is left to the caller.
		CallableStatement callStmt = null;
		try {
			String procedureName = (String) new Vector(storeProcedureHashMap.keySet()).get(0);
			HashMap hProcedureParam = (HashMap) storeProcedureHashMap.get(procedureName);
			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append("{call " + procedureName + "(");
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				prepareStmt.append(i == 0 ? "?" : ", ?");
			}
			prepareStmt.append(")}");
			logger.debug("prepareStmt -> " + prepareStmt.toString());
			callStmt = conn.prepareCall(prepareStmt.toString());
			for (int i = 0; i < keyProcedureParam.size(); i++) {
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				// Integer.parseInt fails on a non-numeric key, which ends the method before
				// execute.
				generatePrepareStatmentForProcedure(callStmt, val, Integer.parseInt(keyProcedureParam.get(i).toString()));
			}
			callStmt.execute();
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (callStmt != null) callStmt.close(); callStmt = null; } catch (Exception e) {}
		}
	}

	/**
	 * Binds a procedure parameter by the value's own class; null binds SQL NULL.
	 */
	public void generatePrepareStatmentForProcedure(PreparedStatement ps, Object value, int seq) throws Exception {
		// The checks run in order, so a java.sql.Timestamp, being a java.util.Date, is bound
		// through getTime and keeps milliseconds only; any class not listed, such as String or
		// BigDecimal, binds through toString.
		try {
			if (value == null) {
				ps.setNull(seq, Types.VARCHAR);
			} else if (value instanceof Integer) {
				ps.setInt(seq, ((Integer) value).intValue());
			} else if (value instanceof Long) {
				ps.setLong(seq, ((Long) value).longValue());
			} else if (value instanceof Float) {
				ps.setFloat(seq, ((Float) value).floatValue());
			} else if (value instanceof Double) {
				ps.setDouble(seq, ((Double) value).doubleValue());
			} else if (value instanceof Boolean) {
				ps.setBoolean(seq, ((Boolean) value).booleanValue());
			} else if (value instanceof java.util.Date) {
				ps.setTimestamp(seq, new Timestamp(((java.util.Date) value).getTime()));
			} else {
				ps.setString(seq, value.toString());
			}
		} catch (Exception e) {
			logger.error("generatePrepareStatmentForProcedure :", e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Binds a value by the column's type name, whichever database named it (VARCHAR2, INT4,
	 * NUMBER, DATETIME2 ...). Text and unknown types bind as strings; numbers given as "" or null
	 * bind 0; dates accept any java.util.Date.
	 */
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq)
			throws Exception {
		// The type name is upper-cased: any name containing CHAR, TEXT or CLOB is text, integer
		// and decimal names must match whole, and names starting with DATE or containing TIMESTAMP
		// are timestamps, so DATETIME2 is a timestamp. A null type becomes "" and falls to the
		// final string branch. For example "varchar2" binds "abc" as text, "INT4" binds " 42 " as
		// 42 after trimming, and "NUMBER" binds "" as 0.
		try {
			String type = dataType == null ? "" : dataType.toUpperCase();
			// empty covers null and whitespace-only text; it drives the numeric default of 0, the
			// null timestamp and the false boolean.
			boolean empty = value == null || "".equals(value.toString().trim());
			if (type.indexOf("CHAR") != -1 || type.indexOf("TEXT") != -1 || type.indexOf("CLOB") != -1) {
				ps.setString(seq, value == null ? null : value.toString());
			} else if ("BIGINT".equals(type) || "INT8".equals(type) || "LONG".equals(type)) {
				// Numeric text is trimmed and parsed; "1.5" for a BIGINT column throws
				// NumberFormatException, which reaches the caller as an Exception carrying its
				// message.
				ps.setLong(seq, empty ? 0 : Long.parseLong(value.toString().trim()));
			} else if ("INT".equals(type) || "INTEGER".equals(type) || "INT4".equals(type) || "SMALLINT".equals(type)
					|| "INT2".equals(type) || "TINYINT".equals(type) || "MEDIUMINT".equals(type)) {
				ps.setInt(seq, empty ? 0 : Integer.parseInt(value.toString().trim()));
			} else if ("DECIMAL".equals(type) || "NUMERIC".equals(type) || "NUMBER".equals(type) || "FLOAT".equals(type)
					|| "DOUBLE".equals(type) || "REAL".equals(type) || "FLOAT4".equals(type) || "FLOAT8".equals(type)
					|| "MONEY".equals(type) || "DECFLOAT".equals(type) || "DOUBLE PRECISION".equals(type)) {
				// Decimal columns go through double, so "0.1" binds as the nearest double value
				// rather than an exact decimal.
				ps.setDouble(seq, empty ? 0 : Double.parseDouble(value.toString().trim()));
			} else if (type.startsWith("DATE") || type.indexOf("TIMESTAMP") != -1 || "SMALLDATETIME".equals(type)) {
				if (empty) {
					ps.setTimestamp(seq, null);
				} else {
					// A non-empty value for a date column must be a java.util.Date; a String here
					// throws ClassCastException.
					ps.setTimestamp(seq, new Timestamp(((java.util.Date) value).getTime()));
				}
			} else if ("BOOL".equals(type) || "BOOLEAN".equals(type) || "BIT".equals(type)) {
				// Only "Y" and "TRUE" in any case and "1" bind true; anything else, null and ""
				// included, binds false.
				ps.setBoolean(seq, !empty && ("Y".equalsIgnoreCase(value.toString()) || "1".equals(value.toString())
						|| "TRUE".equalsIgnoreCase(value.toString())));
			} else {
				ps.setString(seq, value == null ? null : value.toString());
			}
		} catch (Exception e) {
			logger.error("generatePrepareStatment :" + e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * getFieldInfoUpdate for a dialect's catalog query: the columns listed in vModuleKey (upper
	 * case) are the keys of the WHERE clause. The query takes the table name (parameter 1) and
	 * the schema name, or null for the connection's own schema (parameter 2), and returns COLNAME
	 * and TYPENAME in upper case and LENGTH, one row per column.
	 */
	protected HashMap getFieldInfoUpdate(String tableName, Vector vModuleKey, String columnInfoSQL) throws Exception {
		// Reads the catalog columns on every call, with no cache lookup, and gives each entry its
		// key flag; with a null vModuleKey no column is a key. With the feature flag on,
		// M_TABLE_META rows are merged over the result and their key flags computed the same way.
		HashMap result = readColumnInfo(tableName, columnInfoSQL);
		Vector vFields = new Vector(result.values());
		for (int i = 0; i < vFields.size(); i++) {
			FieldDetailsM fieldDetailsM = (FieldDetailsM) vFields.get(i);
			fieldDetailsM.setKey(vModuleKey != null && vModuleKey.contains(fieldDetailsM.getFieldName()));
		}
		if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
			result = getFieldInfoFromEAF(tableName, vModuleKey == null ? new Vector() : vModuleKey, "UPDATE", result);
		}
		return result;
	}

	/**
	 * getFieldInfoInsertDelete for a dialect's catalog query (as for getFieldInfoUpdate), cached
	 * per table.
	 */
	protected HashMap getFieldInfoInsertDelete(String tableName, String columnInfoSQL) throws Exception {
		// A cache hit returns the shared map object itself, so the feature-flag merge below is not
		// reached for cached tables, and a caller changing the returned map changes the cached
		// entry.
		if (MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)) {
			return (HashMap) MasterCacheUtil.hColumnInfoNonKey.get(tableName);
		}
		HashMap result = readColumnInfo(tableName, columnInfoSQL);
		// A table for which no column was found is not cached, so the next call queries again;
		// once more than 1,000,000 tables are cached, new ones are read but not stored.
		if (result.size() > 0 && MasterCacheUtil.hColumnInfoNonKey.size() <= 1000000) {
			MasterCacheUtil.hColumnInfoNonKey.put(tableName, result);
		}
		if (ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")) {
			result = getFieldInfoFromEAF(tableName, null, "INSERT", result);
		}
		return result;
	}

	/**
	 * The schema name without its trailing dot, for a catalog query; null for the connection's
	 * own schema.
	 */
	protected String getCatalogSchema() {
		// For example "APP." gives "APP", while "" or whitespace gives null, which readColumnInfo
		// binds as SQL NULL for parameter 2.
		String schema = this.schemaName;
		if (schema != null && schema.endsWith(".")) {
			schema = schema.substring(0, schema.length() - 1);
		}
		return (schema == null || "".equals(schema.trim())) ? null : schema;
	}

	/**
	 * Runs a catalog query on the entity's data source: column name (upper case) to
	 * FieldDetailsM.
	 */
	private HashMap readColumnInfo(String tableName, String columnInfoSQL) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		try {
			String schema = getCatalogSchema();
			// The connection is chosen by the data source name the constructors set, while the
			// other metadata methods use getConnection(0).
			conn = getConnection(entityJNDIName);
			logger.debug("readColumnInfo==>" + columnInfoSQL + " table " + tableName);
			ps = conn.prepareStatement(columnInfoSQL);
			ps.setString(1, tableName);
			if (schema == null) {
				ps.setNull(2, Types.VARCHAR);
			} else {
				ps.setString(2, schema);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				// LENGTH is read as a long and capped, so a reported length of 4294967295 becomes
				// 2147483647 instead of overflowing the int.
				fieldDetailsM.setLength((int) Math.min(rs.getLong("LENGTH"), Integer.MAX_VALUE));
				// Keyed by COLNAME exactly as returned; callers look up data-map keys in this map
				// directly, so their case must match.
				result.put(rs.getString("COLNAME"), fieldDetailsM);
			}
		} catch (Exception e) {
			logger.error("readColumnInfo", e);
			throw new Exception(e.getMessage());
		} finally {
			// Commit ends the read transaction before closing; failures while commiting or closing
			// are ignored so the query result is still returned.
			try { if (conn != null) conn.commit(); } catch (Exception e) {}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception e) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Inserts check box rows: {table: {column: value, ..., checkBoxColumn: {"0": v0, "1": v1}}}
	 * gives one row per checked value, the plain columns (the parent's keys) repeated on each.
	 */
	public void insertDataForCheckBox(HashMap insertHashMap, Connection conn) throws Exception {
		// Only the first outer key is used. Plain entries are repeated in every row and each
		// nested-map column gets its own rows: {"T":{"PID":1,"COLOR":{"0":"R","1":"","2":"B"}}}
		// inserts (PID, COLOR) = (1, 'R') and (1, 'B'), the empty value being skipped. With two
		// nested maps, each gets separate rows that name only that column.
		String tableName = (String) new Vector(insertHashMap.keySet()).get(0);
		HashMap prmHashMap = (HashMap) insertHashMap.get(tableName);
		HashMap hDataType = getFieldInfoInsertDelete(tableName);
		Vector vScalar = new Vector();
		Vector vMulti = new Vector();
		splitCheckBoxFields(prmHashMap, vScalar, vMulti);
		for (int m = 0; m < vMulti.size(); m++) {
			// Null conditions turn off the existence check, so values are inserted without looking
			// at rows already in the table.
			insertCheckBoxRows(conn, tableName, hDataType, prmHashMap, vScalar, (String) vMulti.get(m), null);
		}
	}

	/**
	 * Sets the check box rows of one parent (the rows matching its plain columns, audit columns
	 * aside) to the checked values: the rows of values no longer checked are deleted, those of
	 * values still checked kept as they are, and the newly checked values inserted.
	 */
	public void updateDataForCheckBox(HashMap updateHashMap, Connection conn) throws Exception {
		PreparedStatement ps = null;
		String tableName = (String) new Vector(updateHashMap.keySet()).get(0);
		HashMap prmHashMap = (HashMap) updateHashMap.get(tableName);
		HashMap hDataType = getFieldInfoInsertDelete(tableName);
		Vector vScalar = new Vector();
		Vector vMulti = new Vector();
		splitCheckBoxFields(prmHashMap, vScalar, vMulti);
		// Audit columns are still written into inserted rows but are left out of the match, so
		// rows created by another user or at another time still count as this parent's rows.
		Vector vConditions = new Vector();
		for (int i = 0; i < vScalar.size(); i++) {
			String fieldID = (String) vScalar.get(i);
			if (!"CREATE_BY".equalsIgnoreCase(fieldID) && !"CREATE_DATE".equalsIgnoreCase(fieldID)
					&& !"UPDATE_BY".equalsIgnoreCase(fieldID) && !"UPDATE_DATE".equalsIgnoreCase(fieldID)) {
				vConditions.add(fieldID);
			}
		}
		// With no condition column the delete would have no where clause, so the method throws
		// before touching the table.
		if (vConditions.isEmpty()) {
			throw new Exception(tableName + " : no parent key to replace the selected values of.");
		}
		for (int m = 0; m < vMulti.size(); m++) {
			String multiField = (String) vMulti.get(m);
			Vector vChecked = checkedValues((Map) prmHashMap.get(multiField));
			try {
				// For PID=1 with R and B checked this runs "delete from T where PID = ? and COLOR
				// not in ( ? , ? )"; with nothing checked the not-in part is left out and all of
				// this parent's rows are deleted.
				StringBuffer sql = new StringBuffer(" delete from " + this.schemaName + tableName + whereColumns(vConditions));
				for (int d = 0; d < vChecked.size(); d++) {
					sql.append(d == 0 ? " and " + multiField + " not in ( ? " : " , ? ");
				}
				sql.append(vChecked.isEmpty() ? "" : " ) ");
				logger.debug("updateDataForCheckBox delete==>" + sql);
				ps = conn.prepareStatement(sql.toString());
				// Condition values take positions 1 to n and the checked values follow from n+1,
				// in the order the SQL text was built.
				int index = bindColumns(ps, hDataType, tableName, prmHashMap, vConditions);
				for (int d = 0; d < vChecked.size(); d++) {
					generatePrepareStatment(ps, columnType(hDataType, tableName, multiField), vChecked.get(d), index++);
				}
				ps.executeUpdate();
			} catch (Exception e) {
				logger.error("ERROR", e);
				throw new Exception(e.getMessage());
			} finally {
				try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
			}
			// Passing vConditions makes the insert skip values whose rows survived the delete, so
			// only newly checked values are added.
			insertCheckBoxRows(conn, tableName, hDataType, prmHashMap, vScalar, multiField, vConditions);
		}
	}

	/**
	 * Multi-select list rows have the shape of check box rows.
	 */
	public void insertDataForMultiSelectList(HashMap insertHashMap, Connection conn) throws Exception {
		insertDataForCheckBox(insertHashMap, conn);
	}

	/**
	 * Multi-select list rows have the shape of check box rows.
	 */
	public void updateDataForMultiSelectList(HashMap updateHashMap, Connection conn) throws Exception {
		updateDataForCheckBox(updateHashMap, conn);
	}

	private static void splitCheckBoxFields(HashMap prmHashMap, Vector vScalar, Vector vMulti) {
		// Keys are sorted so the column order of generated SQL is the same on every call; a key
		// whose value is any Map becomes a multi-value column, and every other key, null values
		// included, a plain one.
		Vector vFieldId = new Vector(prmHashMap.keySet());
		Collections.sort(vFieldId);
		for (int i = 0; i < vFieldId.size(); i++) {
			if (prmHashMap.get(vFieldId.get(i)) instanceof Map) {
				vMulti.add(vFieldId.get(i));
			} else {
				vScalar.add(vFieldId.get(i));
			}
		}
	}

	/**
	 * The non-empty values of a check box map, in the order of its keys ("0", "1", ...).
	 */
	private static Vector checkedValues(Map hValues) {
		Vector vValueKeys = new Vector(hValues.keySet());
		// Numeric keys sort by value, so "10" follows "9"; if either key of a pair is not a number
		// the two compare as text. {"0":"A","10":"C","9":"B"} gives A, B, C.
		Collections.sort(vValueKeys, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				try {
					return Integer.parseInt(a.toString()) - Integer.parseInt(b.toString());
				} catch (NumberFormatException e) {
					return a.toString().compareTo(b.toString());
				}
			}
		});
		Vector vChecked = new Vector();
		for (int d = 0; d < vValueKeys.size(); d++) {
			Object value = hValues.get(vValueKeys.get(d));
			// Only null and exactly "" are dropped; a value of " " is kept, unlike the trimmed
			// empty test in generatePrepareStatment.
			if (value != null && !"".equals(value.toString())) {
				vChecked.add(value);
			}
		}
		return vChecked;
	}

	private String columnType(HashMap hDataType, String tableName, String fieldID) throws Exception {
		// Tries the field name as given and then upper-cased, so a lower-case data-map key still
		// finds an upper-case catalog column; only the type name is returned.
		FieldDetailsM fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID);
		if (fieldDetailsM == null) {
			fieldDetailsM = (FieldDetailsM) hDataType.get(fieldID.toUpperCase());
		}
		if (fieldDetailsM == null) {
			throw new Exception(fieldID + " : " + "Column name not found.");
		}
		return fieldDetailsM.getDataType();
	}

	private static String whereColumns(Vector vFields) {
		// For [PID, LANG] gives " where PID = ?  and LANG = ? "; an empty vector gives an empty
		// string rather than a bare where.
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < vFields.size(); i++) {
			where.append((i == 0 ? " where " : " and ") + vFields.get(i) + " = ? ");
		}
		return where.toString();
	}

	/**
	 * Binds the values of the given plain columns from parameter 1 on; returns the next index.
	 */
	private int bindColumns(PreparedStatement ps, HashMap hDataType, String tableName, HashMap prmHashMap,
			Vector vFields) throws Exception {
		// Binds at positions 1 to n regardless of earlier bindings, so callers place any further
		// parameter at the returned index; for three fields it returns 4.
		for (int i = 0; i < vFields.size(); i++) {
			String fieldID = (String) vFields.get(i);
			generatePrepareStatment(ps, columnType(hDataType, tableName, fieldID), prmHashMap.get(fieldID), i + 1);
		}
		return vFields.size() + 1;
	}

	/**
	 * One insert per checked value of the multiField map. With vConditions (the parent's plain
	 * columns) a value that has its row of the parent already is left out.
	 */
	private void insertCheckBoxRows(Connection conn, String tableName, HashMap hDataType, HashMap prmHashMap,
			Vector vScalar, String multiField, Vector vConditions) throws Exception {
		PreparedStatement ps = null;
		PreparedStatement psExists = null;
		ResultSet rs = null;
		try {
			// For vScalar [PID] and column COLOR it prepares " insert into prefixT ( PID , COLOR )
			// values (  ? ,  ? ) " once and executes it once per checked value.
			Vector vChecked = checkedValues((Map) prmHashMap.get(multiField));
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into " + this.schemaName + tableName + " ( ");
			for (int i = 0; i < vScalar.size(); i++) {
				sql.append(vScalar.get(i) + " , ");
			}
			sql.append(multiField + " ) values ( ");
			for (int i = 0; i < vScalar.size(); i++) {
				sql.append(" ? , ");
			}
			sql.append(" ? ) ");
			logger.debug("insertCheckBoxRows==>" + sql);
			ps = conn.prepareStatement(sql.toString());
			// The existence query uses the parent's condition columns plus the multi-value column,
			// so a value is skipped only when this same parent already has a row with it.
			if (vConditions != null) {
				psExists = conn.prepareStatement(" select count(*) from " + this.schemaName + tableName
						+ whereColumns(vConditions) + " and " + multiField + " = ? ");
			}
			String multiType = columnType(hDataType, tableName, multiField);
			for (int d = 0; d < vChecked.size(); d++) {
				if (psExists != null) {
					// bindColumns fills the condition parameters and returns the next index, where
					// the checked value goes; both statements are rebound on each pass and keep
					// their prepared SQL.
					generatePrepareStatment(psExists, multiType, vChecked.get(d),
							bindColumns(psExists, hDataType, tableName, prmHashMap, vConditions));
					rs = psExists.executeQuery();
					// An empty count result counts as no existing row.
					boolean exists = rs.next() && rs.getInt(1) > 0;
					// The result set is closed per value, so at most one is open on psExists at a
					// time.
					rs.close();
					rs = null;
					if (exists) {
						continue;
					}
				}
				generatePrepareStatment(ps, multiType, vChecked.get(d),
						bindColumns(ps, hDataType, tableName, prmHashMap, vScalar));
				ps.executeUpdate();
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (rs != null) rs.close(); rs = null; } catch (Exception e) {}
			try { if (psExists != null) psExists.close(); psExists = null; } catch (Exception e) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
		}
	}

	/**
	 * The master schema as a table prefix, where M_LOCK_ENTITY lives.
	 */
	private static String lockTable() {
		return LoadXML.getLoadXML("EAFCoreMaster").getSchemaPrefix() + "M_LOCK_ENTITY";
	}

	/**
	 * Locks a record of an entity for lockBy. The result's LockEntityM is null when the lock is
	 * the caller's (new, or already held by the same user, whose session and time are then
	 * renewed), and names the holder when another user holds it.
	 */
	public LockEntityResultM insertLockEntityKey(String entityName, String entityKey, String lockBy, String sessionId)
			throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		LockEntityResultM result = new LockEntityResultM();
		try {
			conn = this.getConnection(0);
			// At most two passes: read the holder, then report, renew or insert. If the insert
			// fails with SQLState class "23", the SQL standard's integrity constraint violation,
			// the same entity key was inserted in between, so the second pass reads that holder;
			// any other failure, or a failure on the second pass, is rethrown.
			for (int attempt = 0; attempt < 2; attempt++) {
				ps = conn.prepareStatement(" SELECT LOCK_BY FROM " + lockTable() + " WHERE ENTITY_NAME = ? AND ENTITY_KEY = ? ");
				ps.setString(1, entityName);
				ps.setString(2, entityKey);
				rs = ps.executeQuery();
				boolean locked = rs.next();
				// The holder is read before rs is closed; a row whose LOCK_BY is null counts as
				// held by someone else.
				String holder = locked ? rs.getString("LOCK_BY") : null;
				rs.close();
				rs = null;
				ps.close();
				ps = null;
				// Held by another user: the result names that holder and nothing is written.
				if (locked && (holder == null || !holder.equals(lockBy))) {
					LockEntityM lockEntityM = new LockEntityM();
					lockEntityM.setLockBy(holder);
					result.setLockEntityM(lockEntityM);
					break;
				}
				if (locked) {
					// Held by the same user: LOCK_BY stays and only session and time are
					// refreshed, so the lock follows the user's newest session.
					ps = conn.prepareStatement(" UPDATE " + lockTable() + " SET SESSION_ID = ?, LOCK_DATE = ? "
							+ " WHERE ENTITY_NAME = ? AND ENTITY_KEY = ? ");
					ps.setString(1, sessionId);
					ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
					ps.setString(3, entityName);
					ps.setString(4, entityKey);
					ps.executeUpdate();
					break;
				}
				try {
					ps = conn.prepareStatement(" INSERT INTO " + lockTable()
							+ " (ENTITY_NAME, ENTITY_KEY, LOCK_BY, SESSION_ID, LOCK_DATE) VALUES (?, ?, ?, ?, ?) ");
					ps.setString(1, entityName);
					ps.setString(2, entityKey);
					ps.setString(3, lockBy);
					ps.setString(4, sessionId);
					ps.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
					ps.executeUpdate();
					break;
				} catch (SQLException e) {
					// another user locked the record meanwhile: read the holder again
					if (attempt > 0 || e.getSQLState() == null || !e.getSQLState().startsWith("23")) {
						throw e;
					}
				} finally {
					// Closing here lets the second pass prepare a fresh statement on the same
					// connection.
					try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
				}
			}
		} catch (Exception e) {
			logger.error("insertLockEntityKey", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (rs != null) rs.close(); rs = null; } catch (Exception e) {}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
			// Commit comes after the statements are closed and before the connection is; a commit
			// failure is ignored.
			try { if (conn != null) conn.commit(); } catch (Exception e) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Releases lockBy's lock of one record.
	 */
	public void deletetLockEntity(String entityName, String entityKey, String lockBy) throws Exception {
		// Matching LOCK_BY too means a user's call releases only that user's own lock on the
		// record.
		deleteLocks(" WHERE ENTITY_NAME = ? AND ENTITY_KEY = ? AND LOCK_BY = ? ",
				new String[] { entityName, entityKey, lockBy });
	}

	/**
	 * Releases every lock a user holds.
	 */
	public void deletetAllLockEntityByUser(String lockBy) throws Exception {
		deleteLocks(" WHERE LOCK_BY = ? ", new String[] { lockBy });
	}

	/**
	 * Releases every lock taken in an HTTP session.
	 */
	public void deletetAllLockEntityBySession(String sessionId) throws Exception {
		deleteLocks(" WHERE SESSION_ID = ? ", new String[] { sessionId });
	}

	private void deleteLocks(String where, String[] values) throws Exception {
		// Values are bound as strings in the order of the placeholders in where; the delete is
		// committed on this method's own connection, and deleting no row is not an error.
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection(0);
			ps = conn.prepareStatement(" DELETE FROM " + lockTable() + where);
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("deleteLocks", e);
			throw new Exception(e.getMessage());
		} finally {
			try { if (ps != null) ps.close(); ps = null; } catch (Exception e) {}
			try { if (conn != null) conn.commit(); } catch (Exception e) {}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
		}
	}
}
