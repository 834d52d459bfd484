/*
 * Serializable bean for one menu entry: an ID, a description, an action mapping string, an order
 * and audit stamps. The ID, description and mapping can be read back; the order and audit values
 * are only set.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;

public class ProcessMenuM implements Serializable {

	private String menuID;
	private String description;
	/**
	 * Held as an opaque string; this class neither resolves it nor checks it against any mapping.
	 */
	private String actionMapping;
	/**
	 * Zero until set.
	 */
	private int seq;
	private String createBy;
	private Date createDate;
	private String updateBy;
	private Date updateDate;

	public String getMenuID() {
		return menuID;
	}

	public String getDescription() {
		return description;
	}

	public String getActionMapping() {
		return actionMapping;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setActionMapping(String actionMapping) {
		this.actionMapping = actionMapping;
	}

	public void setSeq(int seq) {
		this.seq = seq;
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
