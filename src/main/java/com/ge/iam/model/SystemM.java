/*
 * Serializable bean identifying a system by ID and name, with a JDBC creation date. ObjectM refers
 * to a system only by its own systemID string, not through this type.
 */
package com.ge.iam.model;

import java.io.Serializable;
import java.sql.Date;

public class SystemM implements Serializable{

	private String systemId;
	private String systemName;
	private Date createdDate;
	
	public Date getCreatedDate() {
		return createdDate;
	}
	public String getSystemId() {
		return systemId;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	

}
