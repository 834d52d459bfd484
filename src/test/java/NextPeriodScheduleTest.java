import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvaza.rms.model.SchedulerProcessSchedM;
import com.syvaza.rms.utility.SchedulerNextPeriod;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Next-run calculation (Test.getNextPeriodSchedule, SchedulerNextPeriod) on month and year ends.
 */
public class NextPeriodScheduleTest {

	private static Date date(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance(Locale.US);
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTime();
	}

	@org.junit.Test
	public void halfYearlyJobIsScheduledAtThePeriodTime() throws Exception {
		// HL/NM/12:01 from 31 Aug 2023: six months on is the last day of a leap February
		Date[] dates = Test.getNextPeriodSchedule("1", date(2023, 8, 31, 10, 0));
		assertEquals(date(2024, 2, 29, 12, 1), dates[0]);
		assertEquals(date(2024, 2, 29, 10, 0), dates[1]);
	}

	@org.junit.Test
	public void workingCodes() {
		// NR: Saturday 30 Dec 2023 goes to Monday 1 Jan 2024; a weekday stays; NM keeps the Saturday
		assertEquals(date(2024, 1, 1, 9, 0), SchedulerNextPeriod.getNextScheduleDate(date(2023, 12, 30, 9, 0), "NR"));
		assertEquals(date(2024, 1, 3, 9, 0), SchedulerNextPeriod.getNextScheduleDate(date(2024, 1, 3, 9, 0), "NR"));
		assertEquals(date(2023, 12, 30, 9, 0), SchedulerNextPeriod.getNextScheduleDate(date(2023, 12, 30, 9, 0), "NM"));
	}

	@org.junit.Test
	public void unknownCodesAreRefused() {
		try {
			SchedulerNextPeriod.getNextJobDate(new Date(), "XX", new SchedulerProcessSchedM());
			fail("period type XX");
		} catch (IllegalArgumentException expected) {
		}
		try {
			SchedulerNextPeriod.getNextScheduleDate(new Date(), null);
			fail("no working code");
		} catch (IllegalArgumentException expected) {
		}
	}
}
