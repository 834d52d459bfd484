/*
 * Serializable bean for a role: ID, name, description, creator, creation date and a merge flag. It
 * also holds raw vectors for grouped roles, users, objects and access entries. Nothing here links
 * these vectors to each other or validates them.
 */
package com.ge.iam.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class RoleM implements Serializable{
	
	private String roleID;
	private String roleName;
	private String roleDesc;
	private String createdBy;
	private Date createdDate;
	private Vector groupRole;
	/**
	 * A primitive boolean, so a role whose flag is never set reads as false.
	 */
	private boolean mergeRole;
	private Vector user;
	private Vector object;
	private Vector access;
	  
	public Date getCreatedDate() {
		return createdDate;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public Vector getGroupRole() {
		return groupRole;
	}
	public boolean isMergeRole() {
		return mergeRole;
	}
	public Vector getObject() {
		return object;
	}
	public String getRoleID() {
		return roleID;
	}
	public String getRoleName() {
		return roleName;
	}
	public Vector getUser() {
		return user;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * Stores the caller's vector reference unchanged; null is accepted and returned as is.
	 */
	public void setGroupRole(Vector groupRole) {
		this.groupRole = groupRole;
	}
	public void setMergeRole(boolean mergeRole) {
		this.mergeRole = mergeRole;
	}
	public void setObject(Vector object) {
		this.object = object;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setUser(Vector user) {
		this.user = user;
	}
	public String getRoleDesc() {
		return roleDesc;
	}
	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}
	public Vector getAccess() {
		return access;
	}
	/**
	 * Like the other vector setters, this keeps the caller's reference rather than a copy.
	 */
	public void setAccess(Vector access) {
		this.access = access;
	}
	
	 
	
}
