/*
 * Carries the settings of one button as strings: ID, module, name, value, type, two action
 * strings, a page action, authen, a source tag and a style class, plus an image flag. Setters do
 * no checks, so any value, null included, is stored as given.
 */
package com.master.model;

import java.io.Serializable;

public class ButtonModelM implements Serializable {

	private String buttonId;
	private String moduleId;
	private String buttonName;
	private String buttonValue;
	private String buttonType;
	/**
	 * buttonAction has a getter, while action and pageAction below can only be set here; the three
	 * are kept as separate values.
	 */
	private String buttonAction;
	private String action;
	private String pageAction;
	private String authen;
	private String sourceTag;
	private String styleClass;
	/**
	 * Primitive boolean, so a button whose flag is never set reads as false from isImgFlag.
	 */
	private boolean imgFlag;

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getButtonValue() {
		return buttonValue;
	}
	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}

	public String getButtonType() {
		return buttonType;
	}
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	public String getButtonAction() {
		return buttonAction;
	}
	public void setButtonAction(String buttonAction) {
		this.buttonAction = buttonAction;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setPageAction(String pageAction) {
		this.pageAction = pageAction;
	}

	public String getAuthen() {
		return authen;
	}

	public void setAuthen(String authen) {
		this.authen = authen;
	}

	public String getSourceTag() {
		return sourceTag;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getStyleClass() {
		return styleClass;
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public boolean isImgFlag() {
		return imgFlag;
	}
	public void setImgFlag(boolean imgFlag) {
		this.imgFlag = imgFlag;
	}
}
