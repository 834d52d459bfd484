package com.master.dao;
import com.syvaza.feature.FT028_TextAreaMaxLen;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.DynaListPropM;
import com.master.model.HiddenPropM;
import com.master.model.PopupPropM;
import com.master.model.TextAreaM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Base DAO that loads per-module field settings. Each loader joins M_MODULE_FIELD with one
 * property table, filters by MODULE_ID and returns a map keyed by MF_ID.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	// use method of Logger.getLogger to get org.apache.log4j.Logger
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * Read once per instance from the EAFCoreMaster config. The value is used only as a table-name
	 * prefix, never as a bound parameter.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	/**
	 * Binds one parameter, choosing the setter from a column type name. Numeric types expect a
	 * String and parse it, so a null or non-numeric value fails. Date types expect a
	 * java.sql.Date, and any other object fails its cast. Every failure is rethrown as
	 * MasterDAOException.
	 */
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq)
			throws MasterDAOException {
		try {
			logger.debug("MasterDatasource seq = " + seq + " data type : " + dataType + " value : " + value);
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				ps.setLong(seq, Long.parseLong((String) value));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE = " + value);
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					// Converting through getTime() keeps the milliseconds, so any time part of the
					// Date is bound too.
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				ps.setString(seq, (String) value);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				ps.setString(seq, (String) value);
			} else {
				logger.debug("IN ELSE");
				// Unlisted types are bound as strings.
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is carried over, so the stack trace exists only in the log line
			// above.
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Loads dynamic-list settings for every field of the module. Returns an empty map, never null,
	 * when nothing matches.
	 */
	public HashMap loadDatafromDynamicList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromDynamicList module is a " + moduleID);
		try {
			// Builds the schema prefix, for example "CORE" becomes "CORE.M_MODULE_FIELD". A null
			// or empty schema leaves table names unqualified.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC ");

			// This scalar subquery yields null when GLOBAL_ID is null or unmatched. It must find
			// at most one row per GLOBAL_ID, or the whole query fails.
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_DYNAMIC_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Only the module id is bound. The schema name is concatenated into the SQL text.
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromDynamicList MF_ID " + rs.getString("MF_ID"));
				DynaListPropM prmDynaListPropM = new DynaListPropM();
				prmDynaListPropM.setMfID(rs.getString("MF_ID"));
				prmDynaListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmDynaListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmDynaListPropM.setTableName(rs.getString("TABLE_NAME"));
				prmDynaListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmDynaListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmDynaListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDynaListPropM.setAltDesc(rs.getString("ALT_DESC"));
				prmDynaListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset rather than storing null explicitly.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmDynaListPropM.setCreateDate(
							new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmDynaListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmDynaListPropM.setUpdateDate(
							new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmDynaListPropM.setSqlCommand(rs.getString("GLOBAL_SQLCOMMAND"));
				// Rows are keyed by MF_ID, so if two rows share an MF_ID the later row replaces
				// the earlier one.
				_result.put(rs.getString("MF_ID"), prmDynaListPropM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close sits in its own try, so one failure does not skip the rest. The order is
			// result set, statement, commit, then connection.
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
					// Commits before closing even though only reads ran. Any error from the commit
					// is discarded.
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
		return _result;
	}

	/**
	 * Loads text-area settings for every field of the module, keyed by MF_ID.
	 */
	public HashMap loadDatafromTextArea(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromTextArea module is a " + moduleID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.RICHTEXT, TP.DEFAULT_VALUE ");
			// MAX_LENGTH is selected only while this feature is on. The read below must stay under
			// the same check, or getInt fails on a missing column.
			if (FT028_TextAreaMaxLen.getInstance().isFeatureUse()) {
				sql.append(" ,TP.MAX_LENGTH ");
			}
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromTextArea sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromTextArea MF_ID " + rs.getString("MF_ID"));
				TextAreaM prmTextAreaM = new TextAreaM();
				prmTextAreaM.setMfID(rs.getString("MF_ID"));
				// getInt returns 0 for SQL NULL, so an unset size reads as 0.
				prmTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextAreaM.setCreateBy(rs.getString("CREATE_BY"));
				// Only "Y", in any case, turns this on. Null or any other value leaves the model's
				// default.
				if ("Y".equalsIgnoreCase(rs.getString("RICHTEXT"))) {
					prmTextAreaM.setRichText(true);
				}
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmTextAreaM.setCreateDate(
							new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmTextAreaM.setUpdateDate(
							new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmTextAreaM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				if (FT028_TextAreaMaxLen.getInstance().isFeatureUse()) {
					prmTextAreaM.setMaxLenth(rs.getInt("MAX_LENGTH"));
				}
				_result.put(rs.getString("MF_ID"), prmTextAreaM);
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
		return _result;
	}

	/**
	 * Loads popup settings for every field of the module. Each entry includes its column list and
	 * falls back to the shared global SQL when it has none of its own.
	 */
	public HashMap loadDatafromPopup(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromPopup module is a " + moduleID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT TP.MF_ID, TP.SQl_COMMAND, TP.MAP_COLUMN ,TP.MAP_ENTITY,TP.SHOW_GOBUTTON, TP.MAP_DESCRIPTION ,")
					.append(" TP.SEARCH_KEY,TP.SOURCE_TAG,TP.TXT_SIZE,TP.TXT_MAX_LENGTH,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,")
					.append(" TP.UPDATE_DATE,DESC_SIZE,TP.SEARCH_LIKE,TP.UNCLOSE_FLAG, TP.SEARCH_IGNORECASE, TP.SEARCH_CRITERIA_ENTITY_ID ")
					.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName + "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ")
					.append(" , UNRS_DEF_SEARCH ")
					.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
							+ "M_POPUP_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromPopup sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromPopup MF_ID " + rs.getString("MF_ID"));
				PopupPropM prmPopupPropM = new PopupPropM();
				prmPopupPropM.setMfID(rs.getString("MF_ID"));
				prmPopupPropM.setSqlCommand(rs.getString("SQl_COMMAND"));
				prmPopupPropM.setMapColumn(rs.getString("MAP_COLUMN"));
				prmPopupPropM.setMapDescription(rs.getString("MAP_DESCRIPTION"));
				prmPopupPropM.setSearchKey(rs.getString("SEARCH_KEY"));
				prmPopupPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmPopupPropM.setTxtSize(rs.getInt("TXT_SIZE"));
				prmPopupPropM.setTxtMaxLength(rs.getInt("TXT_MAX_LENGTH"));
				prmPopupPropM.setMapEntity(rs.getString("MAP_ENTITY"));
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_GOBUTTON"))) {
					prmPopupPropM.setShowGoButton(true);
				}
				prmPopupPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmPopupPropM.setCreateDate(new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmPopupPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmPopupPropM.setUpdateDate(new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				// Runs one more lookup per popup row while this result set is still open.
				prmPopupPropM.setVPopupColMs(loadDatafromColumnPopup(rs.getString("MF_ID")));
				prmPopupPropM.setDescriptionSize(rs.getInt("DESC_SIZE"));
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					prmPopupPropM.setSearchLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNCLOSE_FLAG"))) {
					prmPopupPropM.setUnCloseFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORECASE"))) {
					prmPopupPropM.setSearchIgnoreCase(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
					prmPopupPropM.setUnRsDefSearch(true);
				}

				// Defaults to an empty string so callers never see null. A stored value is
				// trimmed.
				prmPopupPropM.setSearchCriteriaEntityID("");
				if (null != rs.getString("SEARCH_CRITERIA_ENTITY_ID")) {
					prmPopupPropM.setSearchCriteriaEntityID(rs.getString("SEARCH_CRITERIA_ENTITY_ID").trim());
				}
				String globalSql = rs.getString("GLOBAL_SQLCOMMAND");
				// The field's own SQL wins. The global command is used only when the field's SQL
				// is null or blank and the global one is non-blank.
				if (prmPopupPropM.getSqlCommand() == null || prmPopupPropM.getSqlCommand().trim().length() == 0) {
					if (globalSql != null && globalSql.trim().length() > 0) {
						logger.debug("loadDatafromPopup(String moduleID)==> Using Global SQL Command.");
						prmPopupPropM.setSqlCommand(globalSql);
					}
				}
				_result.put(rs.getString("MF_ID"), prmPopupPropM);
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
		return _result;
	}

	/**
	 * Loads hidden-field settings for every field of the module, keyed by MF_ID.
	 */
	public HashMap loadDatafromHidden(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.DEFAULT_VALUE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_HIDDEN_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				HiddenPropM prmHiddenPropM = new HiddenPropM();
				prmHiddenPropM.setMfID(rs.getString("MF_ID"));
				prmHiddenPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmHiddenPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmHiddenPropM.setCreateDate(new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmHiddenPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmHiddenPropM.setUpdateDate(new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmHiddenPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				// The key is read back from the model, which holds the same MF_ID value as the
				// row.
				_result.put(prmHiddenPropM.getMfID(), prmHiddenPropM);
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
		return _result;
	}
}
