package com.syvaza.rules.j2ee;

import com.syvaza.rules.dao.ConditionDaoImpl;
import com.master.dao.exception.MasterDAOException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The access-control state of one entity kept in the user's session (attribute
 * "AccessControlCaching_&lt;entityID&gt;"): the entity's access controls, loaded through
 * ConditionDaoImpl on first use, and the ids of the access controls and condition groups found
 * true for this user since the last clear().
 */
public class AccessControlCaching implements Serializable {

	private static final transient Logger logger = Logger.getLogger(AccessControlCaching.class);

	public static final String SESSION_PREFIX = "AccessControlCaching_";

	private String entityID;
	private transient HttpServletRequest request;
	private HashMap<String, Vector<AccessControlM>> hAccessControl;
	private Vector<String> trueAccessControlID = new Vector<String>();
	private Vector<String> trueConditionGroupID = new Vector<String>();

	public AccessControlCaching(String entityID, HttpServletRequest request) {
		this.entityID = entityID;
		this.request = request;
	}

	/**
	 * The caching object of this entity in the session; this one is stored there when there is
	 * none yet. Without a request this object itself is returned.
	 */
	public AccessControlCaching getFromSession() {
		if (request == null) {
			return this;
		}
		HttpSession session = request.getSession(true);
		String key = SESSION_PREFIX + entityID;
		AccessControlCaching caching = (AccessControlCaching)session.getAttribute(key);
		if (caching == null) {
			caching = this;
			session.setAttribute(key, caching);
			logger.debug("new access control caching in session for entity " + entityID);
		}
		caching.request = request;
		return caching;
	}

	/**
	 * Forgets the results found true and the loaded access controls, so that the next
	 * evaluation reads the session data and the access controls again.
	 */
	public void clear() {
		trueAccessControlID.clear();
		trueConditionGroupID.clear();
		hAccessControl = null;
	}

	/**
	 * The entity's access controls keyed OBJ_TYPE__OBJ_ID__ENTITY_MODE, loaded on first use.
	 */
	public HashMap<String, Vector<AccessControlM>> getHAccessControl() throws MasterDAOException {
		if (hAccessControl == null) {
			hAccessControl = new ConditionDaoImpl().getHAccessControl(entityID);
		}
		return hAccessControl;
	}

	public String getEntityID() {
		return entityID;
	}

	/**
	 * Ids of the access controls whose role, user and condition checks passed.
	 */
	public Vector<String> getTrueAccessControlID() {
		return trueAccessControlID;
	}

	/**
	 * Ids of the condition groups found true.
	 */
	public Vector<String> getTrueConditionGroupID() {
		return trueConditionGroupID;
	}
}
