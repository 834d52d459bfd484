package com.master.dao.control;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DB2 form of the control DAO: column information from SYSCAT.COLUMNS. Everything else is written
 * as in the base class.
 */
public class ControlDB2DAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlDB2DAOImpl.class);

	private static final String COLUMN_INFO_SQL = " SELECT COLNAME, TYPENAME, LENGTH FROM SYSCAT.COLUMNS "
			+ " WHERE TABNAME = UPPER(?) AND TABSCHEMA = COALESCE(UPPER(CAST(? AS VARCHAR(128))), CURRENT SCHEMA) ";

	public ControlDB2DAOImpl() {
	}

	public ControlDB2DAOImpl(String entityID) {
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
