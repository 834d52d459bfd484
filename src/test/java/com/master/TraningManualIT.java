package com.master;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The hook modifyResult of TraningManual, PROJECT's class action: the save writes the
 * conditions with the DESCRIPTION it puts in the save's commands. (getSearchResult, modifyInsert
 * and modifyLoadUpdateResult are seen in EntityScreensIT.)
 */
public class TraningManualIT {

	@Test
	public void theSaveWritesTheConditionsDescriptionSetByModifyResult() throws Exception {
		EafTestDatabase.execute("DELETE FROM PROJECT_CONDITION WHERE PROJECT_ID LIKE 'TM%'");
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'TM%'");
		String cookie = get("SignIn?user=admin", null)[2];
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		send(EntityScreensIT.MANUAL + "com.syvaza.display.many.InsertManyOnTableManual&moduleName=MD_PROJECT_COND",
				"CONDITION_ID=C1&DESCRIPTION=typed", cookie);
		send(EntityScreensIT.MANUAL + "com.master.manual.ValidateProcessManualClass", "entityID=PROJECT&PROJECT_ID=TM1"
				+ "&PROJECT_NAME=Alpha&PROJECT_TYPE=GP013&EFFECTIVE_DATE=", cookie);
		send("FrontController", "action=saveEntity&handleForm=N", cookie);
		assertEquals("TM1,C1,TEZZZZZZZZZZZZZZZZZZZZZZ;",
				EafTestDatabase.query("SELECT PROJECT_ID, CONDITION_ID, DESCRIPTION FROM PROJECT_CONDITION WHERE PROJECT_ID LIKE 'TM%'"));
	}
}
