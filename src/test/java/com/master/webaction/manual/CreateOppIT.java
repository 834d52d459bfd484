package com.master.webaction.manual;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;

import org.junit.Test;

/**
 * CRM (W13) in the running app: from the opportunities of entity ENT0004, createOpp inserts a
 * CRM_OPPORTUNITIES row under a new key of M_GENERATE_KEY (OPP and 6 digits), one per call.
 */
public class CreateOppIT {

	@Test
	public void eachCallInsertsAnOpportunityUnderANewKey() throws Exception {
		EafTestDatabase.execute("DELETE FROM CRM_OPPORTUNITIES WHERE ACCOUNT_NAME = 'IT account'");
		String cookie = get("SignIn?user=admin", null)[2];
		assertTrue(get("FrontController?action=loadSearchMaster&entityID=ENT0004&moduleName=opportunities", cookie)[1]
				.contains("crm/createOpp.jsp"));
		assertEquals("200", send("FrontController", "action=createOpp&FIRST_NAME=First&ACCOUNT_NAME=IT+account&LEAD_SOURCE=Web", cookie)[0]);
		send("FrontController", "action=createOpp&FIRST_NAME=Second&ACCOUNT_NAME=IT+account", cookie);
		String rows = EafTestDatabase.query("SELECT OPP_ID, OPPORTUNITY_NAME, LEAD_SOURCE, CREATE_BY FROM CRM_OPPORTUNITIES "
				+ "WHERE ACCOUNT_NAME = 'IT account' ORDER BY OPP_ID");
		assertTrue(rows, rows.matches("OPP\\d{6},First,Web,System;OPP\\d{6},Second,null,System;"));
		int first = Integer.parseInt(rows.substring(3, 9));
		assertEquals(first + 1, Integer.parseInt(rows.substring(rows.indexOf(';') + 4, rows.indexOf(';') + 10)));
	}
}
