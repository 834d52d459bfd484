package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ModuleFieldM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO for master metadata and the TMP_EXCEL import table. Each method opens its own
 * connection with getConnection(0), then commits and closes it in finally. Errors are logged
 * rather than thrown, so callers get an empty or partial result instead of an exception.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	
	
	/**
	 * Read once per instance. When it is blank, every table name below stays unqualified.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName(); 
	
	
	/**
	 * Maps each COM_ID to a Vector of ModuleFieldM rows. A null or empty entity loads every
	 * entity. On any error the map built so far is returned.
	 */
	public HashMap loadCompositeModule(String entity) throws MasterDAOException {
		
		Connection	connection	  = null;
	    PreparedStatement 	statement     = null;
		ResultSet 	rs  		      = null;
		
		HashMap 		result = new HashMap();
		
		try{
		
	        connection = getConnection(0);

	        String 	  schemaLocalName  = schemaLocal;
			// A schema "S" becomes the prefix "S.". A null or empty schema gives no prefix.
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql.append(" SELECT m.ENTITY_ID, n.COM_ID , m.MODULE_ID, n.MF_ID,n.FIELD_GROUP, n.SEQ FROM "+schemaLocalName+"M_TAB_MODULE m ");
			sql.append(" ,"+schemaLocalName+"M_MODULE_FIELD mf ");
			sql.append(" ,"+schemaLocalName+"M_COMPOSITE_FIELD n where mf.MF_ID = n.MF_ID and mf.MODULE_ID = m.MODULE_ID ");
		
			boolean filterEntity = null != entity && !"".equalsIgnoreCase(entity);
			if(filterEntity) {
				sql.append(" and m.ENTITY_ID = ?");
			} 
			
			// Rows arrive in this order and are appended as read, so each Vector is sorted by
			// FIELD_GROUP and then SEQ.
			sql.append(" ORDER BY n.COM_ID,n.FIELD_GROUP,n.SEQ ");
			
	         logger.debug("loadLangObj : "+ sql.toString());
	         statement = connection.prepareStatement(sql.toString());
	         if(filterEntity) {
	        	 statement.setString(1, entity);
	         }
	         rs = statement.executeQuery();
	         Vector vModuleInComposite = new Vector();
	         ModuleFieldM moduleM = null;
	         String comId = "";
	         while (rs.next()) {
	        	 
	        	 comId = rs.getString("COM_ID");
	        	 // The first row of a COM_ID creates its Vector, and later rows with that COM_ID
	        	 // append to the same one.
	        	 if(!result.containsKey(comId)) result.put(comId, new Vector());
	        	 vModuleInComposite = (Vector)result.get(comId);
	        	 
	        	 moduleM = new ModuleFieldM();
	        	 
	        	 moduleM.setMfID(rs.getString("MF_ID"));
	        	 moduleM.setModuleID(rs.getString("MODULE_ID"));
	        	 // getInt gives 0 for a SQL NULL, so a missing SEQ or FIELD_GROUP reads as 0.
	        	 moduleM.setSeq(rs.getInt("SEQ"));
	        	 moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
	        	 
	        	 vModuleInComposite.add(moduleM);
	        	 result.put(comId, vModuleInComposite);
		     }
	         
		}catch(Exception ex){
		    logger.error("Error",ex);
		} finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	       try{
	     		if(statement != null) 
	     			statement.close();
	     			statement = null;
		     	}catch(Exception ex){}
	     	
			// Commit runs before close on every path, including after a read-only query or a
			// caught exception.
			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
		return result;
	}
	
	/**
	 * Returns the TAB_IDs for this field and value as a quoted, comma-separated list. For rows T1
	 * and T2 the result is "'T1','T2'". When no rows match, the result is "''" rather than empty.
	 * A NULL TAB_ID is added as 'null'.
	 */
	public String getConditionTabID(String fieldValue,String mfID) {
		
		Connection	connection	  = null;
	    PreparedStatement 	statement     = null;
		ResultSet 	rs  		      = null;
		
		String tabID = "";
		
		try{
			
			// The cache key is mfID followed directly by fieldValue, so "M1" and "Y" give the key
			// "M1Y".
			if(MasterCacheUtil.hConTabID.containsKey(mfID+fieldValue)) {
				
				tabID = (String)MasterCacheUtil.hConTabID.get(mfID+fieldValue);
				
			}else {
				
				connection = getConnection(0);
				
				String 	  schemaLocalName  = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName + ".";
				}else {
					schemaLocalName = "";
				}
				
				StringBuffer	sql = new StringBuffer();
				
				sql.append(" SELECT m.MF_ID, v.TAB_ID, m.TAB_CONDITION_ID ");
				sql.append(" FROM "+schemaLocalName+"M_TAB_CONDITION m ");
				sql.append(" INNER JOIN "+schemaLocalName+"M_LOAD_TAB v  ");
				sql.append(" ON m.TAB_CONDITION_ID = v.TAB_CONDITION_ID  ");
				sql.append(" WHERE m.MF_VALUE = ? AND m.MF_ID = ? ");
				
				logger.debug("select tabID : "+ sql.toString());
				statement = connection.prepareStatement(sql.toString());
				statement.setString(1, fieldValue);
				statement.setString(2, mfID);
				 rs = statement.executeQuery();
			     
			     while (rs.next()) {
			    	 
			    	 tabID += (tabID.equals("")?"'"+rs.getString("TAB_ID")+"'":",'"+rs.getString("TAB_ID")+"'");
			     }
			    if(tabID.equals("")) {
			    	 tabID = "''";
			     }
			    logger.debug("tabID>>>>>>>>>>>"+ tabID);
			    
			    // The size check runs before the put, so the cache stops growing at 50001 entries.
			    // Results past that point are still returned but not stored.
			    if(MasterCacheUtil.hConTabID.size() <= 50000)
			     MasterCacheUtil.hConTabID.put(mfID+fieldValue, tabID);
				
			}
	         
		}catch(Exception ex){
		    logger.error("Error",ex);
		} finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	       try{
	     		if(statement != null) 
	     			statement.close();
	     			statement = null;
		     	}catch(Exception ex){}
	     	
			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
		return tabID;
	}
	
	/**
	 * Inserts one row. The value for the i-th name in vColumn goes to column TMP(i+1). With 3
	 * names the columns are TMP1..TMP3, VALIDATION, PROCESS_ID and TMP_ID, each with its own
	 * placeholder.
	 */
	public void insertDataImportExcel(HashMap hData,Vector vColumn) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append("( ");
				int count = 1;
				for (int i=0; i< vColumn.size(); i++) {
					
					if(count == 1) {
						sql.append(" TMP"+ count +" ");
					}else {
						sql.append(" , TMP"+ count +" ");
					}
					count ++;
				}
				sql.append(" , VALIDATION, PROCESS_ID, TMP_ID  ");
			sql.append(" ) values ( ");
			
			// values bound in order: one per column, then VALIDATION, PROCESS_ID, TMP_ID
			Vector params = new Vector();
			count = 1;
			String tempData = "";
			for (int i=0; i< vColumn.size(); i++) {
				
				tempData = "";
				// A missing value or the text "null" is stored as an empty string. A non-String
				// value fails the cast, and the row is not written.
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					tempData = (String)hData.get(vColumn.get(i));
				}
				
				if(count == 1) {
					sql.append(" ? ");
				}else {
					sql.append(" , ? ");
				}
				params.add(tempData);
				count ++;
			}
			sql.append(" , ? , ? , ?  ");
			// String.valueOf turns a missing VALIDATION into the text "null".
			params.add(String.valueOf(hData.get("VALIDATION")));
			params.add(hData.get("PROCESS_ID"));
			params.add(hData.get("TMP_ID"));
			
			sql.append(" ) ");
			
			logger.info("** insert sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			// JDBC parameters start at 1, and params must stay in the same order as the
			// placeholders.
			for (int i=0; i< params.size(); i++) {
				Object param = params.get(i);
				if (param instanceof String) {
					ps.setString(i + 1, (String)param);
				} else {
					ps.setObject(i + 1, param);
				}
			}
			ps.executeUpdate();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Updates the row keyed by PROCESS_ID and TMP_ID, using the same mapping as the insert: the
	 * i-th vColumn name sets TMP(i+1).
	 */
	public void updateDataImportExcel(HashMap hData,Vector vColumn) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" UPDATE ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" SET ");
				// values bound in order: one per column, then VALIDATION, PROCESS_ID, TMP_ID
				Vector params = new Vector();
				int count = 1;
				String tempData = "";
				for (int i=0; i< vColumn.size(); i++) {
					
					if(count == 1) {
						sql.append(" TMP"+ count +" ");
					}else {
						sql.append(" , TMP"+ count +" ");
					}
					
					tempData = "";
					if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
						tempData = (String)hData.get(vColumn.get(i));
					}
					
					// The value is added to params in the same step as its placeholder, so the
					// binding order matches the SET list.
					sql.append(" = ? ");
					params.add(tempData);
					count ++;
				}
				
				sql.append(" , VALIDATION = ? ");
				params.add(String.valueOf(hData.get("VALIDATION")));
				
			sql.append(" WHERE PROCESS_ID = ? AND TMP_ID = ? ");
			params.add(hData.get("PROCESS_ID"));
			params.add(hData.get("TMP_ID"));
			
			logger.info("** update sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			for (int i=0; i< params.size(); i++) {
				Object param = params.get(i);
				if (param instanceof String) {
					ps.setString(i + 1, (String)param);
				} else {
					ps.setObject(i + 1, param);
				}
			}
			ps.executeUpdate();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Removes only the rows for one process.
	 */
	public void clearDataImportExcel(int processID) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(schemaLocalName).append("TMP_EXCEL")
			   .append(" WHERE process_id = ? ");
			
			logger.info("** clear sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			ps.setInt(1, processID);
			ps.execute();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Removes every row in TMP_EXCEL, for all processes.
	 */
	public void clearAllDataImportExcel() {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(schemaLocalName).append("TMP_EXCEL");
			
			logger.info("** clear All import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			ps.execute();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}

	
}
