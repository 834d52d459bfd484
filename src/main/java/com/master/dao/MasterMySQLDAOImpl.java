/*
 * Supplies the MySQL / MariaDB hooks of the master DAO (the column catalog query, LIMIT/OFFSET
 * paging and table-backed sequences) and builds the history insert and the TMP_EXCEL reads and
 * counts on top of them. insertHistoryData, loadTmpExcel and countTmpExcel each open their own
 * master connection (vpdID 0). They reach the database only through getPagingSQL,
 * setPagingParameters and getNextSequenceValue, so a subclass that overrides those hooks changes
 * these statements too. getNextSequenceValue runs on the caller's connection, so its increment
 * commits or rolls back with the caller's transaction.
 */
package com.master.dao;

import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.HistoryDataM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * MySQL / MariaDB form of the master DAO: LIMIT/OFFSET paging, sequences kept as rows of
 * M_SEQUENCE, column information from information_schema, and portable forms of the history and
 * TMP_EXCEL statements that the base writes for Oracle (through the paging and sequence hooks, so
 * the PostgreSQL, DB2 and SQL Server classes take them too).
 */
public class MasterMySQLDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterMySQLDAOImpl.class);

	public MasterMySQLDAOImpl() {
		super();
	}

	public MasterMySQLDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
	}

	public MasterMySQLDAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID, schemaName);
	}

	/**
	 * Names are upper-cased so they match the type names the base class binds; LENGTH falls back
	 * from character length to numeric precision to 0, and a null schema parameter means the
	 * connection's current database.
	 */
	protected String getFieldInfoSQL() {
		return " SELECT UPPER(COLUMN_NAME) AS COLNAME, UPPER(DATA_TYPE) AS TYPENAME, "
				+ " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, 0) AS LENGTH "
				+ " FROM information_schema.COLUMNS "
				+ " WHERE UPPER(TABLE_NAME) = UPPER(?) AND TABLE_SCHEMA = COALESCE(?, DATABASE()) "
				+ " ORDER BY ORDINAL_POSITION ";
	}

	protected String getPagingSQL(String sql) {
		return sql + " LIMIT ? OFFSET ? ";
	}

	/**
	 * LIMIT's placeholder comes before OFFSET's, so pageSize is bound first; e.g. index 2, offset
	 * 20, pageSize 10 binds 2=10 and 3=20 and returns 4, the next free index.
	 */
	protected int setPagingParameters(PreparedStatement ps, int index, int offset, int pageSize) throws SQLException {
		ps.setInt(index++, pageSize);
		ps.setInt(index++, offset);
		return index;
	}

	/**
	 * Adds one to the sequence's row of M_SEQUENCE and reads it back; the row lock the UPDATE
	 * takes keeps concurrent callers apart until the caller commits. A sequence without a row
	 * starts at 1.
	 */
	protected int getNextSequenceValue(Connection conn, String schemaPrefix, String seqName) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// An UPDATE that changes no row means the sequence has no row yet, so it is created
			// with value 1.
			if (updateSequence(conn, schemaPrefix, seqName) == 0) {
				// The savepoint lets a failed INSERT be undone without losing the caller's earlier
				// work in the same transaction, such as history rows already written.
				Savepoint savepoint = conn.setSavepoint();
				try {
					ps = conn.prepareStatement(" INSERT INTO " + schemaPrefix + "M_SEQUENCE (SEQ_NAME, SEQ_VALUE) VALUES (?, 1) ");
					ps.setString(1, seqName);
					ps.executeUpdate();
					return 1;
				} catch (SQLException e) {
					// another caller created the row first
					conn.rollback(savepoint);
					// SQLState class 23 is an integrity constraint violation, as when a concurrent
					// caller inserted the row first. Only that case, followed by an UPDATE that
					// now finds the row, falls through to the SELECT; any other failure is
					// rethrown.
					if (e.getSQLState() == null || !e.getSQLState().startsWith("23")
							|| updateSequence(conn, schemaPrefix, seqName) == 0) {
						throw e;
					}
				} finally {
					try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
				}
			}
			// Reads the incremented value on the same connection; e.g. a row at 41 becomes 42
			// through the UPDATE and 42 is returned.
			ps = conn.prepareStatement(" SELECT SEQ_VALUE FROM " + schemaPrefix + "M_SEQUENCE WHERE SEQ_NAME = ? ");
			ps.setString(1, seqName);
			rs = ps.executeQuery();
			if (!rs.next()) {
				throw new MasterDAOException(seqName + " : sequence not found.");
			}
			return rs.getInt("SEQ_VALUE");
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
		}
	}

	/**
	 * Returns the UPDATE's row count: 0 when seqName has no row, normally 1.
	 */
	private int updateSequence(Connection conn, String schemaPrefix, String seqName) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(" UPDATE " + schemaPrefix + "M_SEQUENCE SET SEQ_VALUE = SEQ_VALUE + 1 WHERE SEQ_NAME = ? ");
			ps.setString(1, seqName);
			return ps.executeUpdate();
		} finally {
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
		}
	}

	/**
	 * Writes the history rows in one transaction: HIS_SEQ comes from the sequence HIS_SEQ (here the
	 * M_SEQUENCE row), CREATE_DATE is the database's CURRENT_TIMESTAMP.
	 */
	public void insertHistoryData(final Vector keepHistoryFields) throws MasterDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String schemaLocalName = masterSchemaPrefix();
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, "
					+ "OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, "
					+ "KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 "
					+ ", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 "
					+ ", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION "
					+ " ) values ( ");
			sql.append(" ? , ? , ? , ? , ? , ");
			sql.append(" ? , ? , CURRENT_TIMESTAMP , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append(" ) ");
			logger.info(sql.toString());
			// Autocommit is off so that every row and each HIS_SEQ increment commit together at
			// the end or are all rolled back in the catch.
			conn = getConnection(0);
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				HistoryDataM historyDataM = (HistoryDataM) keepHistoryFields.get(i);
				// One sequence value is drawn per row, inside the same transaction as the insert.
				ps.setInt(1, getNextSequenceValue(conn, schemaLocalName, "HIS_SEQ"));
				ps.setString(2, historyDataM.getEntityId());
				ps.setString(3, historyDataM.getTabId());
				ps.setString(4, historyDataM.getModuleId());
				ps.setString(5, historyDataM.getFieldId());
				ps.setString(6, historyDataM.getOldValue());
				ps.setString(7, historyDataM.getNewValue());
				ps.setString(8, historyDataM.getCreateBy());
				Vector sortList = historyDataM.getKeyCriteria();
				// Key criteria fill parameters 9 to 13: at most five values are bound and any more
				// are ignored, and unused slots are set to NULL; e.g. two criteria bind 9 and 10
				// and set 11 to 13 to NULL.
				int index = 9;
				for (int j = 0; sortList != null && j < sortList.size() && index <= 13; j++) {
					ps.setString(index++, (String) sortList.get(j));
				}
				while (index <= 13) {
					ps.setNull(index++, Types.VARCHAR);
				}
				Vector sortValueList = historyDataM.getValueCriteria();
				// Value criteria fill parameters 14 to 18 by the same rule as the key criteria.
				index = 14;
				for (int j = 0; sortValueList != null && j < sortValueList.size() && index <= 18; j++) {
					ps.setString(index++, (String) sortValueList.get(j));
				}
				while (index <= 18) {
					ps.setNull(index++, Types.VARCHAR);
				}
				// CREATE_DATE is written as a literal, so the 23 columns take 22 placeholders and
				// the parameters after the criteria run from 19 to 22.
				ps.setString(19, historyDataM.getOldDesc());
				ps.setString(20, historyDataM.getNewDesc());
				ps.setInt(21, historyDataM.getHistoryGroupId());
				ps.setString(22, historyDataM.getAction());
				ps.executeUpdate();
			}
			conn.commit();
		} catch (Exception e) {
			try{ if(conn != null){conn.rollback();} }catch(Exception ex){}
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			// Autocommit is switched back on, whether or not the write succeeded, before the
			// connection is closed.
			try{ if(conn != null){conn.setAutoCommit(true);} }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
	}

	/**
	 * The process's TMP_EXCEL rows, one page when the module pages (see the base class).
	 */
	public Vector loadDataImportExcel(Vector vColumn, String tableName, int processID, MasterFormHandler MasterForm) {
		return loadTmpExcel(vColumn, processID, MasterForm, true);
	}

	/**
	 * The process's TMP_EXCEL rows for saving, one page when the module pages (see the base
	 * class).
	 */
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName, int processID,
			MasterFormHandler MasterForm) {
		return loadTmpExcel(vColumn, processID, MasterForm, false);
	}

	/**
	 * withIds: loadDataImportExcel's rows (empty cells left out, TMP_ID and PROCESS_ID added);
	 * otherwise loadDataImportExcelSaveProcess's (empty cells as null, no ids).
	 */
	private Vector loadTmpExcel(Vector vColumn, int processID, MasterFormHandler MasterForm, boolean withIds) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			boolean paging = MasterForm.getModuleM().isPagingFlag();
			int pageNumber = MasterForm.getPage();
			int showSize = MasterForm.getVolumePerPage();
			connection = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ").append(masterSchemaPrefix()).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = ? ORDER BY TMP_ID ");
			// When the module pages, the query is wrapped by the paging hook, and its placeholders
			// follow PROCESS_ID starting at index 2.
			String dsql = paging ? getPagingSQL(sql.toString()) : sql.toString();
			logger.debug("loadTmpExcel : " + dsql);
			statement = connection.prepareStatement(dsql);
			statement.setInt(1, processID);
			if (paging) {
				// Pages are counted from 1: page 3 with 10 rows per page gives offset 20, which
				// selects rows 21 to 30.
				setPagingParameters(statement, 2, (pageNumber * showSize) - showSize, showSize);
			}
			rs = statement.executeQuery();
			while (rs.next()) {
				HashMap h = new HashMap();
				for (int i = 0; i < vColumn.size(); i++) {
					// The i-th name of vColumn is read from column TMP(i+1), so vColumn must list
					// the fields in the order of the TMP columns.
					String rsValue = rs.getString("TMP" + (i + 1));
					if (rsValue != null) {
						h.put(vColumn.get(i), rsValue);
					} else if (!withIds) {
						h.put(vColumn.get(i), null);
					}
				}
				if (withIds) {
					h.put("TMP_ID", rs.getString("TMP_ID"));
					h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				}
				result.add(h);
			}
		} catch (Exception e) {
			logger.error("Error", e);
			// Failures reach the caller as an unchecked exception, since this method declares
			// none.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception t){}
			try{ if(statement != null){statement.close();} statement = null; }catch(Exception t){}
			// The commit ends the read's transaction; any failure of the commit or the close is
			// ignored.
			try{ if(connection != null){connection.commit();} }catch(Exception t){}
			try{ if(connection != null){connection.close();} connection = null; }catch(Exception t){}
		}
		return result;
	}

	/**
	 * Counts the process's TMP_EXCEL rows (0 when none or on failure).
	 */
	public int getCountAllDataImportExcel(int processID) {
		return countTmpExcel(processID, false);
	}

	/**
	 * Counts the process's TMP_EXCEL rows whose VALIDATION is 'N' (0 when none or on failure).
	 */
	public int getCountAllDataImportExcelValidate(int processID) {
		return countTmpExcel(processID, true);
	}

	private int countTmpExcel(int processID, boolean invalidOnly) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;
		try {
			connection = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) AS TOTALCOUNT FROM ").append(masterSchemaPrefix()).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = ? ");
			// Only rows that failed validation, marked 'N', are counted.
			if (invalidOnly) {
				sql.append(" AND VALIDATION = 'N' ");
			}
			logger.debug("countTmpExcel : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			statement.setInt(1, processID);
			rs = statement.executeQuery();
			if (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
		} catch (Exception e) {
			// The failure is only logged, so the caller gets 0, the same as for a process without
			// rows.
			logger.error("Error", e);
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception t){}
			try{ if(statement != null){statement.close();} statement = null; }catch(Exception t){}
			try{ if(connection != null){connection.commit();} }catch(Exception t){}
			try{ if(connection != null){connection.close();} connection = null; }catch(Exception t){}
		}
		return totalResult;
	}
}
