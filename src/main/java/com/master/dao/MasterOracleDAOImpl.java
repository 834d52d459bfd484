package com.master.dao;

import com.master.dao.exception.MasterDAOException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Oracle form of the master DAO: ROWNUM paging, native sequences (NAME.NEXTVAL) and column
 * information from ALL_TAB_COLUMNS. The base class's history and TMP_EXCEL statements are
 * already written for Oracle.
 */
public class MasterOracleDAOImpl extends MasterDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterOracleDAOImpl.class);

	/** The catalog query of getFieldInfo (see the base class), run by this database's control DAO too. */
	public static final String FIELD_INFO_SQL = " SELECT COLUMN_NAME AS COLNAME, "
			+ " CASE WHEN DATA_TYPE LIKE 'TIMESTAMP%' THEN 'TIMESTAMP' ELSE DATA_TYPE END AS TYPENAME, "
			+ " DATA_LENGTH AS LENGTH FROM ALL_TAB_COLUMNS "
			+ " WHERE TABLE_NAME = UPPER(?) AND OWNER = NVL(UPPER(?), SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA')) "
			+ " ORDER BY COLUMN_ID ";

	public MasterOracleDAOImpl() {
		super();
	}

	public MasterOracleDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
	}

	public MasterOracleDAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID, schemaName);
	}

	protected String getFieldInfoSQL() {
		return FIELD_INFO_SQL;
	}

	protected String getPagingSQL(String sql) {
		return " SELECT * FROM ( SELECT ROWNUM AS RECORD_POS, CROPROW.* FROM ( " + sql
				+ " ) CROPROW WHERE ROWNUM <= ? ) WHERE RECORD_POS > ? ";
	}

	protected int setPagingParameters(PreparedStatement ps, int index, int offset, int pageSize) throws SQLException {
		ps.setInt(index++, offset + pageSize);
		ps.setInt(index++, offset);
		return index;
	}

	protected int getNextSequenceValue(Connection conn, String schemaPrefix, String seqName) throws Exception {
		return selectNextSequenceValue(conn, " SELECT " + schemaPrefix + seqName + ".NEXTVAL AS SEQ_VALUE FROM DUAL ");
	}
}
