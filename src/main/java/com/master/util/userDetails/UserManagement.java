package com.master.util.userDetails;

import com.master.dao.MasterDAOFactory;
import com.master.dao.UserDetailsDAO;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ObjectCloner;
import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Keeps from an entity's tabs, a tab's modules and a module's buttons those the user's roles may
 * see, after the role mappings of M_OBJECT_ROLE_MAPPING (OBJECT_TYPE ENTITY, TAB, MODULE, BUTTON;
 * ROLE_ID 9999999 stands for every role).
 * <ul>
 * <li>An entity with no ENTITY mapping, or one mapped to every role, is open: its tabs and
 * modules are not filtered.</li>
 * <li>In an entity with ENTITY mappings, a user with none of its roles sees no tab; otherwise a
 * tab or module that has mappings of its own is kept only for a user with one of those roles (or
 * when one is for every role), and one without mappings is kept.</li>
 * <li>A button (of the entity's modules or of the entity itself) that has mappings is kept only
 * for a user with one of those roles (or when one is for every role); one without mappings is
 * kept. The buttons that the IAM service grants to a role (AUTHEN Y) come by the role instead
 * (MasterDAO.loadDatafromModuleButton(moduleID, pageAction, role)).</li>
 * </ul>
 * The objects given may come from the metadata caches, so they are never changed: the result is a
 * filtered copy.
 */
public class UserManagement {
	private static final transient Logger logger = Logger.getLogger(UserManagement.class);
	private static UserManagement me;

	/** ROLE_ID of a mapping for every role. */
	public static final String ALL_ROLES = "9999999";

	public static UserManagement getInstance() {
		if (me == null) {
			me = new UserManagement();
		}
		return me;
	}

	/**
	 * The buttons the user may see, in their order.
	 */
	public Vector checkHaveButtonWithRoles(String entityID, Vector vButtons, MasterUserM masterUserM)
			throws MasterDAOException {
		Vector result = new Vector();
		if (vButtons == null) {
			return result;
		}
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		HashMap hAllowed = null;
		for (int i = 0; i < vButtons.size(); i++) {
			ButtonModelM buttonM = (ButtonModelM) vButtons.get(i);
			if (hAllowed == null) {
				hAllowed = dao.loadButtonByRoles(getRoles(masterUserM), entityID);
			}
			if (isAllowed(dao, buttonM.getButtonId(), "BUTTON", hAllowed)) {
				result.add(buttonM);
			} else {
				logger.debug("button " + buttonM.getButtonId() + " hidden by roles");
			}
		}
		return result;
	}

	/**
	 * A copy of the entity holding only the tabs the user may see.
	 */
	public EntityM checkHaveTabWithRoles(EntityM entityM, MasterUserM masterUserM) throws MasterDAOException {
		EntityM result = (EntityM) copy(entityM);
		if (result == null || result.getEntityTabs() == null) {
			return result;
		}
		String entityID = result.getEntityID();
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		HashMap hEntityRoles = dao.loadObjRoleMap(entityID, "ENTITY");
		if (hEntityRoles.isEmpty() || hEntityRoles.containsKey(ALL_ROLES)) {
			return result;
		}
		String roles = getRoles(masterUserM);
		if (dao.loadEntityIDByRoles(roles, entityID).isEmpty()) {
			logger.debug("entity " + entityID + " : no role of the user, no tab shown");
			result.setEntityTabs(new Vector());
			return result;
		}
		HashMap hAllowed = dao.loadTabIDByRoles(roles, entityID);
		Vector vTabs = new Vector();
		for (int i = 0; i < result.getEntityTabs().size(); i++) {
			EntityTabM entityTabM = (EntityTabM) result.getEntityTabs().get(i);
			if (isAllowed(dao, entityTabM.getTabID(), "TAB", hAllowed)) {
				vTabs.add(entityTabM);
			} else {
				logger.debug("tab " + entityTabM.getTabID() + " hidden by roles");
			}
		}
		result.setEntityTabs(vTabs);
		return result;
	}

	/**
	 * A copy of the tab holding only the modules the user may see.
	 */
	public TabM checkHaveModuleWithRoles(String entityID, TabM tabM, MasterUserM masterUserM) throws MasterDAOException {
		TabM result = (TabM) copy(tabM);
		if (result == null || result.getTabModuleMs() == null) {
			return result;
		}
		UserDetailsDAO dao = MasterDAOFactory.getUserDetailsDAO();
		HashMap hEntityRoles = dao.loadObjRoleMap(entityID, "ENTITY");
		if (hEntityRoles.isEmpty() || hEntityRoles.containsKey(ALL_ROLES)) {
			return result;
		}
		HashMap hAllowed = dao.loadModuleIDByRoles(getRoles(masterUserM), entityID, result.getTabID());
		Vector vModules = new Vector();
		for (int i = 0; i < result.getTabModuleMs().size(); i++) {
			TabMouleM tabMouleM = (TabMouleM) result.getTabModuleMs().get(i);
			if (isAllowed(dao, tabMouleM.getTabModuleID(), "MODULE", hAllowed)) {
				vModules.add(tabMouleM);
			} else {
				logger.debug("module " + tabMouleM.getModuleID() + " of tab " + result.getTabID() + " hidden by roles");
			}
		}
		result.setTabModuleMs(vModules);
		return result;
	}

	/**
	 * Allowed when mapped to one of the user's roles, when the object has no mapping of its own,
	 * or when one of its mappings is for every role.
	 */
	private boolean isAllowed(UserDetailsDAO dao, String objectID, String objectType, HashMap hAllowed)
			throws MasterDAOException {
		if (hAllowed.containsKey(objectID)) {
			return true;
		}
		HashMap hObjectRoles = dao.loadObjRoleMap(objectID, objectType);
		return hObjectRoles.isEmpty() || hObjectRoles.containsKey(ALL_ROLES);
	}

	/**
	 * The user's role IDs as a comma list, null when there are none (the DAO then binds one null:
	 * an empty role ID is no number for ROLE_ID on PostgreSQL).
	 */
	private String getRoles(MasterUserM masterUserM) {
		StringBuffer roles = new StringBuffer();
		if (masterUserM != null && masterUserM.getRoles() != null) {
			ArrayList vRoles = masterUserM.getRoles();
			for (int i = 0; i < vRoles.size(); i++) {
				MasterRoleM roleM = (MasterRoleM) vRoles.get(i);
				if (roleM == null || roleM.getRoleID() == null) {
					continue;
				}
				if (roles.length() > 0) {
					roles.append(",");
				}
				roles.append(roleM.getRoleID());
			}
		}
		return roles.length() == 0 ? null : roles.toString();
	}

	private Object copy(Object object) throws MasterDAOException {
		try {
			return ObjectCloner.deepCopy(object);
		} catch (Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
	}
}
