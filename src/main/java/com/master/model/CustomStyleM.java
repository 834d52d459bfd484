/*
 * Layout settings for one field within a named process: width and alignment for its label, for the
 * field itself and for a search display. Widths are ints that start at 0 and alignments are
 * strings that start null. Every property has a plain getter and setter with no range or format
 * checks.
 */
package com.master.model;

import java.io.Serializable;

public class CustomStyleM implements Serializable {

	private String fieldID;
	private String processName;
	/**
	 * No unit or range is enforced, so a zero or negative width is stored as given.
	 */
	private int labelWidth;
	private String labelAlign;
	private int width;
	private String align;
	private int showSearchWidth;
	private String showSearchAlign;

	public String getFieldID() {
		return fieldID;
	}
	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public int getLabelWidth() {
		return labelWidth;
	}
	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}

	public String getLabelAlign() {
		return labelAlign;
	}
	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}

	public int getShowSearchWidth() {
		return showSearchWidth;
	}
	public void setShowSearchWidth(int showSearchWidth) {
		this.showSearchWidth = showSearchWidth;
	}

	public String getShowSearchAlign() {
		return showSearchAlign;
	}
	public void setShowSearchAlign(String showSearchAlign) {
		this.showSearchAlign = showSearchAlign;
	}
}
