/*
 * Checks how UserRoleFilter.getAccessMode picks an access mode for a user. It walks a list of
 * AccessControlM entries and returns the mode of the first one whose role, user, group and
 * condition checks all pass, or "NOT_FOUND" when none does. control() and user() build the inputs
 * in memory, and mode() runs the filter with a request whose STATUS parameter feeds condition
 * rules. getVAccessControlM merges the controls for an entity mode with the ones kept under
 * "IGNORE". The last test loads controls, groups and a condition group from the database through
 * ConditionDaoImpl.
 */
package com.syvaza.rules.j2ee;

import static com.syvaza.rules.ConditionEngineTest.request;
import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;
import com.syvaza.rules.dao.ConditionDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * The role filters of the rules engine: UserRoleFilter gives the mode of the first access control
 * whose role, user, group and condition checks pass for the user; groups and condition groups come
 * from the database (M_ACCESS*, M_GROUP, M_CONDITION_*) through ConditionDaoImpl.
 */
public class UserRoleFilterTest {

	/**
	 * Every control targets the field MF_T7. Role and user lists are comma-separated;
	 * "".split(",") returns [""], so an empty list still adds one empty-string entry.
	 */
	static AccessControlM control(String id, String roleFilter, String roles, String userFilter, String users, String mode) {
		AccessControlM accessControlM = new AccessControlM();
		accessControlM.setAccessControlID(id);
		accessControlM.setObjType("FIELD");
		accessControlM.setObjID("MF_T7");
		accessControlM.setRole(roleFilter);
		accessControlM.getvRoles().addAll(Arrays.asList(roles.split(",")));
		accessControlM.setUser(userFilter);
		accessControlM.getvUser().addAll(Arrays.asList(users.split(",")));
		accessControlM.setAccessMode(mode);
		return accessControlM;
	}

	/**
	 * Each role ID becomes a role member through GroupM.toMember; with no role IDs the user gets
	 * an empty role list.
	 */
	public static MasterUserM user(String userID, String... roleIDs) {
		MasterUserM userM = new MasterUserM();
		userM.setUserID(userID);
		ArrayList<MasterRoleM> roles = new ArrayList<MasterRoleM>();
		for (String roleID : roleIDs) {
			roles.add((MasterRoleM) GroupM.toMember(GroupM.ROLE, roleID));
		}
		userM.setRoles(roles);
		return userM;
	}

	/** The mode for the user, in a new session with the request parameter STATUS. */
	static String mode(Vector<AccessControlM> controls, MasterUserM userM, String status) {
		HashMap parameters = new HashMap();
		parameters.put("STATUS", status);
		return new UserRoleFilter("T7_ENT", request(parameters, new HashMap())).getAccessMode(controls, userM);
	}

	static String mode(MasterUserM userM, AccessControlM... controls) {
		// The empty status suits controls that have no condition group.
		return mode(new Vector<AccessControlM>(Arrays.asList(controls)), userM, "");
	}

	@Test
	public void rolesAndUsersAreIncludedOrExcluded() {
		AccessControlM roleIn = control("AC1", "INCLUDE", "1,10", "IGNORE", "", "VIEW");
		assertEquals("VIEW", mode(user("u1", "2", "10"), roleIn));
		assertEquals("NOT_FOUND", mode(user("u1", "2", "100"), roleIn));
		assertEquals("NOT_FOUND", mode(user("u1"), roleIn));
		AccessControlM roleOut = control("AC1", "EXCLUDE", "1", "IGNORE", "", "NO_ACCESS");
		// EXCLUDE fails for a user holding an excluded role and passes for anyone else.
		assertEquals("NOT_FOUND", mode(user("u1", "1"), roleOut));
		assertEquals("NO_ACCESS", mode(user("u1", "2"), roleOut));
		AccessControlM userIn = control("AC1", "IGNORE", "", "INCLUDE", "user1", "VIEW");
		assertEquals("VIEW", mode(user("user1", "2"), userIn));
		assertEquals("NOT_FOUND", mode(user("admin", "2"), userIn));
		AccessControlM userOut = control("AC1", "IGNORE", "", "EXCLUDE", "user1", "EDIT");
		assertEquals("NOT_FOUND", mode(user("user1", "2"), userOut));
		// A null user passes a user EXCLUDE filter, so the mode EDIT is given.
		assertEquals("EDIT", mode(null, userOut));
		// both filters must pass
		AccessControlM both = control("AC1", "INCLUDE", "1", "INCLUDE", "admin", "EDIT");
		assertEquals("EDIT", mode(user("admin", "1"), both));
		// Role 2 fails the role filter, so the matching user alone is not enough.
		assertEquals("NOT_FOUND", mode(user("admin", "2"), both));
	}

