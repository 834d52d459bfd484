/*
 * Serializable holder for an area chart's settings: a table name, its data and description field
 * names, and an axis value, each set through its own setter.
 */
package com.syvaza.flashchart.model;

import java.io.Serializable;

public class AreaChartM implements Serializable {

	private String tableName;
	private String dataFieldName;
	private String descFieldName;
	private String axis;

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public void setDescFieldName(String descFieldName) {
		this.descFieldName = descFieldName;
	}

	public void setAxis(String axis) {
		this.axis = axis;
	}
}
