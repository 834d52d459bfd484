package com.master.dao;

import com.master.dao.exception.MasterDAOException;

import org.apache.log4j.Logger;

/**
 * PostgreSQL form of the master DAO. Paging (LIMIT/OFFSET), the M_SEQUENCE sequences and the
 * history and TMP_EXCEL statements are written as on MySQL; only the column information differs:
 * PostgreSQL names its types by udt_name (INT4, VARCHAR, NUMERIC, TIMESTAMP ...).
 */
public class MasterPostgreSQLDAOImpl extends MasterMySQLDAOImpl {
	private static final transient Logger logger = Logger.getLogger(MasterPostgreSQLDAOImpl.class);

	/** The catalog query of getFieldInfo (see the base class), run by this database's control DAO too. */
	public static final String FIELD_INFO_SQL = " SELECT UPPER(column_name) AS COLNAME, UPPER(udt_name) AS TYPENAME, "
			+ " COALESCE(character_maximum_length, numeric_precision, 0) AS LENGTH "
			+ " FROM information_schema.columns "
			+ " WHERE UPPER(table_name) = UPPER(?) AND UPPER(table_schema) = UPPER(COALESCE(?, current_schema())) "
			+ " ORDER BY ordinal_position ";

	public MasterPostgreSQLDAOImpl() {
		super();
	}

	public MasterPostgreSQLDAOImpl(String entityID) throws MasterDAOException {
		super(entityID);
	}

	public MasterPostgreSQLDAOImpl(String entityID, String schemaName) throws MasterDAOException {
		super(entityID, schemaName);
	}

	protected String getFieldInfoSQL() {
		return FIELD_INFO_SQL;
	}
}
