package com.master.dao.control;

import com.master.dao.MasterDB2DAOImpl;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DB2 form of the control DAO: column information from SYSCAT.COLUMNS. Everything else is written
 * as in the base class.
 */
public class ControlDB2DAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger logger = Logger.getLogger(ControlDB2DAOImpl.class);

	public ControlDB2DAOImpl() {
	}

	public ControlDB2DAOImpl(String entityID) {
		super(entityID);
	}

	public HashMap getFieldInfoUpdate(String tableName, Vector vModuleKey) throws Exception {
		logger.debug("getFieldInfoUpdate " + tableName + " keys " + vModuleKey);
		return getFieldInfoUpdate(tableName, vModuleKey, MasterDB2DAOImpl.FIELD_INFO_SQL);
	}

	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		return getFieldInfoInsertDelete(tableName, MasterDB2DAOImpl.FIELD_INFO_SQL);
	}
}
