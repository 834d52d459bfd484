package com.master.connection;

import java.sql.Connection;

/**
 * Base of the data-access classes: connections of the master data source or of a named one.
 */
public abstract class ConnectionService {
	public static final String CONTEXT = "EAFCoreMaster";

	/**
	 * vpdID 0 is the master data source.
	 */
	public Connection getConnection(int vpdID) throws Exception {
		return JDBCServiceLocator.getInstance().getConnection(vpdID, CONTEXT);
	}

	public Connection getConnection(String jndiName) throws Exception {
		if (jndiName == null || "".equals(jndiName)) {
			return getConnection(0);
		}
		return JDBCServiceLocator.getInstance().getConnection(jndiName, CONTEXT);
	}
}
