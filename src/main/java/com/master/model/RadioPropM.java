/*
 * Serializable bean for one radio option of an mfID: its value, the name shown, its order, a
 * column count, whether it starts checked, a source tag and update stamps.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class RadioPropM implements Serializable {

	private String mfID;
	private String value;
	private String showName;
	private int seq;
	/**
	 * Zero until set, and stored per option, so options of one field may hold different counts.
	 */
	private int columnCount;
	/**
	 * False until set; nothing here stops several options of one field from all being marked
	 * checked.
	 */
	private boolean defaultChecked;
	private String sourceTag;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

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

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getColumnCount() {
		return columnCount;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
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

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
