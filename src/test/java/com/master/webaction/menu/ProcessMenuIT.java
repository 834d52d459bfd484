package com.master.webaction.menu;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The process menu (W11) of the running app: loadProcessMenu shows the rows of M_PROCESS_MENU in
 * SEQ order, each a link to its ACTION_MAPPING.
 */
public class ProcessMenuIT {

	@Test
	public void theMenuListsItsRowsInOrder() throws Exception {
		String cookie = get("SignIn?user=admin", null)[2];
		String[] menu = get("FrontController?action=loadProcessMenu", cookie);
		assertEquals("200", menu[0]);
		String page = menu[1];
		assertTrue(page.contains("<p id=\"user\">User: admin</p>"));
		assertTrue(page, page.contains("<li id=\"MENU_SCHEDULER\"><a href=\"/eaf/FrontController?action=loadSearchMaster&amp;"
				+ "entityID=ENT_SCHEDULER&amp;moduleName=SB_SCHEDULER_MD003\">Scheduler tasks</a></li>"));
		assertTrue(page.indexOf("MENU_CUSTOMER") < page.indexOf("MENU_SCHEDULER"));
		assertTrue(page.indexOf("MENU_SCHEDULER") < page.indexOf("MENU_OPPORTUNITY"));
	}
}
