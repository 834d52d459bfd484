/*
 * Serializable bean for a pie chart's settings: an mfID, a table with its data and description
 * field names, a condition value, an order-by value, a width and a height, and who created and
 * last updated it and when.
 */
package com.syvaza.flashchart.model;

import java.io.Serializable;
import java.sql.Date;

public class PieChartM implements Serializable {

	private String mfID;
	private String tableName;
	private String dataFieldName;
	private String descFieldName;
	private String conditionValue;
	private String orderBy;
	/**
	 * Width and height are ints, so they read 0 until set.
	 */
	private int width;
	private int height;
	/**
	 * The four audit fields have setters but no getters, so this class lets them be written but
	 * not read back.
	 */
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}
	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDescFieldName() {
		return descFieldName;
	}
	public void setDescFieldName(String descFieldName) {
		this.descFieldName = descFieldName;
	}

	public String getConditionValue() {
		return conditionValue;
	}
	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
