package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.DatePropM;
import com.master.model.EntitySchemaM;
import com.master.model.TextBoxPropM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO that reads module, field and entity metadata. Most loaders check a MasterCacheUtil map
 * before querying and store the result under the same key afterwards. Every failure is logged and
 * rethrown as MasterDAOException.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	private static transient final Logger logger = Logger
			.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * The schema name is read once, when the instance is created, and every query of this instance
	 * uses it.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 *
	 * ดึงรายการ Property_Code ของ Field ใน Module
	 *
	 * @param moduleID
	 *            รหัสของ Module ที่ต้องการ
	 * @return HashMap ของ Property_Code โดยมี MF_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap loadPropertyCodes(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHM = new HashMap();
		logger.debug(" loadPropertyCodes moduleID is " + moduleID);
		try {
			// A cache hit returns the cached map object itself, not a copy. Changes a caller makes
			// to it are seen by every later caller for this module.
			if(MasterCacheUtil.hProperty.containsKey(moduleID)){
				return (HashMap) MasterCacheUtil.hProperty.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;

			// A non-empty schema name becomes a table prefix, e.g. "ABC" gives
			// "ABC.M_MODULE_FIELD". A null or empty name leaves the table names unqualified, so
			// they resolve in the connection's default schema.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID, MFP.PROPERTY_CODE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ");
			sql.append(" ON MF.MF_ID=MFP.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				// An MF_ID with several property rows keeps only the last one read. With no ORDER
				// BY, which row that is depends on the database.
				resultHM.put(rs.getString("MF_ID"),
						rs.getString("PROPERTY_CODE"));
			}
			// Only non-empty results are cached, so a module with no property rows is queried
			// again on every call. The limit is checked before the put, so the cache can hold up
			// to 500001 modules. Once that limit is passed, new modules are simply not cached,
			// while existing entries keep being served.
			if(resultHM.size() > 0 && MasterCacheUtil.hProperty.size() <= 500000){
				MasterCacheUtil.hProperty.put(moduleID, resultHM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close runs in its own try so that a failure in one still lets the others run.
			// Result set and statement are closed before the connection they belong to.
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			// The commit runs in the finally block, so it also runs after a failed query, before
			// the connection is closed.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return resultHM;
	}

	/**
	 * ดึงรายการ Validation ที่ผูกใน Module
	 *
	 * @param moduleID
	 *            รหัสของ Module ที่ต้องการ
	 * @return HashMap ของ Vector ของ Validate Code โดยมี MF_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap loadValidateCodes(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();
		logger.debug(" loadValidateCodes moduleID is " + moduleID);
		try {
			if(MasterCacheUtil.hValidate.containsKey(moduleID)){
				return (HashMap) MasterCacheUtil.hValidate.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID, MFV.VALIDATE_CODE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " +schemaLocalName + "M_FIELD_VALIDATE MFV ");
			sql.append(" ON MF.MF_ID = MFV.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			// The ORDER BY on MF_ID is what the grouping loop below depends on. All codes of one
			// field must arrive as one consecutive run. If a field's rows were split into two
			// runs, the second run would start a fresh Vector and replace the first one in the
			// map, losing its codes.
			sql.append(" ORDER BY MF.MF_ID, MFV.VALIDATE_CODE ASC ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// Starting from "" makes the first row open a new Vector, so the Vector created on the
			// next line is only a placeholder until then.
			String previousMFID = "";
			Vector vValidateCode = new Vector();
			while (rs.next()) {
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vValidateCode = new Vector();
				} // end if
				vValidateCode.addElement(rs.getString("VALIDATE_CODE"));
				// The same Vector object is put again on every row of a run. The map entry for an
				// MF_ID therefore always holds the full list collected so far, and the last put
				// leaves it complete.
				resultHm.put(rs.getString("MF_ID"), vValidateCode);
			}
			if(resultHm.size() > 0 && MasterCacheUtil.hValidate.size() <= 200000){
				MasterCacheUtil.hValidate.put(moduleID, resultHm);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return resultHm;
	}

	/**
	 *
	 * <p>
	 * ดึงข้อมูล Schema ที่ดูดมาจาก Table ของ Entity
	 * </p>
	 *
	 * @param entityID
	 *            รหัส Entity
	 * @return HashMap ของ EntitySchemaM โดยมี ENTITY_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap getEntitySchema(String entityID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getEntitySchema entityID as " + entityID);
		try {
			if(MasterCacheUtil.hSchemaList.containsKey(entityID)){
				return (HashMap) MasterCacheUtil.hSchemaList.get(entityID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT ME.ENTITY_ID, MMS.SYSTEM_CODE, MMS.SYSTEM_NAME, MMS.JNDI_NAME ,MMS.SCHEMA_NAME  ");
			sql.append(" FROM " +schemaLocalName +"M_ENTITY ME ");
			// LEFT JOIN keeps an entity that has no matching system row. Its system code, name,
			// JNDI name and schema name then come back null.
			sql.append(" LEFT JOIN " +schemaLocalName+ "M_METAB_SYSTEM MMS ");
			sql.append(" ON ME.SYSTEM_CODE = MMS.SYSTEM_CODE ");
			sql.append(" WHERE ME.ENTITY_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			while (rs.next()) {
				EntitySchemaM entitySchemaM = new EntitySchemaM();
				entitySchemaM.setEntityID(rs.getString("ENTITY_ID"));
				entitySchemaM.setSystemCode(rs.getString("SYSTEM_CODE"));
				entitySchemaM.setSystemName(rs.getString("SYSTEM_NAME"));
				entitySchemaM.setJndiName(rs.getString("JNDI_NAME"));
				entitySchemaM.setScheMaName(rs.getString("SCHEMA_NAME"));
				result.put(rs.getString("ENTITY_ID"), entitySchemaM);
			}
			// Unlike the module loaders, an empty result is cached too. An unknown entityID keeps
			// returning an empty map without another query.
			if(MasterCacheUtil.hSchemaList.size() <= 5000){
				MasterCacheUtil.hSchemaList.put(entityID, result);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return result;
	}

	/**
	 * <p>
	 * ซ่อน Fields ที่ไม่ต้องการให้แสดง
	 * </p>
	 *
	 * @param moduleID
	 *            รหัสของ Module
	 * @return HashMap ของ Field
	 * @throws MasterDAOException
	 */
	public HashMap filterOnlyGUIFlag( String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as " + moduleID);
		HashMap result = new HashMap();
		try {
			if(MasterCacheUtil.hOnlyGUI.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hOnlyGUI.get(moduleID);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT FIELD_ID");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD ");
			sql.append(" WHERE MODULE_ID = ? AND ONLY_GUI_FLAG ='Y' ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String fieldID = rs.getString("FIELD_ID");
				// Field IDs are upper-cased and stored as both key and value, so lookups into this
				// map must use upper-case IDs.
				fieldID = fieldID.toUpperCase();
				result.put(fieldID, fieldID);

				// Here the cache put sits inside the row loop. A module with no ONLY_GUI_FLAG='Y'
				// field is never cached and queries the database on every call. Because the same
				// map object is stored, rows added after the put still show up in the cached
				// entry.
				if(MasterCacheUtil.hOnlyGUI.size() <= 500000){
					MasterCacheUtil.hOnlyGUI.put(moduleID, result);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * <p>
	 * select ข้อมูลจาก table M_MODULE_FIELD และ ตาราง M_DATE_PROP
	 * </p>
	 *
	 * @param moduleID
	 *            รหัส module
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadDatafromDateBox(
			 String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String dsql = "";
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		// This loader and loadDatafromTextBox do not use MasterCacheUtil and query the database on
		// every call.
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql
					.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.USE_CALENDAR,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.BUDDHIST_FLAG ");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD MF, " +schemaLocalName+ "M_DATE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				DatePropM prmDatePropM = new DatePropM();

				prmDatePropM.setMfID(rs.getString("MF_ID"));
				prmDatePropM.setSourceTag(rs.getString("SOURCE_TAG"));
				// Per JDBC, getInt returns 0 for a NULL column, so a missing MAX_LENGTH or SIZES
				// reads as 0.
				prmDatePropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmDatePropM.setSize(rs.getInt("SIZES"));

				prmDatePropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
					prmDatePropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				prmDatePropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					prmDatePropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

					// Anything other than 'N', including NULL, turns the calendar on.
					if ("N".equalsIgnoreCase(rs.getString("USE_CALENDAR"))) {
						prmDatePropM.setUseCalendar(false);
					} else {
						prmDatePropM.setUseCalendar(true);
					}
				// BUDDHIST_FLAG is only ever set to true here. Any value other than 'Y' leaves the
				// model's default in place.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					prmDatePropM.setBuddhistFlag(true);

				}

				result.put(prmDatePropM.getMfID(), prmDatePropM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * <p>
	 * select ข้อมูลจาก table M_MODULE_FIELD และ ตาราง M_TEXTBOX_PROP
	 * </p>
	 *
	 * @param moduleID
	 *            รหัส module
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadDatafromTextBox(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql
					.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE ");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD MF, " +schemaLocalName+ "M_TEXTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				TextBoxPropM prmTextBoxPropM = new TextBoxPropM();
				prmTextBoxPropM.setMfID(rs.getString("MF_ID"));
				prmTextBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmTextBoxPropM.setSize(rs.getInt("SIZES"));
				prmTextBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
					prmTextBoxPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				prmTextBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					prmTextBoxPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

				// PASSWORD_FLAG is only ever set to true. Any value other than 'Y' leaves the
				// model's default in place.
				if ("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))) {
					prmTextBoxPropM.setPasswordFlag(true);
				}

				prmTextBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				result.put(prmTextBoxPropM.getMfID(), prmTextBoxPropM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * แปลงจาก mfID ให้อยู่ในรูป fieldID
	 *
	 * @param mfID
	 *            รหัส การ Map field กับ Module
	 * @return String ของ fieldID เพื่อนำไปใส่ ใน Select Query
	 * @throws MasterDAOException
	 */
	public String getFieldIDByMfID(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		logger.debug(" getFieldIDByMfID mfID as " + mfID);
		try {
			if(MasterCacheUtil.hMfIDList.containsKey(mfID)){
				return (String) MasterCacheUtil.hMfIDList.get(mfID);
			}
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			String dsql = " SELECT FIELD_ID FROM "
				+ schemaLocalName
				+ "M_MODULE_FIELD WHERE MF_ID = ? ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();

			// Only the first row is read. If MF_ID matched more than one row, the rest are
			// ignored.
			if (rs.next()) {
				fieldID = rs.getString("FIELD_ID");

			}
			// When no row matched, fieldID is still null at this point, and that value is what
			// goes into the cache for this mfID.
			if(MasterCacheUtil.hMfIDList.size() <= 1000000){
				MasterCacheUtil.hMfIDList.put(mfID, fieldID);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return fieldID;
	}
	/**
	 * <p>
	 * ดึง fieldID กับ mfID ของ Module จาก DB
	 * </p>
	 *
	 * @param moduleID
	 *            รหัสของ Module
	 * @return HashMap ของ MF_ID โดยมี FIELD_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap getFieldIDAndMfID(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		HashMap hResult = new HashMap();
		logger.debug(" getFieldIDAndMfID moduleID as " + moduleID);
		try {
			if(MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			// Under SQL comparison rules, OBJ_TYPE <> 'NO' also leaves out rows whose OBJ_TYPE is
			// NULL.
			String dsql = " SELECT MF_ID,FIELD_ID FROM "
				+ schemaLocalName
				+ "M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The keys here are FIELD_ID and the values MF_ID, the reverse of the other
				// loaders, which key by MF_ID. If a FIELD_ID occurs twice in a module, the later
				// row wins.
				hResult.put(rs.getString("FIELD_ID"),rs.getString("MF_ID"));
			}
			if(MasterCacheUtil.hFieldIDAndMfID.size() <= 1000000){
				MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return hResult;
	}
}
