package com.master.dao;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.form.MasterFormHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService
		implements MasterDAO {

	private static final transient Logger logger = Logger
			.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Read once per instance when it is created. A null or empty value makes every query use the
	 * unqualified table name.
	 */
	protected String schemaLocal  = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName(); 

	
	/**
	 * Returns one map per TMP_EXCEL row of the process, keyed by the names in vColumn plus TMP_ID
	 * and PROCESS_ID. Only the page selected by the form is returned when the module has paging
	 * on. Any failure is logged and whatever was collected so far, possibly empty, is returned.
	 */
	public Vector loadDataImportExcel(Vector vColumn, String tableName,int processID ,MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber=MasterForm.getPage();
		int showSize=MasterForm.getVolumePerPage();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A non-empty schema becomes a "schema." prefix. Otherwise the table name is used on
			// its own.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			
			if(MasterForm.getModuleM().isPagingFlag()){
				/* Start of the paging wrapper */
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");
			if(MasterForm.getModuleM().isPagingFlag()){
				// The outer query keeps only rows RECORD_POS > (page-1)*size and <= page*size. For
				// page 3 with 20 per page that is rows 41 to 60, and page 1 starts after 0. ROWNUM
				// numbers rows as the inner ORDER BY TMP_ID returns them, so pages stay stable.
				sql.append(
						"  )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize)
								+ " and RECORD_POS <= " + (pageNumber * showSize));
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				// The i-th entry of vColumn is read from column TMP(i+1). count is reset for every
				// row, so vColumn order must match the TMP column order.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					// A null cell leaves the key out of the map rather than mapping it to null.
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				// These are put after the TMP columns, so they replace any vColumn entry with the
				// same name.
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			// Errors are only logged, and callers cannot tell a failure from an empty result.
			logger.error("Error", e);
		} finally {
			// Commit comes before the closes. Each close sits in its own try, so one failing does
			// not stop the others from running.
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	/**
	 * Same row mapping as loadDataImportExcel, but always returns every row of the process with no
	 * paging.
	 */
	public Vector loadDataImportExcelAll(Vector vColumn, String tableName,int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName,int processID ,MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber=MasterForm.getPage();
		int showSize=MasterForm.getVolumePerPage();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			
			if(MasterForm.getModuleM().isPagingFlag()){
				/* Start of the paging wrapper */
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");
			if(MasterForm.getModuleM().isPagingFlag()){
				sql.append(
						"  )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize)
								+ " and RECORD_POS <= " + (pageNumber * showSize));
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				// The same mapping as loadDataImportExcel, except that null cells are stored as
				// null keys. The map also has no TMP_ID or PROCESS_ID entries.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}else{
						h.put(vColumn.get(i), null);
					}
					count++;
				}
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	/**
	 * Counts all TMP_EXCEL rows of the process. It returns 0 both when there are none and when the
	 * query fails.
	 */
	public int getCountAllDataImportExcel(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID);
			sql.append(" ORDER BY TMP_ID)");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				// COUNT gives a single row, so the loop sets totalResult at most once.
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return totalResult;
	}
	
	/**
	 * Counts only the rows of the process whose VALIDATION flag is 'N'. It returns 0 when there
	 * are none or on failure.
	 */
	public int getCountAllDataImportExcelValidate(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID+" AND VALIDATION = 'N'");
			sql.append(" ORDER BY TMP_ID)");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return totalResult;
	}
	
	/**
	 * Returns every ENTITY_ID in M_LOAD_ENTITY as strings. With no ORDER BY, their order is
	 * whatever the database yields.
	 */
	public Vector getLoadEntity() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ENTITY_ID ");
			sql.append(" FROM " + schemaLocalName).append("M_LOAD_ENTITY");

			logger.debug("load all entity : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			while (rs.next()) {
				result.add(rs.getString("ENTITY_ID"));
			}
			logger.debug("totalResult>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	
	
}
