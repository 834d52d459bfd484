package com.master.controlDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.master.EafTestDatabase;
import com.master.model.EntityM;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * A check box save (UPDATE_CHECKBOX) through the control DAO of the test database's dialect
 * (MariaDB, or PostgreSQL with -Deaf.db.datasource): the parent's rows become the checked values,
 * the rows of values still checked kept, within the save's transaction.
 */
public class CheckBoxSaveTest {
	EntityM entityM = new EntityM();

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM CUSTOMER_TAG WHERE CUSTOMER_ID LIKE 'CB%'");
		EafTestDatabase.execute("INSERT INTO CUSTOMER_TAG (CUSTOMER_ID, TAG_ID, CREATE_BY) VALUES "
				+ "('CB1', 1, 'old'), ('CB1', 2, 'old'), ('CB2', 2, 'old')");
		entityM.setEntityID("ENT_CUSTOMER");
	}

	/** The command that checks the boxes 1 and 3 of customer CB1 in the given column. */
	static HashMap checkBoxes(String column) {
		HashMap checked = new HashMap();
		checked.put("0", "1");
		checked.put("1", "3");
		HashMap fields = new HashMap();
		fields.put("CUSTOMER_ID", "CB1");
		fields.put("CREATE_BY", "tester");
		fields.put("CREATE_DATE", new java.sql.Date(System.currentTimeMillis()));
		fields.put(column, checked);
		HashMap table = new HashMap();
		table.put("CUSTOMER_TAG", fields);
		HashMap command = new HashMap();
		command.put("UPDATE_CHECKBOX", table);
		return command;
	}

	void save(HashMap[] commands) throws Exception {
		new ControlDatabaseManageBean(null, null).processControl(new Vector(java.util.Arrays.asList(commands)), entityM,
				"UPDATE", null);
	}

	@Test
	public void theParentsRowsBecomeTheCheckedValues() throws Exception {
		save(new HashMap[] { checkBoxes("TAG_ID") });
		assertEquals("CB1,1,old;CB1,3,tester;CB2,2,old;", EafTestDatabase.query("SELECT CUSTOMER_ID, TAG_ID, CREATE_BY "
				+ "FROM CUSTOMER_TAG WHERE CUSTOMER_ID LIKE 'CB%' AND (CREATE_BY = 'old' OR CREATE_DATE IS NOT NULL) ORDER BY 1, 2"));
	}

	@Test
	public void aFailedSaveKeepsTheRowsTheCheckBoxesWereToReplace() throws Exception {
		try {
			save(new HashMap[] { checkBoxes("TAG_ID"), checkBoxes("NO_SUCH_COLUMN") });
			fail("a column the table lacks must fail the save");
		} catch (Exception expected) {
		}
		assertEquals("CB1,1;CB1,2;CB2,2;",
				EafTestDatabase.query("SELECT CUSTOMER_ID, TAG_ID FROM CUSTOMER_TAG WHERE CUSTOMER_ID LIKE 'CB%' ORDER BY 1, 2"));
	}
}
