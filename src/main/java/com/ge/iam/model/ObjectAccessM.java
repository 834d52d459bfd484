/*
 * Serializable bean that pairs an access entry's ID and name with a vector of users; it only
 * stores and returns references.
 */
package com.ge.iam.model;

import java.io.Serializable;
import java.util.Vector;

public class ObjectAccessM implements Serializable{

	private String accessID;
	private String accessName;
	/**
	 * A raw Vector, so this class does not fix or check the element type.
	 */
	private Vector users;
	
	public String getAccessID() {
		return accessID;
	}
	public String getAccessName() {
		return accessName;
	}
	public void setAccessID(String accessID) {
		this.accessID = accessID;
	}
	public void setAccessName(String accessName) {
		this.accessName = accessName;
	}
	public Vector getUsers() {
		return users;
	}
	public void setUsers(Vector users) {
		this.users = users;
	}
}
