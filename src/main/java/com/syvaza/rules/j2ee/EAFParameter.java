package com.syvaza.rules.j2ee;

import com.profile.model.MasterUserM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Parameters a condition rule may name in place of a module field (its MF_ID), written
 * ${NAME}:
 * <ul>
 * <li>${USER_ID}: the signed-in user's id (session MasterUserDetails, else userName)</li>
 * <li>${USER_NAME}: the session attribute userName</li>
 * <li>${ENTITY_ID}: the session attribute entityID (the entity on screen)</li>
 * <li>${REQUEST.name}: the request parameter name</li>
 * <li>${SESSION.name}: the session attribute name</li>
 * </ul>
 */
public class EAFParameter {

	private static final transient Logger logger = Logger.getLogger(EAFParameter.class);

	public static final String PREFIX = "${";
	public static final String SUFFIX = "}";

	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String ENTITY_ID = "ENTITY_ID";
	public static final String REQUEST = "REQUEST.";
	public static final String SESSION = "SESSION.";

	/**
	 * True when mfID is written ${NAME} with a known NAME.
	 */
	public static boolean isParam(String mfID) {
		String name = getName(mfID);
		if (name == null) {
			return false;
		}
		return USER_ID.equals(name) || USER_NAME.equals(name) || ENTITY_ID.equals(name)
				|| (name.startsWith(REQUEST) && name.length() > REQUEST.length())
				|| (name.startsWith(SESSION) && name.length() > SESSION.length());
	}

	/**
	 * The value of the parameter for this request, null when it is not set or mfID is not a
	 * parameter.
	 */
	public static Object getValue(String mfID, HttpServletRequest request) {
		if (!isParam(mfID) || request == null) {
			return null;
		}
		String name = getName(mfID);
		logger.debug("parameter " + name);
		if (name.startsWith(REQUEST)) {
			return request.getParameter(name.substring(REQUEST.length()));
		}
		HttpSession session = request.getSession(false);
		if (session == null) {
			return null;
		}
		if (name.startsWith(SESSION)) {
			return session.getAttribute(name.substring(SESSION.length()));
		}
		if (USER_ID.equals(name)) {
			Object user = session.getAttribute("MasterUserDetails");
			if (user instanceof MasterUserM && ((MasterUserM)user).getUserID() != null) {
				return ((MasterUserM)user).getUserID();
			}
			return session.getAttribute("userName");
		}
		if (USER_NAME.equals(name)) {
			return session.getAttribute("userName");
		}
		return session.getAttribute("entityID");
	}

	private static String getName(String mfID) {
		if (mfID == null) {
			return null;
		}
		String s = mfID.trim();
		if (s.length() <= PREFIX.length() + SUFFIX.length() || !s.startsWith(PREFIX) || !s.endsWith(SUFFIX)) {
			return null;
		}
		return s.substring(PREFIX.length(), s.length() - SUFFIX.length()).trim();
	}
}
