package com.master.connection;

import com.quanelia.j2ee.system.LoadXML;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Looks up the container's JNDI data sources: the JNDI prefix (java-env) of the config file
 * followed by the data source name, e.g. java:comp/env/jdbc/master.
 */
public class JDBCServiceLocator {
	private static final transient Logger logger = Logger.getLogger(JDBCServiceLocator.class);
	public static final String MASTER_DATA_SOURCE = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
	private static JDBCServiceLocator me;

	public static synchronized JDBCServiceLocator getInstance() {
		if (me == null) {
			me = new JDBCServiceLocator();
		}
		return me;
	}

	/**
	 * A connection of the master data source (vpdID 0) of the config of that name.
	 */
	public Connection getConnection(int vpdID, String context) throws Exception {
		return getConnection(MASTER_DATA_SOURCE, context);
	}

	/**
	 * A connection of the named data source; a name that already holds the JNDI prefix is looked
	 * up as it is.
	 */
	public Connection getConnection(String jndiName, String context) throws Exception {
		String javaENV = LoadXML.getLoadXML(context).getJavaENV();
		String name = (javaENV != null && !jndiName.startsWith(javaENV)) ? javaENV + jndiName : jndiName;
		logger.debug("lookup " + name);
		InitialContext ctx = new InitialContext();
		try {
			DataSource dataSource = (DataSource) ctx.lookup(name);
			return dataSource.getConnection();
		} finally {
			ctx.close();
		}
	}
}
