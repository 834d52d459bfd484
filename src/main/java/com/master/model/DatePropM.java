/*
 * Display properties of a date field keyed by mfID: input size and maximum length, whether a
 * calendar is used, buddhistFlag, a source tag, and who created and last updated the record and
 * when. The audit fields can only be set here.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class DatePropM implements Serializable {

	private String mfID;
	/**
	 * size and maxLength are independent ints starting at 0. Nothing checks that either is
	 * positive or that maxLength is at least size.
	 */
	private int size;
	private int maxLength;
	private boolean useCalendar;
	private boolean buddhistFlag;
	private String sourceTag;
	private String createBy;
	/**
	 * java.sql.Date is mutable and the setters store the reference passed in, so a later change to
	 * that object also changes this one.
	 */
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}

	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isUseCalendar() {
		return useCalendar;
	}
	public void setUseCalendar(boolean useCalendar) {
		this.useCalendar = useCalendar;
	}

	public boolean isBuddhistFlag() {
		return buddhistFlag;
	}
	public void setBuddhistFlag(boolean buddhistFlag) {
		this.buddhistFlag = buddhistFlag;
	}

	public String getSourceTag() {
		return sourceTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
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
