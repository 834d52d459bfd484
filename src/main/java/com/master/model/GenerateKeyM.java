/*
 * Settings for generating a key for one field of a module: a prefix, a postfix, a sequence name
 * and a length. moduleID and fieldID can only be set here; the other four have getters.
 */
package com.master.model;

import java.io.Serializable;

public class GenerateKeyM implements Serializable {

	private String moduleID;
	private String fieldID;
	private String prefix;
	private String postfix;
	private String seqName;
	/**
	 * Starts at 0 until setLength is called, and no range is checked.
	 */
	private int length;

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public String getSeqName() {
		return seqName;
	}

	public int getLength() {
		return length;
	}
}
