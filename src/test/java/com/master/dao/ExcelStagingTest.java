package com.master.dao;

import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.control.ControlDAO;
import com.master.dao.control.ControlDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The Excel staging example of the README: rows staged in TMP_EXCEL, an invalid one mended, read
 * page by page, saved to CUSTOMER (an insert, or an update for a key already there), then cleared,
 * leaving no connection open.
 */
public class ExcelStagingTest {
	static final int PROCESS_ID = 9901;

	@Before
	public void setUp() throws Exception {
		EafTestDatabase.install();
		EafTestDatabase.execute("DELETE FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'XL%'");
		EafTestDatabase.execute("DELETE FROM TMP_EXCEL WHERE PROCESS_ID = " + PROCESS_ID);
		EafTestDatabase.execute("INSERT INTO CUSTOMER (CUSTOMER_ID, CUSTOMER_NAME) VALUES ('XL1', 'Old name')");
	}

	/** The README's example. */
	static void importSheet(String[][] sheet, int processID) throws Exception {
		MasterDAO dao = MasterDAOFactory.getMasterDAO();
		Vector columns = new Vector(Arrays.asList(new String[] { "CUSTOMER_ID", "CUSTOMER_NAME" }));
		// 1. stage the sheet: the i-th column name goes to TMP(i+1); a row without ID is invalid (N)
		for (int i = 0; i < sheet.length; i++) {
			HashMap row = new HashMap();
			row.put("CUSTOMER_ID", sheet[i][0]);
			row.put("CUSTOMER_NAME", sheet[i][1]);
			row.put("PROCESS_ID", Integer.valueOf(processID));
			row.put("TMP_ID", Integer.valueOf(i + 1));
			row.put("VALIDATION", sheet[i][0].length() == 0 ? "N" : "Y");
			dao.insertDataImportExcel(row, columns);
		}
		// 2. show them page by page (a module with paging), mending the invalid rows
		MasterFormHandler form = new MasterFormHandler();
		ModuleM module = new ModuleM();
		module.setPagingFlag(true);
		form.setModuleM(module);
		form.setVolumePerPage(2);
		int pages = (dao.getCountAllDataImportExcel(processID) + 1) / 2;
		for (int page = 1; page <= pages; page++) {
			form.setPage(page);
			Vector rows = dao.loadDataImportExcel(columns, "CUSTOMER", processID, form);
			for (int r = 0; r < rows.size(); r++) {
				HashMap row = (HashMap) rows.get(r);
				if ("".equals(row.get("CUSTOMER_ID"))) {
					row.put("CUSTOMER_ID", "XL" + row.get("TMP_ID"));
					row.put("VALIDATION", "Y");
					dao.updateDataImportExcel(row, columns);
				}
			}
		}
		// 3. once no row is invalid, save them: a key already in the table updates its row
		if (dao.getCountAllDataImportExcelValidate(processID) == 0) {
			ControlDAO control = ControlDAOFactory.getControlDAO("ENT_CUSTOMER");
			Connection conn = JDBCServiceLocator.getInstance().getConnection(0, "EAFCoreMaster");
			try {
				for (int page = 1; page <= pages; page++) {
					form.setPage(page);
					Vector rows = dao.loadDataImportExcelSaveProcess(columns, "CUSTOMER", processID, form);
					for (int r = 0; r < rows.size(); r++) {
						HashMap command = new HashMap();
						command.put("CUSTOMER", rows.get(r));
						try {
							control.insertMasterExcel(command);
						} catch (Exception duplicateKey) {
							command.put("MODULE_FIELD_KEY", new Vector(Arrays.asList(new String[] { "CUSTOMER_ID" })));
							control.updateMasterExcel(command, conn);
						}
					}
				}
			} finally {
				conn.close();
			}
			// 4. clear the staged rows
			dao.clearDataImportExcel(processID);
		}
	}

	static String openConnections() throws Exception {
		return EafTestDatabase.query("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE DB = DATABASE()");
	}

	@Test
	public void stagedRowsAreMendedSavedPageByPageAndCleared() throws Exception {
		String connections = openConnections();
		importSheet(new String[][] { { "XL1", "New name" }, { "XL2", "Two" }, { "", "Three" } }, PROCESS_ID);
		assertEquals("XL1,New name;XL2,Two;XL3,Three;",
				EafTestDatabase.query("SELECT CUSTOMER_ID, CUSTOMER_NAME FROM CUSTOMER WHERE CUSTOMER_ID LIKE 'XL%' ORDER BY 1"));
		assertEquals("", EafTestDatabase.query("SELECT TMP_ID FROM TMP_EXCEL WHERE PROCESS_ID = " + PROCESS_ID));
		assertEquals("the import leaves no connection open", connections, openConnections());
	}
}
