package com.syvaza.rms.utility;

import com.syvaza.rms.model.SchedulerProcessSchedM;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Next run of a scheduled process. The code names one period type (HL) and two working codes
 * (NM, NR) and states none of their meanings; the readings below are taken from their form and
 * from the caller (Test), and a code outside them is refused (README: Next-run calculation).
 */
public class SchedulerNextPeriod {

	private static final transient Logger logger = Logger.getLogger(SchedulerNextPeriod.class);

	/** Half-yearly: six months on (a month end not in the target month becomes its last day). */
	public static final String HALF_YEARLY = "HL";
	/** The schedule date is the job date. */
	public static final String NORMAL = "NM";
	/** A Saturday or Sunday job date is scheduled on the next Monday. */
	public static final String NEXT_WORKING_DAY = "NR";

	/**
	 * The job date one period after theJobDate, at the same time of day.
	 */
	public static Date getNextJobDate(Date theJobDate, String thePeriodType, SchedulerProcessSchedM theSchedulerM) {
		Calendar next = Calendar.getInstance(Locale.US);
		next.setTime(theJobDate);
		if (HALF_YEARLY.equals(thePeriodType)) {
			next.add(Calendar.MONTH, 6);
		} else {
			throw new IllegalArgumentException("period type " + thePeriodType + " is not known");
		}
		logger.debug("period " + thePeriodType + " at " + theSchedulerM.getPeriodtime() + ": " + theJobDate + " -> " + next.getTime());
		return next.getTime();
	}

	/**
	 * The date the job is scheduled on, from its job date and working-day code.
	 */
	public static Date getNextScheduleDate(Date theJobDate, String theWorking) {
		Calendar schedule = Calendar.getInstance(Locale.US);
		schedule.setTime(theJobDate);
		if (NEXT_WORKING_DAY.equals(theWorking)) {
			while (schedule.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || schedule.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				schedule.add(Calendar.DATE, 1);
			}
		} else if (!NORMAL.equals(theWorking)) {
			throw new IllegalArgumentException("working code " + theWorking + " is not known");
		}
		return schedule.getTime();
	}
}
