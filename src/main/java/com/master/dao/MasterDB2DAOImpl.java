package com.master.dao;

import com.master.dao.exception.MasterDAOException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DB2 form of the master DAO: ROW_NUMBER paging, native sequences (NEXT VALUE FOR) and column
 * information from SYSCAT.COLUMNS, whose type names are the ones the base class binds. The history
 * and TMP_EXCEL statements are the MySQL class's, which take the paging and sequence from here.
 */
public class MasterDB2DAOImpl extends MasterMySQLDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterDB2DAOImpl.class);

	/** The catalog query of getFieldInfo (see the base class), run by this database's control DAO too. */
	public static final String FIELD_INFO_SQL = " SELECT COLNAME, TYPENAME, LENGTH FROM SYSCAT.COLUMNS "
			+ " WHERE TABNAME = UPPER(CAST(? AS VARCHAR(128))) AND TABSCHEMA = COALESCE(UPPER(CAST(? AS VARCHAR(128))), CURRENT SCHEMA) "
			+ " ORDER BY COLNO ";

	public MasterDB2DAOImpl() {
		super();
	}

	public MasterDB2DAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
	}

	protected String getFieldInfoSQL() {
		return FIELD_INFO_SQL;
	}

	protected String getPagingSQL(String sql) {
		return " SELECT * FROM ( SELECT ROW_NUMBER() OVER (ORDER BY ORDER OF CROPROW) AS RECORD_POS, CROPROW.* FROM ( "
				+ sql + " ) CROPROW ) PAGEROW WHERE RECORD_POS > ? AND RECORD_POS <= ? ";
	}

	protected int setPagingParameters(PreparedStatement ps, int index, int offset, int pageSize) throws SQLException {
		ps.setInt(index++, offset);
		ps.setInt(index++, offset + pageSize);
		return index;
	}

	protected int getNextSequenceValue(Connection conn, String schemaPrefix, String seqName) throws Exception {
		return selectNextSequenceValue(conn, " VALUES NEXT VALUE FOR " + schemaPrefix + seqName);
	}
}
