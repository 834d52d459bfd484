package com.master.dao.control;

import com.master.dao.MasterPostgreSQLDAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * PostgreSQL form of the control DAO: column information from information_schema, types named by
 * udt_name (INT4, VARCHAR, NUMERIC, TIMESTAMP ...). Everything else is written as in the base class.
 */
public class ControlPostgreSQLDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlPostgreSQLDAOImpl.class);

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
		return getFieldInfoUpdate(tableName, vModuleKey, MasterPostgreSQLDAOImpl.FIELD_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, MasterPostgreSQLDAOImpl.FIELD_INFO_SQL);
	}
}
