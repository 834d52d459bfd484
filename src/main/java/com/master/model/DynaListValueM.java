/*
 * One entry of a list: the stored value, the value shown, and a map of further values.
 */
package com.master.model;

import java.io.Serializable;
import java.util.HashMap;

public class DynaListValueM implements Serializable {

	private String value;
	private String showValue;
	/**
	 * Raw HashMap that starts null. getHAltValue returns the same map the setter received, so
	 * callers must handle null and see each other's changes.
	 */
	private HashMap hAltValue;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public String getShowValue() {
		return showValue;
	}
	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public HashMap getHAltValue() {
		return hAltValue;
	}
	public void setHAltValue(HashMap hAltValue) {
		this.hAltValue = hAltValue;
	}
}
