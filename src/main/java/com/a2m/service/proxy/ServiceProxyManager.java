/*
 * Declares the remote EJB contract that A2MProxy locates through JNDI. Nearly every query returns
 * its result as a String, while accessObject and getSizeOfRole return primitives and getRoleFromAD
 * returns a raw Vector.
 */
package com.a2m.service.proxy;

import java.util.Vector;

import javax.ejb.Remote;

@Remote
public interface ServiceProxyManager {
	public String getAuthentication(String pUserName, String pPassword);
	public String getAuthenticationForLogin(String pUserName, String pPassword);
	public String changePassword(String pUserName, String pOldPassword, String pNewPassword);
	public String getRole(String pUserName);
	public String getObjectInRole(Vector pRoles);
	public String getObjectInUser(String pUserName, String pSystemID);
	public String getAccessOfObjectRole(String pObjectName, String pRole, String pSystemID);
	public String getAccessOfObjectUser(String pObjectName, String pUserName, String pSystemID);
	public String getExcludeUser(String pRole, String pSystemID);
	public String getIncludeUser(String pRole, String pSystemID);	
	public String getParentOfRole(String pRole);
	public String getFirstName(String pUserName);
	public String getSurName(String pUserName);
	
	/**
	 * Argument order here is object, system, access, user, unlike getAccessOfObjectUser's object,
	 * user, system; since all are Strings, a swapped argument still compiles.
	 */
	public boolean accessObject(String pObjectName, String pSystemID, String pAccessName, String pUserName);
	public int getSizeOfRole(String pUserName);
	public String getSystemID(String pSystemCode);
	public String getObjectOfRole(String pRole);
	
	/** Auth Via AD */
	public Vector getRoleFromAD(String userName);
	public String getObjectInRoleByRoleList(String pRole);
	public String getObjectInRoleByUserName(String pUserName);
	
	public String getAuthenticationForAD(String pUserName, String pPassword);
	public String updateLogonStatus(String userName);

}
