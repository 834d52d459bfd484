package com.syvaza.rules.j2ee;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;

import org.junit.Before;
import org.junit.Test;

/**
 * Access control on the entity PROJECT (seed eaf-seed_access.sql) in the running app, signed in
 * as admin (role 1) and user1 (role 2) in turn: the tab Conditions and the Delete button are for
 * role 1 only, the project name is read-only for user1 on update, the IAM web service (its
 * stand-in) grants the main module's buttons by role, and the effective date is read-only while
 * the project type is GP014 (a condition group, refreshed as the type changes).
 */
public class AccessControlIT {
	static final String NAME_INPUT = "name =\"PROJECT_NAME\" size";
	static final String NAME_TEXT = "<span class=\"textinbox-boxbold\" >Acl</span> <input type =\"hidden\" name =\"PROJECT_NAME\"";
	static final String DATE_INPUT = "type =\"text\" name =\"EFFECTIVE_DATE\"";

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'IT7%'");
		EafTestDatabase.execute("DELETE FROM M_LOCK_ENTITY");
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, PROJECT_TYPE) VALUES ('IT7', 'Acl', 'GP013')");
	}

	/** The update page of the project IT7 for the user, and its session cookie. */
	static String[] open(String user) throws Exception {
		String cookie = get("SignIn?user=" + user, null)[2];
		get("FrontController?action=loadSearchEntity&entityID=PROJECT", cookie);
		return new String[] { get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=IT7", cookie)[1], cookie };
	}

	@Test
	public void eachUserGetsTheTabsFieldsAndButtonsOfItsRoles() throws Exception {
		String[] adminPage = open("admin");
		String admin = adminPage[0];
		assertTrue(admin.contains("id=\"tab_TAB_PROJECT_COND\""));
		assertTrue(admin.contains(NAME_INPUT) && admin.contains(DATE_INPUT));
		assertTrue(admin.contains("name=\"save\"") && admin.contains("name=\"delete\""));
		assertTrue(admin, admin.contains("<div class=\"buttons\" id=\"roleButtons\"><INPUT type=\"button\" name=\"new\""));
		assertTrue(admin.contains("name=\"list\""));

		// the search releases admin's lock on IT7 (LOCK_ENTITY), so user1 may open it
		get("FrontController?action=loadSearchEntity&entityID=PROJECT", adminPage[1]);
		String user1 = open("user1")[0];
		assertTrue(user1.contains("id=\"tab_TAB_PROJECT\""));
		assertFalse(user1.contains("id=\"tab_TAB_PROJECT_COND\""));
		assertTrue(user1.contains(NAME_TEXT) && !user1.contains(NAME_INPUT));
		assertTrue(user1.contains(DATE_INPUT));
		assertTrue(user1.contains("name=\"save\"") && !user1.contains("name=\"delete\""));
		assertTrue(user1, user1.contains("<div class=\"buttons\" id=\"roleButtons\"><INPUT type=\"button\" name=\"list\""));
		assertFalse(user1.contains("name=\"new\""));
	}

	@Test
	public void theConditionGroupFollowsTheProjectType() throws Exception {
		String cookie = open("user1")[1];
		String form = "entityID=PROJECT&PROJECT_ID=IT7&PROJECT_NAME=Acl&EFFECTIVE_DATE=&action=conditionTab&conditionValue=";
		String refresh = "ManualServlet?className=com.syvaza.rules.j2ee.RefeshPageOnConditionChange";
		String screen = send(refresh, form + "GP014&PROJECT_TYPE=GP014", cookie)[1];
		assertEquals("/entity/entity.jsp", screen);
		String single = get(screen.substring(1), cookie)[1];
		assertTrue(single.contains("<span class=\"textinbox-boxbold\" ></span> <input type =\"hidden\" name =\"EFFECTIVE_DATE\""));
		assertFalse(single.contains(DATE_INPUT));
		assertTrue(single.contains("<option value=\"GP014\" selected"));

		send(refresh, form + "GP013&PROJECT_TYPE=GP013", cookie);
		assertTrue(get(screen.substring(1), cookie)[1].contains(DATE_INPUT));
	}
}
