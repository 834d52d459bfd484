/*
 * Describes one checkbox option: the value it carries, the name shown, the column it binds to, a
 * sequence number, whether it starts checked, and a source tag, tied to a checkbox ID and an mfID.
 */
package com.master.model;

import java.io.Serializable;

public class CheckBoxValueM implements Serializable {

	private String checkBoxID;
	private String mfID;
	private String value;
	private String showName;
	private String bindColumn;
	/**
	 * Starts at 0 and can only be set; there is no getter in this class.
	 */
	private int seq;
	/**
	 * Defaults to false, so an option reads as unchecked unless setDefaultChecked(true) is called.
	 */
	private boolean defaultChecked;
	private String sourceTag;

	public void setCheckBoxID(String checkBoxID) {
		this.checkBoxID = checkBoxID;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getBindColumn() {
		return bindColumn;
	}
	public void setBindColumn(String bindColumn) {
		this.bindColumn = bindColumn;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public boolean isDefaultChecked() {
		return defaultChecked;
	}
	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	public String getSourceTag() {
		return sourceTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
}
