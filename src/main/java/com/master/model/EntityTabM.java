/*
 * Describes one tab by ID and code, with a sequence number and a loadTabDefault flag. The flag
 * starts false and seq starts at 0. seq has no getter here.
 */
package com.master.model;

import java.io.Serializable;

public class EntityTabM implements Serializable {

	private String tabID;
	private String tabCode;
	private int seq;
	private boolean loadTabDefault;

	public String getTabID() {
		return tabID;
	}
	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public String getTabCode() {
		return tabCode;
	}
	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public boolean isLoadTabDefault() {
		return loadTabDefault;
	}
	public void setLoadTabDefault(boolean loadTabDefault) {
		this.loadTabDefault = loadTabDefault;
	}
}
