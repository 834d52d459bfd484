/*
 * Serializable bean naming one popup column for an mfID: the column name, the name shown for it,
 * its order and audit stamps.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class PopupColNameM implements Serializable {

	private String mfID;
	private String colName;
	private String showName;
	/**
	 * Zero until set and only settable here, so the order is whatever the code that filled the
	 * bean stored.
	 */
	private int seq;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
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
