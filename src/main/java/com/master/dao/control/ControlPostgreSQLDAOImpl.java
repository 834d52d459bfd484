package com.master.dao.control;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * PostgreSQL form of the control DAO: column information from information_schema, types named by
 * udt_name (INT4, VARCHAR, NUMERIC, TIMESTAMP ...). Everything else is written as in the base class.
 */
public class ControlPostgreSQLDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlPostgreSQLDAOImpl.class);

	private static final String COLUMN_INFO_SQL = " SELECT UPPER(column_name) AS COLNAME, UPPER(udt_name) AS TYPENAME, "
			+ " COALESCE(character_maximum_length, numeric_precision, 0) AS LENGTH FROM information_schema.columns "
			+ " WHERE UPPER(table_name) = UPPER(?) AND UPPER(table_schema) = UPPER(COALESCE(?, current_schema())) ";

	public ControlPostgreSQLDAOImpl() {
	}

	public ControlPostgreSQLDAOImpl(String entityID) {
		super(entityID);
	}

	public ControlPostgreSQLDAOImpl(String entityID, String schemaName) {
		super(entityID, schemaName);
	}

	public HashMap getFieldInfoUpdate(String tableName, Vector vModuleKey) throws Exception {
		logger.debug("getFieldInfoUpdate " + tableName + " keys " + vModuleKey);
		return getFieldInfoUpdate(tableName, vModuleKey, COLUMN_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, COLUMN_INFO_SQL);
	}
}
