/*
 * Serializable holder of five String identifiers, three int values for sequence, height and width,
 * and seven boolean switches, each read and written through a get or is accessor and a set
 * accessor with no checks. Ints default to 0 and booleans to false, so a fresh instance reports
 * zero size and every switch off until its setters are called.
 */
package com.master.model;

import java.io.Serializable;

/**
 * A class for TabMouleM object.
 *
 */
public class TabMouleM implements Serializable{
    
    private String tabModuleID;
    private String moduleID;
    private String relationType;
    private int seq;
    /**
     * Height and width are plain ints with no range check, so zero or negative values are stored
     * as given.
     */
    private int height;
    private int width;
    private boolean moreChildFlag;
    private String nextEntityID;
    private String nextTabID;
	/**
	 * Changed only through setDirtyFlag; nothing in this class sets it when other fields change,
	 * so callers must raise and clear it themselves.
	 */
	private boolean dirtyFlag;
	private boolean hideEditFlag;
	private boolean unSaveFlag;
	private boolean unEditInLine;
	private boolean unLoadFlag;
	private boolean excelFlag;	
    
    
    
    
    public String getNextEntityID() {
		return nextEntityID;
	}
	public void setNextEntityID(String nextEntityID) {
		this.nextEntityID = nextEntityID;
	}
	public String getNextTabID() {
		return nextTabID;
	}
	public void setNextTabID(String nextTabID) {
		this.nextTabID = nextTabID;
	}
	public boolean isMoreChildFlag() {
		return moreChildFlag;
	}
	public void setMoreChildFlag(boolean moreChildFlag) {
		this.moreChildFlag = moreChildFlag;
	}
	public int getSeq() {
        return seq;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public String getModuleID() {
        return moduleID;
    }
    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }
    public String getRelationType() {
        return relationType;
    }
    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
	/**
	 * Unlike most pairs here, the setter comes before the getter; accessor order has no effect on
	 * behaviour.
	 */
	public void setTabModuleID(String tabModuleID) {
		this.tabModuleID = tabModuleID;
	}
	public String getTabModuleID() {
		return tabModuleID;
	}
	public void setDirtyFlag(boolean dirtyFlag) {
		this.dirtyFlag = dirtyFlag;
	}
	public boolean isDirtyFlag() {
		return dirtyFlag;
	}
	public void setHideEditFlag(boolean hideEditFlag) {
		this.hideEditFlag = hideEditFlag;
	}
	public boolean isHideEditFlag() {
		return hideEditFlag;
	}
	public void setUnSaveFlag(boolean unSaveFlag) {
		this.unSaveFlag = unSaveFlag;
	}
	public boolean isUnSaveFlag() {
		return unSaveFlag;
	}
	public boolean isUnEditInLine() {
		return unEditInLine;
	}
	public void setUnEditInLine(boolean unEditInLine) {
		this.unEditInLine = unEditInLine;
	}
	public boolean isUnLoadFlag() {
		return unLoadFlag;
	}
	public void setUnLoadFlag(boolean unLoadFlag) {
		this.unLoadFlag = unLoadFlag;
	}
	public boolean isExcelFlag() {
		return excelFlag;
	}
	/**
	 * Stores the value unchanged; like the other switches it stays false until this is called.
	 */
	public void setExcelFlag(boolean excelFlag) {
		this.excelFlag = excelFlag;
	}

    
	

	
}
