/*
 * Serializable holder for one record of settings: String identifiers and names, int values for
 * sequence, group and column count, many boolean switches, audit user names with java.sql.Date
 * stamps, and two Vectors. Every field is read through a get or is accessor and written through a
 * set accessor that stores the argument unchanged, with no validation, copying or cross-field
 * checks, so any rule linking fields must be kept by callers. Unset Strings and Dates read as
 * null, ints as 0 and booleans as false, while both Vectors start empty. No serialVersionUID is
 * declared, so the default computed one changes whenever fields are added or removed.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.Vector;

/**
 * A class for ModuleFieldM object.
 *
 */
public class ModuleFieldM implements Serializable {
    
    //Attributes
    private String mfID;
    private String moduleID;
    private String fieldID;
    private String showFieldName;
    private String objType;
    private String joinSearchTable;
    /**
     * An int, so it reads as 0 when never set, and a caller cannot tell that apart from an
     * explicit 0.
     */
    private int seq;
    private String createBy;
    /**
     * java.sql.Date is a mutable date-only subclass of java.util.Date; the setter keeps the
     * caller's instance, so changing that instance later also changes this bean's value.
     */
    private Date createDate;
    private String updateBy;
    private Date updateDate;
    private String tableName;
    /**
     * These switches, like every boolean field in the class, default to false, so a new instance
     * has them all off until a setter is called.
     */
    private boolean searchCriteria;
    private boolean searchShow;
    private boolean searchFromTo;
    private boolean searchLike;
    /**
     * The accessors for excelExceptionFlag, conditionTabFlag and columnCount sit above their field
     * declarations; Java resolves instance fields regardless of textual order, so moving either
     * part changes nothing.
     */
    public boolean isExcelExceptionFlag() {
		return excelExceptionFlag;
	}

	public void setExcelExceptionFlag(boolean excelExceptionFlag) {
		this.excelExceptionFlag = excelExceptionFlag;
	}

	public boolean isConditionTabFlag() {
		return conditionTabFlag;
	}

