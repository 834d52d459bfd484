package com.belrano.manual;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * ModuleFieldManual's rule on the commands of a field saved with its popup properties: the popup
 * SQL stays in the M_POPUP_PROP insert only when the field's new type is POP.
 */
public class ModuleFieldManualTest {

	static HashMap command(String process, String table, String field, String value) {
		HashMap fields = new HashMap();
		fields.put("MF_ID", "UT_MF1");
		fields.put(field, value);
		HashMap tables = new HashMap();
		tables.put(table, fields);
		HashMap command = new HashMap();
		command.put(process, tables);
		return command;
	}

	static HashMap popupInsert(String objType) {
		Vector commands = new Vector();
		commands.add(command("UPDATE", "M_MODULE_FIELD", "OBJ_TYPE", objType));
		commands.add(command("INSERT", "M_POPUP_PROP", "SQL_COMMAND", "SELECT 1"));
		ModuleFieldManual manual = new ModuleFieldManual();
		manual.setResultForProcess(commands);
		Vector result = manual.modifyResult();
		assertEquals(2, result.size());
		return (HashMap) ((HashMap) ((HashMap) result.get(1)).get("INSERT")).get("M_POPUP_PROP");
	}

	@Test
	public void thePopupSqlIsKeptForAPopupFieldOnly() {
		assertEquals("{MF_ID=UT_MF1}", popupInsert("TB").toString());
		assertEquals("SELECT 1", popupInsert("POP").get("SQL_COMMAND"));
	}
}
