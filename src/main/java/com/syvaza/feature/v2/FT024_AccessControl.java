package com.syvaza.feature.v2;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.rules.j2ee.AccessControlCaching;
import com.syvaza.rules.j2ee.AccessControlM;
import com.syvaza.rules.j2ee.UserRoleFilter;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Access control with the rules engine (feature FT024_AccessControl): sets the access mode
 * (VIEW, EDIT or NO_ACCESS) of the entity, module and field models of the entity form in session
 * from the access controls of M_ACCESS, as decided by UserRoleFilter for the signed-in user.
 * <p>
 * The access controls of an object are those keyed OBJ_TYPE__OBJ_ID__&lt;entity mode&gt; and
 * OBJ_TYPE__OBJ_ID__IGNORE, with OBJ_TYPE ENTITY (OBJ_ID the entity id), TAB (tab id), MODULE
 * (module id) or FIELD (MF_ID of M_MODULE_FIELD). The first one whose role, user, group and
 * condition checks pass gives the object's "rule mode".
 * <p>
 * Only objects under access control (ACL_FLAG = Y: isAclFlag()) get a mode, in aclMode:
 * NO_ACCESS when the parent's mode is NO_ACCESS; otherwise the object's rule mode, else its
 * default (DF_ACL_MODE), else the parent's mode, else NO_ACCESS. The mode handed down to the
 * children of an object (entity -&gt; tab -&gt; module -&gt; field) is its own aclMode when it is
 * under access control, otherwise its rule mode, else the mode it got from its own parent. Tabs
 * have no model of their own: a tab passes its rule mode (or the entity's) to its modules.
 */
public class FT024_AccessControl {

	private static final transient Logger logger = Logger.getLogger(FT024_AccessControl.class);

	/**
	 * True to log the access-control decisions (debug level).
	 */
	public static boolean printLogDebug = logger.isDebugEnabled();

	public static final String ENTITY = "ENTITY";
	public static final String TAB = "TAB";
	public static final String MODULE = "MODULE";
	public static final String FIELD = "FIELD";

	public interface ACCESS_MODE {
		public String VIEW = AccessControlM.VIEW;
		public String EDIT = AccessControlM.EDIT;
		public String NO_ACCESS = AccessControlM.NO_ACCESS;
	};

	private static FT024_AccessControl me;

	public static synchronized FT024_AccessControl getInstance() {
		if (null == me) {
			me = new FT024_AccessControl();
		}
		return me;
	}

	FT024_AccessControl() {
	}

	public static void debug(String message) {
		if (printLogDebug) {
			logger.debug(message);
		}
	}

	/**
	 * Sets the modes of the entity, of the modules of all its tabs (and its main module) and of
	 * their fields. Does nothing when the feature is off or the entity form is not in session.
	 * 
	 * @param mode the entity mode (INSERT, UPDATE, SEARCH ...)
	 */
	public void processAllObject(String entityID, String mode, HttpServletRequest request) {
		if (!isFeatureUse()) {
			return;
		}
		try {
			Context ctx = begin(entityID, mode, request);
			if (ctx == null) {
				return;
			}
			String entityMode = applyEntity(ctx, true);
			HashSet done = new HashSet();
			Vector vTab = ctx.entityM.getEntityTabs();
			if (vTab != null) {
				for (int i = 0; i < vTab.size(); i++) {
					String tabID = ((EntityTabM)vTab.get(i)).getTabID();
					applyTab(ctx, tabID, entityMode, done);
				}
			}
			// modules of the form not met in a tab (e.g. the main module on the search screen)
			Vector vModuleID = new Vector();
			if (ctx.form.getMainModuleID() != null) {
				vModuleID.add(ctx.form.getMainModuleID());
			}
			if (ctx.form.getModuleHashMap() != null) {
				vModuleID.addAll(ctx.form.getModuleHashMap().keySet());
			}
			for (int i = 0; i < vModuleID.size(); i++) {
				String moduleID = (String)vModuleID.get(i);
				if (!done.contains(moduleID)) {
					String tabMode = getTabMode(ctx, findTabID(ctx, moduleID), entityMode);
					applyModule(ctx, moduleID, tabMode);
					done.add(moduleID);
				}
			}
		}
		catch (Exception e) {
			logger.error("processAllObject " + entityID, e);
		}
	}

	/**
	 * Sets the modes of the modules of one tab and of their fields.
	 */
	public void processTab(String entityID, String mode, String tabID, HttpServletRequest request) {
		if (!isFeatureUse()) {
			return;
		}
		try {
			Context ctx = begin(entityID, mode, request);
			if (ctx == null) {
				return;
			}
			applyTab(ctx, tabID, applyEntity(ctx, false), new HashSet());
		}
		catch (Exception e) {
			logger.error("processTab " + entityID + " " + tabID, e);
		}
	}

	/**
	 * Sets the modes of one module and of its fields.
	 */
	public void processModule(String entityID, String mode, String moduleID, HttpServletRequest request) {
		if (!isFeatureUse()) {
			return;
		}
		try {
			Context ctx = begin(entityID, mode, request);
			if (ctx == null) {
				return;
			}
			String tabMode = getTabMode(ctx, findTabID(ctx, moduleID), applyEntity(ctx, false));
			applyModule(ctx, moduleID, tabMode);
		}
		catch (Exception e) {
			logger.error("processModule " + entityID + " " + moduleID, e);
		}
	}

	boolean isFeatureUse() {
		return ExtendFeature.getInstance().useFeature("FT024_AccessControl");
	}

	/**
	 * What one pass needs; null when the entity form or its entity is not in session. The
	 * results kept by AccessControlCaching are cleared, so that conditions are read again from
	 * the current session data.
	 */
	private Context begin(String entityID, String mode, HttpServletRequest request) throws Exception {
		EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID + "_session");
		if (form == null || form.getEntityM() == null) {
			debug("no entity form in session for " + entityID);
			return null;
		}
		Context ctx = new Context();
		ctx.entityID = entityID;
		ctx.mode = mode;
		ctx.request = request;
		ctx.form = form;
		ctx.entityM = form.getEntityM();
		ctx.masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
		ctx.filter = new UserRoleFilter(entityID, request);

		AccessControlCaching caching = new AccessControlCaching(entityID, request).getFromSession();
		caching.clear();
		ctx.hAccessControl = ctx.entityM.gethAccessControl();
		if (ctx.hAccessControl == null || ctx.hAccessControl.isEmpty()) {
			ctx.hAccessControl = caching.getHAccessControl();
		}
		debug("access control of " + entityID + " mode " + mode + " : " + ctx.hAccessControl);
		return ctx;
	}

	/**
	 * The mode the first passing access control of the object gives, null when none passes.
	 */
	private String getRuleMode(Context ctx, String objType, String objID) {
		String key = objType + "__" + objID;
		if (ctx.hRuleMode.containsKey(key)) {
			return (String)ctx.hRuleMode.get(key);
		}
		String result = null;
		Vector<AccessControlM> vAccessControlM = UserRoleFilter.getVAccessControlM(ctx.mode, objType, objID, ctx.hAccessControl);
		if (!vAccessControlM.isEmpty()) {
			String accessMode = ctx.filter.getAccessMode(vAccessControlM, ctx.masterUserM);
			if (!UserRoleFilter.NOT_FOUND.equals(accessMode)) {
				result = accessMode;
			}
		}
		debug("rule mode " + key + "__" + ctx.mode + " => " + result);
		ctx.hRuleMode.put(key, result);
		return result;
	}

	/**
	 * The mode of an object under access control.
	 */
	private String resolve(String ruleMode, String dfAclMode, String parentMode) {
		if (ACCESS_MODE.NO_ACCESS.equals(parentMode)) {
			return ACCESS_MODE.NO_ACCESS;
		}
		if (!MasterUtil.empty(ruleMode)) {
			return ruleMode;
		}
		if (!MasterUtil.empty(dfAclMode)) {
			return dfAclMode;
		}
		if (!MasterUtil.empty(parentMode)) {
			return parentMode;
		}
		return ACCESS_MODE.NO_ACCESS;
	}

	/**
	 * The entity's mode handed to its tabs; with set, it is also stored on the entity when the
	 * entity is under access control.
	 */
	private String applyEntity(Context ctx, boolean set) {
		String ruleMode = getRuleMode(ctx, ENTITY, ctx.entityID);
		if (!ctx.entityM.isAclFlag()) {
			return ruleMode;
		}
		String accessMode = resolve(ruleMode, ctx.entityM.getDfAclMode(), null);
		if (set) {
			ctx.entityM.setAclMode(accessMode);
			debug("entity " + ctx.entityID + " => " + accessMode);
		}
		return accessMode;
	}

	private String getTabMode(Context ctx, String tabID, String entityMode) {
		if (MasterUtil.empty(tabID)) {
			return entityMode;
		}
		String ruleMode = getRuleMode(ctx, TAB, tabID);
		return (ruleMode != null) ? ruleMode : entityMode;
	}

	private void applyTab(Context ctx, String tabID, String entityMode, HashSet done) throws Exception {
		String tabMode = getTabMode(ctx, tabID, entityMode);
		debug("tab " + tabID + " => " + tabMode);
		TabM tabM = getDAO(ctx).loadTabM(tabID, ctx.entityID, ctx.masterUserM);
		Vector vTabModule = (tabM == null) ? null : tabM.getTabModuleMs();
		if (vTabModule == null) {
			return;
		}
		for (int i = 0; i < vTabModule.size(); i++) {
			String moduleID = ((TabMouleM)vTabModule.get(i)).getModuleID();
			applyModule(ctx, moduleID, tabMode);
			done.add(moduleID);
		}
	}

	/**
	 * Sets the mode of the module (its model on the module form and in the entity form) and of
	 * its fields; the module form also keeps it in accessMode.
	 */
	private void applyModule(Context ctx, String moduleID, String parentMode) {
		String ruleMode = getRuleMode(ctx, MODULE, moduleID);
		String moduleMode = (ruleMode != null) ? ruleMode : parentMode;

		MasterFormHandler moduleForm = (MasterFormHandler)ctx.request.getSession().getAttribute(moduleID + "_session");
		ArrayList vModuleM = new ArrayList();
		if (moduleForm != null && moduleForm.getModuleM() != null) {
			vModuleM.add(moduleForm.getModuleM());
		}
		if (ctx.form.getModuleHashMap() != null && ctx.form.getModuleHashMap().get(moduleID) instanceof ModuleM) {
			vModuleM.add(ctx.form.getModuleHashMap().get(moduleID));
		}
		for (int i = 0; i < vModuleM.size(); i++) {
			ModuleM moduleM = (ModuleM)vModuleM.get(i);
			if (moduleM.isAclFlag()) {
				moduleM.setAclMode(resolve(ruleMode, moduleM.getDfAclMode(), parentMode));
				moduleMode = moduleM.getAclMode();
			}
		}
		debug("module " + moduleID + " => " + moduleMode);
		if (moduleForm == null) {
			return;
		}
		moduleForm.setAccessMode(moduleMode);

		ArrayList vField = new ArrayList();
		if (moduleForm.getVMasterModelMs() != null) {
			vField.addAll(moduleForm.getVMasterModelMs());
		}
		if (moduleForm.getMasterModelHashMap() != null) {
			vField.addAll(moduleForm.getMasterModelHashMap().values());
		}
		if (moduleForm.getVShowColumnsSearch() != null) {
			vField.addAll(moduleForm.getVShowColumnsSearch());
		}
		for (Iterator it = vField.iterator(); it.hasNext();) {
			Object object = it.next();
			if (object instanceof ModuleFieldM) {
				applyField(ctx, (ModuleFieldM)object, moduleMode);
			}
		}
	}

	private void applyField(Context ctx, ModuleFieldM moduleFieldM, String moduleMode) {
		if (!moduleFieldM.isAclFlag()) {
			return;
		}
		String ruleMode = getRuleMode(ctx, FIELD, moduleFieldM.getMfID());
		moduleFieldM.setAclMode(resolve(ruleMode, moduleFieldM.getDfAclMode(), moduleMode));
		debug("field " + moduleFieldM.getModuleID() + "." + moduleFieldM.getFieldID() + " => " + moduleFieldM.getAclMode());
	}

	private String findTabID(Context ctx, String moduleID) throws Exception {
		return getDAO(ctx).findTabIDByModuleID(ctx.entityID, moduleID);
	}

	private MasterDAO getDAO(Context ctx) throws Exception {
		if (ctx.dao == null) {
			ctx.dao = MasterDAOFactory.getMasterDAO(ctx.entityID, MasterUtil.getDynamicSchema(ctx.request));
		}
		return ctx.dao;
	}

	/**
	 * State of one pass.
	 */
	private static class Context {
		String entityID;
		String mode;
		HttpServletRequest request;
		EntityFormHandler form;
		EntityM entityM;
		MasterUserM masterUserM;
		UserRoleFilter filter;
		HashMap hAccessControl;
		HashMap hRuleMode = new HashMap();
		MasterDAO dao;
	}
}
