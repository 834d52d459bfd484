/*
 * Checks the replace rule for selection fields by calling processControl with one command per
 * save. The chosen values of a customer replace its rows in CUSTOMER_INTEREST or CUSTOMER_PRODUCT,
 * an empty choice removes them, and UC2's seeded row shows other customers' rows are kept. save
 * builds the command and rows reads the UC rows back in order.
 */
package com.master.controlDB;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.master.model.EntityM;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The save rules of a check-box group and a multi-select list: the chosen values of one parent
 * replace its rows in the mapping table, nothing chosen removes them all, and other parents' rows
 * stay.
 */
public class SelectionSaveTest {
	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM CUSTOMER_INTEREST WHERE CUSTOMER_ID LIKE 'UC%'");
		EafTestDatabase.execute("DELETE FROM CUSTOMER_PRODUCT WHERE CUSTOMER_ID LIKE 'UC%'");
		// A row of another customer, which every save of UC1 must leave in place.
		EafTestDatabase.execute("INSERT INTO CUSTOMER_INTEREST VALUES ('UC2', 'SPORT')");
	}

	/**
	 * The chosen values are put in a map keyed "0", "1" and so on in the given order; with no
	 * values the map is empty, meaning nothing ticked.
	 */
	static void save(String process, String table, String field, String id, String... values) throws Exception {
		HashMap ticked = new HashMap();
		for (int i = 0; i < values.length; i++) {
			ticked.put(Integer.toString(i), values[i]);
		}
		HashMap fields = new HashMap();
		fields.put("CUSTOMER_ID", id);
		fields.put(field, ticked);
		HashMap tableMap = new HashMap();
		tableMap.put(table, fields);
		HashMap command = new HashMap();
		command.put(process, tableMap);
		Vector commands = new Vector();
		commands.add(command);
		EntityM entityM = new EntityM();
		entityM.setEntityID("ENT_CUSTOMER");
		// The bean runs in UPDATE mode whatever the command's process name.
		new ControlDatabaseManageBean(null, null).processControl(commands, entityM, "UPDATE", null);
	}

	/**
	 * The given SELECT gets the UC filter and is ordered by customer and then value.
	 */
	static String rows(String sql) throws Exception {
		return EafTestDatabase.query(sql + " WHERE CUSTOMER_ID LIKE 'UC%' ORDER BY 1, 2");
	}

	@Test
	public void noBoxTickedRemovesTheParentsRows() throws Exception {
		save("UPDATE_CHECKBOX", "CUSTOMER_INTEREST", "INTEREST", "UC1", "SPORT", "MUSIC");
		assertEquals("UC1,MUSIC;UC1,SPORT;UC2,SPORT;", rows("SELECT CUSTOMER_ID, INTEREST FROM CUSTOMER_INTEREST"));
		// Nothing ticked for UC1 removes both of its rows, and UC2's row stays.
		save("UPDATE_CHECKBOX", "CUSTOMER_INTEREST", "INTEREST", "UC1");
		assertEquals("UC2,SPORT;", rows("SELECT CUSTOMER_ID, INTEREST FROM CUSTOMER_INTEREST"));
	}

	@Test
	public void aMultiSelectListIsSavedAsACheckBoxGroup() throws Exception {
		save("INSERT_MULTISELLIST", "CUSTOMER_PRODUCT", "PRODUCT_CODE", "UC1", "LOAN", "CARD");
		// The update replaces LOAN and CARD with CARD and SAVE, so LOAN is gone.
		save("UPDATE_MULTISELLIST", "CUSTOMER_PRODUCT", "PRODUCT_CODE", "UC1", "CARD", "SAVE");
		assertEquals("UC1,CARD;UC1,SAVE;", rows("SELECT CUSTOMER_ID, PRODUCT_CODE FROM CUSTOMER_PRODUCT"));
	}
}
