/*
 * Serializable bean for an upload field of an mfID: a path string, a size, a source tag and audit
 * stamps, each stored exactly as set.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class UploadPropM implements Serializable {

	private String mfID;
	/**
	 * A plain string; nothing here normalizes it or checks that it exists.
	 */
	private String upLoadPath;
	/**
	 * Zero until set; this class fixes no unit.
	 */
	private int size;
	private String sourceTag;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getUpLoadPath() {
		return upLoadPath;
	}
	public void setUpLoadPath(String upLoadPath) {
		this.upLoadPath = upLoadPath;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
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
