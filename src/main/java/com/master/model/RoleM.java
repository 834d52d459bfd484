/*
 * Serializable pair of a numeric role ID and a name, both write-only here.
 */
package com.master.model;

import java.io.Serializable;

public class RoleM implements Serializable {

	private int roleID;
	private String name;

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public void setName(String name) {
		this.name = name;
	}
}
