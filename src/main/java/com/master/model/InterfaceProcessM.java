/*
 * Links an entity and a process name to two field names, interfaceField and criteriaField, plus a
 * dateFlag. The entity ID and process name can only be set. The two field names and dateFlag can
 * be read back, and dateFlag starts false.
 */
package com.master.model;

import java.io.Serializable;

public class InterfaceProcessM implements Serializable {

	private String entityID;
	private String processName;
	private String interfaceField;
	private String criteriaField;
	private boolean dateFlag;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getInterfaceField() {
		return interfaceField;
	}
	public void setInterfaceField(String interfaceField) {
		this.interfaceField = interfaceField;
	}

	public String getCriteriaField() {
		return criteriaField;
	}
	public void setCriteriaField(String criteriaField) {
		this.criteriaField = criteriaField;
	}

	public boolean isDateFlag() {
		return dateFlag;
	}
	public void setDateFlag(boolean dateFlag) {
		this.dateFlag = dateFlag;
	}
}
