package com.syvaza.rules.j2ee;

import java.io.Serializable;
import java.util.Vector;

/**
 * A group (M_GROUP) named by an access control's group filter: its type and its members.
 */
public class GroupM implements Serializable {

	private String groupType;
	private Vector vObject = new Vector();

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	/**
	 * The members of the group.
	 */
	public Vector getvObject() {
		return vObject;
	}

	public void setvObject(Vector vObject) {
		this.vObject = vObject;
	}

	public String toString() {
		return groupType + vObject;
	}
}
