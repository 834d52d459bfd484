/*
 * Serializable bean for one tab: an ID, a name, an HTML template string, a general-tab flag, a
 * Vector of entries and audit stamps.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

public class TabM implements Serializable {

	private String tabID;
	private String tabName;
	private String htmlTemplate;
	/**
	 * False until set.
	 */
	private boolean generalTabFlag;
	/**
	 * Raw Vector with unchecked element types, null until set. The getter returns this same
	 * object, so a caller that adds or removes entries changes them for every holder of this tab.
	 */
	private Vector tabModuleMs;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getTabID() {
		return tabID;
	}
	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getHtmlTemplate() {
		return htmlTemplate;
	}
	public void setHtmlTemplate(String htmlTemplate) {
		this.htmlTemplate = htmlTemplate;
	}

	public boolean isGeneralTabFlag() {
		return generalTabFlag;
	}
	public void setGeneralTabFlag(boolean generalTabFlag) {
		this.generalTabFlag = generalTabFlag;
	}

	public Vector getTabModuleMs() {
		return tabModuleMs;
	}
	public void setTabModuleMs(Vector tabModuleMs) {
		this.tabModuleMs = tabModuleMs;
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
