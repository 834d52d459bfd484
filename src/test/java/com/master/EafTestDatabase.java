/*
 * Lets tests outside a servlet container reach the master database. install builds the data source
 * named by system properties, serves it through a proxy naming context and loads the EAF
 * constants; execute and query each open their own direct JDBC connection. install must run before
 * code that looks the data source up, and its body runs once per JVM, since the
 * initial-context-factory builder can be set only once.
 */
package com.master;

import com.master.constant.ConstantSystem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.NoInitialContextException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;
import javax.sql.DataSource;

/**
 * Test helper: outside the container, serves the JNDI name java:comp/env/jdbc/master from the
 * test database (-Deaf.db.url, with the data source class -Deaf.db.datasource as the app's
 * jetty-env.xml) and loads the constants of system EAF, as the app's start does.
 */
public class EafTestDatabase {
	/**
	 * Each setting can be given as a -D system property; the defaults name a local MariaDB
	 * database.
	 */
	public static final String URL = System.getProperty("eaf.db.url", "jdbc:mariadb://127.0.0.1:3306/eaf");
	public static final String USER = System.getProperty("eaf.db.user", "root");
	public static final String PASSWORD = System.getProperty("eaf.db.password", "");
	public static final String DATA_SOURCE = System.getProperty("eaf.db.datasource", "org.mariadb.jdbc.MariaDbDataSource");
	private static boolean installed;

	public static synchronized void install() throws Exception {
		if (installed) {
			return;
		}
		// The setters are called by reflection so any driver's data source class works, as long as
		// it has a public no-arg constructor and public setUrl, setUser and setPassword taking a
		// String.
		final DataSource dataSource = (DataSource) Class.forName(DATA_SOURCE).getConstructor().newInstance();
		dataSource.getClass().getMethod("setUrl", String.class).invoke(dataSource, URL);
		dataSource.getClass().getMethod("setUser", String.class).invoke(dataSource, USER);
		dataSource.getClass().getMethod("setPassword", String.class).invoke(dataSource, PASSWORD);
		final Context context = (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
				new Class[] { Context.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only a lookup of the master name returns the data source; the handler
						// returns null for every other name and method.
						if ("lookup".equals(method.getName()) && "java:comp/env/jdbc/master".equals(String.valueOf(args[0]))) {
							return dataSource;
						}
						return null;
					}
				});
		// a factory named by java.naming.factory.initial (a stand-in of stubs/) still serves its names
		NamingManager.setInitialContextFactoryBuilder(environment -> {
			// Without the factory property the builder hands back a factory that returns the proxy
			// context; with it, the named class is built through its no-arg constructor, as the
			// IAM lookup tests need.
			Object factory = environment == null ? null : environment.get(Context.INITIAL_CONTEXT_FACTORY);
			try {
				return factory == null ? env -> context : (InitialContextFactory) Class.forName(factory.toString()).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// A class that cannot be found or built is reported as the naming exception that
				// InitialContext callers expect.
				throw new NoInitialContextException(e.toString());
			}
		});
		new ConstantSystem(ConstantSystem.SYSTEM_EAF, "EAFCoreMaster");
		installed = true;
	}

	public static void execute(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	/**
	 * Rows become one string, columns joined by ',' and each row ended by ';', with a null column
	 * printed as null: rows (A,1) and (B,2) give A,1;B,2; and no row gives an empty string.
	 */
	public static String query(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement();
				java.sql.ResultSet rs = st.executeQuery(sql)) {
			StringBuffer result = new StringBuffer();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					result.append(i == 1 ? "" : ",").append(rs.getString(i));
				}
				result.append(";");
			}
			return result.toString();
		}
	}
}
