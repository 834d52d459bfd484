/*
 * Decides which access mode applies to one object of an entity for the current user, and collects
 * the candidate rules for that object. getVAccessControlM gathers the rules stored for an object
 * under its exact entity mode and under the IGNORE mode. getAccessMode then walks those rules in
 * order and returns the mode of the first rule whose role, user and condition checks all pass, or
 * NOT_FOUND. IDs of matched rules and of true condition groups are cached in the session through
 * AccessControlCaching, so a rule that matched once is answered from the cache on later calls.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.syvaza.rules.ConditionExecute;
import com.syvaza.rules.ConditionM;
import com.syvaza.rules.WorkingTimeTracker;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class UserRoleFilter {
	private static final transient Logger logger = Logger.getLogger(UserRoleFilter.class);
	/**
	 * The request and entityID are handed to AccessControlCaching and ConditionExecute for every
	 * rule evaluated.
	 */
	private HttpServletRequest request;
	String entityID;
	
	/**
	 * NOT_FOUND is returned when no rule matches, when a rule fails validateConfig, or after any
	 * exception during the scan.
	 */
	public static final String NOT_FOUND 	= "NOT_FOUND";
	public static final String IGNORE 		= "IGNORE";
	public static final String INCLUDE 		= "INCLUDE";
	public static final String EXCLUDE 		= "EXCLUDE";

	/**
	 * Each ID is wrapped on both sides so indexOf matches whole IDs only: looking up "||R1||" does
	 * not hit "||R12||".
	 */
	public static final String DELEMITER = "||";
	public static final String EMPTY_STR = "";
		
	/**
	 * Disallow empty constructor
	 */
	private UserRoleFilter(){
		
	}
	
	public UserRoleFilter(String entityID,HttpServletRequest request){
		this.request = request;
		this.entityID = entityID;

	}
	
	/**
	 * The order of accessControlMs matters, because the first passing rule wins and the later
	 * rules are not looked at.
	 */
	public String getAccessMode(Vector<AccessControlM> accessControlMs
			,MasterUserM masterUserM){
		
		WorkingTimeTracker workingTimeTracker = new WorkingTimeTracker();
		workingTimeTracker.printStart(this,"isTrue");
		
		// A null user is replaced by an empty one, so the role and user checks below run against
		// empty values instead of failing.
		if(masterUserM==null){
			masterUserM = new MasterUserM();
		}
		try{
			for(AccessControlM accessControlM:accessControlMs){
				// This cache check runs before validateConfig, so a rule cached as true returns
				// its mode without being evaluated again.
				if(new AccessControlCaching(entityID, request).getFromSession().
						getTrueAccessControlID().
						contains(accessControlM.getAccessControlID())){
					
					logger.debug("getTrueAccessControlID from session");
					workingTimeTracker.printEnd(this,"isTrue");
					return accessControlM.getAccessMode();
					
				}
				// A rule with an invalid config ends the whole scan with NOT_FOUND; any later
				// rules are not tried.
				if(!accessControlM.validateConfig()){
					workingTimeTracker.printEnd(this,"isTrue");
					return NOT_FOUND;
				}
				StringBuffer roleIncludeStr = new StringBuffer("");
				StringBuffer roleExcludeStr = new StringBuffer("");
				StringBuffer userIncludeStr = new StringBuffer("");
				StringBuffer userExcludeStr = new StringBuffer("");
				
				// The rule's role mode picks the buffer; any mode other than INCLUDE or EXCLUDE
				// adds nothing.
				for(String role:accessControlM.getvRoles()){
					if(INCLUDE.equals(accessControlM.getRole())){
						roleIncludeStr.append(DELEMITER+role+DELEMITER);
					}
					if(EXCLUDE.equals(accessControlM.getRole())){
						roleExcludeStr.append(DELEMITER+role+DELEMITER);
					}						
				}
				for(String user:accessControlM.getvUser()){
					if(INCLUDE.equals(accessControlM.getUser())){
						userIncludeStr.append(DELEMITER+user+DELEMITER);
					}
					if(EXCLUDE.equals(accessControlM.getUser())){
						userExcludeStr.append(DELEMITER+user+DELEMITER);
					}						
				}

				// Group members are sorted by their exact runtime class name, so role members go
				// into the role buffers and user members into the user buffers under the group's
				// mode.
				for(GroupM groupM:accessControlM.getvGroup()){
					for(Object objM:groupM.getvObject()){
						if(objM.getClass().getName().equals(MasterRoleM.class.getName())){
							if(INCLUDE.equals(accessControlM.getGroup())){
								roleIncludeStr.append(DELEMITER+((MasterRoleM)objM).getRoleID()+DELEMITER);
							}
							if(EXCLUDE.equals(accessControlM.getGroup())){
								roleExcludeStr.append(DELEMITER+((MasterRoleM)objM).getRoleID()+DELEMITER);
							}													
						}
						if(objM.getClass().getName().equals(MasterUserM.class.getName())){
							if(INCLUDE.equals(accessControlM.getGroup())){
								userIncludeStr.append(DELEMITER+((MasterUserM)objM).getUserID()+DELEMITER);
							}
							if(EXCLUDE.equals(accessControlM.getGroup())){
								userExcludeStr.append(DELEMITER+((MasterUserM)objM).getUserID()+DELEMITER);
							}								
						}
					}
				}
			
				System.out.println("roleIncludeStr => "+roleIncludeStr);
				System.out.println("roleExcludeStr => "+roleExcludeStr);
				System.out.println("userIncludeStr => "+userIncludeStr);
				System.out.println("userExcludeStr => "+userExcludeStr);
				
				boolean roleResult;
				boolean userResult;
				/*
				 *  function :
				 *      must be INCLUDE all role matched
				 */ 
				{
					// Default is true unless the mode is INCLUDE. For INCLUDE, one matching role
					// is enough: include "||A||||B||" with user roles [C, B] gives true at B. For
					// EXCLUDE, any listed role gives false. A user with null roles keeps the
					// default, so an INCLUDE rule fails for that user.
					boolean result = !INCLUDE.equals(accessControlM.getRole());
					if(masterUserM.getRoles()!=null){
						if(INCLUDE.equals(accessControlM.getRole()) || EXCLUDE.equals(accessControlM.getRole()) ){
							
							for(MasterRoleM masterRoleM:new Vector<MasterRoleM>(masterUserM.getRoles())){
								
								if(INCLUDE.equals(accessControlM.getRole()) && roleIncludeStr.toString().indexOf(DELEMITER+masterRoleM.getRoleID()+DELEMITER)!=-1){
									result = true;
									break;
								}
								if(EXCLUDE.equals(accessControlM.getRole()) && roleExcludeStr.toString().indexOf(DELEMITER+masterRoleM.getRoleID()+DELEMITER)!=-1){
									result = false;
									break;
								}								
							}	
						}
					}
					System.out.println("roleResult => "+result);
					roleResult = result;
				}
				/**
				 * function :
				 *      must be INCLUDE all user matched
				 */
				{
					// This is the same default rule as for roles, applied to the single user ID; a
					// null ID is looked up as "||null||".
					boolean result = !INCLUDE.equals(accessControlM.getUser());
					if(INCLUDE.equals(accessControlM.getUser()) && userIncludeStr.toString().indexOf(DELEMITER+masterUserM.getUserID()+DELEMITER)!=-1){
						result = true;
					}else if(EXCLUDE.equals(accessControlM.getUser()) && userExcludeStr.toString().indexOf(DELEMITER+masterUserM.getUserID()+DELEMITER)!=-1){
						result = false;
					}
					
					System.out.println("userResult => "+result);
					userResult = result;
				}
				
				/**
				 * function :
				 * 		must be true all condition matched
				 */
				{
					boolean result = true;

					/**
					 * condition true by default when not specified conditionGroupID or conditionGroupID=IGNORE
					 */
					if(accessControlM.getConditionGroupID()!=null && !"".equals(accessControlM.getConditionGroupID()) &&
							!IGNORE.equals(accessControlM.getConditionGroupID())){
						workingTimeTracker.printStart(this,"ConditionExecute");
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						ConditionM conditionM = conditionDaoImpl.getConditionM(accessControlM.getConditionGroupID());
						if(conditionM!=null){

							result = new ConditionExecute(entityID,request).isTrue(conditionM);
							// Only true outcomes are recorded in the session; false ones are
							// evaluated again on every call.
							if(result){
								new AccessControlCaching(entityID, request).getFromSession().
									getTrueConditionGroupID().
									add(accessControlM.getConditionGroupID());
								
							}
						}else{
							result = false;
						}
						workingTimeTracker.printEnd(this,"ConditionExecute");
					}

					System.out.println("conditionResult => "+result);
					// Caching the rule ID here is what lets the check at the top of the loop
					// short-circuit this rule next time.
					if(roleResult && userResult && result){
						new AccessControlCaching(entityID, request).getFromSession().
							getTrueAccessControlID().
							add(accessControlM.getAccessControlID());
						
						workingTimeTracker.printEnd(this,"isTrue");
						return accessControlM.getAccessMode();
					}else{
						continue;
					}					
				}				
			}
			
		}catch(Exception e){
			// The exception is swallowed, so the method falls through to NOT_FOUND.
			logger.error("",e);
		}
		System.out.println("<not found condition matched>");
		workingTimeTracker.printEnd(this,"isTrue");
		return NOT_FOUND;
	}	

	
	/**
	 * Keys are objectType__objectID__entityMode and objectType__objectID__IGNORE. For example,
	 * type FIELD, id NAME and mode EDIT read "FIELD__NAME__EDIT" first and then
	 * "FIELD__NAME__IGNORE". The mode-specific rules come first in the result, and a new vector is
	 * always returned, which is empty when the map is null or neither key has a value.
	 */
	public static Vector<AccessControlM> getVAccessControlM(String entityMode,String objectType,String objectID,HashMap hAccessControl){
		String key = objectType+"__"+objectID;
		if(FT024_AccessControl.printLogDebug) logger.debug("getVAccessControlM key:"+key);
		if(FT024_AccessControl.printLogDebug) logger.debug("getVAccessControlM hAccessControl:"+hAccessControl);
		
		if(hAccessControl==null
				|| (hAccessControl.get(key+"__"+entityMode)==null && hAccessControl.get(key+"__"+UserRoleFilter.IGNORE)==null)){
			return new Vector<AccessControlM>();
		}
		Vector<AccessControlM> result = new Vector<AccessControlM>();
		if(hAccessControl.containsKey(key+"__"+entityMode) && (Vector)hAccessControl.get(key+"__"+entityMode)!=null){
			result.addAll((Vector)hAccessControl.get(key+"__"+entityMode));
		}
		if(hAccessControl.containsKey(key+"__"+UserRoleFilter.IGNORE) && (Vector)hAccessControl.get(key+"__"+UserRoleFilter.IGNORE)!=null){
			result.addAll((Vector)hAccessControl.get(key+"__"+UserRoleFilter.IGNORE));
		}
		
		return result;
	}
	
}
