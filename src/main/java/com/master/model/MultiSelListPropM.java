/*
 * Serializable holder of String values, audit user names with java.sql.Date stamps, an int display
 * size and a Vector, each exposed through a get and set pair that stores the argument unchanged
 * with no validation or copying. Unset Strings, Dates and the Vector read as null and the int as
 * 0. Because the Vector has no initializer, code that reads it has to allow for null, unlike the
 * Vectors in ModuleFieldM and PopupPropM, which start empty.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * A class for MultiSelListPropM object.
 *
 */
public class MultiSelListPropM implements Serializable{
    
    //attributes
    private String mfID;
    private String columnValue;
    private String columnShow;
    private String conditionValue;
    private String sourceTag;
    private String defaultValue;
    private String createBy;
    /**
     * The setter keeps the caller's mutable java.sql.Date instance, so later changes to that
     * object show up here as well.
     */
    private Date createDate;
    private String updateBy;
    private Date updateDate;
    private String tableName;
    private String altDesc;
    /**
     * No initializer, so getvAlternateDesc returns null until setvAlternateDesc is called; callers
     * must check for null before iterating, and as a raw Vector its elements come back as Object.
     */
    private Vector vAlternateDesc;
    /**
     * An int, so it reads as 0 until set, and no range check stops zero or negative sizes.
     */
    private int displaySize;
    
    public String getMfID() {
        return mfID;
    }

    public void setMfID(String mfID) {
        this.mfID = mfID;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public String getColumnShow() {
        return columnShow;
    }

    public void setColumnShow(String columnShow) {
        this.columnShow = columnShow;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAltDesc() {
        return altDesc;
    }

    public void setAltDesc(String altDesc) {
        this.altDesc = altDesc;
    }

    /**
     * The accessors use a lower-case v after get and set, so java.beans introspection names this
     * property vAlternateDesc; the getter returns the stored reference, not a copy.
     */
    public Vector getvAlternateDesc() {
        return vAlternateDesc;
    }

    public void setvAlternateDesc(Vector vAlternateDesc) {
        this.vAlternateDesc = vAlternateDesc;
    }

    public int getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(int displaySize) {
        this.displaySize = displaySize;
    }
}
