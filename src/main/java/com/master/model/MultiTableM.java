/*
 * Serializable pair of an mfID and a table name, set through setters and not readable through this
 * class.
 */
package com.master.model;

import java.io.Serializable;

public class MultiTableM implements Serializable {

	private String mfID;
	private String tableName;

	public void setMfID(String mfID) {
		this.mfID = mfID;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
