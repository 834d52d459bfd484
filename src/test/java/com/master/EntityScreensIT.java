/*
 * Drives the PROJECT entity screens over HTTP in the running app, signed in as admin, and checks
 * both the returned pages and the rows in PROJECT and PROJECT_CONDITION. Before each test, signIn
 * deletes the rows whose ids start with IT and opens the search screen. The server keeps the open
 * form in the session named by the cookie, so calls must come in screen order: loadEntity or
 * loadUpdateEntity first, then addCondition, switchTab, save or deleteEntity act on that form.
 * Saves go through the same validation servlet the page's script calls, then saveEntity, and
 * rows() reads back what was written.
 */
package com.master;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The entity screens (W3) of the seeded entity PROJECT (MAIN module MD113152839 on PROJECT with
 * the class action TraningManual, MANY module MD_PROJECT_COND on PROJECT_CONDITION on a second
 * tab), through the front controller and ManualServlet of the running app, as the pages' scripts
 * send them.
 */
public class EntityScreensIT {
	/**
	 * Prefix for ManualServlet calls; the class name and any further parameters are appended to
	 * it, and TraningManualIT reuses it.
	 */
	static final String MANUAL = "ManualServlet?className=";
	/**
	 * Session cookie from sign-in, sent with every request so the server-side form state carries
	 * over between calls.
	 */
	String cookie;

	@Before
	public void signIn() throws Exception {
		// Condition rows are removed before their projects, so no child row is left for a deleted
		// IT project.
		EafTestDatabase.execute("DELETE FROM PROJECT_CONDITION WHERE PROJECT_ID LIKE 'IT%'");
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'IT%'");
		// Index 2 of the sign-in answer is the session cookie; index 0 is the status, 1 the body
		// and 3 the redirect target.
		cookie = get("SignIn?user=admin", null)[2];
		assertTrue(get("FrontController?action=loadSearchEntity&entityID=PROJECT", cookie)[1].contains("name =\"PROJECT_NAME\""));
	}

	/** A child row added to the MANY module, as its row form sends it. */
	void addCondition(String id) throws Exception {
		// The row is held in the open form's MANY module, not written yet: it reaches
		// PROJECT_CONDITION only when saveEntity runs, and a refused save writes none.
		send(MANUAL + "com.syvaza.display.many.InsertManyOnTableManual&moduleName=MD_PROJECT_COND", "CONDITION_ID=" + id
				+ "&DESCRIPTION=d", cookie);
	}

	/** The Save button: the form is checked (ValidateProcessManualClass), then saveEntity runs. */
	String[] save(String fields) throws Exception {
		// The fields travel only with this check, and saveEntity is sent without them, so the save
		// relies on what the check left in the session; the body "Y" means the check passed.
		String checked = send(MANUAL + "com.master.manual.ValidateProcessManualClass", "entityID=PROJECT&" + fields, cookie)[1];
		assertEquals("Y", checked);
		return send("FrontController", "action=saveEntity&handleForm=N", cookie);
	}

	/**
	 * One entry per project and condition pair, ordered by id and condition, such as
	 * "IT1,Alpha,admin,C1,admin;". The LEFT JOIN keeps a project without conditions, and a null
	 * column reads "null".
	 */
	String rows() throws Exception {
		return EafTestDatabase.query("SELECT P.PROJECT_ID, PROJECT_NAME, P.CREATE_BY, C.CONDITION_ID, C.UPDATE_BY FROM PROJECT P "
				+ "LEFT JOIN PROJECT_CONDITION C ON C.PROJECT_ID = P.PROJECT_ID WHERE P.PROJECT_ID LIKE 'IT%' ORDER BY 1, 4");
	}

	@Test
	public void newSaveSearchUpdateAndDeleteAProjectWithItsConditions() throws Exception {
		String fresh = get("FrontController?action=loadEntity&entityID=PROJECT", cookie)[1];
		assertTrue(fresh.contains("id=\"tab_TAB_PROJECT_COND\""));
		assertTrue(fresh.contains("name =\"PROJECT_NAME\" size = \"40\" maxlength = \"100\" value = \"127.0.0.1\""));
		// GP013 is the preselected type, which is the value the first save sends.
		assertTrue(fresh.contains("<option value=\"GP013\" selected=\"selected\""));
		addCondition("C1");
		addCondition("C2");
		String[] saved = save("PROJECT_ID=IT1&PROJECT_NAME=Alpha&PROJECT_TYPE=GP013&EFFECTIVE_DATE=01/02/2026");
		assertTrue(saved[3].endsWith("FrontController?action=cancelToSearch"));
		// CREATE_BY of the project and UPDATE_BY of each condition are filled with the signed-in
		// user, admin.
		assertEquals("IT1,Alpha,admin,C1,admin;IT1,Alpha,admin,C2,admin;", rows());

		String found = get("FrontController?action=cancelToSearch", cookie)[1];
		assertTrue(found.contains("action=loadUpdateEntity&amp;entityID=PROJECT&amp;PROJECT_ID=IT1\">IT1</a>"));
		// IT2 and its condition are inserted directly, so the update and delete of IT1 can be
		// shown to leave another project's rows as they are.
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME) VALUES ('IT2', 'Other')");
		EafTestDatabase.execute("INSERT INTO PROJECT_CONDITION (PROJECT_ID, CONDITION_ID, UPDATE_BY) VALUES ('IT2', 'C1', 'seed')");

