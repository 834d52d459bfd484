/*
 * Drives the running app over HTTP through FrontControllerIT.get and send, with one signed-in
 * cookie per test. The session state, such as the open entity and its staged rows, therefore
 * carries from request to request within a test. Pages are read back with regular expressions:
 * values() reads list cells and rows() reads the module's table. Saved results are read from the
 * database with EafTestDatabase.query. Before each test, the IM projects and their conditions are
 * deleted.
 */
package com.syvaza.display.many;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.master.EafTestDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * Child rows of the MANY module MD_PROJECT_COND of entity PROJECT (W4), through the running app as
 * the scripts of its page (js/many.js) and of its dialogs (ModuleManyDisplay) send them: add and
 * edit dialogs, pick from the list of entity COND_CATALOG, paging, order, refresh and filter of the
 * rows, and the list of existing projects like the one entered.
 */
public class ManyRowsIT {
	/**
	 * Prefix of the manual servlet, and MANY adds the package of the many-row classes.
	 */
	static final String MANUAL = "ManualServlet?className=";
	static final String MANY = MANUAL + "com.syvaza.display.many.";
	/**
	 * The search form of the pick list: COND_CATALOG for MD_PROJECT_COND, ten rows a page, with no
	 * order and an empty condition. Callers append DESCRIPTION and page.
	 */
	static final String LIST = "action=searchEntity&handleForm=Y&CONDITION_ID=&entityIDForList=COND_CATALOG"
			+ "&moduleIDForAction=MD_PROJECT_COND&volumePerPage=10&orderBy=&orderByType=";
	String cookie;

	@Before
	public void signIn() throws Exception {
		// Conditions go before their projects, so no child row outlives its project.
		EafTestDatabase.execute("DELETE FROM PROJECT_CONDITION WHERE PROJECT_ID LIKE 'IM%'");
		EafTestDatabase.execute("DELETE FROM PROJECT WHERE PROJECT_ID LIKE 'IM%'");
		cookie = get("SignIn?user=admin", null)[2];
	}

	/** The values of the elements whose markup starts with start, joined by ','. */
	static String values(String page, String start) {
		StringBuffer result = new StringBuffer();
		// Matches the quoted start, the rest of its tag and any nested opening tags, then captures
		// the text up to the next '<'. For example, <div id="CONDITION_ID_0"><span>K01</span>
		// gives K01. Each value is trimmed and followed by a comma, and no match gives "".
		Matcher matcher = Pattern.compile(Pattern.quote(start) + "[^>]*>(?:<[^>]*>)*([^<]*)").matcher(page);
		while (matcher.find()) {
			result.append(matcher.group(1).trim()).append(",");
		}
		return result.toString();
	}

	/** The module's rows as its page shows them: "condition description," each. */
	String rows() throws Exception {
		// Takes only the first two cells of each row of class row from the module's page for the
		// session's open entity.
		Matcher row = Pattern.compile("<tr class=\"row\"><td>([^<]*)</td><td>([^<]*)</td>").matcher(
				get("entity/ProSilver/manyRelation.jsp?requestModule=MD_PROJECT_COND", cookie)[1]);
		StringBuffer result = new StringBuffer();
		while (row.find()) {
			result.append(row.group(1) + " " + row.group(2) + ",");
		}
		return result.toString();
	}

	String saveRow(String conditionID, String description) throws Exception {
		// Values are sent without URL encoding, so callers pass plain words. The body is "Y" or
		// the error markup.
		return send(MANY + "InsertManyManual", "handleForm=&CONDITION_ID=" + conditionID + "&DESCRIPTION=" + description, cookie)[1];
	}

	/** The Save of the page (the form checked, then saveEntity); the project's rows "condition,updated by;" each. */
	String save(String projectID) throws Exception {
		// The form must validate to "Y" before saveEntity runs. The query joins each row as
		// "condition,updated by;".
		assertEquals("Y", send(MANUAL + "com.master.manual.ValidateProcessManualClass", "entityID=PROJECT&PROJECT_ID=" + projectID
				+ "&PROJECT_NAME=Name&PROJECT_TYPE=GP013&EFFECTIVE_DATE=", cookie)[1]);
		send("FrontController", "action=saveEntity&handleForm=N", cookie);
		return EafTestDatabase.query("SELECT CONDITION_ID, UPDATE_BY FROM PROJECT_CONDITION WHERE PROJECT_ID = '" + projectID
				+ "' ORDER BY 1");
	}

