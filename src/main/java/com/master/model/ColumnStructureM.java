/*
 * Describes one table column: table name, field name, data type, length and keySeq. Only fieldName
 * and dataType have getters. length is an int that reads 0 until set, and keySeq is kept as a
 * string.
 */
package com.master.model;

import java.io.Serializable;

public class ColumnStructureM implements Serializable {

	private String tableName;
	private String fieldName;
	private String dataType;
	private int length;
	private String keySeq;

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

	public void setKeySeq(String keySeq) {
		this.keySeq = keySeq;
	}
}
