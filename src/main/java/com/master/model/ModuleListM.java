/*
 * Serializable bean describing one field's entry in a module's list setup: the field, its display
 * name, its table, its position, whether it is listed, searchable or taken from SQL, and audit
 * stamps. Values go in and come out unchanged. Only the module ID, field ID and display name can
 * be read back through getters in this class.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class ModuleListM implements Serializable {

	private String ltID;
	private String moduleID;
	private String fieldID;
	private String showFieldName;
	private String tableName;
	/**
	 * Zero until set, since int fields default to zero.
	 */
	private int seq;
	/**
	 * The three flags are false until their setters are called.
	 */
	private boolean showList;
	private boolean searchCriteria;
	private boolean columnFromSQL;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public void setLtID(String ltID) {
		this.ltID = ltID;
	}

	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getShowFieldName() {
		return showFieldName;
	}
	public void setShowFieldName(String showFieldName) {
		this.showFieldName = showFieldName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setShowList(boolean showList) {
		this.showList = showList;
	}

	public void setSearchCriteria(boolean searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public void setColumnFromSQL(boolean columnFromSQL) {
		this.columnFromSQL = columnFromSQL;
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
