/*
 * Serializable bean of picture settings for one mfID: a subfolder, a size limit, a file type
 * string and audit stamps. Values are stored exactly as given.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class PicturePropM implements Serializable {

	private String mfID;
	private String subfolder;
	/**
	 * Zero until set; this class fixes no unit, and the setter accepts negatives.
	 */
	private int limitSize;
	/**
	 * A single string; any list format inside it is left to the code that reads it.
	 */
	private String fileType;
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

	public String getSubfolder() {
		return subfolder;
	}
	public void setSubfolder(String subfolder) {
		this.subfolder = subfolder;
	}

	public int getLimitSize() {
		return limitSize;
	}
	public void setLimitSize(int limitSize) {
		this.limitSize = limitSize;
	}

	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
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
