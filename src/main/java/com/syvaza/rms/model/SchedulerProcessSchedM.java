package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * Period settings of a scheduled process: the period type, the time of day "HH:mm" the run is
 * set to, and the working-day rule (codes: see SchedulerNextPeriod).
 */
public class SchedulerProcessSchedM implements Serializable {

	private String periodtype;
	private String periodtime;
	private String working;

	public String getPeriodtype() {
		return periodtype;
	}
	public void setPeriodtype(String periodtype) {
		this.periodtype = periodtype;
	}
	public String getPeriodtime() {
		return periodtime;
	}
	public void setPeriodtime(String periodtime) {
		this.periodtime = periodtime;
	}
	public String getWorking() {
		return working;
	}
	public void setWorking(String working) {
		this.working = working;
	}
}
