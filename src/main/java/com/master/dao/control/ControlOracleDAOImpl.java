package com.master.dao.control;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle form of the control DAO: column information from ALL_TAB_COLUMNS (TIMESTAMP(n) read as
 * TIMESTAMP). Everything else is written as in the base class.
 */
public class ControlOracleDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlOracleDAOImpl.class);

	private static final String COLUMN_INFO_SQL = " SELECT COLUMN_NAME AS COLNAME, "
			+ " CASE WHEN DATA_TYPE LIKE 'TIMESTAMP%' THEN 'TIMESTAMP' ELSE DATA_TYPE END AS TYPENAME, "
			+ " DATA_LENGTH AS LENGTH FROM ALL_TAB_COLUMNS "
			+ " WHERE TABLE_NAME = UPPER(?) AND OWNER = NVL(UPPER(?), SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA')) ";

	public ControlOracleDAOImpl() {
	}

	public ControlOracleDAOImpl(String entityID) {
		super(entityID);
	}

	public ControlOracleDAOImpl(String entityID, String schemaName) {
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
