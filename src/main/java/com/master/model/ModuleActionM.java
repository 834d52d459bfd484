/*
 * Configuration for one process of a module. It names an action class and holds file paths for a
 * page, a search page and scripts. It also holds a SQL command string, a result template with a
 * per-row count, an inner include flag, and audit data. Only processName, classAction, filePath,
 * scriptFile and sqlCommand have getters; the other fields can only be set here.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class ModuleActionM implements Serializable {

	private String moduleID;
	private String processName;
	/**
	 * Kept as a plain string; this class does not check that it names a class that can be loaded.
	 */
	private String classAction;
	private String filePath;
	private String searchFilePath;
	/**
	 * scriptFile has a getter, while manyScriptFile below is a separate string with only a setter.
	 */
	private String scriptFile;
	private String manyScriptFile;
	/**
	 * Stored as given, with no parsing or escaping in this class.
	 */
	private String sqlCommand;
	private String resultTemplate;
	/**
	 * An int that starts at 0; no range is checked here.
	 */
	private int resultPerRow;
	private boolean innerIncludeFlag;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getClassAction() {
		return classAction;
	}
	public void setClassAction(String classAction) {
		this.classAction = classAction;
	}

	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSearchFilePath(String searchFilePath) {
		this.searchFilePath = searchFilePath;
	}

	public String getScriptFile() {
		return scriptFile;
	}
	public void setScriptFile(String scriptFile) {
		this.scriptFile = scriptFile;
	}

	public void setManyScriptFile(String manyScriptFile) {
		this.manyScriptFile = manyScriptFile;
	}

	public String getSqlCommand() {
		return sqlCommand;
	}
	public void setSqlCommand(String sqlCommand) {
		this.sqlCommand = sqlCommand;
	}

	public void setResultTemplate(String resultTemplate) {
		this.resultTemplate = resultTemplate;
	}

	public void setResultPerRow(int resultPerRow) {
		this.resultPerRow = resultPerRow;
	}

	public void setInnerIncludeFlag(boolean innerIncludeFlag) {
		this.innerIncludeFlag = innerIncludeFlag;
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