	@Test
	public void theFirstPassingControlGivesTheModeAndABadOneEndsTheSearch() {
		AccessControlM forRole1 = control("AC1", "INCLUDE", "1", "IGNORE", "", "EDIT");
		AccessControlM forAll = control("AC2", "IGNORE", "", "IGNORE", "", "VIEW");
		// Role 1 passes AC1 first and gets EDIT; role 2 falls through to AC2 and gets VIEW.
		assertEquals("EDIT", mode(user("u", "1"), forRole1, forAll));
		assertEquals("VIEW", mode(user("u", "2"), forRole1, forAll));
		AccessControlM noMode = control("AC0", "IGNORE", "", "IGNORE", "", "READ");
		// A control whose mode is READ ends the search with NOT_FOUND even though forAll after it
		// would pass.
		assertEquals("NOT_FOUND", mode(user("u", "1"), noMode, forAll));

		HashMap hAccessControl = new HashMap();
		// Keys have the form objType__objID__entityMode. The UPDATE list comes first and the
		// IGNORE list after it, so the controls specific to the mode are checked first.
		hAccessControl.put("FIELD__MF_T7__IGNORE", new Vector(Arrays.asList(forAll)));
		hAccessControl.put("FIELD__MF_T7__UPDATE", new Vector(Arrays.asList(forRole1)));
		assertEquals(Arrays.asList(forRole1, forAll), UserRoleFilter.getVAccessControlM("UPDATE", "FIELD", "MF_T7", hAccessControl));
		assertEquals(Arrays.asList(forAll), UserRoleFilter.getVAccessControlM("INSERT", "FIELD", "MF_T7", hAccessControl));
		// A missing key yields an empty vector, not null.
		assertEquals(0, UserRoleFilter.getVAccessControlM("INSERT", "TAB", "MF_T7", hAccessControl).size());
	}

	@Test
	public void groupsAndConditionGroupsFromTheDatabase() throws Exception {
		EafTestDatabase.install();
		// Rows left by an earlier run are deleted first, so the inserts below do not collide.
		for (String table : new String[] { "M_ACCESS", "M_ACCESS_ROLES", "M_ACCESS_USERS", "M_ACCESS_GROUPS" }) {
			EafTestDatabase.execute("DELETE FROM " + table + " WHERE ACCESS_CONTROL_ID LIKE 'T7%'");
		}
		EafTestDatabase.execute("DELETE FROM M_GROUP WHERE GROUP_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_CONDITION_DETAIL WHERE CONDITION_GROUP_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_CONDITION_GROUP WHERE CONDITION_GROUP_ID LIKE 'T7%'");
		String access = "INSERT INTO M_ACCESS (ACCESS_CONTROL_ID, ENTITY_ID, OBJ_TYPE, OBJ_ID, ROLE_FILTER, USER_FILTER, "
				+ "GROUP_FILTER, CONDITION_GROUP_ID, ACCESS_MODE, ENTITY_MODE) VALUES ";
		// T7_1 includes role 1 and the roles of group T7_ROLES, excludes user u9 and applies in
		// UPDATE mode; T7_2 applies when condition group T7_CG holds; T7_3 names the condition
		// group T7_NONE, which has no rows.
		EafTestDatabase.execute(access + "('T7_1', 'T7_ENT', 'FIELD', 'MF_T7', 'INCLUDE', 'EXCLUDE', 'INCLUDE', NULL, 'EDIT', 'UPDATE'),"
				+ "('T7_2', 'T7_ENT', 'FIELD', 'MF_T7', 'IGNORE', 'IGNORE', 'IGNORE', 'T7_CG', 'VIEW', 'IGNORE'),"
				+ "('T7_3', 'T7_ENT', 'FIELD', 'MF_T7', 'IGNORE', 'IGNORE', 'IGNORE', 'T7_NONE', 'NO_ACCESS', 'IGNORE')");
		EafTestDatabase.execute("INSERT INTO M_ACCESS_ROLES (ACCESS_CONTROL_ID, ROLE_ID) VALUES ('T7_1', '1')");
		EafTestDatabase.execute("INSERT INTO M_ACCESS_USERS (ACCESS_CONTROL_ID, USER_ID) VALUES ('T7_1', 'u9')");
		EafTestDatabase.execute("INSERT INTO M_ACCESS_GROUPS (ACCESS_CONTROL_ID, GROUP_ID) VALUES ('T7_1', 'T7_ROLES')");
		EafTestDatabase.execute("INSERT INTO M_GROUP (GROUP_ID, GROUP_TYPE, ID) VALUES ('T7_ROLES', 'ROLE', '5'), ('T7_ROLES', 'ROLE', '6')");
		EafTestDatabase.execute("INSERT INTO M_CONDITION_GROUP (CONDITION_GROUP_ID) VALUES ('T7_CG')");
		// The single condition is STATUS IN 'A,B': a first row with SEQ 1 and no connector.
		EafTestDatabase.execute("INSERT INTO M_CONDITION_DETAIL (CONDITION_GROUP_ID, SEQ, CONNECTOR, OPERATOR, MF_ID, MF_VALUE) "
				+ "VALUES ('T7_CG', 1, NULL, 'IN', '${REQUEST.STATUS}', 'A,B')");

		Vector<AccessControlM> controls = UserRoleFilter.getVAccessControlM("UPDATE", "FIELD", "MF_T7",
				new ConditionDaoImpl().getHAccessControl("T7_ENT"));
		assertEquals("role of the access control", "EDIT", mode(controls, user("u1", "1"), "X"));
		// Role 6 belongs to group T7_ROLES, so T7_1 passes through the group.
		assertEquals("role of its group", "EDIT", mode(controls, user("u1", "6"), "X"));
		// u9 is excluded from T7_1, status X fails T7_2, and none of the controls gives a mode.
		assertEquals("user excluded", "NOT_FOUND", mode(controls, user("u9", "6"), "X"));
		// Role 7 fails T7_1, and status B is in A,B, so T7_2 gives VIEW.
		assertEquals("condition true", "VIEW", mode(controls, user("u1", "7"), "B"));
		assertEquals("condition false", "NOT_FOUND", mode(controls, user("u1", "7"), "C"));
	}
}
