/*
 * Describes one access control entry: the entity, object, role and user IDs it concerns, an access
 * mode, an object type, and a list of conditions. The list is the only field with a starting
 * value; all the others start null.
 */
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AccessControlM implements Serializable {

	/**
	 * Raw ArrayList, so element types are not checked. The getter returns this same list and the
	 * setter replaces it by reference, so callers share it and can change it. A null passed in
	 * replaces the empty default.
	 */
	private ArrayList accessConditionList = new ArrayList();
	private String accessMode;
	private String entityID;
	private String objID;
	private String objType;
	private String roleID;
	private String userID;

	public ArrayList getAccessConditionList() {
		return accessConditionList;
	}
	public void setAccessConditionList(ArrayList accessConditionList) {
		this.accessConditionList = accessConditionList;
	}

	public String getAccessMode() {
		return accessMode;
	}
	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
}
