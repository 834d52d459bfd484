package com.master.dao;

import com.master.dao.exception.MasterDAOException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * SQL Server form of the master DAO (constant SQL2000): OFFSET/FETCH paging, native sequences
 * (NEXT VALUE FOR) and column information from INFORMATION_SCHEMA; both need SQL Server 2012 or
 * later. The history and TMP_EXCEL statements are the MySQL class's, which take the paging and
 * sequence from here.
 */
public class MasterSQL200DAOImpl extends MasterMySQLDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterSQL200DAOImpl.class);

	/** The catalog query of getFieldInfo (see the base class), run by this database's control DAO too. */
	public static final String FIELD_INFO_SQL = " SELECT UPPER(COLUMN_NAME) AS COLNAME, UPPER(DATA_TYPE) AS TYPENAME, "
			+ " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, 0) AS LENGTH "
			+ " FROM INFORMATION_SCHEMA.COLUMNS "
			+ " WHERE UPPER(TABLE_NAME) = UPPER(?) AND TABLE_SCHEMA = COALESCE(?, SCHEMA_NAME()) "
			+ " ORDER BY ORDINAL_POSITION ";

	public MasterSQL200DAOImpl() {
		super();
	}

	public MasterSQL200DAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
	}

	public MasterSQL200DAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID, schemaName);
	}

	protected String getFieldInfoSQL() {
		return FIELD_INFO_SQL;
	}

	/**
	 * OFFSET/FETCH needs an ORDER BY; a statement without one keeps the rows in the order the
	 * server reads them.
	 */
	protected String getPagingSQL(String sql) {
		String order = "".equals(splitOrderBy(sql)[1]) ? " ORDER BY (SELECT NULL) " : "";
		return sql + order + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY ";
	}

	protected int setPagingParameters(PreparedStatement ps, int index, int offset, int pageSize) throws SQLException {
		ps.setInt(index++, offset);
		ps.setInt(index++, pageSize);
		return index;
	}

	protected int getNextSequenceValue(Connection conn, String schemaPrefix, String seqName) throws Exception {
		return selectNextSequenceValue(conn, " SELECT NEXT VALUE FOR " + schemaPrefix + seqName + " AS SEQ_VALUE ");
	}
}
