/*
 * Calls ControlDatabaseManageBean.processControl directly on the test database with a Vector of
 * commands. Each command maps a process name to a table, and the table to its column values, for
 * entity ENT_CUSTOMER. One test checks that a failure anywhere undoes the whole save. The other
 * checks that an update changes just the row named by its key.
 */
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
 * The write path's rules: the commands of one save run in one transaction, and an update sets
 * the row of its module key only, leaving out the form's markers.
 */
public class ControlDatabaseManageBeanTest {
	EntityM entityM = new EntityM();

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'UT%'");
		entityM.setEntityID("ENT_CUSTOMER");
	}

	/**
	 * Builds one command in the nested shape processControl reads: {process: {table: {column:
	 * value}}}.
	 */
	static HashMap command(String process, String id, String name) {
		HashMap fields = new HashMap();
		fields.put("CUSTOMER_ID", id);
		fields.put("CUSTOMER_NAME", name);
		HashMap table = new HashMap();
		table.put("CUSTOMER", fields);
		HashMap command = new HashMap();
		command.put(process, table);
		return command;
	}

	@Test
	public void aFailedSaveRollsBackTheCommandsBeforeIt() throws Exception {
		Vector commands = new Vector();
		commands.add(command("INSERT", "UT1", "first"));
		// Same key as the first insert, so this second command fails.
		commands.add(command("INSERT", "UT1", "same key again"));
		try {
			new ControlDatabaseManageBean(null, null).processControl(commands, entityM, "INSERT", null);
			fail("a duplicate key must fail the save");
		} catch (Exception expected) {
		}
		// Empty means the first insert, which succeeded on its own, was rolled back with the
		// failure.
		assertEquals("", EafTestDatabase.query("SELECT CUSTOMER_ID FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'UT%'"));
	}

	@Test
	public void anUpdateSetsTheKeyedRowOnly() throws Exception {
		EafTestDatabase.execute("INSERT INTO CUSTOMER (CUSTOMER_ID, CUSTOMER_NAME) VALUES ('UT2', 'two'), ('UT3', 'three')");
		HashMap update = command("UPDATE", "UT2", "changed");
		((HashMap) ((HashMap) update.get("UPDATE")).get("CUSTOMER")).put("DIRTY_FLAG", "DIRTY_FLAG");
		Vector commands = new Vector();
		commands.add(update);
		new ControlDatabaseManageBean(null, null).processControl(commands, entityM, "UPDATE", null);
		// UT3 is unchanged, so the update was limited to UT2's key.
		assertEquals("UT2,changed;UT3,three;",
				EafTestDatabase.query("SELECT CUSTOMER_ID, CUSTOMER_NAME FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'UT%' ORDER BY 1"));
	}
}
