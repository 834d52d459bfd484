/*
 * Ties an entity ID to a system code, a system name, scheMaName and jndiName, all plain strings
 * that start null. The system code, scheMaName and jndiName can be read back; entityID and
 * systemName can only be set here.
 */
package com.master.model;

import java.io.Serializable;

public class EntitySchemaM implements Serializable {

	private String entityID;
	private String systemCode;
	private String systemName;
	private String scheMaName;
	private String jndiName;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getScheMaName() {
		return scheMaName;
	}
	public void setScheMaName(String scheMaName) {
		this.scheMaName = scheMaName;
	}

	public String getJndiName() {
		return jndiName;
	}
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
}
