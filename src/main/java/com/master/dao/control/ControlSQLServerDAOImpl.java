package com.master.dao.control;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SQL Server form of the control DAO: column information from INFORMATION_SCHEMA. Everything
 * else is written as in the base class.
 */
public class ControlSQLServerDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlSQLServerDAOImpl.class);

	private static final String COLUMN_INFO_SQL = " SELECT UPPER(COLUMN_NAME) AS COLNAME, UPPER(DATA_TYPE) AS TYPENAME, "
			+ " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, 0) AS LENGTH FROM INFORMATION_SCHEMA.COLUMNS "
			+ " WHERE UPPER(TABLE_NAME) = UPPER(?) AND TABLE_SCHEMA = COALESCE(?, SCHEMA_NAME()) ";

	public ControlSQLServerDAOImpl() {
	}

	public ControlSQLServerDAOImpl(String entityID) {
		super(entityID);
	}

	public HashMap getFieldInfoUpdate(String tableName, Vector vModuleKey) throws Exception {
		logger.debug("getFieldInfoUpdate " + tableName + " keys " + vModuleKey);
		return getFieldInfoUpdate(tableName, vModuleKey, COLUMN_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, COLUMN_INFO_SQL);
	}
}
