/*
 * Serializable holder of check box settings: an mfID, a table name, a column count and two lists,
 * one of values and one of mappings. Both lists start empty, so their getters return non-null
 * until a setter replaces them, and they return the live list, so callers adding to it change this
 * object.
 */
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckBoxPropM implements Serializable {

	private String mfID;
	private String tableName;
	private ArrayList checkBoxValues = new ArrayList();
	private ArrayList checkBoxMapping = new ArrayList();
	/**
	 * Starts at 0 until setColumnCount is called; no range is enforced.
	 */
	private int columnCount ;
    
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public ArrayList getCheckBoxValues() {
		return checkBoxValues;
	}
	public void setCheckBoxValues(ArrayList checkBoxValues) {
		this.checkBoxValues = checkBoxValues;
	}
	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public ArrayList getCheckBoxMapping() {
		return checkBoxMapping;
	}
	public void setCheckBoxMapping(ArrayList checkBoxMapping) {
		this.checkBoxMapping = checkBoxMapping;
	}
	public int getColumnCount() {
		return columnCount;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	
}
