/*
 * Names one field as plain strings, by mfID, module ID, field ID and field name, together with an
 * object type and a table name. All of them have getters except tableName, which this class only
 * accepts through its setter. Every field starts null.
 */
package com.master.model;

import java.io.Serializable;

public class DuplicationFuncM implements Serializable {

	private String mfID;
	private String moduleID;
	private String fieldID;
	private String fieldName;
	private String objType;
	private String tableName;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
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

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getObjType() {
		return objType;
	}
	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
