/*
 * Describes one column of a table: table name, field name, data type, length and whether it is a
 * key. Unlike ColumnStructureM, which keeps keySeq as a string, key here is a plain boolean that
 * reads false until set.
 */
package com.master.model;

import java.io.Serializable;

public class FieldDetailsM implements Serializable {

	private String tableName;
	private String fieldName;
	private String dataType;
	private int length;
	private boolean key;

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isKey() {
		return key;
	}
	public void setKey(boolean key) {
		this.key = key;
	}
}
