/*
 * Serializable holder of a role ID, one entry of a user's role list.
 */
package com.profile.model;

import java.io.Serializable;

public class MasterRoleM implements Serializable {

	private String roleID;

	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
}
