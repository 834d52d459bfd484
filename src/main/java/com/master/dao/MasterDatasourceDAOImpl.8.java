package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.AttachmentListPropM;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.ModuleActionM;
import com.master.model.PopupColNameM;
import com.master.model.UploadPropM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Each load method gets its own connection through getConnection(0) and releases it in finally, so
 * no connection, statement or result set outlives a call. Any failure is logged with its stack
 * trace and rethrown as MasterDAOException, which carries only the message text.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements
		MasterDAO {

	private final static transient Logger logger = Logger
			.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Read once per instance. When it is set, it qualifies every table name below; otherwise the
	 * tables are used unqualified.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster")
			.getSchemaName();

	// load data from attachemnt list
	public HashMap loadDatafromAttachmentList(String moduleID)
			throws MasterDAOException {
		// Returns the attachment settings of every field in the module, keyed by MF_ID. A module
		// with no such fields gives an empty map, never null.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromAttachmentList module is a " + moduleID);
		try {
			// A schema value of "CORE" becomes "CORE.", which gives "CORE.M_MODULE_FIELD"; a null
			// or empty value leaves bare table names. It is concatenated rather than bound because
			// a JDBC parameter cannot stand for a table name.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_ATTACHMENT_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromAttachmentList sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromAttachmentList MF_ID "
						+ rs.getString("MF_ID"));
				AttachmentListPropM prmAttachmentListPropM = new AttachmentListPropM();

				prmAttachmentListPropM.setMfID(rs.getString("MF_ID"));
				prmAttachmentListPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));

				prmAttachmentListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. Otherwise the full millisecond value is
				// carried into a java.sql.Date.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmAttachmentListPropM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}

				prmAttachmentListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmAttachmentListPropM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Keyed by MF_ID, so if the join returns two rows for one field, the later row
				// replaces the earlier one.
				result.put(prmAttachmentListPropM.getMfID(),
						prmAttachmentListPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			// Cleanup runs in the order result set, statement, commit, close. Each step has its
			// own try, so one failure does not skip the rest or replace the exception thrown from
			// the try block.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			// The commit runs on every path, including after a failed query, and any exception it
			// throws is discarded.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
  // load data from upload Field
	public HashMap loadDatafromUploadField(String moduleID)
			throws MasterDAOException {
		// Like the attachment load, but it reads M_UPLOAD_PROP and also takes SIZES and
		// SOURCE_TAG. The result is keyed by MF_ID, and an empty map is returned when nothing
		// matches.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromUploadField module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH, TP.SIZES, TP.SOURCE_TAG ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_UPLOAD_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromUploadField sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromUploadField MF_ID "
						+ rs.getString("MF_ID"));
				UploadPropM uploadPropM = new UploadPropM();

				uploadPropM.setMfID(rs.getString("MF_ID"));
				uploadPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				// getInt returns 0 for a NULL SIZES, so a missing size cannot be told apart from a
				// size of zero.
				uploadPropM.setSize(rs.getInt("SIZES"));
				uploadPropM.setSourceTag(rs.getString("SOURCE_TAG"));

				uploadPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					uploadPropM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}

				uploadPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					uploadPropM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				result.put(uploadPropM.getMfID(), uploadPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns the action rows of the module as a list in result order. Several rows for one module
	 * are all kept, and the list is empty when there are none.
	 */
	public ArrayList loadDatafromModuleAction(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as " + moduleID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MODULE_ID, PROCESS_NAME, FILE_PATH, CLASS_ACTION,MANY_SCRIPT_FILE, SQL_COMMAND,SCRIPT_FILE, INNER_INCLUDE_FLAG, SEARCH_FILE_PATH,CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" ,RESULT_TEMPLATE,RESULT_PER_ROW ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_ACTION ");
			sql.append(" WHERE MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleActionM modulePageM = new ModuleActionM();
				modulePageM.setModuleID(rs.getString("MODULE_ID"));
				modulePageM.setProcessName(rs.getString("PROCESS_NAME"));
				modulePageM.setFilePath(rs.getString("FILE_PATH"));
				modulePageM.setCreateBy(rs.getString("CREATE_BY"));
				modulePageM.setClassAction(rs.getString("CLASS_ACTION"));
				modulePageM.setSqlCommand(rs.getString("SQL_COMMAND"));
				modulePageM.setScriptFile(rs.getString("SCRIPT_FILE"));
				modulePageM.setManyScriptFile(rs.getString("MANY_SCRIPT_FILE"));
				// include flag

				if ("Y".equalsIgnoreCase(rs.getString("INNER_INCLUDE_FLAG"))) {
					modulePageM.setInnerIncludeFlag(true);
				} else {
					modulePageM.setInnerIncludeFlag(false);
				}
				modulePageM.setSearchFilePath(rs.getString("SEARCH_FILE_PATH"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					modulePageM.setCreateDate(new Date((rs
							.getTimestamp("CREATE_DATE")).getTime()));
				}

				modulePageM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					modulePageM.setUpdateDate(new Date((rs
							.getTimestamp("UPDATE_DATE")).getTime()));
				}
				//result type
				modulePageM.setResultTemplate(rs.getString("RESULT_TEMPLATE"));
				// A NULL RESULT_PER_ROW reads as 0.
				modulePageM.setResultPerRow(rs.getInt("RESULT_PER_ROW"));

				result.add(modulePageM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	// load data from column popup
	private Vector loadDatafromColumnPopup(String moduleID)
			throws MasterDAOException {
		// The argument is matched against MF_ID, not MODULE_ID. Rows are sorted by SEQ, so the
		// Vector follows that order.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDatafromColumnPopup module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF_ID, COLUMN_NAME, SHOW_NAME, SEQ, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" FROM "+schemaLocalName+"M_POPUP_COL_NAME WHERE MF_ID = ? ORDER BY SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromColumnPopup sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromColumnPopup MF_ID "
						+ rs.getString("MF_ID"));
				PopupColNameM prmPopupColNameM = new PopupColNameM();

				prmPopupColNameM.setMfID(rs.getString("MF_ID"));
				prmPopupColNameM.setColName(rs.getString("COLUMN_NAME"));
				prmPopupColNameM.setShowName(rs.getString("SHOW_NAME"));
				// A NULL SEQ reads as 0.
				prmPopupColNameM.setSeq(rs.getInt("SEQ"));
				prmPopupColNameM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmPopupColNameM.setCreateDate(new Date(rs.getTimestamp(
							"CREATE_DATE").getTime()));
				}

				prmPopupColNameM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmPopupColNameM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));
				}

				result.addElement(prmPopupColNameM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_PROP
	public HashMap loadDatafromCheckBox(String moduleID) throws MasterDAOException {
		// For each checkbox field of the module, this also attaches the field's values and
		// mappings. The result is keyed by MF_ID and is empty when the module has none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromCheckBox module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHECKBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {	
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();

				prmCheckBoxPropM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				// A NULL COLUMN_COUNT reads as 0.
				prmCheckBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));				
				// Each of these calls opens a further connection while this method still holds its
				// own connection and open result set. At peak, two connections are in use per
				// call, and every row costs two extra queries.
				prmCheckBoxPropM.setCheckBoxValues(loadDatafromCheckBoxValue(rs.getString("MF_ID")));
				prmCheckBoxPropM.setCheckBoxMapping(loadDatafromCHeckBoxMapping(rs.getString("MF_ID")));
				
				// A later row for the same MF_ID replaces the earlier entry.
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_VALUE
	private ArrayList loadDatafromCheckBoxValue(String mfID) throws MasterDAOException {
		// Returns the values of one field ordered by SEQ, or an empty list when there are none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCheckBoxValue mfID is a " + mfID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.CHECKBOX_ID ,CP.MF_ID, CP.VALUE, CP.SEQ, CP.SOURCE_TAG, CP.DEFAULT_CHECKED, CP.SHOW_NAME, CP.BIND_COLUMN ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_VALUE CP WHERE  CP.MF_ID  = ? ORDER BY CP.SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CheckBoxValueM prmCheckBoxValueM = new CheckBoxValueM();
			
				prmCheckBoxValueM.setCheckBoxID(rs.getString("CHECKBOX_ID"));
				prmCheckBoxValueM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxValueM.setValue(rs.getString("VALUE"));
				prmCheckBoxValueM.setSeq(rs.getInt("SEQ"));		
				prmCheckBoxValueM.setSourceTag(rs.getString("SOURCE_TAG"));
				// The flag is set only for "Y" in either case; any other value, including null,
				// leaves the model's own default in place.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED"))){
					prmCheckBoxValueM.setDefaultChecked(true);
				}
				prmCheckBoxValueM.setShowName(rs.getString("SHOW_NAME"));
				prmCheckBoxValueM.setBindColumn(rs.getString("BIND_COLUMN"));
				result.add(prmCheckBoxValueM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_MAPPING
	private ArrayList loadDatafromCHeckBoxMapping(String mfID) throws MasterDAOException {
		// Returns the mappings of one field in whatever order the database returns them, since the
		// query has no ORDER BY. The list is empty when there are none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCHeckBoxMapping mfID is a " + mfID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,CHECKBOX_KEY,MAP_ID ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING CP WHERE  CP.MF_ID  = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CheckBoxMappingM prmCheckBoxMappingM = new CheckBoxMappingM();
				prmCheckBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmCheckBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				prmCheckBoxMappingM.setMapID(rs.getString("MAP_ID"));
				result.add(prmCheckBoxMappingM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
}
