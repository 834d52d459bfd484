package com.master.webaction.entity;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;

import org.junit.Before;
import org.junit.Test;

/**
 * The template tab (loadTemplateTab) of the running app: LoadTabModule finds the HTML template of
 * the entity's tab (M_TAB.HTML_TEMPLATE of PROJECT's tab TAB_PROJECT), which draws the open record.
 */
public class TemplateTabIT {
	String cookie;

	@Before
	public void signIn() throws Exception {
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'TT%'");
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, PROJECT_TYPE) VALUES ('TT1', 'Tunnel', 'GP014')");
		cookie = get("SignIn?user=admin", null)[2];
	}

	@Test
	public void theTabsTemplateDrawsTheOpenRecordInTheRequestsMode() throws Exception {
		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=TT1", cookie);
		String page = get("FrontController?action=loadTemplateTab&entityId=PROJECT&entityAction=UPDATE", cookie)[1];
		assertTrue(page, page.contains("<h2 id=\"entityId\">PROJECT</h2>"));
		assertTrue(page.contains("<tr><th>Mode</th><td>UPDATE</td></tr>\n<tr><th>Project</th><td>TT1</td></tr>\n"
				+ "<tr><th>Name</th><td>Tunnel</td></tr>\n<tr><th>Type</th><td>GP014</td></tr>"));
		// a parameter named like the open module's form in the session leaves the form there
		page = get("FrontController?action=loadTemplateTab&entityId=PROJECT&entityAction=UPDATE&MD113152839_session=TT1", cookie)[1];
		assertTrue(page, page.contains("<tr><th>Project</th><td>TT1</td></tr>"));
	}

	@Test
	public void anEntityWhoseTabsNameNoTemplateShowsNoData() throws Exception {
		String page = get("FrontController?action=loadTemplateTab&entityId=TODOLIST&entityAction=UPDATE", cookie)[1];
		assertTrue(page, page.contains("<p class=\"noData\">No data found</p>") && !page.contains("projectTemplate"));
	}
}
