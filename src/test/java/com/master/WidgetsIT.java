/*
 * Exercises the field widgets of the CUSTOMER form through the running app's servlets: the suggest
 * list, the province list that depends on the region, the SALES_REP lookup popup and its
 * one-record fill, and the check-box group and multi-select list. Before each test, rows with WI
 * ids, including the extra WI province, are deleted and the search screen is opened. save posts
 * the master form, requires the 302 redirect and follows it. The saved values and the mapping
 * tables CUSTOMER_INTEREST and CUSTOMER_PRODUCT are then read back from the database.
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
 * The field widgets (W5) of the seeded module CUSTOMER in the running app: the dependent list
 * box, the lookup popup and its one-record fill, the suggest box, and the check-box group and
 * multi-select list saved to their tables.
 */
public class WidgetsIT {
	/**
	 * Query of the SALES_REP lookup, defined by MF_CUS_REP, on module CUSTOMER; its selection
	 * writes back into masterForm, with no row id.
	 */
	static final String POPUP = "objName=SALES_REP&fieldID=SALES_REP&mfID=MF_CUS_REP&modulename=CUSTOMER&rowID=&formName=masterForm";
	String cookie;

	@Before
	public void openTheForm() throws Exception {
		// Mapping rows are deleted before their customers; the CUS_PROVINCE row is the one the
		// tests insert.
		EafTestDatabase.execute("DELETE FROM CUSTOMER_INTEREST WHERE CUSTOMER_ID LIKE 'WI%'");
		EafTestDatabase.execute("DELETE FROM CUSTOMER_PRODUCT WHERE CUSTOMER_ID LIKE 'WI%'");
		EafTestDatabase.execute("DELETE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'WI%'");
		EafTestDatabase.execute("DELETE FROM CUS_PROVINCE WHERE PROVINCE_CODE = 'WI'");
		cookie = get("SignIn?user=admin", null)[2];
		get("FrontController?action=loadSearchMaster&entityID=ENT_CUSTOMER&moduleName=CUSTOMER", cookie);
	}

	String[] save(String fields) throws Exception {
		// CUSTOMER_TYPE=P goes with every save.
		String[] saved = send("FrontController", "action=saveMaster&handleForm=Y&CUSTOMER_TYPE=P&" + fields, cookie);
		// On failure the body is the assertion message, showing why the save was not redirected.
		assertEquals(saved[1], "302", saved[0]);
		// The redirect target is cut to its path from "FrontController" before it is followed.
		return get(saved[3].substring(saved[3].indexOf("FrontController")), cookie);
	}

	@Test
	public void listsAndLookupsAnswerForWhatWasChosenOrTyped() throws Exception {
		String form = get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie)[1];
		assertTrue(form.contains("$(\"#CUSTOMER_CITY_InputField input\").autocomplete({source: [\"Bangkok\",\"Bangna\",\"Chiang Mai\",\"Hat Yai\"]});"));

		// The dependent list answers with the province select for region S, ended by "|END|"; a
		// northern province such as Chiang Mai is not in it.
		String provinces = get("DependencyServlet?modulename=CUSTOMER&parentid=REGION_CODE&REGION_CODE=S", cookie)[1];
		assertTrue(provinces, provinces.contains("<option value=\"PK\" > Phuket</option>") && provinces.endsWith("</select>|END|"));
		assertFalse(provinces.contains("Chiang"));
		// a region code holding a backslash is matched as it stands
		EafTestDatabase.execute("INSERT INTO CUS_PROVINCE VALUES ('WI', 'Share', 'X\\\\')");
		// X%5C sends the region code X followed by a backslash.
		provinces = get("DependencyServlet?modulename=CUSTOMER&parentid=REGION_CODE&REGION_CODE=X%5C", cookie)[1];
		assertTrue(provinces, provinces.contains("<option value=\"WI\"") && provinces.contains("> Share</option>"));

		String first = get("PopupServlet?" + POPUP + "&searchTxt=&fromPopup=N", cookie)[1];
		// Splitting on "function selectitem" gives one more part than the number of records, so
		// ten selectable records are listed.
		assertEquals(10, first.split("function selectitem").length - 1);
		assertTrue(first.contains("clickBPreviousNext(window.form1,2)\"><u>>></u>"));
		// A posted search for "rep", page 2, lists two records.
		String second = send("PopupServlet", POPUP + "&searchTxt=rep&fromPopup=Y&PageNo=2", cookie)[1];
		assertEquals(2, second.split("function selectitem").length - 1);
		// The selection script writes the code, single-quoted, and the description, double-quoted,
		// into the opener's SALES_REP fields.
		assertTrue(second.contains("window.opener.document.masterForm[\"SALES_REP\"].value = 'R11';"));
		assertTrue(second.contains("window.opener.document.masterForm[\"SALES_REP_DESC\"].value = \"Kai Rep\";"));
		String none = send("PopupServlet", POPUP + "&searchTxt=nobody&fromPopup=Y", cookie)[1];
		// No match shows "Popup Not Found" and no link to a page 0.
		assertTrue(none.contains("Popup Not Found"));
		assertFalse(none, none.contains("clickBPreviousNext(window.form1,0)"));
		String dialog = send("ManualServlet?className=com.syvaza.display.PopupProSilver", POPUP + "&searchTxt=lena&fromPopup=Y", cookie)[1];
		// This dialog variant calls selectitem0 on load, so R12 is chosen at once.
		assertTrue(dialog.contains("['SALES_REP'].value = 'R12';") && dialog.contains("<script language=\"javascript\">selectitem0();</script>"));

