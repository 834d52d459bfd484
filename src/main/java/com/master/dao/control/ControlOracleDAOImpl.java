package com.master.dao.control;

import com.master.dao.MasterOracleDAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Oracle form of the control DAO: column information from ALL_TAB_COLUMNS (TIMESTAMP(n) read as
 * TIMESTAMP). Everything else is written as in the base class.
 */
public class ControlOracleDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlOracleDAOImpl.class);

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
		return getFieldInfoUpdate(tableName, vModuleKey, MasterOracleDAOImpl.FIELD_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, MasterOracleDAOImpl.FIELD_INFO_SQL);
	}
}
