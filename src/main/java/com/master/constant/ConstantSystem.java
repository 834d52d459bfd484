/*
 * Loads name/value settings for one system from the M_METAB_CONSTANT table into a static map when
 * an instance is built. The constructor first resolves an optional schema prefix from the XML
 * configuration named by strutName. It then runs loadConstantSystem, which gets a connection
 * through getConnection and fills constantList keyed by constant name. Because constantList is
 * static, every construction replaces the map that all other code reads.
 */
package com.master.constant;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.JDBCServiceLocator;
import com.master.model.ConstantSystemM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Class for get value for system define
 */
public class ConstantSystem {
	private static final transient Logger logger = Logger
			.getLogger(ConstantSystem.class);

	/** DATABASE */
	public static final String DATABASE = "DATABASE";
	/** USE_EJB */
	public static final String USEEJB = "USE_EJB";
	/** LOOKUP_EJB */
	public static final String LOOKUPEJB = "LOOKUP_EJB";
	/** PROVIDER_URL */
	public static final String PROVIDERURL = "PROVIDER_URL";

	/** UPLOAD_URL */
	public static final String UPLOAD_URL = "UPLOAD_URL";

	public static final String UPLOAD_REPOSITORY = "UPLOAD_REPOSITORY";

	/** TRAN_LOG_ENABLE */
	public static final String TRAN_LOG_ENABLE = "TRAN_LOG_ENABLE";

	public static final String SYSTEM_EAF = "EAF";

	public static final String LOG_CONFIG_MASTER = "LOG_CONFIG_MASTER";

	public static final String IAS_VERSION = "IAS_VERSION";

	public static final String USE_IAS = "USE_IAS";

	public static final String IAS_ROLE_EXCEPTION = "IAS_ROLE_EXCEPTION";

	public static final String VOLUME_PAGE = "VOLUME_PAGE";

	public static final String CAS_DATASOURCE = "CAS_DATASOURCE";

	public static final String LOCALE = "LOCALE";

	public static final String SECURITY_LEVEL = "SECURITY_LEVEL";

	public static final String UPLOAD_FILE_SIZE = "UPLOAD_FILE_SIZE";

	public static final String INITIAL_CLASS = "INITIAL_CLASS";

	public static final String MODIFY_JNDI_CLASS = "MODIFY_JNDI_CLASS";

	public static final String ACCESS_LOG_ENABLE = "ACCESS_LOG_ENABLE";

	public static final String LOG_CONFIG_FRONT = "LOG_CONFIG_FRONT";

	public static final String WS_IAM_URL = "WS_IAM_URL";

	public static final String WS_IAM_USERNAME = "WS_IAM_USERNAME";

	public static final String WS_IAM_PASSWORD = "WS_IAM_PASSWORD";

	public static final String WS_IAM_AUTHEN = "WS_IAM_AUTHEN";

	public static final String LISTENER_MANUAL = "LISTENER_MANUAL";

	public static final String FEATURE_PATH = "FEATURE_PATH";

	public static final String LOCAL_FILE_FEATURE = "LOCAL_FILE_FEATURE";

	public static final String SCHEDULER_ON = "SCHEDULER_ON";

	public static final String UPLOAD_EXTENSION = "UPLOAD_EXTENSION";

	public static final String DF_ENTITY_LOCK_CLASS = "DF_ENTITY_LOCK_CLASS";

	/**
	 * Table-name prefix: either the configured schema followed by a dot, or empty so the table
	 * name is used unqualified.
	 */
	private String schemaName;
	/**
	 * Shared by every instance and every reader; it maps CONSTANT_NAME to its ConstantSystemM row,
	 * and each call to loadConstantSystem swaps in a new map.
	 */
	public static HashMap constantList = null;

	public ConstantSystem(String system,String strutName) {
		 schemaName = LoadXML.getLoadXML(strutName).getSchemaName();
		 // Example: a schema of ABC yields the prefix ABC., so the query reads
		 // ABC.M_METAB_CONSTANT; a null or empty schema yields no prefix.
		 if (schemaName != null && !"".equals(schemaName)) {
			 schemaName = schemaName + ".";
		 } else {
			 schemaName = "";
		 }
		// Runs after schemaName is set, because the query text is built from it.
		loadConstantSystem(system,strutName);
	}

	/**
	 * Query for M_METAB_CONSTANT table and added keep constantList HashMap
	 */
	public void loadConstantSystem(String system,String strutName) {
		Connection conn = null;
		ResultSet rs 	= null;
		PreparedStatement ps 	= null;
		ConstantSystemM conStant = null;
		// The map is replaced before the query runs. If the query fails, the exception is only
		// logged and the map stays empty rather than null.
		constantList = new HashMap();
		try {
			conn = getConnection(0,strutName);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CONSTANT_NAME,CONSTANT_VALUE,CONSTANT_SYSTEM ");
			sql.append("FROM "+schemaName+"M_METAB_CONSTANT ");
			// The system value is bound as a parameter; only the schema prefix is concatenated
			// into the SQL text.
			sql.append("WHERE CONSTANT_SYSTEM = ?");
			String dsql = String.valueOf(sql);
			System.out.println("loadConstantSystem : "+dsql);
			ps 	= conn.prepareStatement(dsql);
			ps.setString(1,system);
			rs 	= ps.executeQuery();
			while(rs.next()){
				conStant = new ConstantSystemM();
				conStant.setConStantName(rs.getString(1));
				conStant.setConStantValue(rs.getString(2));
				conStant.setConStantSystem(rs.getString(3));
				// If two rows share a CONSTANT_NAME, the later row read replaces the earlier one
				// in the map.
				constantList.put(conStant.getConStantName(), conStant);
				
			}
		} 
		catch (Exception e) {
			logger.error("loadConstantSystem failed for system " + system, e);
		} 
		finally {
			// Each cleanup step has its own try, so a failing commit or close does not stop the
			// remaining steps; errors here are dropped.
			try { if (conn != null) conn.commit(); } catch (Exception e){}
			try { if (rs != null) rs.close(); rs = null; } catch (Exception e){}
			try { if (ps != null) ps.close(); ps = null; } catch (Exception e){}
			try { if (conn != null) conn.close(); conn = null; } catch (Exception e){}
		}
	}
	
	/**
	 * vpdID and strutName are passed straight to JDBCServiceLocator. Any failure is printed and
	 * rethrown as an SQLException that carries only the original message, so the original
	 * exception type is lost.
	 */
	public Connection getConnection(int vpdID,String strutName) throws Exception {try {
			// Force the default Locale's country to US, keeping its language
	        Locale.setDefault(new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry()));
			JDBCServiceLocator geService = JDBCServiceLocator.getInstance();
			return geService.getConnection(vpdID,strutName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
	}
}
