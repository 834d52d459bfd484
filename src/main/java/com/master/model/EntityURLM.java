/*
 * Maps an action to a URL for one entity, with a sequence. The sequence is held as a string, not a
 * number, and it and entityID can only be set.
 */
package com.master.model;

import java.io.Serializable;

public class EntityURLM implements Serializable {

	private String entityID;
	private String seq;
	private String action;
	private String url;

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
