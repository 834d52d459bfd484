/*
 * Declares lookups keyed by a role id String, most of them alongside module, entity, tab or field
 * ids and returning raw HashMaps, plus a boolean role check and a role list that takes no
 * arguments.
 */
package com.master.dao;

import com.master.dao.exception.MasterDAOException;

import java.util.HashMap;
import java.util.Vector;

public interface UserDetailsDAO {
	public HashMap loadTabIDByRoles(String entityID,String roleID) throws MasterDAOException ;
	public HashMap loadEntityIDByRoles(String moduleID,String roleID) throws MasterDAOException ;
	public HashMap loadModuleIDByRoles(String moduleID,String entityID,String roleID) throws MasterDAOException ;
	public HashMap loadFieldByRoles(String entityID,String tabID,String fieldID, String roleID) throws MasterDAOException ;
	public HashMap loadButtonByRoles(String tabID, String roleID) throws MasterDAOException ;
	public boolean checkRoleAllByEntity(String roleID) throws MasterDAOException ;
	public HashMap loadFieldForViewByRoles(String entityID, String tabID, String fieldID, String roleID) throws MasterDAOException ;
	public HashMap loadEntitysByRoles(String roleID) throws MasterDAOException ;
	public Vector loadRoleM() throws MasterDAOException ;
	/**
	 * This method takes moduleID then roleID, but loadObjModeMap below takes roleID then moduleID;
	 * both are Strings, so swapping them still compiles.
	 */
	public HashMap loadObjRoleMap(String moduleID,String roleID) throws MasterDAOException ;
	public HashMap loadObjModeMap(String roleID,String moduleID) throws MasterDAOException ;
	
	
}
