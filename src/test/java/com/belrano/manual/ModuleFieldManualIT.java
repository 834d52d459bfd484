/*
 * Drives the running app over HTTP as admin. It seeds a module-field row of type TB, opens it for
 * update through the MF_ADMIN search, saves it as POP and reads the row back. Rows whose ID starts
 * with IT_MF are deleted before and after, so a rerun starts from the same data even when an
 * earlier run failed midway.
 */
package com.belrano.manual;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;

import org.junit.Test;

/**
 * The module-field admin MF_ADMIN in the running app: an update saved through saveMaster runs
 * its class action ModuleFieldManual and writes the field's new type.
 */
public class ModuleFieldManualIT {

	@Test
	public void anUpdateRunsTheHookAndSavesTheField() throws Exception {
		EafTestDatabase.execute("DELETE FROM M_MODULE_FIELD WHERE MF_ID LIKE 'IT_MF%'");
		EafTestDatabase.execute("INSERT INTO M_MODULE_FIELD (MF_ID, MODULE_ID, FIELD_ID, OBJ_TYPE) VALUES ('IT_MF1', 'IT_MOD', 'IT_COL', 'TB')");
		String cookie = get("SignIn?user=admin", null)[2];
		get("FrontController?action=loadSearchMaster&entityID=ENT_MF_ADMIN&moduleName=MF_ADMIN", cookie);
		assertTrue(get("FrontController?action=loadUpdateMaster&loadUpdateValue=MF_ID%3DIT_MF1", cookie)[1].contains("value = \"IT_COL\""));
		// The save is expected to answer with a redirect (302); the form sends the row's key
		// fields with the new type.
		assertEquals("302", send("FrontController", "action=saveMaster&handleForm=Y&MF_ID=IT_MF1&MODULE_ID=IT_MOD&FIELD_ID=IT_COL"
				+ "&OBJ_TYPE=POP", cookie)[0]);
		// One row, columns joined by ',' and ended by ';': the type is now POP and UPDATE_BY holds
		// the signed-in user.
		assertEquals("IT_MF1,POP,admin;", EafTestDatabase.query("SELECT MF_ID, OBJ_TYPE, UPDATE_BY FROM M_MODULE_FIELD WHERE MF_ID LIKE 'IT_MF%'"));
		EafTestDatabase.execute("DELETE FROM M_MODULE_FIELD WHERE MF_ID LIKE 'IT_MF%'");
	}
}
