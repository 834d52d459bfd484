package com.syvaza.layoutTab.relationship.model;

import java.io.Serializable;

/**
 * One relation of an entity seen from its child module: the main (parent) module, its table and
 * the field whose value selects the child's rows, and the child module and its table.
 */
public class RelationEntityModelM implements Serializable {

	private String moduleMainId;
	private String moduleTableMain;
	private String moduleFieldMain;
	private String moduleChildId;
	private String moduleTableChild;

	public String getModuleMainId() {
		return moduleMainId;
	}

	public void setModuleMainId(String moduleMainId) {
		this.moduleMainId = moduleMainId;
	}

	public String getModuleTableMain() {
		return moduleTableMain;
	}

	public void setModuleTableMain(String moduleTableMain) {
		this.moduleTableMain = moduleTableMain;
	}

	public String getModuleFieldMain() {
		return moduleFieldMain;
	}

	public void setModuleFieldMain(String moduleFieldMain) {
		this.moduleFieldMain = moduleFieldMain;
	}

	public String getModuleChildId() {
		return moduleChildId;
	}

	public void setModuleChildId(String moduleChildId) {
		this.moduleChildId = moduleChildId;
	}

	public String getModuleTableChild() {
		return moduleTableChild;
	}

	public void setModuleTableChild(String moduleTableChild) {
		this.moduleTableChild = moduleTableChild;
	}

	public String toString() {
		return moduleMainId + "(" + moduleTableMain + "." + moduleFieldMain + ") -> " + moduleChildId + "(" + moduleTableChild + ")";
	}
}
