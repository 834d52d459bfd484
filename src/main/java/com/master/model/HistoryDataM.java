/*
 * Describes one recorded change to a field. It holds the entity, tab, module and field the change
 * belongs to, the old and new values with their descriptions, and the action. It also holds the
 * key criteria that pick out the record, a group ID, and who made the change and when. Every
 * property except buddhistFlag has a getter and a setter, and the setters do no checks.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class HistoryDataM implements Serializable {

	/**
	 * Primitive int, so an unset group ID reads as 0 rather than null.
	 */
	private int historyGroupId;
	private String entityId;
	private String tabId;
	private String moduleId;
	private String moduleName;
	private String fieldId;
	private String fieldName;
	/**
	 * keyCriteria and valueCriteria are raw Vectors that start null and are stored by reference.
	 * Nothing here checks that they have the same length or that their elements line up by index.
	 */
	private Vector keyCriteria;
	private Vector valueCriteria;
	/**
	 * Each value and its description are separate strings, so setting one does not change the
	 * other.
	 */
	private String oldValue;
	private String newValue;
	private String oldDesc;
	private String newDesc;
	private String action;
	/**
	 * Has a setter but no getter, so it can be written but not read back through this class.
	 */
	private boolean buddhistFlag;
	private String createBy;
	/**
	 * java.sql.Date is mutable and getCreateDate returns the stored object itself, so changing the
	 * returned date changes this record too.
	 */
	private Date createDate;

	public int getHistoryGroupId() {
		return historyGroupId;
	}
	public void setHistoryGroupId(int historyGroupId) {
		this.historyGroupId = historyGroupId;
	}

	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getTabId() {
		return tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Vector getKeyCriteria() {
		return keyCriteria;
	}
	public void setKeyCriteria(Vector keyCriteria) {
		this.keyCriteria = keyCriteria;
	}

	public Vector getValueCriteria() {
		return valueCriteria;
	}
	public void setValueCriteria(Vector valueCriteria) {
		this.valueCriteria = valueCriteria;
	}

	public String getOldValue() {
		return oldValue;
	}
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldDesc() {
		return oldDesc;
	}
	public void setOldDesc(String oldDesc) {
		this.oldDesc = oldDesc;
	}

	public String getNewDesc() {
		return newDesc;
	}
	public void setNewDesc(String newDesc) {
		this.newDesc = newDesc;
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public void setBuddhistFlag(boolean buddhistFlag) {
		this.buddhistFlag = buddhistFlag;
	}

	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