		assertTrue(get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=IT1", cookie)[1]
				.contains("value = \"Alpha\""));
		// switchTab shows the conditions of the project loaded just before, read back from the
		// database.
		String conditions = get("FrontController?action=switchTab&currentTab=TAB_PROJECT_COND", cookie)[1];
		assertTrue(conditions.contains("<td>C1</td>") && conditions.contains("<td>C2</td>"));
		save("PROJECT_ID=IT1&PROJECT_NAME=Changed&PROJECT_TYPE=GP014&EFFECTIVE_DATE=01/02/2026");
		// The update keeps both conditions of IT1 while changing its name; IT2's row, with no
		// CREATE_BY, shows "null".
		assertEquals("IT1,Changed,admin,C1,admin;IT1,Changed,admin,C2,admin;IT2,Other,null,C1,seed;", rows());

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=IT1", cookie);
		// The delete acts on the project the preceding loadUpdateEntity opened and takes its
		// conditions with it, as the rows afterwards show.
		String[] deleted = send("FrontController", "action=deleteEntity&handleForm=N", cookie);
		assertTrue(deleted[3].endsWith("FrontController?action=submitURL"));
		assertTrue(get("FrontController?action=submitURL", cookie)[3].endsWith("FrontController?action=loadSearchEntity&entityID=PROJECT"));
		assertEquals("IT2,Other,null,C1,seed;", rows());

		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		// Cancelling a fresh, unsaved form also redirects to the search.
		assertTrue(send("FrontController", "action=cancelEntity&handleForm=N", cookie)[3].endsWith("action=cancelToSearch"));
	}

	@Test
	public void theSearchListsTheUsersProjectsByCriteriaPageAndOrder() throws Exception {
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, PROJECT_TYPE, CREATE_BY) VALUES "
				+ "('IT1', 'Road one', 'GP013', 'admin'), ('IT2', 'Road two', 'GP013', 'admin'), ('IT3', 'Bridge', 'GP013', 'admin'), "
				+ "('IT4', 'Road four', 'GP013', 'admin'), ('IT5', 'Road five', 'GP014', 'admin'), ('IT6', 'Road six', 'GP013', 'user1')");
		// Of the six projects, IT1, IT2 and IT4 match the name "rOAD" case-insensitively with type
		// GP013. IT3 fails the name, IT5 the type, and IT6 belongs to user1. Ordered by PROJECT_ID
		// descending as IT4, IT2, IT1, two per page, page 2 holds IT1 alone.
		String page2 = send("FrontController", "action=searchEntity&handleForm=Y&page=2&volumePerPage=2&orderBy=PROJECT_ID"
				+ "&orderByType=DESC&PROJECT_ID=&PROJECT_NAME=rOAD&PROJECT_TYPE=GP013", cookie)[1];
		assertEquals("IT1", only(page2));
		assertTrue(page2.contains("changePageAndSize('2')"));

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=IT2", cookie);
		// Cancelling out of IT2's update screen returns to the remembered criteria, page and
		// order, so IT1 is again the one result.
		assertEquals("IT1", only(get("FrontController?action=cancelToSearch", cookie)[1]));
	}

	/** The one project the result page links to. */
	String only(String page) {
		String link = "PROJECT_ID=";
		int at = page.indexOf(link);
		// Fails, printing the page, unless "PROJECT_ID=" occurs exactly once; for
		// "...&amp;PROJECT_ID=IT1\">IT1</a>" the text up to the next quote, IT1, is returned.
		assertTrue(page, at > 0 && page.indexOf(link, at + 1) < 0);
		return page.substring(at + link.length(), page.indexOf('"', at));
	}

	@Test
	public void aConditionThatFailsRollsBackTheProjectAndIsShown() throws Exception {
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		addCondition("C1");
		// The same condition id twice gives two rows with one key, so the save fails in the
		// database.
		addCondition("C1");
		String[] refused = save("PROJECT_ID=IT1&PROJECT_NAME=Alpha&PROJECT_TYPE=GP013&EFFECTIVE_DATE=");
		// A refused save still answers 200 and shows the database's message on the page.
		assertEquals("200", refused[0]);
		// the database's own message: MariaDB's or PostgreSQL's
		assertTrue(refused[1], refused[1].contains("Duplicate entry 'IT1-C1'") || refused[1].contains("(IT1, C1) already exists"));
		// An empty result means the project insert was rolled back along with the failed
		// conditions.
		assertEquals("", rows());
	}

	@Test
	public void anEmptyMandatoryFieldKeepsThePageWithItsErrorAndWritesNothing() throws Exception {
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		// With handleForm=Y the fields go straight to saveEntity, bypassing the ManualServlet
		// check, yet the server still refuses the empty PROJECT_NAME.
		String[] refused = send("FrontController", "action=saveEntity&handleForm=Y&currentTab=TAB_PROJECT&PROJECT_ID=IT1"
				+ "&PROJECT_NAME=&PROJECT_TYPE=GP013&EFFECTIVE_DATE=", cookie);
		assertEquals("200", refused[0]);
		assertTrue(refused[1], refused[1].contains("<span class=\"TextWarningNormal\">* Project name is required.</span>"));
		assertEquals("", rows());
	}
}
