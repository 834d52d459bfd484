/*
 * Serializable bean naming an object type by ID, name and description; ObjectM holds one through
 * its objectTypeM field.
 */
package com.ge.iam.model;

import java.io.Serializable;

public class ObjectTypeM implements Serializable{

	private String objectTypeId;
	private String objectTypeName;
	private String objectTypeDesc;
	
	public String getObjectTypeDesc() {
		return objectTypeDesc;
	}
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public String getObjectTypeName() {
		return objectTypeName;
	}
	public void setObjectTypeDesc(String objectTypeDesc) {
		this.objectTypeDesc = objectTypeDesc;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}
	
	
	
}
