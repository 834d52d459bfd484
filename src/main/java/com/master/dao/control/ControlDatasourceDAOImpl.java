package com.master.dao.control;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.model.EntitySchemaM;
import com.master.model.FieldDetailsM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ControlDatasourceDAOImpl extends ConnectionService
		implements ControlDAO {

	private static final transient Logger logger = Logger
			.getLogger(ControlDatasourceDAOImpl.class);

	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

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
		try {
			// If this lookup throws, the fields keep their initializer values: the master data
			// source and the configured schema name.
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

			// schemaName is stored with a trailing dot so it can be placed directly before a table
			// name, e.g. "APP" becomes "APP." and gives "APP.M_TABLE". A null or empty name gives
			// an unqualified table.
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

			// Same schema-prefix rule as the single-argument constructor.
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
		try {
			logger.debug("ps -> " + ps);
			logger.debug("getClass - ps -> " + (ps != null ? ps.getClass() : null));
			// Anything that is not a PreparedStatement is not executed.
			if ((null != ps) && (ps instanceof PreparedStatement)) {
				((PreparedStatement) ps).executeUpdate();

				logger.debug("prepateStatementBatchMaster - executeUpdate");
			}

		} catch (Exception e) {
			logger.error("ERROR - ", e);
			throw new Exception(e.getMessage());
		} finally {

			// The statement is closed whether or not the update succeeded, so the caller must not
			// reuse it.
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
			// An empty statement does nothing and the connection is not touched.
			if (!"".equalsIgnoreCase(insertStatement)
					&& (null != insertStatement)) {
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

	public void insertMaster(HashMap insertHashMap, Connection conn)
			throws Exception {
		ResultSet rs = null;
		PreparedStatement ps = null;
		String tableName = "";
		HashMap hDataType = new HashMap();
		// Only the first key of insertHashMap is used. HashMap order is unspecified, so callers
		// should pass a single table.
		Vector vTableName = new Vector(insertHashMap.keySet());
		if ((vTableName == null) || (vTableName.size() <= 0)) {
			return;// flow terminate at this line.
		}
		tableName = (String) vTableName.get(0);

		// find data type information with following by field information.
		hDataType = this.getFieldInfoInsertDelete(tableName);
		logger.debug("hDataType 1 : " + hDataType);
		try {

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
				// An unknown column stops the insert before executeUpdate, so nothing is written.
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
			// The rethrown exception carries only the message. The stack trace survives only in
			// the log.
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
	 * This method only binds one row and adds it to the batch. The caller owns ps: it must execute
	 * the batch, close the statement, and prepare ps with the columns in the same order as this
	 * map's keys.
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
				// A field with no metadata has a null fieldDetailsM. The call then throws, and the
				// exception is rethrown below with only its message.
				generatePrepareStatment(ps, fieldDetailsM.getDataType(),
						prmHashMap.get(fieldID), i + 1);
			}
			logger.debug("---");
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

		Vector vTable = new Vector(updateHashMap.keySet());
		
		// The last key that is not MODULE_FIELD_KEY becomes the table name. The map is expected to
		// hold exactly one table entry plus the optional MODULE_FIELD_KEY vector.
		for(int i=0 ; i<vTable.size(); i++){
			if (!"MODULE_FIELD_KEY".equalsIgnoreCase((String) vTable
					.get(i))){
			tableName = (String) vTable.get(i);
			}
		}

		logger.debug("table for update as " + tableName);
		Vector vModuleKey = (Vector) updateHashMap.get("MODULE_FIELD_KEY");

		logger.debug("update : updateHashMap " + updateHashMap);
		// The key flags in hDataType come from vModuleKey, not from the table's primary key. Only
		// columns listed under MODULE_FIELD_KEY end up in the where clause.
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
			// vKeys is built once and used both to write the where clause and to bind it, so
			// conditions and parameters stay in the same order.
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
			// SET parameters take positions 1..n in vFieldId order. The key loop below continues
			// from seq, so with 3 set columns and 2 keys the keys bind at 4 and 5.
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
			// Key values are read from the same prmHashMap as the set values, so each key column
			// must also be present among the fields being set.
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

		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();

		// Only the first table key is used. An empty map throws at get(0) before any SQL is built.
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
			// Every entry in the input map becomes an equality condition joined with "and", and is
			// bound in the same order.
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
		Vector vResult = new Vector();
		try {
			// Only fields flagged as key are returned, in the order of the given vector.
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

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		if (null == result) {

			result = new HashMap();
		}

		try {
			logger.debug("tableName===>" + tableName);
			conn = this.getConnection(0);
			// M_TABLE_META is read from the EAFCoreMaster schema, not this.schemaName, because the
			// metadata is kept in the master schema whatever the entity's own schema is.
			String schemaName = LoadXML.getLoadXML("EAFCoreMaster")
					.getSchemaName();
			if ((null != schemaName) && (!"".equalsIgnoreCase(schemaName))) {
				schemaName = schemaName + ".";
			} else {
				schemaName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql
					.append("select  colname,typename, length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
			sql.append(" from " + schemaName + "M_TABLE_META ");
			sql.append(" where TABLE_NAME = ?  ");

			String dsql = String.valueOf(sql);
			logger.debug("getFieldInfoUpdate==>" + dsql);
			ps = conn.prepareStatement(dsql);
			// The metadata lookup matches the upper-cased table name. A table with no metadata
			// rows returns the empty (or passed-in) map and is not cached.
			ps.setString(1, tableName.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("COLNAME"));
				fieldDetailsM.setDataType(rs.getString("TYPENAME"));
				fieldDetailsM.setLength(rs.getInt("LENGTH"));

				// In UPDATE mode a column is a key only if vModuleKey contains its name, so
				// vModuleKey must not be null here. The computed keyseq column is not read.
				if (mode.equals("UPDATE")) {
					boolean isKeySeq = false;
					if (vModuleKey.contains(rs.getString("COLNAME"))) {
						logger.debug("### vector contain -> "
								+ rs.getString("COLNAME"));
						isKeySeq = true;
					}
					fieldDetailsM.setKey(isKeySeq);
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
				// The lookup uses its own connection from getConnection(0). It is committed, then
				// closed, so the read does not leave a transaction open on it.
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

	public void insertMasterExcel(HashMap insertHashMap) throws Exception {
		// This method takes its connection from getConnection(0) instead of from the caller,
		// unlike insertMaster.
		Connection conn = this.getConnection(0);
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
		}
	}

	public void updateMasterExcel(HashMap updateHashMap, Connection conn)
			throws Exception {

		ResultSet rs = null;
		PreparedStatement ps = null;

		String tableName = "";
		HashMap hDataType = new HashMap();

		Vector vTable = new Vector(updateHashMap.keySet());
		
		// Same table-name rule as updateMaster: the last key other than MODULE_FIELD_KEY wins.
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
			// Same numbering as updateMaster: set columns first, then key columns continuing from
			// seq.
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

}
