/*
 * Serializable bean for a text box of an mfID: a default value, a size, a maximum length, a
 * password flag, a source tag and audit stamps. It has the same properties as SuggestBoxPropM,
 * minus tableName, columnValue, columnShow and conditionValue.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class TextBoxPropM implements Serializable {

	private String mfID;
	private String defaultValue;
	/**
	 * Zero until set; the setters impose no bounds.
	 */
	private int size;
	private int maxLength;
	/**
	 * False until set; the bean only stores it.
	 */
	private boolean passwordFlag;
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

	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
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

	public boolean isPasswordFlag() {
		return passwordFlag;
	}
	public void setPasswordFlag(boolean passwordFlag) {
		this.passwordFlag = passwordFlag;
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
