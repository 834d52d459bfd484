/*
 * Two signed-in sessions, admin and user1, each with the PROJECT search open, contend for projects
 * LK1 and LK2. Before each test the lock and project rows with LK in their key are cleared and the
 * two projects seeded again. locks lists each lock as key and holder, so the tests can see who
 * holds which record after each open, save, cancel or search.
 */
package com.master;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Entity lock (W10, LOCK_ENTITY on): a PROJECT opened for update is locked for its user
 * (M_LOCK_ENTITY); another user opening it is refused with the name of the holder until the
 * holder saves or cancels it, or searches again.
 */
public class EntityLockIT {
	static final String REFUSED = "This record is locked by admin, who is updating it.";
	String admin;
	String user1;

	@Before
	public void signIn() throws Exception {
		EafTestDatabase.execute("DELETE FROM M_LOCK_ENTITY WHERE ENTITY_KEY LIKE '%LK%'");
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'LK%'");
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, PROJECT_TYPE) VALUES ('LK1', 'One', 'GP013'), ('LK2', 'Two', 'GP013')");
		// Each session opens the search first, as the update pages are reached from it.
		admin = search(get("SignIn?user=admin", null)[2]);
		user1 = search(get("SignIn?user=user1", null)[2]);
	}

	String search(String cookie) throws Exception {
		get("FrontController?action=loadSearchEntity&entityID=PROJECT", cookie);
		return cookie;
	}

	String open(String project, String cookie) throws Exception {
		return get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=" + project, cookie)[1];
	}

	/** The page's form on its main tab. */
	static final String FIELDS = "entityID=PROJECT&currentTab=TAB_PROJECT&PROJECT_ID=LK1&PROJECT_NAME=Saved&PROJECT_TYPE=GP013&EFFECTIVE_DATE=";

	String locks() throws Exception {
		return EafTestDatabase.query("SELECT ENTITY_KEY, LOCK_BY FROM M_LOCK_ENTITY WHERE ENTITY_KEY LIKE '%LK%' ORDER BY 1");
	}

	@Test
	public void aSecondUserIsRefusedWhileTheFirstHasTheRecordOpenAndGetsItOnceSaved() throws Exception {
		assertTrue(open("LK1", admin).contains("value = \"One\""));
		String refused = open("LK1", user1);
		// The refused page names the holder and must not show the name input filled with the
		// record.
		assertTrue(refused, refused.contains("<li class=\"error\">" + REFUSED + "</li>"));
		assertFalse(refused.contains("name =\"PROJECT_NAME\" size = \"40\" maxlength = \"100\" value = \"One\""));
		// Only admin's lock on LK1 is stored after user1 is refused.
		assertEquals("PROJECT={PROJECT_ID=LK1},admin;", locks());

		assertTrue(open("LK2", user1).contains("value = \"Two\""));
		// Saving as admin releases LK1, so user1 then opens it with the saved name and holds both
		// locks.
		assertTrue(EntityHistoryIT.save(FIELDS, admin)[3].endsWith("action=cancelToSearch"));
		assertTrue(open("LK1", user1).contains("value = \"Saved\""));
		assertEquals("PROJECT={PROJECT_ID=LK1},user1;PROJECT={PROJECT_ID=LK2},user1;", locks());
	}

	@Test
	public void cancelReleasesTheRecordASearchReleasesAllTheSessionsAndTheHolderMayOpenItAgain() throws Exception {
		open("LK1", admin);
		// A second admin session may open a record that admin already holds.
		assertTrue(open("LK1", search(get("SignIn?user=admin", null)[2])).contains("value = \"One\""));
		assertTrue(send("FrontController", "action=cancelEntity&handleForm=N&" + FIELDS, admin)[3].endsWith("action=cancelToSearch"));
		get("FrontController?action=cancelToSearch", admin);
		// The cancel and the return to the search release LK1, so user1 gets it and admin is then
		// refused with user1 named as the holder.
		assertTrue(open("LK1", user1).contains("value = \"One\""));
		assertTrue(open("LK1", admin).contains(REFUSED.replace("admin", "user1")));

		open("LK2", user1);
		assertEquals(2, locks().split(";").length);
		search(user1);
		// A search by user1 drops every lock its session held, and admin can open LK1 again.
		assertEquals("", locks());
		assertTrue(open("LK1", admin).contains("value = \"One\""));
	}
}
