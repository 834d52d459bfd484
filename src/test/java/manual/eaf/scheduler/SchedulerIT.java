/*
 * Integration tests that drive the running app over HTTP through FrontControllerIT's get and send,
 * whose result array is read here as status, body and cookie at indexes 0, 1 and 2. Before each
 * test, signIn clears rows with the ITS prefix, signs in as admin and loads the scheduler master,
 * so every later call shares that session cookie. Responses and database rows are compared with
 * exact strings.
 */
package manual.eaf.scheduler;

import static com.quanelia.j2ee.pattern.control.FrontControllerIT.get;
import static com.quanelia.j2ee.pattern.control.FrontControllerIT.send;
import static org.junit.Assert.assertEquals;

import com.master.EafTestDatabase;

import org.junit.Before;
import org.junit.Test;

/**
 * The scheduler and report calls (W12) of the running app: ManualServlet's checks, report ID and
 * name kept in the session, the job select of each type, and the REPORT_JOB row that saving a
 * scheduler task (module SB_SCHEDULER_MD003) adds with the next value of REPORTJOB_IDSEQ; the job
 * select of a task row edited in the row dialog of entity ENT_REPORT_TASK (SB_SCHEDULER_MD003 as MANY).
 */
public class SchedulerIT {
	static final String MANUAL = "ManualServlet?className=manual.eaf.scheduler.servlet.";
	String cookie;

	@Before
	public void signIn() throws Exception {
		// Clearing rows left by earlier runs lets the first existence check on ITS1 start from N.
		EafTestDatabase.execute("DELETE FROM REPORT_JOB WHERE REPORT_ID LIKE 'ITS%'");
		EafTestDatabase.execute("DELETE FROM M_SCHEDULER_TASK WHERE SCHEDULER_ID LIKE 'ITS%'");
		cookie = get("SignIn?user=admin", null)[2];
		// Later saveMaster and row-dialog calls reuse this session, so this load must succeed
		// first.
		assertEquals("200", get("FrontController?action=loadMaster&entityID=ENT_SCHEDULER&moduleName=SB_SCHEDULER_MD003", cookie)[0]);
	}

	/**
	 * Returns only the body; the MANUAL prefix completes className, e.g.
	 * "scheduler.GetJobDropDownServlet&job=RP" names
	 * manual.eaf.scheduler.servlet.scheduler.GetJobDropDownServlet.
	 */
	String manual(String call) throws Exception {
		return get(MANUAL + call, cookie)[1];
	}

	@Test
	public void savingATaskAddsItsReportJobAndMakesItKnown() throws Exception {
		assertEquals("N", manual("SchedulerManualServlet&action=CHECK_EXIST_SCH_ID&schID=ITS1"));
		// The query result ends each row with ";", stripped before parsing; if the sequence holds
		// 41, the saved task's job row must get ID 42.
		int before = Integer.parseInt(EafTestDatabase.query("SELECT SEQ_VALUE FROM M_SEQUENCE WHERE SEQ_NAME = 'REPORTJOB_IDSEQ'").replace(";", ""));
		// A successful saveMaster answers with a 302 redirect, not 200.
		assertEquals("302", send("FrontController", "action=saveMaster&handleForm=Y&SCHEDULER_ID=ITS1&JOB_TYPE=RP"
				+ "&JOB_ID=RPT01&PERIOD_TYPE=D&PERIOD_TIME=08:00", cookie)[0]);
		assertEquals((before + 1) + ",NEW,SH,SYSTEM,X;", EafTestDatabase.query("SELECT REPORT_JOB_ID, STATUS_CODE, JOB_TYPE, USERNAME, "
				+ "GEN_ENCODE FROM REPORT_JOB WHERE REPORT_ID = 'ITS1' AND SUBMIT_DATE IS NOT NULL"));
		assertEquals("Y", manual("SchedulerManualServlet&action=CHECK_EXIST_SCH_ID&schID=ITS1"));
		assertEquals("Y", manual("SchedulerManualServlet&action=CHECK_EXIST_SERVER_ID&serverID=SRV01"));
		assertEquals("N", manual("SchedulerManualServlet&action=CHECK_EXIST_SERVER_ID&serverID=ITS_NONE"));
	}

	@Test
	public void reportChoiceAndJobSelects() throws Exception {
		assertEquals("", manual("report.GetReportIDServlet"));
		assertEquals("RPT02", manual("report.SetReportIDServlet&reportID=RPT02&reportName=Monthly+stock"));
		assertEquals("RPT02", manual("report.GetReportIDServlet"));
		assertEquals("Monthly stock", manual("report.GetReportNameServlet"));
		// Every job select starts with this empty choice, so an unknown type such as XX gives only
		// it.
		String empty = "<select name ='JOB_ID'><option value='' >--Please Select--</option>";
		assertEquals(empty + "<option value='RPT01' >Daily sales</option><option value='RPT02' >Monthly stock</option></select>",
				manual("scheduler.GetJobDropDownServlet&job=RP"));
		assertEquals(empty + "<option value='ML01' >Sales mail</option></select>", manual("scheduler.GetJobDropDownServlet&job=ML"));
		assertEquals(empty + "<option value='BP01' >Close day</option></select>", manual("scheduler.GetJobDropDownServlet&job=BP"));
		assertEquals(empty + "</select>", manual("scheduler.GetJobDropDownServlet&job=XX"));
	}

	@Test
	public void editingATaskRowSelectsItsJob() throws Exception {
		get("FrontController?action=loadEntity&entityID=ENT_REPORT_TASK", cookie);
		String many = "ManualServlet?className=com.syvaza.display.many.";
		String selected = "";
		for (String job : new String[] {"RPT01", "RPT02"}) {
			get(many + "LoadInsertManyManual&moduleName=SB_SCHEDULER_MD003", cookie);
			assertEquals("Y", send(many + "InsertManyManual", "SCHEDULER_ID=ITS_" + job + "&JOB_TYPE=RP&JOB_ID=" + job, cookie)[1]);
		}
		for (int row = 0; row < 2; row++) {
			get(many + "LoadUpdateManyManual&moduleName=SB_SCHEDULER_MD003&rowID=" + row, cookie);
			// The regex keeps just the selected option's value plus a comma; with no selected
			// option the whole HTML stays and the final assert fails.
			selected += manual("scheduler.GetJobDropDownServlet&job=RP").replaceAll(".*value='(\\w+)' selected.*", "$1,");
		}
		assertEquals("RPT01,RPT02,", selected);
	}
}