		String one = "ManualServlet?className=manual.eaf.popup.PopupOneRecordServlet&modulename=CUSTOMER&fieldID=SALES_REP&mfID=MF_CUS_REP&searchTxt=";
		// The one-record fill answers with parts joined by "_|_": a leading 1, the code and its
		// description. The partial code R3 gets an empty answer.
		assertEquals("1_|_R03_|_Chai Rep", get(one + "R03", cookie)[1]);
		assertEquals("", get(one + "R3", cookie)[1]);
	}

	@Test
	public void checkBoxesAndMultiSelectListsAreSavedToTheirTables() throws Exception {
		get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie);
		// Each repeated INTEREST or PRODUCT_CODE_R parameter becomes one row in its mapping table,
		// and the region, province and sales rep descriptions are stored beside their codes.
		save("CUSTOMER_ID=WI1&CUSTOMER_NAME=Wanda&REGION_CODE=N&PROVINCE_CODE=CM&SALES_REP=R03&INTEREST=SPORT&INTEREST=MUSIC"
				+ "&PRODUCT_CODE_R=LOAN&PRODUCT_CODE_R=CARD");
		assertEquals("WI1,North,Chiang Mai,Chai Rep;", EafTestDatabase.query("SELECT CUSTOMER_ID, REGION_CODE__DESC, "
				+ "PROVINCE_CODE__DESC, SALES_REP__DESC FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'WI%'"));
		assertEquals("MUSIC;SPORT;", EafTestDatabase.query("SELECT INTEREST FROM CUSTOMER_INTEREST WHERE CUSTOMER_ID = 'WI1' ORDER BY 1"));
		assertEquals("CARD;LOAN;", EafTestDatabase.query("SELECT PRODUCT_CODE FROM CUSTOMER_PRODUCT WHERE CUSTOMER_ID = 'WI1' ORDER BY 1"));

		String update = get("FrontController?action=loadUpdateMaster&loadUpdateValue=CUSTOMER_ID%3DWI1", cookie)[1];
		// On the update screen only the saved interests are rendered checked.
		assertTrue(update.contains("value = \"MUSIC\"   checked=\"checked\"") && !update.contains("value = \"TRAVEL\"   checked"));
		// (?s) lets the dot cross line breaks between the list's id and its Loan option.
		assertTrue(update, update.matches("(?s).*id=\"PRODUCT_CODE_R\".*>Loan</option>.*"));
		// No CUSTOMER_ID is sent, so the update takes its key from the record loaded into the
		// session. The quotes and ampersand are sent encoded, and the unticked values are dropped
		// from the mapping tables.
		save("CUSTOMER_NAME=Wanda&REMARK=Tom+%22T%22+%26+Jerry&CHANNEL=Web+%22A%22&INTEREST=MUSIC&PRODUCT_CODE_R=CARD");
		update = get("FrontController?action=loadUpdateMaster&loadUpdateValue=CUSTOMER_ID%3DWI1", cookie)[1];
		// Reloaded values come back HTML-escaped as &quot; and &amp;.
		assertTrue(update, update.contains(">Tom &quot;T&quot; &amp; Jerry</textarea>") && update.contains("value = \"Web &quot;A&quot;\""));
		assertEquals("MUSIC;", EafTestDatabase.query("SELECT INTEREST FROM CUSTOMER_INTEREST WHERE CUSTOMER_ID = 'WI1'"));
		assertEquals("CARD;", EafTestDatabase.query("SELECT PRODUCT_CODE FROM CUSTOMER_PRODUCT WHERE CUSTOMER_ID = 'WI1'"));

		// the name of a province chosen under a region code holding a backslash is saved
		EafTestDatabase.execute("INSERT INTO CUS_PROVINCE VALUES ('WI', 'Share', 'X\\\\')");
		get("FrontController?action=loadMaster&moduleName=CUSTOMER", cookie);
		// A province chosen under the backslash region still has its name looked up and saved.
		save("CUSTOMER_ID=WI2&CUSTOMER_NAME=Wes&REGION_CODE=X%5C&PROVINCE_CODE=WI");
		assertEquals("Share;", EafTestDatabase.query("SELECT PROVINCE_CODE__DESC FROM CUSTOMER WHERE CUSTOMER_ID = 'WI2'"));
	}
}
