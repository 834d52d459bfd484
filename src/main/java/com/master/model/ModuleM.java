/*
 * Serializable bean holding one module's setup: the module and table names, template and theme
 * codes, a column count, four SQL strings, an action list, behaviour flags, access-control modes
 * and audit stamps. Setters store values as given and getters hand them back unchanged, with no
 * checks or defaults beyond Java's own.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

public class ModuleM implements Serializable {

	private String moduleID;
	private String moduleName;
	private String tableID;
	private String tableName;
	private String templateCode;
	private String themeCode;
	/**
	 * Zero until set, since int fields default to zero; the setter enforces no range.
	 */
	private int columnCount;
	/**
	 * Each SQL field is a plain string stored as set; nothing here validates, escapes or runs it,
	 * and each stays null until set.
	 */
	private String sqlShowList;
	private String sqlSelectRow;
	private String sqlWorkQueue;
	private String sqlDuplicateFuc;
	/**
	 * Raw ArrayList, so element types are not checked at compile time and callers cast elements
	 * themselves. The getter returns this same list object, so a change a caller makes to it is
	 * seen by every other holder of this bean.
	 */
	private ArrayList moduleActions;
	/**
	 * Every flag is false until its setter is called.
	 */
	private boolean pagingFlag;
	private boolean orderingFlag;
	private boolean multiTableFlag;
	private boolean insertOnTableFlag;
	private boolean viewModeFlag;
	private boolean aclFlag;
	/**
	 * Both modes are plain strings with no fixed set of allowed values here; aclFlag is stored
	 * separately and is not derived from them.
	 */
	private String aclMode;
	private String dfAclMode;
	/**
	 * The audit fields can be written but have no getters in this class.
	 */
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setTableID(String tableID) {
		this.tableID = tableID;
	}

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public int getColumnCount() {
		return columnCount;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public String getSqlShowList() {
		return sqlShowList;
	}
	public void setSqlShowList(String sqlShowList) {
		this.sqlShowList = sqlShowList;
	}

	public String getSqlSelectRow() {
		return sqlSelectRow;
	}
	public void setSqlSelectRow(String sqlSelectRow) {
		this.sqlSelectRow = sqlSelectRow;
	}

	public String getSqlWorkQueue() {
		return sqlWorkQueue;
	}
	public void setSqlWorkQueue(String sqlWorkQueue) {
		this.sqlWorkQueue = sqlWorkQueue;
	}

	public String getSqlDuplicateFuc() {
		return sqlDuplicateFuc;
	}
	public void setSqlDuplicateFuc(String sqlDuplicateFuc) {
		this.sqlDuplicateFuc = sqlDuplicateFuc;
	}

	public ArrayList getModuleActions() {
		return moduleActions;
	}
	public void setModuleActions(ArrayList moduleActions) {
		this.moduleActions = moduleActions;
	}

	public boolean isPagingFlag() {
		return pagingFlag;
	}
	public void setPagingFlag(boolean pagingFlag) {
		this.pagingFlag = pagingFlag;
	}

	public void setOrderingFlag(boolean orderingFlag) {
		this.orderingFlag = orderingFlag;
	}

	public boolean isMultiTableFlag() {
		return multiTableFlag;
	}
	public void setMultiTableFlag(boolean multiTableFlag) {
		this.multiTableFlag = multiTableFlag;
	}

	public void setInsertOnTableFlag(boolean insertOnTableFlag) {
		this.insertOnTableFlag = insertOnTableFlag;
	}

	public boolean isViewModeFlag() {
		return viewModeFlag;
	}
	public void setViewModeFlag(boolean viewModeFlag) {
		this.viewModeFlag = viewModeFlag;
	}

	public boolean isAclFlag() {
		return aclFlag;
	}
	public void setAclFlag(boolean aclFlag) {
		this.aclFlag = aclFlag;
	}

	public String getAclMode() {
		return aclMode;
	}
	public void setAclMode(String aclMode) {
		this.aclMode = aclMode;
	}

	public String getDfAclMode() {
		return dfAclMode;
	}
	public void setDfAclMode(String dfAclMode) {
		this.dfAclMode = dfAclMode;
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
