/*
 * Drives the CUSTOMER master screens over HTTP as admin, then checks the CUSTOMER rows directly:
 * insert, search, update and delete, a key holding an equals sign, and saves refused for an empty
 * name. Before each test, signIn deletes the rows whose ids start with IT and opens the module's
 * search screen. save posts the form and follows the redirect the way a browser would, so the next
 * screen is loaded in the session before the following call.
 */
package com.master;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The master screens (W2) of the seeded module CUSTOMER, through the front controller of the
 * running app: insert, search, update, delete, and a save refused by a mandatory field.
 */
public class MasterScreensIT {
	/**
	 * Session cookie from sign-in; the open form lives in the server session it names.
	 */
	String cookie;

	@Before
	public void signIn() throws Exception {
		EafTestDatabase.execute("DELETE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%'");
		cookie = get("SignIn?user=admin", null)[2];
		// Opening the search screen first puts the CUSTOMER module into the session the later form
		// calls use.
		assertEquals("200", get("FrontController?action=loadSearchMaster&entityID=ENT_CUSTOMER&moduleName=CUSTOMER", cookie)[0]);
	}

	/** Saves the form, then follows the redirect to the next action, as a browser does. */
	String[] save(String fields) throws Exception {
		String[] saved = send("FrontController", "action=saveMaster&handleForm=Y&" + fields, cookie);
		// A refused save answers 200 with no redirect target, so nothing is followed. Otherwise
		// the absolute location is cut to its path from "FrontController", the form the get helper
		// takes.
		if (saved[3] != null) {
			get(saved[3].substring(saved[3].indexOf("FrontController")), cookie);
		}
		// The save's own answer is returned, not the page reached by following the redirect.
		return saved;
	}

	@Test
	public void insertSearchUpdateAndDeleteCustomers() throws Exception {
		assertTrue(get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie)[1].contains("name =\"CUSTOMER_NAME\""));
		String[] saved = save("CUSTOMER_ID=IT1&CUSTOMER_NAME=Ann+Itest&BIRTH_DATE=01/02/1990&CUSTOMER_TYPE=P");
		assertEquals("302", saved[0]);
		save("CUSTOMER_ID=IT2&CUSTOMER_NAME=Bob+Itest&BIRTH_DATE=&CUSTOMER_TYPE=C");
		// The date is read as day/month/year, so 01/02/1990 is stored as 1990-02-01, and an empty
		// date is stored as null. The type description is filled from the code, P giving Person
		// and C giving Company. The WHERE clauses require every audit column to be set.
		assertEquals("IT1,Ann Itest,1990-02-01,P,Person,admin;IT2,Bob Itest,null,C,Company,admin;",
				EafTestDatabase.query("SELECT CUSTOMER_ID, CUSTOMER_NAME, BIRTH_DATE, CUSTOMER_TYPE, CUSTOMER_TYPE__DESC, "
						+ "CREATE_BY FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%' AND CREATE_DATE IS NOT NULL "
						+ "AND UPDATE_BY IS NOT NULL AND UPDATE_DATE IS NOT NULL ORDER BY 1"));

		get("FrontController?action=loadSearchMaster&moduleName=CUSTOMER", cookie);
		// "ann ite" finds "Ann Itest" whatever the case, but not Bob's row.
		String found = send("FrontController", "action=searchMaster&handleForm=Y&page=1&volumePerPage=10&orderBy="
				+ "&orderByType=&CUSTOMER_ID=&CUSTOMER_NAME=ann+ite&CUSTOMER_TYPE=", cookie)[1];
		assertTrue(found.contains("value=\"CUSTOMER_ID=IT1\""));
		assertTrue(!found.contains("CUSTOMER_ID=IT2"));

		// loadUpdateValue carries the URL-encoded pair CUSTOMER_ID=IT1.
		assertTrue(get("FrontController?action=loadUpdateMaster&loadUpdateValue=CUSTOMER_ID%3DIT1", cookie)[1]
				.contains("value = \"Ann Itest\""));
		// Because the update screen was loaded just before, this save updates IT1 instead of
		// inserting a new row.
		assertEquals("302", save("CUSTOMER_ID=IT1&CUSTOMER_NAME=Ann+Changed&BIRTH_DATE=01/02/1990&CUSTOMER_TYPE=C")[0]);
		assertEquals("IT1,Ann Changed,C;IT2,Bob Itest,C;",
				EafTestDatabase.query("SELECT CUSTOMER_ID, CUSTOMER_NAME, CUSTOMER_TYPE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%' ORDER BY 1"));

		assertEquals("302", send("FrontController", "action=deleteMaster&handleForm=N&deleteRow=CUSTOMER_ID%3DIT2", cookie)[0]);
		assertEquals("IT1;", EafTestDatabase.query("SELECT CUSTOMER_ID FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%'"));
	}

	@Test
	public void aKeyValueHoldingAnEqualsSignIsOpenedAndDeleted() throws Exception {
		get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie);
		// %3D makes the key IT=4, with its own equals sign.
		assertEquals("302", save("CUSTOMER_ID=IT%3D4&CUSTOMER_NAME=Eve+Itest&BIRTH_DATE=&CUSTOMER_TYPE=P")[0]);
		// The whole pair is encoded, yet the key value keeps its equals sign and the record is
		// still found.
		assertTrue(get("FrontController?action=loadUpdateMaster&loadUpdateValue=CUSTOMER_ID%3DIT%3D4", cookie)[1]
				.contains("value = \"Eve Itest\""));
		assertEquals("302", send("FrontController", "action=deleteMaster&handleForm=N&deleteRow=CUSTOMER_ID%3DIT%3D4", cookie)[0]);
		assertEquals("", EafTestDatabase.query("SELECT CUSTOMER_ID FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%'"));
	}

	@Test
	public void anEmptyMandatoryFieldKeepsTheFormAndWritesNothing() throws Exception {
		get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie);
		String[] refused = save("CUSTOMER_ID=IT3&CUSTOMER_NAME=&BIRTH_DATE=&CUSTOMER_TYPE=P");
		// The refused form is shown again (200) with its error list.
		assertEquals("200", refused[0]);
		assertTrue(refused[1], refused[1].contains("<li class=\"error\">Name is required.</li>"));
		// a request cannot switch the checks off
		refused = save("CUSTOMER_ID=IT3&CUSTOMER_NAME=&BIRTH_DATE=&CUSTOMER_TYPE=P&skipValidateProcess=Y");
		assertTrue(refused[1], refused[1].contains("<li class=\"error\">Name is required.</li>"));
		assertEquals("", EafTestDatabase.query("SELECT CUSTOMER_ID FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'IT%'"));
	}
}
