/*
 * Serializable bean for a text area of an mfID: row and column sizes, a maximum length, a default
 * value, a rich-text flag, a source tag and audit stamps. RichTextAreaM extends it without adding
 * anything, so both share exactly these properties.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class TextAreaM implements Serializable {

	private String mfID;
	/**
	 * The sizes are zero until set, and the setters impose no bounds.
	 */
	private int rowSize;
	private int columnSize;
	/**
	 * Bean-property lookups by name reach this value as maxLenth, matching its accessor names.
	 */
	private int maxLenth;
	private String defaultValue;
	/**
	 * False until set; the bean only stores it.
	 */
	private boolean richText;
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

	public int getRowSize() {
		return rowSize;
	}
	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}
	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public int getMaxLenth() {
		return maxLenth;
	}
	public void setMaxLenth(int maxLenth) {
		this.maxLenth = maxLenth;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isRichText() {
		return richText;
	}
	public void setRichText(boolean richText) {
		this.richText = richText;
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
