package com.syvaza.rules.j2ee;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * One access control of the rules engine (M_ACCESS with its roles, users and groups): on the
 * object OBJ_TYPE/OBJ_ID of an entity, in the entity mode ENTITY_MODE (or IGNORE for every
 * mode), the user gets ACCESS_MODE (VIEW, EDIT or NO_ACCESS) when the role, user and group
 * filters (INCLUDE, EXCLUDE or anything else for no filter) and the condition group all pass.
 */
public class AccessControlM implements Serializable {

	private static final transient Logger logger = Logger.getLogger(AccessControlM.class);

	public static final String VIEW = "VIEW";
	public static final String EDIT = "EDIT";
	public static final String NO_ACCESS = "NO_ACCESS";

	private String accessControlID;
	private String entityID;
	private String objType;
	private String objID;
	private String role;
	private String user;
	private String group;
	private String conditionGroupID;
	private String accessMode;
	private String processMode;
	private Vector<String> vRoles = new Vector<String>();
	private Vector<String> vUser = new Vector<String>();
	private Vector<GroupM> vGroup = new Vector<GroupM>();

	/**
	 * An access control is usable when it names its object and gives one of the modes VIEW, EDIT
	 * or NO_ACCESS.
	 */
	public boolean validateConfig() {
		if (objType == null || "".equals(objType.trim()) || objID == null || "".equals(objID.trim())) {
			logger.error("access control " + accessControlID + " : OBJ_TYPE and OBJ_ID are required");
			return false;
		}
		if (!VIEW.equals(accessMode) && !EDIT.equals(accessMode) && !NO_ACCESS.equals(accessMode)) {
			logger.error("access control " + accessControlID + " : ACCESS_MODE must be VIEW, EDIT or NO_ACCESS, not " + accessMode);
			return false;
		}
		return true;
	}

	public String getAccessControlID() {
		return accessControlID;
	}

	public void setAccessControlID(String accessControlID) {
		this.accessControlID = accessControlID;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	/**
	 * Role filter: INCLUDE, EXCLUDE, or anything else for no role filter.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * User filter: INCLUDE, EXCLUDE, or anything else for no user filter.
	 */
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Group filter: INCLUDE, EXCLUDE, or anything else for no group filter.
	 */
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getConditionGroupID() {
		return conditionGroupID;
	}

	public void setConditionGroupID(String conditionGroupID) {
		this.conditionGroupID = conditionGroupID;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	/**
	 * The entity mode the control applies in (ENTITY_MODE: INSERT, UPDATE, SEARCH ... or IGNORE).
	 */
	public String getProcessMode() {
		return processMode;
	}

	public void setProcessMode(String processMode) {
		this.processMode = processMode;
	}

	public Vector<String> getvRoles() {
		return vRoles;
	}

	public void setvRoles(Vector<String> vRoles) {
		this.vRoles = vRoles;
	}

	public Vector<String> getvUser() {
		return vUser;
	}

	public void setvUser(Vector<String> vUser) {
		this.vUser = vUser;
	}

	public Vector<GroupM> getvGroup() {
		return vGroup;
	}

	public void setvGroup(Vector<GroupM> vGroup) {
		this.vGroup = vGroup;
	}

	public String toString() {
		return accessControlID + "[" + objType + "__" + objID + "__" + processMode + " -> " + accessMode + ", role " + role + vRoles + ", user " + user + vUser + ", group " + group + vGroup + ", condition " + conditionGroupID + "]";
	}
}
