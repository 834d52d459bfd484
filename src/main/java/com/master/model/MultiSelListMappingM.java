/*
 * Serializable holder of five String values, each read and written through a get and set pair that
 * stores and returns the value unchanged; all start as null and none is checked against the
 * others.
 */
package com.master.model;

import java.io.Serializable;

/**
 * A class for MultiSelListMappingM object.
 *
 */
public class MultiSelListMappingM implements Serializable {
    
    //Attributes
    private String mfID;
    private String tableName;
    private String multiSelectListKey;
    private String parentKey;
    private String fieldID;
    
    /**
     * Returns null until setFieldID is called, as does every getter in this class before its
     * setter runs.
     */
    public String getFieldID() {
        return fieldID;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public String getMfID() {
        return mfID;
    }

    public void setMfID(String mfID) {
        this.mfID = mfID;
    }

    public String getMultiSelectListKey() {
        return multiSelectListKey;
    }

    public void setMultiSelectListKey(String multiSelectListKey) {
        this.multiSelectListKey = multiSelectListKey;
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    
}
