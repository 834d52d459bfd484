/*
 * Exercises entity history through the running app as admin. Before each test it clears
 * HI-prefixed rows from the history, lock, condition and project tables, seeds HI1 with a name,
 * type and date and HI2 without a date, then signs in and opens the PROJECT search that the update
 * pages are reached from. save checks the form through the validation class before sending
 * saveEntity, as the page does, and history lists HI rows in the order they were written.
 */
package com.master;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * History (W7) of the seeded entity PROJECT (HISTORY_FLAG Y; KEEP_HISTORY on its name, type and
 * effective date): an update writes a M_HISTORY_DATA row per changed field, a delete one per field
 * with its last value, and viewHistoryData lists the open record's rows.
 */
public class EntityHistoryIT {
	/**
	 * Key, tab and type sent with every save; the tests append the name and date and replace the
	 * type or key inside this string.
	 */
	static final String FIELDS = "entityID=PROJECT&currentTab=TAB_PROJECT&PROJECT_ID=HI1&PROJECT_TYPE=GP013";
	String cookie;

	@Before
	public void signIn() throws Exception {
		EafTestDatabase.execute("DELETE FROM M_HISTORY_DATA WHERE VALUE_CRITERIA1 LIKE 'HI%'");
		EafTestDatabase.execute("DELETE FROM M_LOCK_ENTITY WHERE ENTITY_KEY LIKE '%HI%'");
		EafTestDatabase.execute("DELETE FROM PROJECT_CONDITION WHERE PROJECT_ID LIKE 'HI%'");
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'HI%'");
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, PROJECT_TYPE, EFFECTIVE_DATE) VALUES "
				+ "('HI1', 'Old', 'GP013', '2026-02-01'), ('HI2', 'Other', 'GP013', NULL)");
		cookie = get("SignIn?user=admin", null)[2];
		get("FrontController?action=loadSearchEntity&entityID=PROJECT", cookie);
	}

	/** The page's Save: its form is checked (ValidateProcessManualClass), then sent with saveEntity. */
	static String[] save(String fields, String cookie) throws Exception {
		// The validation call must answer Y before the save is sent.
		assertEquals("Y", send(EntityScreensIT.MANUAL + "com.master.manual.ValidateProcessManualClass", fields, cookie)[1]);
		return send("FrontController", "action=saveEntity&handleForm=N&" + fields, cookie);
	}

	/** The record opened for update, then saved with the fields given. */
	String[] openAndSave(String project, String fields) throws Exception {
		// The update page must show the name input, which shows the record is open in the session
		// before it is saved.
		assertTrue(get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=" + project, cookie)[1]
				.contains("name =\"PROJECT_NAME\""));
		return save(fields, cookie);
	}

	String history() throws Exception {
		return EafTestDatabase.query("SELECT VALUE_CRITERIA1, FIELD_ID, OLD_VALUE, NEW_VALUE, CREATE_BY, ACTION FROM M_HISTORY_DATA "
				+ "WHERE KEY_CRITERIA1 = 'PROJECT_ID' AND VALUE_CRITERIA1 LIKE 'HI%' ORDER BY HIS_SEQ");
	}

	@Test
	public void aSavedChangeIsKeptAndListedAndADeleteKeepsTheLastValues() throws Exception {
		String[] saved = openAndSave("HI1", FIELDS + "&PROJECT_NAME=New&EFFECTIVE_DATE=01/02/2026");
		// A saved update redirects back to the search.
		assertTrue(saved[3].endsWith("action=cancelToSearch"));
		// Only the name changed, because the date sent matches the stored one in display form, so
		// a single history row is written.
		assertEquals("HI1,PROJECT_NAME,Old,New,admin,UPDATE;", history());
		// the list field's type, saved above with its description, keeps the old and new description
		openAndSave("HI1", FIELDS.replace("GP013", "GP014") + "&PROJECT_NAME=New&EFFECTIVE_DATE=01/02/2026");
		// The name row has no descriptions; the type row holds the descriptions of GP013 and GP014
		// as its old and new values.
		assertEquals("PROJECT_NAME,null,null;PROJECT_TYPE,Group project,Single project;", EafTestDatabase.query(
				"SELECT FIELD_ID, OLD_DESC, NEW_DESC FROM M_HISTORY_DATA WHERE VALUE_CRITERIA1 = 'HI1' ORDER BY HIS_SEQ"));

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=HI1", cookie);
		// viewHistoryData lists the rows of the record open in the session, here HI1.
		String page = send("FrontController", "action=viewHistoryData&handleForm=N&" + FIELDS, cookie)[1];
		assertTrue(page, page.contains("<td>admin</td><td>Project</td><td>Project name</td><td>Old</td><td>New</td></tr>"));
		assertTrue(page, page.contains("<td>Project type</td><td>Group project</td><td>Single project</td></tr>"));

		assertTrue(send("FrontController", "action=deleteEntity&handleForm=N", cookie)[3].endsWith("action=submitURL"));
		// The delete adds one row for each kept field, with the last value as old and DELETE as
		// both the new value and the action.
		assertEquals("HI1,PROJECT_NAME,Old,New,admin,UPDATE;HI1,PROJECT_TYPE,GP013,GP014,admin,UPDATE;HI1,PROJECT_NAME,New,DELETE,admin,DELETE;"
				+ "HI1,PROJECT_TYPE,GP014,DELETE,admin,DELETE;HI1,EFFECTIVE_DATE,01/02/2026,DELETE,admin,DELETE;", history());
		assertEquals("", EafTestDatabase.query("SELECT PROJECT_ID FROM PROJECT WHERE PROJECT_ID = 'HI1'"));
	}

	@Test
	public void onlyFieldsChangedByASaveThatSucceedsAreKeptAndEachRecordListsItsOwn() throws Exception {
		// Sending the stored values unchanged writes no history.
		openAndSave("HI1", FIELDS + "&PROJECT_NAME=Old&EFFECTIVE_DATE=01/02/2026");
		assertEquals("", history());

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=HI1", cookie);
		// Adding the same condition twice makes the next save fail on a duplicate key.
		for (int i = 0; i < 2; i++) {
			send(EntityScreensIT.MANUAL + "com.syvaza.display.many.InsertManyOnTableManual&moduleName=MD_PROJECT_COND",
					"CONDITION_ID=C1&DESCRIPTION=d", cookie);
		}
		String refused = save(FIELDS + "&PROJECT_NAME=Lost&EFFECTIVE_DATE=", cookie)[1];
		assertTrue(refused, refused.contains("Duplicate entry 'HI1-C1'"));
		// The refused save keeps none of its field changes in history.
		assertEquals("", history());

		openAndSave("HI1", FIELDS + "&PROJECT_NAME=Old&EFFECTIVE_DATE=03/04/2026");
		openAndSave("HI2", FIELDS.replace("HI1", "HI2") + "&PROJECT_NAME=Other&EFFECTIVE_DATE=05/06/2026");
		// HI2 had no date, so its old value is empty.
		assertEquals("HI1,EFFECTIVE_DATE,01/02/2026,03/04/2026,admin,UPDATE;HI2,EFFECTIVE_DATE,,05/06/2026,admin,UPDATE;", history());

		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=HI2", cookie);
		String page = get("FrontController?action=viewHistoryData", cookie)[1];
		// The list for HI2 shows only its own change and nothing of HI1's.
		assertTrue(page, page.contains("<td></td><td>05/06/2026</td>") && !page.contains("03/04/2026"));
	}
}