	@Test
	public void rowsAddedEditedAndPickedFromTheListAreSavedWithTheProject() throws Exception {
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		// The insert dialog is reloaded before every new row, and each save answers "Y".
		String dialog = get(MANY + "LoadInsertManyManual&moduleName=MD_PROJECT_COND", cookie)[1];
		assertTrue(dialog.contains("<form id=\"many_MD_PROJECT_COND\"") && dialog.contains("name =\"DESCRIPTION\"")
				&& dialog.contains("onClick=\"actionFormSubmit('insertMany','Y')\""));
		assertEquals("Y", saveRow("C1", "first"));
		get(MANY + "LoadInsertManyManual&moduleName=MD_PROJECT_COND", cookie);
		assertEquals("Y", saveRow("C2", "second"));
		get(MANY + "LoadInsertManyManual&moduleName=MD_PROJECT_COND", cookie);
		// An empty condition returns the error markup, and the shown rows stay as they were.
		assertEquals("<span class =\"TextWarningNormal\">*&nbsp;Condition is required.</span><br>", saveRow("", "none"));
		assertEquals("C1 first,C2 second,", rows());

		// rowID is zero-based, so 1 opens the second row. A failed save leaves that row, and the
		// next good save replaces C2 in place.
		assertTrue(get(MANY + "LoadUpdateManyManual&moduleName=MD_PROJECT_COND&rowID=1", cookie)[1].contains("value = \"second\""));
		assertTrue(saveRow("", "lost").contains("Condition is required."));
		assertEquals("C1 first,C2 second,", rows());
		assertEquals("Y", saveRow("C3", "third"));
		assertEquals("C1 first,C3 third,", rows());

		String list = get(MANY + "LoadListManyManual&entityIDForList=COND_CATALOG&moduleIDForAction=MD_PROJECT_COND", cookie)[1];
		// Twelve catalog entries at ten a page give two pages.
		assertEquals("K01,K02,K03,K04,K05,K06,K07,K08,K09,K10,", values(list, "<div id=\"CONDITION_ID_"));
		assertTrue(list.contains("Page <b>1</b> of <b>2</b>"));
		list = send(MANY + "LoadListManyManual", LIST + "&DESCRIPTION=&page=2", cookie)[1];
		assertEquals("K11,K12,", values(list, "<div id=\"CONDITION_ID_"));
		// Index 1 of page 2, which holds K11 and K12, picks K12 and appends it.
		send("ProcessManyListServlet?index=1&module=MD_COND_CATALOG", "", cookie);
		assertEquals("C1 first,C3 third,K12 Handover plan,", rows());
		// a row no longer on the page is an error, not an empty success
		assertEquals("500", send("ProcessManyListServlet?index=5&module=MD_COND_CATALOG", "", cookie)[0]);
		// The failed pick adds no row.
		assertEquals("C1 first,C3 third,K12 Handover plan,", rows());
		list = send(MANY + "LoadListManyManual", LIST + "&DESCRIPTION=&page=2", cookie)[1];
		// indexOf gives -1 for absent text, so a sum of 0 asserts that the page lacks this markup.
		assertEquals(0, list.indexOf("name=\"MD_PROJECT_CONDaddRow\" value=\"1\"") + 1);

		// Every staged row is saved under IM1 and updated by the signed-in user.
		assertEquals("C1,admin;C3,admin;K12,admin;", save("IM1"));
	}

