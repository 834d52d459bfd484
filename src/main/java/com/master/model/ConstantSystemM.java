/*
 * Holds one named constant as three strings: the system it belongs to, its name and its value. The
 * name and value can be read back, but the system string can only be set.
 */
package com.master.model;

import java.io.Serializable;

public class ConstantSystemM implements Serializable {

	private String conStantSystem;
	private String conStantName;
	private String conStantValue;

	public void setConStantSystem(String conStantSystem) {
		this.conStantSystem = conStantSystem;
	}

	public String getConStantName() {
		return conStantName;
	}
	public void setConStantName(String conStantName) {
		this.conStantName = conStantName;
	}

	public String getConStantValue() {
		return conStantValue;
	}
	public void setConStantValue(String conStantValue) {
		this.conStantValue = conStantValue;
	}
}
