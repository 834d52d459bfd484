/*
 * Serializable holder of six strings: a relate ID, an entity ID, and a parent and a child value
 * each for module and field, all null until set, with plain getters and setters.
 */
package com.master.model;

import java.io.Serializable;

public class EntityRelationM implements Serializable{
    
    private String relateID;
    private String entityID;
    /**
     * The parent and child values are set independently; nothing ties moduleParent to fieldParent
     * or checks that any pair is complete.
     */
    private String moduleParent;
    private String moduleChild;
    private String fieldParent;
    private String fieldChild;
    public String getEntityID() {
        return entityID;
    }
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }
    
    public String getFieldChild() {
        return fieldChild;
    }
    public void setFieldChild(String fieldChild) {
        this.fieldChild = fieldChild;
    }
    public String getFieldParent() {
        return fieldParent;
    }
    public void setFieldParent(String fieldParent) {
        this.fieldParent = fieldParent;
    }
    public String getModuleChild() {
        return moduleChild;
    }
    public void setModuleChild(String moduleChild) {
        this.moduleChild = moduleChild;
    }
    public String getModuleParent() {
        return moduleParent;
    }
    public void setModuleParent(String moduleParent) {
        this.moduleParent = moduleParent;
    }
    public String getRelateID() {
        return relateID;
    }
    public void setRelateID(String relateID) {
        this.relateID = relateID;
    }
    

}