	@Test
	public void theRowsOfASavedProjectArePagedOrderedFilteredRefreshedAndUpdated() throws Exception {
		// IM2 gets every catalog condition, marked as updated by 'seed'.
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME) VALUES ('IM2', 'Two')");
		EafTestDatabase.execute("INSERT INTO PROJECT_CONDITION (PROJECT_ID, CONDITION_ID, DESCRIPTION, UPDATE_BY) "
				+ "SELECT 'IM2', CONDITION_ID, DESCRIPTION, 'seed' FROM CONDITION_CATALOG");
		get("FrontController?action=loadUpdateEntity&entityID=PROJECT&PROJECT_ID=IM2", cookie);
		String tab = get("FrontController?action=switchTab&currentTab=TAB_PROJECT_COND", cookie)[1];
		assertTrue(tab.contains("Page <b>1</b> of <b>2</b>") && tab.contains("onClick=\"popupList('COND_CATALOG','MD_PROJECT_COND')\""));
		String paging = MANUAL + "com.master.servlet.entity.PaggingManyClass&moduleID=MD_PROJECT_COND&page=";
		get(paging + "2&volumePerPage=10", cookie);
		assertEquals("K11 Risk review,K12 Handover plan,", rows());
		get(paging + "1&volumePerPage=3&manyOrderBy=DESCRIPTION&manyOrderByType=DESC", cookie);
		// Three rows a page, sorted by description in descending order.
		assertEquals("K08 Staff assigned,K02 Site survey,K07 Safety plan,", rows());

		send("FilterCriteriaServlet", "moduleID=MD_PROJECT_COND&DESCRIPTION=sign", cookie);
		// The filter keeps the descriptions that contain "sign", and the descending order still
		// applies.
		assertEquals("K04 Design signed,K05 Contract signed,K08 Staff assigned,", rows());
		get(paging + "1&volumePerPage=2", cookie);
		// The filter and the order from the earlier requests stay in effect while paging.
		assertEquals("K08 Staff assigned,K04 Design signed,", rows());
		EafTestDatabase.execute("DELETE FROM PROJECT_CONDITION WHERE PROJECT_ID = 'IM2' AND CONDITION_ID > 'K02'");
		assertEquals("SUCCESS", get(MANUAL + "manual.eaf.refreshModule.RefreshModuleManyServlet&entityID=PROJECT&moduleID=MD_PROJECT_COND",
				cookie)[1]);
		// The refresh reloads from the database: only K01 and K02 remain, in ascending order, and
		// the filter no longer applies.
		assertEquals("K01 Budget approved,K02 Site survey,", rows());

		get(MANY + "LoadUpdateManyManual&moduleName=MD_PROJECT_COND&rowID=1", cookie);
		assertEquals("Y", saveRow("K02", "moved"));
		// The edited row keeps its place. The save then writes admin as updater on both rows, K01
		// included, replacing 'seed'.
		assertEquals("K01 Budget approved,K02 moved,", rows());
		assertEquals("K01,admin;K02,admin;", save("IM2"));
	}

	@Test
	public void theExistingProjectsOfTheSameNameAreListedByTheirShownFieldsPageByPage() throws Exception {
		// IM3 and IM4 differ only in case, and IM4 has no date.
		EafTestDatabase.execute("INSERT INTO PROJECT (PROJECT_ID, PROJECT_NAME, EFFECTIVE_DATE) VALUES "
				+ "('IM3', 'Viaduct', '2026-03-01'), ('IM4', 'viaduct', NULL), ('IM5', 'Road', NULL)");
		get("FrontController?action=loadEntity&entityID=PROJECT", cookie);
		String list = "FrontController?action=loadListExistData&volumePerPage=1&page=";
		// The search with VIADUCT lists both IM3 and IM4 whatever their case, one to a page, so
		// there are two pages.
		String first = send(list + "1&firstTimeFlag=Y", "PROJECT_ID=&PROJECT_NAME=VIADUCT&PROJECT_TYPE=GP013", cookie)[1];
		assertTrue(first, first.contains("<tr><th>Project ID</th><th>Project name</th><th>Effective date</th></tr>"));
		// The date is shown as dd/MM/yyyy.
		assertTrue(first.contains("<td>IM3</td><td>Viaduct</td><td>01/03/2026</td>") && first.contains("Page <b>1</b> of <b>2</b>"));
		// Page 2 with firstTimeFlag N lists by the criteria of the first request. The null date
		// shows an empty cell.
		assertTrue(get(list + "2&firstTimeFlag=N", cookie)[1].contains("<td>IM4</td><td>viaduct</td><td></td>"));
		// A save with an empty project name answers the mandatory message.
		assertTrue(send("FrontController", "action=saveEntity&handleForm=Y&currentTab=TAB_PROJECT&PROJECT_ID=IM6&PROJECT_NAME="
				+ "&PROJECT_TYPE=GP013&EFFECTIVE_DATE=", cookie)[1].contains("Project name is required."));
	}
}
