package com.master.dao.control;

import com.master.dao.MasterSQL200DAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SQL Server form of the control DAO: column information from INFORMATION_SCHEMA. Everything
 * else is written as in the base class.
 */
public class ControlSQLServerDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlSQLServerDAOImpl.class);

	public ControlSQLServerDAOImpl() {
	}

	public ControlSQLServerDAOImpl(String entityID) {
		super(entityID);
	}

	public HashMap getFieldInfoUpdate(String tableName, Vector vModuleKey) throws Exception {
		logger.debug("getFieldInfoUpdate " + tableName + " keys " + vModuleKey);
		return getFieldInfoUpdate(tableName, vModuleKey, MasterSQL200DAOImpl.FIELD_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, MasterSQL200DAOImpl.FIELD_INFO_SQL);
	}
}