	public void setConditionTabFlag(boolean conditionTabFlag) {
		this.conditionTabFlag = conditionTabFlag;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * Created empty with each instance, so getVValidateCodes returns a non-null Vector unless null
	 * is passed to the setter; being a raw Vector, it carries no element type and readers must
	 * cast what they take out.
	 */
	private Vector vValidateCodes = new Vector() ;
    /**
     * Also starts as an empty raw Vector, with the same null and casting rules as vValidateCodes.
     */
    private Vector vDependencyFields = new Vector() ;
    private int fieldGroup;
    private String objProperty;
    private boolean useDuplicateFunc;
    private boolean onlyGUIFlag;
    private int columnCount;  
    private boolean viewFlag;
    private String alignment;
    private boolean keepHistory;
    private boolean filterFlag;
    private boolean searchPreLike;
    private boolean searchIgnoreCase;
    private String toDateField;
    private boolean mergeFlag;
    private boolean questionFlag;
    private boolean conditionTabFlag;
    private boolean excelExceptionFlag;
    private String rsDateFormat;
    /**
     * Held as a String rather than a boolean, so unlike the flag fields it reads as null, not
     * false, until set.
     */
    private String rsBuddhistFlag;
    
    private String nextEntityID;
    private String nextTabID;
	private boolean aclFlag;
	private String dfAclMode;
	private String aclMode;
	private boolean highlight;
    
    
    
    /**
     * Returns the stored Vector itself, not a copy, so adding or removing entries on the result
     * changes this bean and is seen by every other holder of the reference.
     */
    public Vector getVDependencyFields() {
        return vDependencyFields;
    }

    /**
     * Replaces the reference outright: the Vector created at construction is dropped and the
     * argument, null included, is stored as given.
     */
    public void setVDependencyFields(Vector vDependencyFields) {
        this.vDependencyFields = vDependencyFields;
    }    

    /**
     * Like getVDependencyFields, this hands out the live Vector, so callers can fill it in place
     * instead of building a new one and calling the setter.
     */
    public Vector getVValidateCodes() {
        return vValidateCodes;
    }

    /**
     * Storing null here makes later calls to getVValidateCodes return null instead of an empty
     * Vector.
     */
    public void setVValidateCodes(Vector vValidateCodes) {
        this.vValidateCodes = vValidateCodes;
    }

    public boolean isSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(boolean searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public boolean isSearchShow() {
        return searchShow;
    }

    public void setSearchShow(boolean searchShow) {
        this.searchShow = searchShow;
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

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq= seq;
    }

    public String getShowFieldName() {
        return showFieldName;
    }

    public void setShowFieldName(String showFieldName) {
        this.showFieldName = showFieldName;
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

    public boolean isSearchFromTo() {
        return searchFromTo;
    }

    public void setSearchFromTo(boolean searchFromTo) {
        this.searchFromTo = searchFromTo;
    }

    public boolean isSearchLike() {
        return searchLike;
    }

    public void setSearchLike(boolean searchLike) {
        this.searchLike = searchLike;
    }

    public int getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(int fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    public String getObjProperty() {
        return objProperty;
    }

    public void setObjProperty(String objProperty) {
        this.objProperty = objProperty;
    }

    public String getJoinSearchTable() {
        return joinSearchTable;
    }

    public void setJoinSearchTable(String joinSearchTable) {
        this.joinSearchTable = joinSearchTable;
    }

    public boolean isUseDuplicateFunc() {
        return useDuplicateFunc;
    }

    public void setUseDuplicateFunc(boolean useDuplicateFunc) {
        this.useDuplicateFunc = useDuplicateFunc;
    }

    public boolean isOnlyGUIFlag() {
        return onlyGUIFlag;
    }

    public void setOnlyGUIFlag(boolean onlyGUIFlag) {
        this.onlyGUIFlag = onlyGUIFlag;
    }

    public boolean isViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(boolean viewFlag) {
        this.viewFlag = viewFlag;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public boolean isKeepHistory() {
        return keepHistory;
    }

    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
    }

    public boolean isFilterFlag() {
        return filterFlag;
    }

    public void setFilterFlag(boolean filterFlag) {
        this.filterFlag = filterFlag;
    }

    public boolean isSearchPreLike() {
        return searchPreLike;
    }

    public void setSearchPreLike(boolean searchPreLike) {
        this.searchPreLike = searchPreLike;
    }

    public boolean isSearchIgnoreCase() {
        return searchIgnoreCase;
    }

    public void setSearchIgnoreCase(boolean searchIgnoreCase) {
        this.searchIgnoreCase = searchIgnoreCase;
    }

    public String getToDateField() {
        return toDateField;
    }

    public void setToDateField(String toDateField) {
        this.toDateField = toDateField;
    }

	public void setMergeFlag(boolean mergeFlag) {
		this.mergeFlag = mergeFlag;
	}

	public boolean isMergeFlag() {
		return mergeFlag;
	}

	public void setQuestionFlag(boolean questionFlag) {
		this.questionFlag = questionFlag;
	}

	public boolean isQuestionFlag() {
		return questionFlag;
	}

	public String getRsDateFormat() {
		return rsDateFormat;
	}

	public void setRsDateFormat(String rsDateFormat) {
		this.rsDateFormat = rsDateFormat;
	}

	/**
	 * Returns the String as stored; null means it was never set, since the field has no
	 * initializer.
	 */
	public String getRsBuddhistFlag() {
		return rsBuddhistFlag;
	}

	public void setRsBuddhistFlag(String rsBuddhistFlag) {
		this.rsBuddhistFlag = rsBuddhistFlag;
	}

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

	public boolean isAclFlag() {
		return aclFlag;
	}

	public void setAclFlag(boolean aclFlag) {
		this.aclFlag = aclFlag;
	}

	public String getDfAclMode() {
		return dfAclMode;
	}

	public void setDfAclMode(String dfAclMode) {
		this.dfAclMode = dfAclMode;
	}

	public String getAclMode() {
		return aclMode;
	}

	public void setAclMode(String aclMode) {
		this.aclMode = aclMode;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}	
}
