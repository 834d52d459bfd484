/*
 * Reads role-based access data from M_OBJECT_ROLE_MAPPING and related master tables: which entity,
 * tab, module, field and button IDs a comma-separated role list may use, plus per-object role and
 * mode lookups and a role list from ROLE_. Each role query opens a connection through
 * getConnection, splits the role string with splitRoles, builds an IN list with rolePlaceholders,
 * binds the roles with bindRoles and then the other IDs in order, and collects the OBJECT_ID
 * values. rolePlaceholders and bindRoles must get the same array so the number of placeholders
 * matches the number of bound values. Every method opens its own connection and, in finally,
 * commits and then closes the result set, statement and connection.
 */
package com.master.dao;

import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.RoleM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UserDetailsDAOImpl  implements UserDetailsDAO{
	
	private static final transient Logger logger = Logger.getLogger(UserDetailsDAOImpl.class);
	
	// splits the comma separated role list into single values so they can be bound as parameters
	private static String[] splitRoles(String roles){
		// A null role string gives a one-element array holding null, so the query still gets a
		// single IN placeholder, and null is bound to it.
		if(roles == null) return new String[]{ null };
		String[] roleIDs = roles.split(",");
		for(int j=0;j<roleIDs.length;j++){
			String role = roleIDs[j].trim();
			// Outer single quotes are removed only from a value of two or more characters that
			// starts and ends with a quote; for example " '12', 7 " becomes ["12", "7"], and a
			// lone "'" is kept as it is.
			if(role.length() > 1 && role.startsWith("'") && role.endsWith("'")){
				role = role.substring(1, role.length()-1);
			}
			roleIDs[j] = role;
		}
		return roleIDs;
	}
	
	/**
	 * Gives one ? per role, comma separated, so three roles give "?,?,?"; this keeps the
	 * placeholder count in line with what bindRoles binds.
	 */
	private static String rolePlaceholders(String[] roleIDs){
		StringBuffer marks = new StringBuffer();
		for(int j=0;j<roleIDs.length;j++){
			if(j>0) marks.append(",");
			marks.append("?");
		}
		return marks.toString();
	}
	
	// binds the role values starting at index and returns the next free parameter index
	private static int bindRoles(PreparedStatement ps,int index,String[] roleIDs) throws SQLException{
		// JDBC parameter indexes start at 1; with index 1 and two roles the values go to 1 and 2,
		// and 3 is returned for the next parameter.
		for(int j=0;j<roleIDs.length;j++){
			ps.setString(index++,roleIDs[j]);
		}
		return index;
	}
	
	/**
	 * Returns the entity ID, as both key and value, only when an ACTIVE ENTITY mapping joins it to
	 * one of the roles; the map is empty when no role grants it, and several matching roles
	 * collapse into one entry.
	 */
	public HashMap loadEntityIDByRoles(String roles,String entityID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_ENTITY.ENTITY_ID ");
			sql.append(" AND OBJECT_TYPE ='ENTITY' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_ENTITY.ENTITY_ID = ? AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);				
			ps = conn.prepareStatement(dsql);
			// Roles fill parameters 1 to n, so the entity ID is bound at n+1; roles "1,2" put
			// entityID at 3.
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index,entityID);
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				// Key and value are the same ID, so the map works as a set and repeated rows leave
				// a single entry.
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
			
		}catch (Exception e) {
			// Any failure, including one from getConnection, is logged and rethrown as a
			// MasterDAOException built from the message alone.
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			// The commit runs before anything is closed, even after a failed query, and each
			// cleanup step swallows its own exception so the later closes still run.
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	
	/**
	 * Collects the tab IDs of the given entity that have an ACTIVE TAB mapping for any of the
	 * roles.
	 */
	public HashMap loadTabIDByRoles(String roles,String entityID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY_TAB ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_ENTITY_TAB.TAB_ID ");
			sql.append(" AND OBJECT_TYPE ='TAB' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);				
			ps = conn.prepareStatement(dsql);
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index,entityID);
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	
	
	/**
	 * Collects the module IDs with an ACTIVE MODULE mapping for the roles, limited to the given
	 * tab, where both M_ENTITY_TAB and M_TAB_MODULE match the entity.
	 */
	public HashMap loadModuleIDByRoles(String roles,String entityID,String tabID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from  M_ENTITY_TAB,M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ");
			sql.append(" WHERE  M_ENTITY_TAB.TAB_ID = M_TAB_MODULE.TAB_ID ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_TAB_MODULE.TAB_MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='MODULE' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);				
			ps = conn.prepareStatement(dsql);
			// Parameter order follows the SQL text: with three roles, the roles are 1 to 3,
			// entityID is 4, tabID is 5 and entityID again is 6.
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index,entityID);
			ps.setString(index+1,tabID);
			ps.setString(index+2,entityID);
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	
	/**
	 * Collects the field mapping IDs (MF_ID) with an ACTIVE FIELD mapping for the roles, reached
	 * through entity tab, tab module and module field for the given entity, tab and module,
	 * whatever their OBJECT_MODE.
	 */
	public HashMap loadFieldByRoles(String roles,String entityID,String tabID,String moduleID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_ENTITY_TAB ,M_TAB_MODULE ,M_MODULE_FIELD ");
			sql.append(" WHERE M_ENTITY_TAB.TAB_ID = M_TAB_MODULE.TAB_ID ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_MODULE_FIELD.MF_ID ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='FIELD' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_ENTITY_TAB.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);	
			logger.info("param 1>>>>>>>>>>>>  "+entityID);
			logger.info("param 2>>>>>>>>>>>>  "+tabID);
			logger.info("param 3>>>>>>>>>>>>  "+moduleID);
			ps = conn.prepareStatement(dsql);
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index,entityID);
			ps.setString(index+1,tabID);
			ps.setString(index+2,moduleID);
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	/**
	 * Same field lookup as loadFieldByRoles, but it keeps only mappings whose OBJECT_MODE is VIEW
	 * and filters the entity on M_TAB_MODULE without joining M_ENTITY_TAB.
	 */
	public HashMap loadFieldForViewByRoles(String roles,String entityID,String tabID,String moduleID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ,M_MODULE_FIELD ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_MODULE_FIELD.MF_ID ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='FIELD' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_TAB_MODULE.TAB_ID = ? ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_MODE = 'VIEW' ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);	
			logger.info("param 1>>>>>>>>>>>>  "+entityID);
			logger.info("param 2>>>>>>>>>>>>  "+tabID);
			logger.info("param 3>>>>>>>>>>>>  "+moduleID);
			ps = conn.prepareStatement(dsql);
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index,entityID);
			ps.setString(index+1,tabID);
			ps.setString(index+2,moduleID);
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	
	/**
	 * Collects the button IDs mapped ACTIVE to the roles by joining through the modules of the
	 * entity, plus those whose button MODULE_ID equals the same entityID value.
	 */
	public HashMap loadButtonByRoles(String roles,String entityID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING, M_TAB_MODULE ,M_METAB_BUTTON "); 
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_METAB_BUTTON.BUTTON_ID ");
			sql.append(" AND M_METAB_BUTTON.MODULE_ID = M_TAB_MODULE.MODULE_ID ");
			sql.append(" AND OBJECT_TYPE ='BUTTON' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");	
			
			// UNION ALL keeps rows that appear in both branches, and the map then reduces them to
			// one entry per button ID.
			sql.append(" union all ");	
			
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING,M_METAB_BUTTON ");
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = M_METAB_BUTTON.BUTTON_ID ");			
			sql.append(" AND OBJECT_TYPE ='BUTTON' AND ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			sql.append(" AND M_METAB_BUTTON.MODULE_ID = ? ");
			sql.append(" AND M_OBJECT_ROLE_MAPPING.STATUS = 'ACTIVE' ");			
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);	
			logger.info("param >>>>>>>>>>>>  "+entityID);
			
			ps = conn.prepareStatement(dsql);
			// The role list is bound twice, once per branch; with roles "1,2" the parameters are
			// 1-2 roles, 3 entityID, 4-5 roles and 6 entityID.
			int index = bindRoles(ps,1,roleIDs);
			ps.setString(index++,entityID);
			index = bindRoles(ps,index,roleIDs);
			ps.setString(index,entityID);
			
			
			rs = ps.executeQuery();			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}		
		return result;
	}
	
	
	/**
	 * Returns true when at least one ENTITY mapping for this ID has role ID 9999999, ignoring
	 * STATUS; any error is thrown instead of returning false.
	 */
	public boolean checkRoleAllByEntity(String entityID) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		int result = 0;
		try{
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select count(*) as ALL_ROLE from M_OBJECT_ROLE_MAPPING "); 
			sql.append(" WHERE M_OBJECT_ROLE_MAPPING.OBJECT_ID = ? ");			
			sql.append(" AND M_OBJECT_ROLE_MAPPING.OBJECT_TYPE = 'ENTITY' ");			
			sql.append(" AND M_OBJECT_ROLE_MAPPING.ROLE_ID = 9999999 ");
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);	
			logger.info("param >>>>>>>>>>>>  "+entityID);			
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1,entityID);			
			
			rs = ps.executeQuery();			
			int i=0;
			// A count without GROUP BY returns one row; if none arrives, the result stays 0 and
			// the method returns false.
			if (rs.next()){
				result = rs.getInt("ALL_ROLE");
			}			
	
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}
		if (result>0)
			return true;
		else
			return false;		
		
	}
	
	
	/**
	 * Gets a connection for the given vpdID from the JDBCServiceLocator singleton under a fixed
	 * name; every caller in this class passes 0.
	 */
	public Connection getConnection(int vpdID) throws Exception {
		Connection con = null;
		try {
			// This changes the JVM-wide default locale to the current language with the US
			// country, so it affects all later locale-dependent code in the process, not just this
			// call.
			Locale locale = new Locale(Locale.getDefault().getLanguage(), Locale.US.getCountry() );
			Locale.setDefault(locale);			
	
			JDBCServiceLocator geService = JDBCServiceLocator.getInstance();
			con = geService.getConnection(vpdID, "EAFCoreMaster");
	
		} catch (Exception e) {
			logger.error("ERROR", e);			
			// Errors are logged and rethrown as SQLException carrying only the message, which
			// callers then wrap in MasterDAOException.
			throw new SQLException(e.getMessage());
		}
		return con;
	}
	
	/**
	 * Returns the OBJECT_ID of every mapping row for the roles, of any OBJECT_TYPE and any STATUS,
	 * with duplicates collapsed by the map.
	 */
	public HashMap loadEntitysByRoles(String roles) throws MasterDAOException {
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try{
			conn = this.getConnection(0);
			String[] roleIDs = splitRoles(roles);
			StringBuffer sql = new StringBuffer();		
			sql.append(" select OBJECT_ID from M_OBJECT_ROLE_MAPPING WHERE ROLE_ID IN ("+rolePlaceholders(roleIDs)+") ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
								
			ps = conn.prepareStatement(dsql);
			// The next-index value is not needed here because the roles are the only parameters.
			bindRoles(ps,1,roleIDs);
			rs = ps.executeQuery();
			
			int i=0;
			while (rs.next()){
				result.put(rs.getString("OBJECT_ID"),rs.getString("OBJECT_ID"));
			}			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Builds one RoleM per ROLE_ row whose TYPE_ is not 4, in the order the database returns them,
	 * as no ORDER BY is given.
	 */
	public Vector loadRoleM() throws MasterDAOException {
		Connection conn = null;		
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("");
		
		
		try{
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLEID , NAME FROM ROLE_ WHERE TYPE_ <> 4 ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			while (rs.next()){
				RoleM roleM = new RoleM();
				roleM.setName(rs.getString("NAME"));
				roleM.setRoleID(rs.getInt("ROLEID"));
				result.add(roleM);
			}			
		}catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Maps each role ID, as a decimal string, to the OBJECT_MODE of its mapping for the given
	 * object ID and type; the map is empty when there is no mapping.
	 */
	public HashMap loadObjModeMap(String id,String type) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLE_ID , OBJECT_MODE FROM M_OBJECT_ROLE_MAPPING ");
			sql.append("WHERE OBJECT_ID = ? AND OBJECT_TYPE = ?");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, id);
			ps.setString(2, type);
			rs = ps.executeQuery();
			while(rs.next()){
				// getInt returns 0 for a SQL NULL role, which gives key "0"; if one role has
				// several rows, the last row read overwrites the earlier modes.
				result.put(Integer.toString(rs.getInt("ROLE_ID")),rs.getObject("OBJECT_MODE"));
			}
			logger.debug("loadObjModeMap result : "+result);
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}				
		return result;
	}
	
	/**
	 * Returns the role IDs mapped to the given object ID and type, each stored as the same decimal
	 * string for key and value, with any STATUS or mode.
	 */
	public HashMap loadObjRoleMap(String id,String type) throws MasterDAOException{
		Connection conn = null;		
		ResultSet rs = null;	
		PreparedStatement ps = null;	
		HashMap result = new HashMap();
		logger.info("");
		try {
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROLE_ID FROM M_OBJECT_ROLE_MAPPING ");
			sql.append("WHERE OBJECT_ID = ? AND OBJECT_TYPE = ?");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, id);
			ps.setString(2, type);
			rs = ps.executeQuery();
			while(rs.next()){
				result.put(Integer.toString(rs.getInt("ROLE_ID")),Integer.toString(rs.getInt("ROLE_ID")));
			}
		} catch (Exception e) {
			logger.error("ERROR",e);
			throw new MasterDAOException(e.getMessage());
		}finally{		
			try{ if( conn != null) { conn.commit(); } 		  } catch(Exception ex) {}
			try{ if(rs != null) rs.close(); rs=null; } catch(Exception ex) {}       
			try{ if(ps != null) ps.close(); ps=null; } catch(Exception ex) {}
			try{ if(conn != null) conn.close(); conn=null; } catch(Exception ex) {}
		}				
		return result;
	}
	

}
