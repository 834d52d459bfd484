/*
 * Declares the remote EJB contract that A2MEJBService looks up and narrows. It covers create,
 * update and delete calls for users, roles, objects, systems, accesses and object types, lookups
 * that return raw Vectors or String identifiers, and updates keyed by user name. The interface
 * holds no state and sets no call order; each call is a separate remote invocation whose arguments
 * reach the bean by value, so changes the bean makes to a passed model are not seen by the caller.
 */
package com.a2m.ejb.user;

import com.obbera.model.HistoryPasswordM;
import com.obbera.model.ObjectAccessM;
import com.obbera.model.ObjectM;
import com.obbera.model.ObjectTypeM;
import com.obbera.model.RoleM;
import com.obbera.model.SystemM;
import com.obbera.model.UserDetailM;
import com.obbera.model.UserM;
import com.obbera.model.helper.ManageUserM;

import java.util.Vector;

import javax.ejb.Remote;

@Remote
public interface UserDetailManager {
	public void updateExpPwdEJB(String userName,String password,String newPassword,int totalExp);
	public void createUserMEJB(UserM user, String str1);
	public void deleteUserMEJB(UserM user, String str1);
	/**
	 * Vector results here and below are raw, so their element types are fixed by the bean and
	 * callers must cast each element.
	 */
	public Vector LoadRolesByUserNameEJB(String userName);
	public void createRoleMEJB(RoleM role, String str1);
	public void deleteRoleMEJB(RoleM role, String str1);
	public void createObjectMEJB(ObjectM object, String str1);
	public void deleteObjectMEJB(ObjectM object, String str1);
	/**
	 * Takes the same two arguments as getAuthenticationUser, but answers with a boolean where that
	 * method returns a String.
	 */
	public boolean checkAuthentication(String userName, String pwd);
	public Vector LoadObjectByRoleIDEJB(String roleId);
	public Vector LoadObjectByUserIDEJB(String userName, String systemId);
	public Vector LoadAccessByRoleAndObjectEJB(String roleId, String objectId);
	public Vector LoadAccessByObjectAndUserEJB(String objectId, String userName);
	public Vector LoadUserIncludebyObjectEJB(String objectId);
	public Vector LoadUserExcludebyObjectEJB(String objectId);
	public Vector LoadParentRolesEJB(String roleId);
	public String getFirstNameEJB(String userName);
	public String getSurNameEJB(String userName);
	public int getSizeofRoleEJB(String userName);
	public void updateUserMEJB(UserM user, String str1);
	public void updateRoleMEJB(RoleM role, String str1);
	public void updateObjectMEJB(ObjectM object, String str1);
	public void createSystemMEJB(SystemM system, String str1);
	public void updateSystemMEJB(SystemM system, String str1);
	public void deleteSystemMEJB(SystemM system, String str1);
	public void createAccessMEJB(ObjectAccessM access, String str1);
	public void updateAccessMEJB(ObjectAccessM access, String str1);
	public void deleteAccessMEJB(ObjectAccessM access, String str1);
	public void createObjectTypeEJB(ObjectTypeM objectType, String str1);
	public void updateObjectTypeEJB(ObjectTypeM objectType, String str1);
	public void deleteObjectTypeEJB(ObjectTypeM objectType, String str1);
	/**
	 * The create and delete counterparts take different parameter lists, so a caller cannot simply
	 * pass the same four values to both.
	 */
	public void createMappingRoleEJB(String roleId, String role_system_name, String object_name, String accessname);
	public void deleteMappingRoleEJB(String roleId, String systemId, String objectId, String accessId);
	public void createUserIncludeEJB(String userName, String roleId, String systemId, String str1);
	public void deleteUserIncludeEJB(String userName, String roleId, String systemId, String str1);
	/**
	 * Unlike its delete counterpart, which takes three Strings, this call takes a ManageUserM plus
	 * an extra String.
	 */
	public void createUserExcludeEJB(ManageUserM manageUserM, String str1);
	public void deleteUserExcludeEJB(String userName, String roleId, String systemId);
	public boolean accessObject(String userName, String systemId, String objectId);
	public void matchExpiredCase(int matchDay);
	/**
	 * Takes and returns raw Vectors, so both element types go unchecked by the compiler.
	 */
	public Vector getRoleIDsEJB(Vector vectorRoleIDs);
	public String getSystemIDEJB(String systemName);
	public String getAuthenticationUser(String userName, String pwd);
	public String selectSystemIDEJB(String systemNAme);
	public String selectObjectIDEJB(String systemId, String systemNAme);
	public String getRoleIDEJB(String roleIdName);
	public String getAccessIDEJB(String systemId, String objectId);
	public String getLocalUserEJB(String userName);
	public void createHistoryPassword(HistoryPasswordM historypassword);
	public void updateCountLogByUserName(String userName, int count);
	public void updateStatusByUserName(String userName, String status);
	public void updateLogoutFlagByUserName(String userName, String flag);
	public void createUserDetail(UserDetailM theUserDetailM);
	public void updateUserDetail(UserDetailM theUserDetailM);
	public UserDetailM getUserDetail(String userName);

}
