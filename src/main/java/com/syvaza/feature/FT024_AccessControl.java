/*
 * Decides whether a user gets EDIT, VIEW or NO_ACCESS on an entity or module. Access entries are
 * looked up in a map keyed by type prefix plus ID, and each entry is kept only if its role and
 * user match. isMatchCondition then checks each entry's field conditions against module data held
 * in the session. The kept modes are reduced to one: EDIT if any kept entry grants it, else the
 * first kept mode, else the object's default mode or NO_ACCESS. Objects whose ACL flag is off get
 * EDIT without any lookup.
 */
package com.syvaza.feature;

import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.EntityM;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;
import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FT024_AccessControl {
	
	private static final transient Logger logger = Logger.getLogger(FT024_AccessControl.class);
	/**
	 * Cached once at construction, but isFeatureUse() asks ExtendFeature again on each call and
	 * does not read this field.
	 */
	private boolean isFeatureUse;
	/**
	 * Wildcard value in an entry's role or user ID that matches any role or any user.
	 */
	public String ALL = "ALL";
	public interface CONTROL_LEVEL{
		public int ENTITY = 1;
		public int MODULE = 2;
		public int FIELD = 3;
	};
	public interface ACCESS_MODE{
		public String VIEW  = "VIEW";
		public String EDIT  = "EDIT";
		public String NO_ACCESS  = "NO_ACCESS";
	};
	
	/**
	 * Ranks the modes NO_ACCESS 1, VIEW 2, EDIT 3 and anything else -1. get(String) overloads
	 * rather than overrides HashMap.get, so a call whose argument is typed Object reaches the
	 * empty map instead.
	 */
	HashMap ACCESS_LEVEL = new HashMap(){
		    public int get(String key) {
				if(key.equals(ACCESS_MODE.NO_ACCESS) ) return 1;
				else if(key.equals(ACCESS_MODE.VIEW) ) return 2;
				else if(key.equals(ACCESS_MODE.EDIT) ) return 3;
				else return -1;
		    }
	};

	
	private static FT024_AccessControl me;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static FT024_AccessControl getInstance(){
		
		if(null == me) {
			me = new FT024_AccessControl();
		} 
		
		return me;
	}
	
	/**
	 * Reads the feature switch once, when getInstance first builds the instance.
	 */
	FT024_AccessControl() {
		isFeatureUse = ExtendFeature.getInstance().useFeature("FT024_AccessControl");
	}
	
	public boolean isFeatureUse() {
		return ExtendFeature.getInstance().useFeature("FT024_AccessControl");
	}
	
	/**
	 * With no entries loaded, this returns EDIT when the entity's ACL flag is off. It returns VIEW
	 * in every other case, including a null entity.
	 */
	@Deprecated
	public String getAccessMode(EntityM entityM , MasterUserM masterUserM , HttpServletRequest request ) {
		
		String accessMode  = ACCESS_MODE.VIEW;
		
		try {
			// A null user is replaced so the getRoles and setRoles calls below cannot throw on it.
			if(null == masterUserM) {
				logger.info("!!! masterUserM is null !!!");
				masterUserM = new MasterUserM();
			}
			
			if(MasterUtil.empty(masterUserM.getRoles())){
				logger.info("!!! masterUserM.getRoles() is null or empty!!!");
				masterUserM.setRoles(new ArrayList<MasterRoleM>());
			}
			
			Vector<String> vAccessModeList = new Vector();
			if(null != entityM) {
				logger.debug("entityM.isAclFlag() :: "  + entityM.isAclFlag() );
				if(entityM.isAclFlag() == false) {
					return  ACCESS_MODE.EDIT;
				}
				// no access control entries are loaded here, so the list stays empty
				ArrayList<AccessControlM> accessControlMs = new ArrayList<AccessControlM>();
				
				logger.debug("entityM.gethAccessControl() :: " + entityM.gethAccessControl());
				logger.debug("accessControlMs :: "  + accessControlMs);
				
				
				if( MasterUtil.empty( accessControlMs )== false ) {
					
					Vector<String> vRole = new Vector();
					if (null != masterUserM.getRoles()) {
						for (MasterRoleM masterRoleM : masterUserM.getRoles() ) {
							vRole.add(masterRoleM.getRoleID());
						}
					}
					for (AccessControlM accessControlM : accessControlMs) {
						if( (ALL.equals(accessControlM.getRoleID())  ||  vRole.contains(accessControlM.getRoleID()))
								&& (ALL.equals(accessControlM.getUserID())  || masterUserM.getUserID().equals(accessControlM.getUserID())))  {
							
							if(isMatchCondition(accessControlM.getAccessConditionList(), request) ) {
								vAccessModeList.add(accessControlM.getAccessMode());
							}
						}
					}
				}
				
			}
			logger.debug("vAccessModeList : "  + vAccessModeList);
			
			// EDIT from any kept entry wins; otherwise the first kept mode is used, in list order.
			if (vAccessModeList.size() > 0) {
				if (vAccessModeList.contains(ACCESS_MODE.EDIT)) {
					accessMode = ACCESS_MODE.EDIT;
				} else {
					accessMode = vAccessModeList.get(0);
				}
			}
		}catch (Exception e) {
			logger.error("", e);
		}
		logger.debug("return : "  + accessMode);
		return accessMode;
	}
	
	/**
	 * Passes an empty map, so the lookup finds no entries and the result comes only from the
	 * module's ACL flag and default mode. EDIT here is returned only if the delegate throws.
	 */
	public String getAccessMode(EntityM entityM , ModuleM moduleM, MasterUserM masterUserM , HttpServletRequest request ) {
		
		String accessMode  = ACCESS_MODE.EDIT;
		
		try {
			accessMode = getAccessMode(new HashMap<String, ArrayList<AccessControlM>>(), moduleM, masterUserM, request);
		}catch (Exception e) {
			logger.error("", e);
		}
		
		return accessMode;
	}
	
	/**
	 * Steps run in a fixed order: null or unsupported object gives NO_ACCESS, ACL flag off gives
	 * EDIT, a non-empty default replaces NO_ACCESS, then matching entries decide.
	 */
	String getAccessMode(HashMap<String, ArrayList<AccessControlM>> hAccessControl,Object object , MasterUserM masterUserM , HttpServletRequest request ) {
		
		String accessMode  = ACCESS_MODE.NO_ACCESS;
		
		ArrayList<AccessControlM> accessControlMs = new ArrayList<AccessControlM>();
		boolean isAclFlag = false;
		String dfAccessMode = "";
		// Returned before the user checks, so a null object never touches masterUserM.
		if (null == object) {
			logger.error("", new Exception("getAccessMode - object is null!!!"));
			return accessMode;
		}
		if(null == masterUserM) {
			logger.info("!!! masterUserM is null !!!");
			masterUserM = new MasterUserM();
		}
		
		if(MasterUtil.empty(masterUserM.getRoles())){
			logger.info("!!! masterUserM.getRoles() is null or empty!!!");
			masterUserM.setRoles(new ArrayList<MasterRoleM>());
		}
		
		if (object instanceof EntityM) {
			
			// For entity ID "E01" the key is "ENTITY__E01". A missing key yields null, which the
			// empty check below treats as no entries.
			accessControlMs = hAccessControl.get("ENTITY__" + ((EntityM) object).getEntityID());
			isAclFlag = ((EntityM) object).isAclFlag();
			dfAccessMode = ((EntityM) object).getDfAclMode();
			
			logger.debug("[getAccessMode] EntityM :: " + ((EntityM) object).getEntityID());
			

		} else if (object instanceof ModuleM) {
			
			accessControlMs = hAccessControl.get("MODULE__" + ((ModuleM) object).getModuleID());
			isAclFlag = ((ModuleM) object).isAclFlag();
			dfAccessMode = ((ModuleM) object).getDfAclMode();
			
			logger.debug("[getAccessMode] ModuleM :: " + ((ModuleM) object).getModuleID());
		}else {
			logger.error("", new Exception("getAccessMode - object type " + object.getClass().getName() +" does not support by access control feature!!!" ));
			return ACCESS_MODE.NO_ACCESS;
		}
		
		try {
			
			logger.debug("isAclFlag :: "  + isAclFlag);
			// Checked before the default mode, so a default of VIEW has no effect while the flag
			// is off.
			if(isAclFlag == false) {
				return  ACCESS_MODE.EDIT;
			}
			
			// The default mode only replaces the NO_ACCESS baseline. Any kept entry below
			// overrides it.
			if (!MasterUtil.empty(dfAccessMode)) {
				accessMode = dfAccessMode;
			}
			
			logger.debug("dfAccessMode :: "  + dfAccessMode);
			
			Vector<String> vAccessModeList = new Vector();
			Vector<String> vRole = new Vector();
			if (null != masterUserM.getRoles()) {
				for (MasterRoleM masterRoleM : masterUserM.getRoles() ) {
					vRole.add(masterRoleM.getRoleID());
				}
			}
			
			if( MasterUtil.empty( accessControlMs )== false ) {
				
				for (AccessControlM accessControlM : accessControlMs) {
					// Both role and user must match. If getUserID() returns null and the entry's
					// user is not ALL, equals throws, and the catch keeps the default mode.
					if( (ALL.equals(accessControlM.getRoleID())  ||  vRole.contains(accessControlM.getRoleID()))
							&& (ALL.equals(accessControlM.getUserID())  || masterUserM.getUserID().equals(accessControlM.getUserID())))  {
						
						if(isMatchCondition(accessControlM.getAccessConditionList(), request)) {
							vAccessModeList.add(accessControlM.getAccessMode());
						}
						
					}
				}
			}
			logger.debug("vAccessModeList : "  + vAccessModeList);
			
			// Example: kept modes [VIEW, NO_ACCESS] give VIEW, and [NO_ACCESS, EDIT] give EDIT.
			// Order matters, not rank, unless EDIT is present.
			if (vAccessModeList.size() > 0) {
				if (vAccessModeList.contains(ACCESS_MODE.EDIT)) {
					accessMode = ACCESS_MODE.EDIT;
				} else {
					accessMode = vAccessModeList.get(0);
				}
			}
		}catch (Exception e) {
			// After a failure the method returns whatever accessMode held at that point, such as
			// the default mode.
			logger.error("", e);
		}
		
		return accessMode;
	}
	
	/**
	 * Every condition in the list must hold; an empty or null list matches. Each condition holds
	 * up to two field/value pairs, each read from one module's session data.
	 */
	boolean isMatchCondition(ArrayList<AccessConditionM> accessConditionMList,HttpServletRequest request) {
		
		try {
			if(MasterUtil.empty(accessConditionMList)) {
				return true;
			}
			
			boolean isMatchCondition = true;
			for (AccessConditionM accessCondition : accessConditionMList ) {
				// A pair is checked only when both its field ID and module ID are non-empty;
				// otherwise it is skipped and counts as a match.
				if(MasterUtil.empty(accessCondition.getFieldID()) == false && MasterUtil.empty(accessCondition.getModuleID()) == false) {
					HashMap hData = EAFManualUtil.getDataHashMapFromSession(accessCondition.getModuleID(), request);
					// When the module has no data in the session, the pair is skipped and does not
					// fail the match.
					if(MasterUtil.empty(hData) == false) {
						
						// A null on either side is treated as "". The "" is written back into the
						// condition object and the session data map, so a null field equals an
						// empty condition value.
						if(accessCondition.getConditionValue() == null ) accessCondition.setConditionValue("");
						if((String)hData.get(accessCondition.getFieldID()) == null ) hData.put(accessCondition.getFieldID(), "");
						
						// Exact, case-sensitive comparison. Condition value "A" against session
						// value "a" fails the match. The loop does not stop early; later pairs are
						// still checked and logged.
						if (accessCondition.getConditionValue().equals((String) hData.get(accessCondition.getFieldID())) == false) {
							isMatchCondition = false;
						}
						
						logger.debug("getConditionValue:" + accessCondition.getConditionValue() 
								+ "=" + accessCondition.getFieldID() + ":" + (String) hData.get(accessCondition.getFieldID()) + 
								"=>" + isMatchCondition);
						
					}else {
						logger.debug("[isMatchCondition] modlue " + accessCondition.getModuleID() + " data not found!!!");
					}
				}
				// The second pair follows the same rules and can only turn the result false, never
				// back to true.
				if(MasterUtil.empty(accessCondition.getFieldID_2()) == false && MasterUtil.empty(accessCondition.getModuleID_2()) == false) {
					HashMap hData = EAFManualUtil.getDataHashMapFromSession(accessCondition.getModuleID_2(), request);
					if(MasterUtil.empty(hData) == false) {
						
						if(accessCondition.getConditionValue_2() == null ) accessCondition.setConditionValue_2("");
						if((String)hData.get(accessCondition.getFieldID_2()) == null ) hData.put(accessCondition.getFieldID_2(), "");
						
						if (accessCondition.getConditionValue_2().equals((String) hData.get(accessCondition.getFieldID_2())) == false) {
							isMatchCondition = false;
						}
						logger.debug("getConditionValue:" + accessCondition.getConditionValue_2() 
									+ "=" + accessCondition.getFieldID_2() + ":" + (String) hData.get(accessCondition.getFieldID_2())+ "=>" + isMatchCondition);
					}else {
						logger.debug("[isMatchCondition] modlue " + accessCondition.getModuleID_2() + " data not found!!!");
					}
				}
			}
			
			return isMatchCondition;
			
		}catch (Exception e) {
			logger.error("", e);
		}
		
		// Any exception during the checks counts as no match.
		return false;
	}

}
