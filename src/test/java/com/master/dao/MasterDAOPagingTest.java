package com.master.dao;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.master.model.ModuleFieldM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The search of a module (on MariaDB, and on PostgreSQL in .ci/run): the criteria select the
 * rows, and a page holds the rows of its place in key order with the count of all rows found.
 */
public class MasterDAOPagingTest {

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'PT%'");
		StringBuffer rows = new StringBuffer("INSERT INTO CUSTOMER (CUSTOMER_ID, CUSTOMER_NAME) VALUES ");
		for (int i = 10; i < 22; i++) {
			rows.append(i == 10 ? "" : ",").append("('PT" + i + "', 'Paging test " + i + "')");
		}
		EafTestDatabase.execute(rows.toString() + ", ('PT99', 'other')");
	}

	@Test
	public void aPageHoldsItsRowsAndTheTotal() throws Exception {
		MasterDAO dao = MasterDAOFactory.getMasterDAO("ENT_CUSTOMER", null);
		HashMap criteria = new HashMap();
		criteria.put("CUSTOMER_NAME", "paging TEST");
		HashMap store = new HashMap();
		store.put("CUSTOMER", criteria);
		Vector show = dao.loadShowColumnsSearch("CUSTOMER");
		HashMap page = dao.loadTableData(store, dao.loadSearchCriteria("CUSTOMER"), show, 2, 5, null, null, "CUSTOMER", null);
		assertEquals("12", page.get("ALL_VOLUME"));
		Vector rows = (Vector) page.get("DATA");
		assertEquals(5, rows.size());
		assertEquals("PT15", ((HashMap) rows.get(0)).get(((ModuleFieldM) show.get(0)).getFieldID()));
		assertEquals("PT19", ((HashMap) rows.get(4)).get("CUSTOMER_ID"));
	}

	/**
	 * A popup's dependency values, in quotes or not, reach its SQL as parameters: a name with a
	 * quote and a backslash, and a LIKE pattern with no quotes around its placeholder.
	 */
	@Test
	public void aPopupTakesItsDependencyValuesAsParameters() throws Exception {
		MasterDAO dao = MasterDAOFactory.getMasterDAO("ENT_CUSTOMER", null);
		PopupPropM popup = new PopupPropM();
		popup.setSqlCommand("SELECT CUSTOMER_ID, CUSTOMER_NAME FROM CUSTOMER WHERE CUSTOMER_NAME <> '&NAME' AND CUSTOMER_ID LIKE &ID_PATTERN ORDER BY CUSTOMER_ID");
		popup.setMapColumn("CUSTOMER_ID");
		PopupColNameM column = new PopupColNameM();
		column.setColName("CUSTOMER_ID");
		popup.getVPopupColMs().add(column);
		popup.getHDependencyValues().put("NAME", "O'Neil\\");
		popup.getHDependencyValues().put("ID_PATTERN", "PT1%");
		assertEquals(10, dao.loadQueryPopup(popup, "", null).size());
		assertEquals("PT12", ((HashMap) dao.loadQueryPopup(popup, "PT12", null).get(0)).get("CUSTOMER_ID"));
		popup.getHDependencyValues().put("NAME", "Paging test 10");
		HashMap page = dao.loadQueryPopupHM(popup, "", 2, 5, false, null);
		assertEquals("PT16", ((HashMap) ((Vector) page.get("DATA")).get(0)).get("CUSTOMER_ID"));
	}
}
