/*
 * Records where to return to: an entity ID, a tab ID and a map of field keys.
 */
package com.master.model;

import java.io.Serializable;
import java.util.HashMap;

public class EntityRedirectM implements Serializable {

	private String backEntityID;
	private String backTabID;
	// Starts empty: CancelEntityWebAction calls isEmpty() on it without a null check.
	private HashMap backFieldKey = new HashMap();

	public String getBackEntityID() {
		return backEntityID;
	}
	public void setBackEntityID(String backEntityID) {
		this.backEntityID = backEntityID;
	}

	public String getBackTabID() {
		return backTabID;
	}
	public void setBackTabID(String backTabID) {
		this.backTabID = backTabID;
	}

	public HashMap getBackFieldKey() {
		return backFieldKey;
	}
	/**
	 * Stores the given map by reference, null included, so the empty starting map holds only until
	 * this setter is called.
	 */
	public void setBackFieldKey(HashMap backFieldKey) {
		this.backFieldKey = backFieldKey;
	}
}
