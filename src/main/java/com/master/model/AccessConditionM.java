/*
 * Holds one access condition as plain strings: a condition value, a field ID, an mfID and a module
 * ID, each paired with a "_2" counterpart, plus the ID of the access control it belongs to. Every
 * field starts null and is changed only through its setter. accessControlID, mfID and mfID_2 can
 * be set but have no getter in this class.
 */
package com.master.model;

import java.io.Serializable;

public class AccessConditionM implements Serializable {

	private String accessControlID;
	private String conditionValue;
	/**
	 * Each "_2" field is stored and read independently of its unsuffixed partner, and nothing here
	 * keeps the pair in step.
	 */
	private String conditionValue_2;
	private String fieldID;
	private String fieldID_2;
	private String mfID;
	private String mfID_2;
	private String moduleID;
	private String moduleID_2;

	public void setAccessControlID(String accessControlID) {
		this.accessControlID = accessControlID;
	}

	public String getConditionValue() {
		return conditionValue;
	}
	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getConditionValue_2() {
		return conditionValue_2;
	}
	public void setConditionValue_2(String conditionValue_2) {
		this.conditionValue_2 = conditionValue_2;
	}

	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldID_2() {
		return fieldID_2;
	}
	public void setFieldID_2(String fieldID_2) {
		this.fieldID_2 = fieldID_2;
	}

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public void setMfID_2(String mfID_2) {
		this.mfID_2 = mfID_2;
	}

	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleID_2() {
		return moduleID_2;
	}
	public void setModuleID_2(String moduleID_2) {
		this.moduleID_2 = moduleID_2;
	}
}
