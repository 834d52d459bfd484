/*
 * Serializable holder of String, int, boolean and java.sql.Date values plus two collections: a
 * Vector that starts empty and a HashMap that starts empty and has no setter. Scalar fields use
 * plain get/set or is/set pairs that store the argument unchanged, with no checks between fields.
 * The map can only be filled through the reference returned by getHDependencyValues, so code
 * building an instance must put its entries into that returned map before passing the object on.
 * The Vector can be filled in place through its getter or replaced with setVPopupColMs.
 */
package com.master.model;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * A class for PopupPropM object.
 *
 */
public class PopupPropM implements Serializable {
    
    //Attributes
    private String mfID;
    private String sqlCommand;
    private String searchKey;
    private String mapColumn;
    private String mapDescription;
    private String sourceTag;
    /**
     * The three int sizes default to 0 until set, and no range check stops zero or negative
     * values.
     */
    private int txtSize;
    /**
     * Unlike the other fields this name starts with a capital letter; its accessors are
     * getDescriptionSize and setDescriptionSize, so code reaching the field itself by name must
     * spell it DescriptionSize.
     */
    private int DescriptionSize;
    private int txtMaxLength;
    private String createBy;
    /**
     * The setter stores the caller's mutable java.sql.Date instance, so later changes to that
     * object also change this value.
     */
    private Date createDate;
    private String updateBy;
    private Date updateDate;
    /**
     * Created empty with each instance; getVPopupColMs returns this same instance, so entries
     * added through the getter stay in the bean.
     */
    private Vector  vPopupColMs  = new Vector();       // store  popup Column List
    private String mapEntity;
	private boolean showGoButton;
	private boolean searchLike;
	private boolean unCloseFlag;
	private boolean searchIgnoreCase;
	/**
	 * Null until set; this class enforces no link between it and mapEntity or any other field.
	 */
	private String searchCriteriaEntityID;	
	private boolean unRsDefSearch;
	/**
	 * The values of the dependency fields by field ID. The DAO binds each one as a parameter in
	 * place of its placeholder (&FIELD) in sqlCommand.
	 */
	private HashMap hDependencyValues = new HashMap();
	
	


	public String getMapColumn() {
        return mapColumn;
    }

    public void setMapColumn(String mapColumn) {
        this.mapColumn = mapColumn;
    }

    public String getMfID() {
        return mfID;
    }

    public void setMfID(String mfID) {
        this.mfID = mfID;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSqlCommand() {
        return sqlCommand;
    }

    public void setSqlCommand(String sqlCommand) {
        this.sqlCommand = sqlCommand;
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

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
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

    public int getTxtMaxLength() {
        return txtMaxLength;
    }

    public void setTxtMaxLength(int txtMaxLength) {
        this.txtMaxLength = txtMaxLength;
    }

    public int getTxtSize() {
        return txtSize;
    }

    public void setTxtSize(int txtSize) {
        this.txtSize = txtSize;
    }

    public Vector getVPopupColMs() {
        return vPopupColMs;
    }

    /**
     * Replaces the Vector created at construction; passing null makes getVPopupColMs return null
     * from then on.
     */
    public void setVPopupColMs(Vector vPopupColMs) {
        this.vPopupColMs = vPopupColMs;
    }

    public String getMapDescription() {
        return mapDescription;
    }

    public void setMapDescription(String mapDescription) {
        this.mapDescription = mapDescription;
    }

    public String getMapEntity() {
        return mapEntity;
    }

    public void setMapEntity(String mapEntity) {
        this.mapEntity = mapEntity;
    }

    public boolean isShowGoButton() {
        return showGoButton;
    }

    public void setShowGoButton(boolean showGoButton) {
        this.showGoButton = showGoButton;
    }

    public int getDescriptionSize() {
        return DescriptionSize;
    }

    /**
     * Stores the value unchanged; zero is also the default when this is never called.
     */
    public void setDescriptionSize(int DescriptionSize) {
        this.DescriptionSize = DescriptionSize;
    }

	public boolean isSearchLike() {
		return searchLike;
	}

	public void setSearchLike(boolean searchLike) {
		this.searchLike = searchLike;
	}

	public boolean isUnCloseFlag() {
		return unCloseFlag;
	}

	public void setUnCloseFlag(boolean unCloseFlag) {
		this.unCloseFlag = unCloseFlag;
	}

	public boolean isSearchIgnoreCase() {
		return searchIgnoreCase;
	}

	public void setSearchIgnoreCase(boolean searchIgnoreCase) {
		this.searchIgnoreCase = searchIgnoreCase;
	}

	public String getSearchCriteriaEntityID() {
		return searchCriteriaEntityID;
	}

	public void setSearchCriteriaEntityID(String searchCriteriaEntityID) {
		this.searchCriteriaEntityID = searchCriteriaEntityID;
	}

	public boolean isUnRsDefSearch() {
		return unRsDefSearch;
	}

	public void setUnRsDefSearch(boolean unRsDefSearch) {
		this.unRsDefSearch = unRsDefSearch;
	}	 

	/**
	 * The only accessor for the map: it returns the live instance, not a copy, and with no setter
	 * the map created at construction is the one every caller shares; being a raw HashMap, its
	 * keys and values come back as Object and need casting.
	 */
	public HashMap getHDependencyValues() {
		return hDependencyValues;
	}
	
	
}
