package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.HistoryDataM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiTableM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class provides a basic implementation of data retrieval functionality
 * defined in <code>MasterDAO</code>.
 * <p>
 * Covers loading and saving history data, loading filter fields and loading multi-table definitions
 * from the datasource, with a cache in front of the filter and multi-table lookups.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Read once per instance. A null or empty schema leaves every table and sequence name
	 * unqualified; otherwise the name gets a trailing ".".
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	public Vector viewHistoryData(final String entityID, final String tabID, final String moduleID, final Vector keyCriterias)
	throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector historyDataList = new Vector();
		HistoryDataM historyDataM = null;
		try {
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer dsql = new StringBuffer();
			dsql.append("SELECT HD.OLD_VALUE, HD.NEW_VALUE,HD.OLD_DESC,HD.NEW_DESC, HD.FIELD_ID, HD.MODULE_ID, MF.SHOW_FIELD_NAME, MD.MODULE_NAME, HD.CREATE_DATE, HD.CREATE_BY, MDAT.BUDDHIST_FLAG ");
			dsql.append(" FROM " + schemaLocalName + "M_HISTORY_DATA HD ");
			dsql.append("  INNER JOIN " + schemaLocalName + "M_MODULE MD ON (HD.MODULE_ID = MD.MODULE_ID) ");
			dsql.append(" INNER JOIN " + schemaLocalName + "M_MODULE_FIELD MF ON (HD.FIELD_ID = MF.FIELD_ID AND HD.MODULE_ID = MF.MODULE_ID) ");
			dsql.append("  LEFT JOIN  " + schemaLocalName + "M_DATE_PROP MDAT ON (MF.MF_ID = MDAT.MF_ID) ");
			dsql.append("WHERE HD.ENTITY_ID = ?  ");
			if (moduleID != null) {
				dsql.append("AND HD.MODULE_ID = ? ");
			}
			//key criteria ("key=value" entries) added to sql
			Vector sortList = keyCriterias;
			// Sorts the caller's Vector in place, because sortList is the same reference. Each
			// "key=value" entry binds to KEY_CRITERIAn and VALUE_CRITERIAn by its sorted position.
			// For example, ["b=2","a=1"] puts a/1 in column 1 and b/2 in column 2. Stored rows
			// match only if they were inserted with their keys in the same order.
			Collections.sort(sortList);
			Vector criteriaParams = new Vector();
			for (int i = 0; i < sortList.size(); i++) {
				String keyAndValue = (String) sortList.get(i);
				// Splits on "=" and skips empty tokens. "a=b=c" yields value "b", and "a=" or "a"
				// has no second token, so the call ends with MasterDAOException.
				StringTokenizer strToken = new StringTokenizer(keyAndValue, "=");
				// The criterion number is i+1. insertHistoryData writes only columns 1 to 5.
				dsql.append("AND HD.KEY_CRITERIA").append(i + 1).append(" = ? ");
				criteriaParams.add(strToken.nextToken());
				dsql.append("AND HD.VALUE_CRITERIA").append(i + 1).append(" = ? ");
				criteriaParams.add(strToken.nextToken());
			}
			dsql.append("ORDER BY HD.CREATE_DATE DESC ,HD.MODULE_ID, HD.FIELD_ID, HD.HIS_SEQ  ");
			logger.info("** viewHistoryData sql **  ");
			logger.info(dsql.toString());
			ps = conn.prepareStatement(dsql.toString());
			ps.setString(1, entityID);
			// Placeholders run in SQL order: entity at 1, module at 2 only when moduleID is given,
			// then key/value pairs. With a null moduleID and one criterion, the key binds at 2 and
			// the value at 3.
			int paramIndex = 2;
			if (moduleID != null) {
				ps.setString(2, moduleID);
				paramIndex = 3;
			}
			for (int i = 0; i < criteriaParams.size(); i++) {
				ps.setString(paramIndex++, (String) criteriaParams.get(i));
			}
			rs = ps.executeQuery();
			String currentField = "";
			while (rs.next()) {
				String fieldID = rs.getString("FIELD_ID");
				historyDataM = new HistoryDataM();
				// A stored description takes precedence over the raw value, separately for old and
				// new.
				if (rs.getString("OLD_DESC") != null) {
					historyDataM.setOldValue(rs.getString("OLD_DESC"));
				} else {
					historyDataM.setOldValue(rs.getString("OLD_VALUE"));
				}
				if (rs.getString("NEW_DESC") != null) {
					historyDataM.setNewValue(rs.getString("NEW_DESC"));
				} else {
					historyDataM.setNewValue(rs.getString("NEW_VALUE"));
				}
				historyDataM.setFieldId(fieldID);
				historyDataM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
				historyDataM.setModuleId(rs.getString("MODULE_ID"));
				historyDataM.setModuleName(rs.getString("MODULE_NAME"));
				// CREATE_DATE is not null-checked here, unlike in loadFilterField. A null value
				// ends the call with MasterDAOException.
				historyDataM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				historyDataM.setCreateBy(rs.getString("CREATE_BY"));
				// BUDDHIST_FLAG comes from a LEFT JOIN and is null when the field has no date
				// property, so that row keeps its values as stored. Empty values are left out of
				// the conversion.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					if(historyDataM.getNewValue() != null && !"".equals(historyDataM.getNewValue())){
						String dateNewValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getNewValue(), true);
						historyDataM.setNewValue(dateNewValue);
					}
					if(historyDataM.getOldValue() != null && !"".equals(historyDataM.getOldValue())){
						String dateOldValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getOldValue(), true);
						historyDataM.setOldValue(dateOldValue);
					}
					historyDataM.setBuddhistFlag(true);
				}
				historyDataList.add(historyDataM);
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
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			// Commit runs before close on every path, including after an exception has been caught
			// and rethrown.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return historyDataList;
	}

	public void insertHistoryData(final Vector keepHistoryFields) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, "
					+ "OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, "
					+ "KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 "
					+ ", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 "
					+ ", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION "
					+ " ) values ( ");
			// HIS_SEQ is schema-qualified like the table. CREATE_DATE comes from SYSDATE, so the
			// model's create date is not written. The statement has 21 placeholders: 1-7 for
			// entity through creator, 8-12 for key criteria, 13-17 for value criteria, and 18-21
			// for descriptions, group and action.
			sql.append(schemaLocalName).append("HIS_SEQ.nextVal , ? , ? , ? , ? , ");
			sql.append(" ? , ? , SYSDATE , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append(" ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			HistoryDataM historyDataM = null;
			int index = 0;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);
				ps.setString(1, historyDataM.getEntityId());
				ps.setString(2, historyDataM.getTabId());
				ps.setString(3, historyDataM.getModuleId());
				ps.setString(4, historyDataM.getFieldId());
				ps.setString(5, historyDataM.getOldValue());
				ps.setString(6, historyDataM.getNewValue());
				ps.setString(7, historyDataM.getCreateBy());
				logger.debug("historyDataM.getModuleId()==>" + historyDataM.getModuleId());
				Vector sortList = historyDataM.getKeyCriteria();
				logger.debug("sortList==>" + sortList);
				// Bound parameters persist between executions of the same statement. Every
				// position from 8 to 17 is therefore rebound for each row, with null padding where
				// fewer than five entries are given. This keeps the previous row's criteria from
				// carrying over.
				index = 8;
				for (int j = 0; j < sortList.size(); j++) {
					ps.setString(index++, (String) sortList.get(j));
				}
				// unused key criteria columns are bound as null
				while (index <= 12) {
					ps.setNull(index++, Types.VARCHAR);
				}
				// Value criteria always restart at 13, whatever count the key loop reached.
				Vector sortValueList = historyDataM.getValueCriteria();
				index = 13;
				for (int j = 0; j < sortValueList.size(); j++) {
					ps.setString(index++, (String) sortValueList.get(j));
				}
				// unused value criteria columns are bound as null
				while (index <= 17) {
					ps.setNull(index++, Types.VARCHAR);
				}
				ps.setString(18, historyDataM.getOldDesc());
				ps.setString(19, historyDataM.getNewDesc());
				ps.setInt(20, historyDataM.getHistoryGroupId());
				ps.setString(21, historyDataM.getAction());
				// Rows are executed one at a time and committed once in the finally block.
				ps.executeUpdate();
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
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
	}

	public Vector loadFilterField(final String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadFilterField table as " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			// The cache is consulted before any connection is opened. The cached Vector itself is
			// returned, so every caller for a module shares the same instance. Nothing here
			// refreshes an entry once it has been stored.
			if (MasterCacheUtil.hFilterData.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hFilterData.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in the query, so callers receive them upper
			// case whatever the stored case.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE  ");
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Only rows with FILTER_FLAG exactly 'Y' are returned, so the filterFlag check below
			// is true for every row loaded.
			sql.append(" AND MF.MODULE_ID = ? AND MF.FILTER_FLAG = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleM = new ModuleFieldM();
				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				// A null SHOW_SEARCH_SEQ reads as 0.
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleM.setFilterFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleM.setSearchPreLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleM.setSearchIgnoreCase(true);
				}
				result.addElement(moduleM);
			}
			// Caching stops once the map holds more than 1,000,000 entries. Results are still
			// returned, just not stored.
			if (MasterCacheUtil.hFilterData.size() <= 1000000) {
				MasterCacheUtil.hFilterData.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hFilterData.size()>>>>>" + MasterCacheUtil.hFilterData.size());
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
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	public Vector loadMultiTable(final String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("loadFilterField table as " + moduleID);
		try {
			// This is the same cache-first lookup as loadFilterField, against its own map. A hit
			// returns the shared cached Vector.
			if (MasterCacheUtil.hMultiTable.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hMultiTable.get(moduleID);
			}
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT M_MULTI_TABLE.MF_ID,M_MULTI_TABLE.TABLE_NAME FROM " + schemaLocalName + "M_MULTI_TABLE , ");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD WHERE M_MODULE_FIELD.MF_ID = M_MULTI_TABLE.MF_ID ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				MultiTableM multiTableM = new MultiTableM();
				multiTableM.setMfID(rs.getString("MF_ID"));
				multiTableM.setTableName(rs.getString("TABLE_NAME"));
				result.addElement(multiTableM);

			}
			// Caching stops once this map holds more than 500,000 entries. An empty result is
			// cached like any other.
			if (MasterCacheUtil.hMultiTable.size() <= 500000) {
				MasterCacheUtil.hMultiTable.put(moduleID, result);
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
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	public boolean validateDuplicateData(final String moduleID,final String tableName, final Vector vModuleDuplicateData) throws
	MasterDAOException {
		// Always returns true for any arguments, without querying.
		return true;
	}
}
