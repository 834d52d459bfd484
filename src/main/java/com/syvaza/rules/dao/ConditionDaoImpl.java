/*
 * Loads access-control rules and condition trees from tables under the configured schema and keeps
 * results in the static maps of MasterCacheUtil. getHAccessControl groups an entity's access
 * controls by object type, object id and entity mode, and calls getVGroupM for each control that
 * has a group filter. getConditionM reads a condition group's detail rows and hands them to
 * ConditionModelBuilder. Cache hits are served as deep copies and deep copies are stored, so
 * callers and the cache do not share objects. Each query opens its own connection and closes it in
 * finally, and failures are rethrown as MasterDAOException.
 */
package com.syvaza.rules.dao;

import com.syvaza.rules.ConditionM;
import com.syvaza.rules.ConditionModelBuilder;
import com.syvaza.rules.j2ee.AccessControlM;
import com.syvaza.rules.j2ee.GroupM;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConditionDaoImpl extends ConnectionService {
	
	private static final transient Logger logger = Logger.getLogger(ConditionDaoImpl.class);
	/**
	 * Read once per instance; when set, it becomes a "schema." prefix on every table name.
	 */
	private String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	/**
	 * Access controls of an entity, keyed by OBJ_TYPE__OBJ_ID__ENTITY_MODE
	 */

	public HashMap<String, Vector<AccessControlM>> getHAccessControl(String entityID) throws MasterDAOException {
		HashMap<String, Vector<AccessControlM>> hResult = new HashMap<String, Vector<AccessControlM>>();
		
		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try {
        	// A deep copy is returned so that a caller changing the map or its vectors does not
        	// change the cached entry.
        	if (MasterCacheUtil.hAccessControl.containsKey(entityID)) {
        		hResult = (HashMap<String, Vector<AccessControlM>>)ObjectCloner.deepCopy(MasterCacheUtil.hAccessControl.get(entityID));	
    			return hResult;
        	}
        	else {
        		String schemaLocalName = this.schemaLocal;
				if (schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName + ".";
				}
				else {
					schemaLocalName = "";
				}
				
				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
		        // The role and user joins match only when the filter is INCLUDE or EXCLUDE. One
		        // access control with 2 roles and 3 users gives 6 rows. Ordering by
		        // ACCESS_CONTROL_ID keeps each control's rows together, which the loop below
		        // relies on.
		        sql.append( 
		        	"SELECT A.ACCESS_CONTROL_ID, A.ENTITY_ID, A.OBJ_TYPE, A.OBJ_ID, A.ROLE_FILTER, A.USER_FILTER, A.GROUP_FILTER, A.CONDITION_GROUP_ID, A.ACCESS_MODE, A.ENTITY_MODE, R.ROLE_ID, U.USER_ID FROM "+schemaLocalName+ "M_ACCESS A " +
		        	"LEFT JOIN "+schemaLocalName+ "M_ACCESS_ROLES R ON A.ACCESS_CONTROL_ID = R.ACCESS_CONTROL_ID AND A.ROLE_FILTER IN ('"+"INCLUDE"+"', '"+"EXCLUDE"+"')" +
		        	"LEFT JOIN "+schemaLocalName+ "M_ACCESS_USERS U ON A.ACCESS_CONTROL_ID = U.ACCESS_CONTROL_ID AND A.USER_FILTER IN ('"+"INCLUDE"+"', '"+"EXCLUDE"+"')" +
		        	"WHERE A.ENTITY_ID = ? ORDER BY A.ACCESS_CONTROL_ID, R.ROLE_ID, U.USER_ID" );
		        String dsql = String.valueOf(sql);
		        
		        logger.debug("sql>>>>>>>>>>>>  "+dsql);
		        
				ps = conn.prepareStatement(dsql);
				ps.setString(1, entityID);
				rs = ps.executeQuery();
				AccessControlM accessControlM = new AccessControlM();
				// The "__" starting value makes the first row open a new AccessControlM, unless an
				// ID is itself "__".
				String prevAccessControl = "__";
				while (rs.next()) {
					// A new object is built only when the ID changes; later rows of the same
					// control only add roles and users.
					if (!prevAccessControl.equals(rs.getString("ACCESS_CONTROL_ID"))) {
						accessControlM = new AccessControlM();
						accessControlM.setAccessControlID(rs.getString("ACCESS_CONTROL_ID"));
						accessControlM.setEntityID(rs.getString("ENTITY_ID"));
						accessControlM.setObjType(rs.getString("OBJ_TYPE"));
						accessControlM.setObjID(rs.getString("OBJ_ID"));
						accessControlM.setRole(rs.getString("ROLE_FILTER"));
						accessControlM.setUser(rs.getString("USER_FILTER"));
						accessControlM.setGroup(rs.getString("GROUP_FILTER"));
						accessControlM.setConditionGroupID(rs.getString("CONDITION_GROUP_ID"));
						accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));
						accessControlM.setProcessMode(rs.getString("ENTITY_MODE"));
						
						if ("INCLUDE".equals(accessControlM.getGroup()) || "EXCLUDE".equals(accessControlM.getGroup())) {
							// getVGroupM opens its own second connection while this result set is
							// still open.
							accessControlM.setvGroup(getVGroupM(accessControlM.getAccessControlID()));
						}
						
						// For example, OBJ_TYPE "MENU", OBJ_ID "M01" and ENTITY_MODE "EDIT" give
						// the key "MENU__M01__EDIT"; several controls may share one key.
						String key = accessControlM.getObjType()+"__"+accessControlM.getObjID()+"__"+accessControlM.getProcessMode();						
						if (hResult.get(key) == null) {
							hResult.put(key, new Vector<AccessControlM>());
						}
						
						hResult.get(key).add(accessControlM);
					}
					
					// The join repeats each role once per user row, so duplicates are skipped;
					// when no role row joins, getString returns null and one null entry is added.
					if (!accessControlM.getvRoles().contains(rs.getString("ROLE_ID"))) {
						accessControlM.getvRoles().add(rs.getString("ROLE_ID"));
					}
					
					if (!accessControlM.getvUser().contains(rs.getString("USER_ID"))) {
						accessControlM.getvUser().add(rs.getString("USER_ID"));
					}
					
					prevAccessControl = rs.getString("ACCESS_CONTROL_ID");
					
				}
				
				// New entries are stored only while the cache holds at most 1000000 of them; an
				// entity with no rows is cached as an empty map.
				if (MasterCacheUtil.hAccessControl.size() <= 1000000) {
	    			MasterCacheUtil.hAccessControl.put(entityID, ObjectCloner.deepCopy(hResult));
	    			logger.debug("put new hAccessControl to cache "+entityID+", all size => " + MasterCacheUtil.hAccessControl.size());
	    		}   	
        	}     	
        	        	
        }
        catch (Exception e) {
            logger.error("", e);
            // Only the message is kept in the new exception; the full trace goes to the log above.
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            // Closing errors are ignored so that one failed close does not stop the rest.
            try        { if (rs != null)         rs.close(); rs = null; } catch (Exception ignore) { }
            try        { if (ps != null)         ps.close(); ps = null; } catch (Exception ignore) { }
            if (conn != null)   try { conn.close(); } catch (Exception e) { }
        }
		return hResult;
	}
	
	/**
	 * Builds one GroupM per GROUP_ID, holding its GROUP_TYPE and its members (M_GROUP.ID as a role
	 * or a user, GroupM.toMember). The GROUP_ID itself is not kept.
	 */
	public Vector<GroupM> getVGroupM (String accessControlID)  throws MasterDAOException{
		Vector<GroupM> vResult = new Vector<GroupM>();
		
		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try {
        	String schemaLocalName = this.schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}
			else {
				schemaLocalName = "";
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
	        sql.append( 
	        		"SELECT M_ACCESS_GROUPS.ACCESS_CONTROL_ID, M_ACCESS_GROUPS.GROUP_ID, M_GROUP.GROUP_TYPE, M_GROUP.ID FROM "+schemaLocalName+ "M_ACCESS_GROUPS " +
	        		"INNER JOIN "+schemaLocalName+ "M_GROUP ON M_ACCESS_GROUPS.GROUP_ID = M_GROUP.GROUP_ID " +
	        		"WHERE ACCESS_CONTROL_ID = ? ORDER BY M_ACCESS_GROUPS.GROUP_ID");
	        String dsql = String.valueOf(sql);
	        
	        logger.debug("sql>>>>>>>>>>>>  "+dsql);
	        
			ps = conn.prepareStatement(dsql);
			ps.setString(1, accessControlID);
			rs = ps.executeQuery();	
			// The placeholder GroupM is replaced on the first row, because no GROUP_ID equals the
			// "__" starting value.
			GroupM groupM = new GroupM();
			String prevGroupID = "__";
			while (rs.next()) {
				// Rows come sorted by GROUP_ID, so a change of ID starts the next group; its type
				// is taken from that first row.
				if (!prevGroupID.equals(rs.getString("GROUP_ID"))) {
					groupM = new GroupM();
					groupM.setGroupType(rs.getString("GROUP_TYPE"));
					vResult.add(groupM);
				}
				
				if (!groupM.getvObject().contains(rs.getString("ID"))) {
					// Each member is converted by GroupM.toMember from the group type and the raw
					// M_GROUP.ID.
					groupM.getvObject().add(GroupM.toMember(groupM.getGroupType(), rs.getString("ID")));
				}
				
				prevGroupID = rs.getString("GROUP_ID");
			}
        
        }
        catch (Exception e) {
            logger.error("", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try        { if (rs != null)         rs.close(); rs = null; } catch (Exception ignore) { }
            try        { if (ps != null)         ps.close(); ps = null; } catch (Exception ignore) { }
            if (conn != null)   try { conn.close(); } catch (Exception e) { }
        }
		return vResult;
	}
	
	
	/**
	 * get ConditionM
	 */
	public ConditionM getConditionM(String conditionGroupID) throws MasterDAOException {
		ConditionM conditionM = null;
		
		Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try {
        	if (MasterCacheUtil.hCondition.containsKey(conditionGroupID)) {
        		// A deep copy is returned so that a caller changing the tree does not change the
        		// cached model.
        		conditionM = (ConditionM)ObjectCloner.deepCopy(MasterCacheUtil.hCondition.get(conditionGroupID));
    			return conditionM;
        	}
        	else {
        		String schemaLocalName = this.schemaLocal;
    			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
    				schemaLocalName = schemaLocalName + ".";
    			}
    			else {
    				schemaLocalName = "";
    			}
    			
    			conn = getConnection(0);
    			StringBuffer sql = new StringBuffer();
    	        // The inner join returns no rows for a group without detail rows. The left join
    	        // leaves MODULE_ID and FIELD_ID null when MF_ID has no module field. Ordering by
    	        // SEQ gives the builder its rows in sequence.
    	        sql.append( 
    	        	"SELECT M_CONDITION_DETAIL.CONDITION_GROUP_ID, CONNECTOR, BRACKET, OPERATOR, M_CONDITION_DETAIL.MF_ID, M_CONDITION_DETAIL.MF_VALUE, M_CONDITION_DETAIL.DELIMITER, M_CONDITION_DETAIL.BRACKET_2, M_CONDITION_DETAIL.SEQ, M_MODULE_FIELD.MODULE_ID, M_MODULE_FIELD.FIELD_ID FROM "+schemaLocalName+ "M_CONDITION_GROUP " +
    	        	"INNER JOIN "+schemaLocalName+ "M_CONDITION_DETAIL ON M_CONDITION_GROUP.CONDITION_GROUP_ID = M_CONDITION_DETAIL.CONDITION_GROUP_ID " +
    	        	"LEFT JOIN "+schemaLocalName+ "M_MODULE_FIELD ON M_CONDITION_DETAIL.MF_ID = M_MODULE_FIELD.MF_ID " +
    	        	"WHERE M_CONDITION_GROUP.CONDITION_GROUP_ID = ? ORDER BY M_CONDITION_DETAIL.SEQ");
    	        String dsql = String.valueOf(sql);
    	        
    	        logger.debug("sql>>>>>>>>>>>>  "+dsql);
    	        logger.debug("conditionGroupID  "+conditionGroupID);
    	        
    			ps = conn.prepareStatement(dsql);
    			ps.setString(1, conditionGroupID);
    			rs = ps.executeQuery();	
    			
    			// Each row becomes a map keyed by the ConditionModelBuilder constants that
    			// buildModel reads.
    			Vector<HashMap<String,String>> v = new Vector<HashMap<String,String>>();
    			while (rs.next()) {
    				HashMap<String,String> h = new HashMap<String,String>();
    				
    				h.put(ConditionModelBuilder.CONDITION_GROUP_ID, rs.getString("CONDITION_GROUP_ID"));
    				h.put(ConditionModelBuilder.CONNECTOR, rs.getString("CONNECTOR"));
    				h.put(ConditionModelBuilder.OPERATOR, rs.getString("OPERATOR"));
    				h.put(ConditionModelBuilder.BRACKET, rs.getString("BRACKET"));
    				h.put(ConditionModelBuilder.MF_ID, rs.getString("MF_ID"));
    				h.put(ConditionModelBuilder.MF_VALUE, rs.getString("MF_VALUE"));
    				h.put(ConditionModelBuilder.DELIMITER, rs.getString("DELIMITER"));
    				h.put(ConditionModelBuilder.BRACKET_2, rs.getString("BRACKET_2"));
    				h.put(ConditionModelBuilder.SEQ, rs.getString("SEQ"));
    				h.put(ConditionModelBuilder.MODULE_ID, rs.getString("MODULE_ID"));
    				h.put(ConditionModelBuilder.FIELD_ID, rs.getString("FIELD_ID"));
    				
    				v.add(h);
    			}
    			
    			// With no rows, conditionM stays null and null is returned.
    			if (v.size() > 0) {
    				// buildModel returns null for a malformed configuration, such as unmatched
    				// brackets or a missing operator.
    				conditionM = (new ConditionModelBuilder()).buildModel(v);
    			}
    			
    			// Only built models are cached, so a missing or malformed group is queried again
    			// on every call.
    			if (MasterCacheUtil.hCondition.size() <= 1000000 && conditionM != null) {
	    			MasterCacheUtil.hCondition.put(conditionGroupID, (conditionM != null)? ObjectCloner.deepCopy(conditionM) : null);
	    			logger.debug("put new hCondition to cache, all size => " + MasterCacheUtil.hCondition.size());
	    		}
        	}
        	       
        }
        catch (Exception e) {
            logger.error("", e);
            throw new MasterDAOException(e.getMessage());
        }
        finally {
            try        { if (rs != null)         rs.close(); rs = null; } catch (Exception ignore) { }
            try        { if (ps != null)         ps.close(); ps = null; } catch (Exception ignore) { }
            if (conn != null)   try { conn.close(); } catch (Exception e) { }
        }
		return conditionM;
	}
}
