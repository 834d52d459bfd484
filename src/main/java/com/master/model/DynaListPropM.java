/*
 * Serializable settings for a dynamic list: value and display columns, a condition, source tag,
 * default value, table name, SQL text and audit fields whose dates are java.sql.Date. The only
 * logic is in setAltDesc, which stores the raw text and also rebuilds vAlternateDesc from it;
 * setVAlternateDesc sets the vector directly without touching altDesc.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

public class DynaListPropM implements Serializable {
	private String mfID;
	private String columnValue;
	private String columnShow;
	private String conditionValue;
	private String sourceTag;
	private String defaultValue;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;
	private String tableName;
	private String altDesc;
	private Vector vAlternateDesc;
	private String sqlCommand;
	/**
	 * The values of the dependency fields by field ID. The DAO binds each one as a parameter in
	 * place of its placeholder (&FIELD) in the list's SQL.
	 */
	private HashMap hDependencyValues = new HashMap();

	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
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
	
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getColumnShow() {
		return columnShow;
	}
	public void setColumnShow(String columnShow) {
		this.columnShow = columnShow;
	}
	public String getMfID() {
		return mfID;
	}
	public void setMfID(String mfID) {
		this.mfID = mfID;
	}
	public String getSourceTag() {
		return sourceTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	public String getConditionValue() {
		return conditionValue;
	}
	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}
	public String getColumnValue() {
		return columnValue;
	}
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
	public String getAltDesc() {
		return altDesc;
	}
	public void setAltDesc(String altDesc) {
		this.altDesc = altDesc;
		// A null or empty value leaves the previous vector in place, so clearing altDesc does not
		// clear vAlternateDesc.
		if(null!=altDesc && !"".equalsIgnoreCase(altDesc)){
			vAlternateDesc = new Vector();
			
			// Splits on a literal "|", escaped because split takes a regex: "A|B|C" gives [A, B,
			// C], and since split drops trailing empty parts, "A|B|" gives [A, B].
			String[] altDescArray =altDesc.split("\\|");
			for(int i=0;i<altDescArray.length;i++){
				vAlternateDesc.add(altDescArray[i]);
			}
		}
	}
	public Vector getVAlternateDesc() {
		return vAlternateDesc;
	}
	public void setVAlternateDesc(Vector alternateDesc) {
		vAlternateDesc = alternateDesc;
	}
	public String getSqlCommand() {
		return sqlCommand;
	}
	public void setSqlCommand(String sqlCommand) {
		this.sqlCommand = sqlCommand;
	}
	/**
	 * Returns the live map, which starts empty; with no setter, callers fill it through this
	 * getter.
	 */
	public HashMap getHDependencyValues() {
		return hDependencyValues;
	}
	
}
