/*
 * Serializable holder of four strings, mfID, mapID, parentKey and checkBoxKey, each with a plain
 * getter and setter; nothing is checked or derived, and every field starts as null.
 */
package com.master.model;

import java.io.Serializable;

public class CheckBoxMappingM implements Serializable {

	private String mfID;
	private String mapID;
	private String parentKey;
	private String checkBoxKey;

    
	
	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public String getParentKey() {
		return parentKey;
	}
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getMapID() {
		return mapID;
	}
	public void setMapID(String mapID) {
		this.mapID = mapID;
	}
	public String getCheckBoxKey() {
		return checkBoxKey;
	}
	public void setCheckBoxKey(String checkBoxKey) {
		this.checkBoxKey = checkBoxKey;
	}
	
	
}
