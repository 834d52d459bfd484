/*
 * Seeds entities, tabs, tab modules, buttons and role mappings whose IDs begin T7, after deleting
 * any earlier T7 rows. It then runs the three role filters of UserManagement with users built by
 * UserRoleFilterTest.user. The helpers tabs and buttons build model lists, run a filter and return
 * the surviving IDs joined by spaces in their order. The role ID 9999999 in a mapping stands for
 * every role.
 */
package com.master.util.userDetails;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.master.model.ButtonModelM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;
import com.syvaza.rules.j2ee.UserRoleFilterTest;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The role filters of the entity screens: UserManagement keeps the tabs, modules and buttons the
 * user's roles may see after the role mappings of M_OBJECT_ROLE_MAPPING (9999999: every role).
 */
public class UserManagementTest {

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		// Deletes the mappings, then buttons, tab modules and tabs, and the entities last. Reruns
		// therefore start from the same rows.
		EafTestDatabase.execute("DELETE FROM M_OBJECT_ROLE_MAPPING WHERE OBJECT_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_METAB_BUTTON WHERE BUTTON_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID LIKE 'T7%'");
		EafTestDatabase.execute("DELETE FROM M_ENTITY WHERE ENTITY_ID LIKE 'T7%'");
		// T7_ENT is limited to roles 1 and 2, T7_OPEN has no mapping at all, and T7_ALL is mapped
		// to every role.
		EafTestDatabase.execute("INSERT INTO M_ENTITY (ENTITY_ID, ENTITY_NAME) VALUES ('T7_ENT', 'T7'), ('T7_OPEN', 'T7'), ('T7_ALL', 'T7')");
		EafTestDatabase.execute("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, SEQ) VALUES ('T7_ENT', 'T7_TAB1', 1), ('T7_ENT', 'T7_TAB2', 2),"
				+ " ('T7_OPEN', 'T7_TAB1', 1), ('T7_OPEN', 'T7_TAB2', 2), ('T7_ALL', 'T7_TAB1', 1), ('T7_ALL', 'T7_TAB2', 2)");
		EafTestDatabase.execute("INSERT INTO M_TAB_MODULE (TAB_MODULE_ID, TAB_ID, ENTITY_ID, MODULE_ID, RELATION_TYPE, SEQ) VALUES "
				+ "('T7_TM1', 'T7_TAB1', 'T7_ENT', 'T7_MOD1', 'MAIN', 1), ('T7_TM2', 'T7_TAB1', 'T7_ENT', 'T7_MOD2', 'ONE', 2)");
		EafTestDatabase.execute("INSERT INTO M_METAB_BUTTON (BUTTON_ID, MODULE_ID, AUTHEN, PAGE_ACTION, SEQ) VALUES "
				+ "('T7_B1', 'T7_ENT', 'N', 'UPDATE', 1), ('T7_B2', 'T7_ENT', 'N', 'UPDATE', 2), ('T7_B3', 'T7_ENT', 'N', 'UPDATE', 3),"
				+ " ('T7_B4', 'T7_MOD1', 'N', 'UPDATE', 1)");
		// T7_TAB2 is active only for role 1, because its role 2 row is INACTIVE. T7_TM2 is mapped
		// to role 2, T7_B2 to role 1, T7_B3 to every role and T7_B4 to role 2. T7_TM1 and T7_B1
		// have no mapping.
		EafTestDatabase.execute("INSERT INTO M_OBJECT_ROLE_MAPPING (OBJECT_ID, OBJECT_TYPE, ROLE_ID, STATUS) VALUES "
				+ "('T7_ENT', 'ENTITY', 1, 'ACTIVE'), ('T7_ENT', 'ENTITY', 2, 'ACTIVE'), ('T7_ALL', 'ENTITY', 9999999, 'ACTIVE'),"
				+ " ('T7_TAB2', 'TAB', 1, 'ACTIVE'), ('T7_TAB2', 'TAB', 2, 'INACTIVE'), ('T7_TM2', 'MODULE', 2, 'ACTIVE'),"
				+ " ('T7_B2', 'BUTTON', 1, 'ACTIVE'), ('T7_B3', 'BUTTON', 9999999, 'ACTIVE'), ('T7_B4', 'BUTTON', 2, 'ACTIVE')");
	}

	/**
	 * A user named "u" holding the given role IDs.
	 */
	static MasterUserM user(String... roleIDs) {
		return UserRoleFilterTest.user("u", roleIDs);
	}

	/**
	 * Offers both tabs and returns those that the filter keeps. The assertion at the end requires
	 * the filter to leave the given entity's own tab list at two entries.
	 */
	String tabs(String entityID, MasterUserM userM) throws Exception {
		EntityM entityM = new EntityM();
		entityM.setEntityID(entityID);
		Vector vTabs = new Vector();
		for (String tabID : new String[] { "T7_TAB1", "T7_TAB2" }) {
			EntityTabM entityTabM = new EntityTabM();
			entityTabM.setTabID(tabID);
			vTabs.add(entityTabM);
		}
		entityM.setEntityTabs(vTabs);
		StringBuffer result = new StringBuffer();
		for (Object tab : UserManagement.getInstance().checkHaveTabWithRoles(entityM, userM).getEntityTabs()) {
			result.append(((EntityTabM) tab).getTabID()).append(" ");
		}
		assertEquals("the given entity is left as it was", 2, entityM.getEntityTabs().size());
		return result.toString().trim();
	}

	@Test
	public void tabsAndModulesOfTheUsersRoles() throws Exception {
		// Role 1 keeps both tabs. Role 2 loses T7_TAB2 through its inactive mapping. Role 3 and a
		// null user hold no role of T7_ENT and get nothing. T7_OPEN and T7_ALL admit role 3.
		assertEquals("T7_TAB1 T7_TAB2", tabs("T7_ENT", user("1")));
		assertEquals("T7_TAB1", tabs("T7_ENT", user("2")));
		assertEquals("no role of the entity", "", tabs("T7_ENT", user("3")));
		assertEquals("", tabs("T7_ENT", null));
		assertEquals("entity without mappings", "T7_TAB1 T7_TAB2", tabs("T7_OPEN", user("3")));
		assertEquals("entity for every role", "T7_TAB1 T7_TAB2", tabs("T7_ALL", user("3")));

		TabM tabM = new TabM();
		tabM.setTabID("T7_TAB1");
		Vector vModules = new Vector();
		for (String id : new String[] { "T7_TM1", "T7_TM2" }) {
			TabMouleM tabMouleM = new TabMouleM();
			tabMouleM.setTabModuleID(id);
			vModules.add(tabMouleM);
		}
		tabM.setTabModuleMs(vModules);
		// Role 1 keeps only the unmapped T7_TM1, and adding role 2 keeps T7_TM2 too. Under
		// T7_OPEN, which has no tab-module rows, both modules stay for role 1.
		assertEquals(1, UserManagement.getInstance().checkHaveModuleWithRoles("T7_ENT", tabM, user("1")).getTabModuleMs().size());
		assertEquals(2, UserManagement.getInstance().checkHaveModuleWithRoles("T7_ENT", tabM, user("1", "2")).getTabModuleMs().size());
		assertEquals(2, UserManagement.getInstance().checkHaveModuleWithRoles("T7_OPEN", tabM, user("1")).getTabModuleMs().size());
	}

	String buttons(String entityID, MasterUserM userM, String... buttonIDs) throws Exception {
		Vector vButtons = new Vector();
		for (String id : buttonIDs) {
			ButtonModelM buttonM = new ButtonModelM();
			buttonM.setButtonId(id);
			vButtons.add(buttonM);
		}
		StringBuffer result = new StringBuffer();
		for (Object button : UserManagement.getInstance().checkHaveButtonWithRoles(entityID, vButtons, userM)) {
			result.append(((ButtonModelM) button).getButtonId()).append(" ");
		}
		return result.toString().trim();
	}

	@Test
	public void buttonsOfTheUsersRoles() throws Exception {
		// T7_B1 is unmapped and stays for everyone. T7_B2 needs role 1, and T7_B3 stays even for a
		// null user.
		assertEquals("T7_B1 T7_B2 T7_B3", buttons("T7_ENT", user("1"), "T7_B1", "T7_B2", "T7_B3"));
		assertEquals("T7_B1 T7_B3", buttons("T7_ENT", user("2"), "T7_B1", "T7_B2", "T7_B3"));
		assertEquals("T7_B1 T7_B3", buttons("T7_ENT", null, "T7_B1", "T7_B2", "T7_B3"));
		// Button T7_B4 belongs to module T7_MOD1 and is kept only for role 2, its mapped role.
		assertEquals("a module's button", "T7_B4", buttons("T7_ENT", user("2"), "T7_B4"));
		assertEquals("", buttons("T7_ENT", user("1"), "T7_B4"));
	}
}
