/*
 * Serializable user with an ID and a role list, read from the session as "MasterUserDetails" when
 * entity definitions are loaded.
 */
package com.profile.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterUserM implements Serializable {

	private String userID;
	private ArrayList<MasterRoleM> roles;

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}

	public ArrayList<MasterRoleM> getRoles() {
		return roles;
	}
	public void setRoles(ArrayList<MasterRoleM> roles) {
		this.roles = roles;
	}
}
