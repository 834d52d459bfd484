/*
 * Links an mfID to a fieldID with a sequence number, plus creation and update audit data. Only
 * mfID and fieldID can be read back here; seq, createDate, updateBy and updateDate can only be
 * set.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class DependencyFieldM implements Serializable {

	private String mfID;
	private String fieldID;
	private int seq;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public void setSeq(int seq) {
		this.seq = seq;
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
