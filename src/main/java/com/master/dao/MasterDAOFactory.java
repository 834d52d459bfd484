/*
 * Picks which MasterDAO implementation to build from the DATABASE entry in
 * ConstantSystem.constantList, and also supplies the UserDetailsDAO. Each call builds a new
 * instance and nothing is cached, so a caller that wants one shared DAO must keep it itself.
 */
package com.master.dao;

import com.master.constant.ConstantSystem;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ConstantSystemM;

public class MasterDAOFactory {
	/**
	 * Matching is exact and case-sensitive against DB2, MYSQL, SQL2000, POSTGRESQL and ORACLE; a
	 * null or any other value, for example lowercase mysql, falls through to the Oracle
	 * implementation. The DATABASE entry must be present, since its value is read without a null
	 * check.
	 */
	public static MasterDAO getMasterDAO(){
		ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		if(null != dbType && "DB2".equals(dbType)) return new MasterDB2DAOImpl();
		else if(null != dbType && "MYSQL".equals(dbType)) return new MasterMySQLDAOImpl();
		else if(null != dbType && "SQL2000".equals(dbType)) return new MasterSQL200DAOImpl();
		else if(null != dbType && "POSTGRESQL".equals(dbType)) return new MasterPostgreSQLDAOImpl();
		else if(null != dbType && "ORACLE".equals(dbType)) return new MasterOracleDAOImpl();
		else return new MasterOracleDAOImpl();
    }
    public static MasterDAO getMasterDAO(String locationPath) throws MasterDAOException{
    	ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		if(null != dbType && "DB2".equals(dbType)) return new MasterDB2DAOImpl(locationPath);
		else if(null != dbType && "MYSQL".equals(dbType)) return new MasterMySQLDAOImpl(locationPath);
		else if(null != dbType && "SQL2000".equals(dbType)) return new MasterSQL200DAOImpl(locationPath);
		else if(null != dbType && "POSTGRESQL".equals(dbType)) return new MasterPostgreSQLDAOImpl(locationPath);
		else return new MasterOracleDAOImpl(locationPath);
    }
    /**
     * dbName reaches only the SQL2000, PostgreSQL and Oracle constructors; for DB2 and MySQL it is
     * ignored, and the result is the same as the single-argument overload.
     */
    public static MasterDAO getMasterDAO(String locationPath, String dbName) throws MasterDAOException{
    	ConstantSystemM constantSystemM = (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = constantSystemM.getConStantValue();
		if(null != dbType && "DB2".equals(dbType)) return new MasterDB2DAOImpl(locationPath);
		else if(null != dbType && "MYSQL".equals(dbType)) return new MasterMySQLDAOImpl(locationPath);
		else if(null != dbType && "SQL2000".equals(dbType)) return new MasterSQL200DAOImpl(locationPath,dbName);
		else if(null != dbType && "POSTGRESQL".equals(dbType)) return new MasterPostgreSQLDAOImpl(locationPath,dbName);
		else return new MasterOracleDAOImpl(locationPath,dbName);

    }
    /**
     * Built regardless of the configured database type.
     */
    public static com.master.dao.UserDetailsDAO getUserDetailsDAO(){
        return new UserDetailsDAOImpl();
    }
}
