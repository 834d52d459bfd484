/*
 * Properties of a hidden value keyed by mfID: its default value and source tag, plus who created
 * and last updated it and when. The default value is stored as an unparsed string.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class HiddenPropM implements Serializable {

	private String mfID;
	private String defaultValue;
	private String sourceTag;
	private String createBy;
	/**
	 * Both dates are java.sql.Date objects kept by reference, so changing the object that was
	 * passed in also changes what is stored here.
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

	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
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
