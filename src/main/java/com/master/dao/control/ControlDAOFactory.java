/*
 * Chooses the control DAO implementation from the DATABASE entry of ConstantSystem.constantList.
 * DB2, MYSQL, SQL2000 and POSTGRESQL map to their own classes, and a null value or any other
 * string falls back to Oracle. Each call builds a new instance, and the overloads differ only in
 * the constructor arguments passed on.
 */
package com.master.dao.control;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

public class ControlDAOFactory {
	public static ControlDAO getControlDAO(){
		// The DATABASE entry must exist, because getConStantValue is called on it without a null
		// check; the comparisons are case-sensitive, so "mysql" yields the Oracle DAO.
		ConstantSystemM dataConst= (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = dataConst.getConStantValue();
		if(null == dbType){
			return new ControlOracleDAOImpl();
		}else if("DB2".equals(dbType)){
			return new ControlDB2DAOImpl();
		}else if("MYSQL".equals(dbType)){
			return new ControlMySQLDAOImpl();
		}else if("SQL2000".equals(dbType)){
			return new ControlSQLServerDAOImpl();
		}else if("POSTGRESQL".equals(dbType)){
			return new ControlPostgreSQLDAOImpl();
		}
		return new ControlOracleDAOImpl();
	}
	/**
	 * The same selection, passing the entity ID to every constructor.
	 */
	public static ControlDAO getControlDAO(String entityID){
		ConstantSystemM dataConst= (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = dataConst.getConStantValue();
		if(null == dbType){
			return new ControlOracleDAOImpl(entityID);
		}else if("DB2".equals(dbType)){
			return new ControlDB2DAOImpl(entityID);
		}else if("MYSQL".equals(dbType)){
			return new ControlMySQLDAOImpl(entityID);
		}else if("SQL2000".equals(dbType)){
			return new ControlSQLServerDAOImpl(entityID);
		}else if("POSTGRESQL".equals(dbType)){
			return new ControlPostgreSQLDAOImpl(entityID);
		}
		return new ControlOracleDAOImpl(entityID);
	}
	/**
	 * Only the Oracle and PostgreSQL classes receive schemaName; DB2, MySQL and SQL Server get the
	 * entity ID alone, as in the overload above.
	 */
	public static ControlDAO getControlDAO(String entityID , String schemaName){
		ConstantSystemM dataConst= (ConstantSystemM)ConstantSystem.constantList.get("DATABASE");
		String dbType = dataConst.getConStantValue();
		if(null == dbType){
			return new ControlOracleDAOImpl(entityID,schemaName);
		}else if("DB2".equals(dbType)){
			return new ControlDB2DAOImpl(entityID);
		}else if("MYSQL".equals(dbType)){
			return new ControlMySQLDAOImpl(entityID);
		}else if("SQL2000".equals(dbType)){
			return new ControlSQLServerDAOImpl(entityID);
		}else if("POSTGRESQL".equals(dbType)){
			return new ControlPostgreSQLDAOImpl(entityID,schemaName);
		}
		return new ControlOracleDAOImpl(entityID,schemaName);
	}
}
