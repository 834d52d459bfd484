package com.syvaza.rules.j2ee;

import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;

import java.io.Serializable;
import java.util.Vector;

/**
 * A group (M_GROUP) named by an access control's group filter: its type and its members.
 */
public class GroupM implements Serializable {

	/** GROUP_TYPE of a group of roles (M_GROUP.ID a role ID). */
	public static final String ROLE = "ROLE";
	/** GROUP_TYPE of a group of users (M_GROUP.ID a user ID). */
	public static final String USER = "USER";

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

	/**
	 * A member as UserRoleFilter reads it: a MasterRoleM in a ROLE group, a MasterUserM in a USER
	 * group; the id itself in a group of any other type.
	 */
	public static Object toMember(String groupType, String id) {
		if (ROLE.equalsIgnoreCase(groupType)) {
			MasterRoleM roleM = new MasterRoleM();
			roleM.setRoleID(id);
			return roleM;
		}
		if (USER.equalsIgnoreCase(groupType)) {
			MasterUserM userM = new MasterUserM();
			userM.setUserID(id);
			return userM;
		}
		return id;
	}

	public String toString() {
		return groupType + vObject;
	}
}
