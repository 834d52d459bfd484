/*
 * Serializable description of an entity: identity, audit fields, template and theme codes, an
 * ordered tab list, action and URL lists, a map of access-control vectors, and a set of boolean
 * and string switches. Every accessor is a plain get or set without checks, and collections are
 * handed out live, not copied. The constructor and a field initializer make the tab vector, action
 * list, URL list and access-control map non-null at creation, while strings and dates start null
 * and booleans start false.
 */
package com.master.model;

import com.syvaza.rules.j2ee.AccessControlM;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class EntityM implements Serializable {
    private String entityID;
    private String entityName;
    private String createBy;
    /**
     * java.sql.Date, not java.util.Date, as is updateDate.
     */
    private Date createDate;
    private String updateBy;
    private Date updateDate;
    /**
     * The validation code reads each element as EntityTabM, walks them in index order and loads
     * each tab by its tab ID, so order here is the order errors are reported.
     */
    private Vector entityTabs;
    private String templateCode;
    private String themeCode;
    /**
     * These and the other String switches, such as dfAclMode, aclMode, rsDateFormat and
     * rsBuddhistFlag, start null and are stored without any check of their value.
     */
    private String defaultSearchFlag;
    private String defaultInsertFlag;
    /**
     * The validation code passes this list with the current mode to
     * MasterUtil.getClassActionFromModuleActions to choose a custom action class.
     */
    private ArrayList entityActions;
    /**
     * This and every other boolean switch defaults to false until its setter is called.
     */
    private boolean showCheckBox;
    private boolean requireWFFlag;
    private boolean wfWQ;
    private String defaultPTID;
    private boolean hideTab;
    private boolean viewModeFlag;
    /**
     * Created at declaration rather than in the constructor; either way a new entity has a
     * non-null URL list.
     */
    private ArrayList entityURLs = new ArrayList();
    private boolean loadTab;
    private boolean historyFlag;
    private boolean unCreateUser;
    private boolean copyAllList;
    private boolean showRadio;
    private boolean unShowMultiResult;
    private boolean unRsDefSearch;
    private boolean hisBuddhistFlag;
    private boolean hisConditionTab;
    private boolean aclFlag;
    private String dfAclMode;
    private String aclMode;
    private boolean savePagingMany;

    /**
     * Vectors of AccessControlM keyed by string; the constructor starts it as an empty map.
     */
    private HashMap<String, Vector<AccessControlM>> hAccessControl;
    private String rsDateFormat;
    private String rsBuddhistFlag;

    /**
     * @return the hisConditionTab
     */
    public boolean isHisConditionTab() {
	return hisConditionTab;
    }

    /**
     * @param hisConditionTab
     *            the hisConditionTab to set
     */
    public void setHisConditionTab(boolean hisConditionTab) {
	this.hisConditionTab = hisConditionTab;
    }

    /**
     * Building these collections here lets callers add to what the getters return without a null
     * check; a setter given null undoes that.
     */
    public EntityM() {
	entityTabs = new Vector();
	entityActions = new ArrayList();
	hAccessControl = new HashMap<String, Vector<AccessControlM>>();
    }

    /**
     * Returns the vector itself, so adding or removing through it changes this entity.
     */
    public Vector getEntityTabs() {
	return entityTabs;
    }

    public void setEntityTabs(Vector entityTabs) {
	this.entityTabs = entityTabs;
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

    public String getEntityID() {
	return entityID;
    }

    public void setEntityID(String entityID) {
	this.entityID = entityID;
    }

    public String getEntityName() {
	return entityName;
    }

    public void setEntityName(String entityName) {
	this.entityName = entityName;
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

    public String getTemplateCode() {
	return templateCode;
    }

    public void setTemplateCode(String templateCode) {
	this.templateCode = templateCode;
    }

    public String getThemeCode() {
	return themeCode;
    }

    public void setThemeCode(String themeCode) {
	this.themeCode = themeCode;
    }

    /**
     * Returned as stored; the setter does not restrict the value, so null or any text can come
     * back.
     */
    public String getDefaultSearchFlag() {
	return defaultSearchFlag;
    }

    /**
     * Set defaultSearchFlag = Y or N
     * 
     * @param defaultSearchFlag
     */
    public void setDefaultSearchFlag(String defaultSearchFlag) {
	this.defaultSearchFlag = defaultSearchFlag;
    }

    public String getDefaultInsertFlag() {
	return defaultInsertFlag;
    }

    /**
     * Set defaultInsertFlag = Y or N
     * 
     * @param defaultInsertFlag
     */
    public void setDefaultInsertFlag(String defaultInsertFlag) {
	this.defaultInsertFlag = defaultInsertFlag;
    }

    public ArrayList getEntityActions() {
	return entityActions;
    }

    /**
     * Replaces the list outright; the previous actions are not merged in.
     */
    public void setEntityActions(ArrayList entityActions) {
	this.entityActions = entityActions;
    }

    public boolean isShowCheckBox() {
	return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
	this.showCheckBox = showCheckBox;
    }

    public boolean isRequireWFFlag() {
	return requireWFFlag;
    }

    public void setRequireWFFlag(boolean requireWFFlag) {
	this.requireWFFlag = requireWFFlag;
    }

    public boolean isWfWQ() {
	return wfWQ;
    }

    public void setWfWQ(boolean wfWQ) {
	this.wfWQ = wfWQ;
    }

    public String getDefaultPTID() {
	return defaultPTID;
    }

    public void setDefaultPTID(String defaultPTID) {
	this.defaultPTID = defaultPTID;
    }

    public boolean isHideTab() {
	return hideTab;
    }

    public void setHideTab(boolean hideTab) {
	this.hideTab = hideTab;
    }

    public boolean isViewModeFlag() {
	return viewModeFlag;
    }

    public void setViewModeFlag(boolean viewModeFlag) {
	this.viewModeFlag = viewModeFlag;
    }

    public ArrayList getEntityURLs() {
	return entityURLs;
    }

    public void setEntityURLs(ArrayList entityURLs) {
	this.entityURLs = entityURLs;
    }

    public boolean isLoadTab() {
	return loadTab;
    }

    public void setLoadTab(boolean loadTab) {
	this.loadTab = loadTab;
    }

    public boolean isHistoryFlag() {
	return historyFlag;
    }

    public void setHistoryFlag(boolean historyFlag) {
	this.historyFlag = historyFlag;
    }

    public boolean isUnCreateUser() {
	return unCreateUser;
    }

    public void setUnCreateUser(boolean unCreateUser) {
	this.unCreateUser = unCreateUser;
    }

    public boolean isCopyAllList() {
	return copyAllList;
    }

    public void setCopyAllList(boolean copyAllList) {
	this.copyAllList = copyAllList;
    }

    public boolean isShowRadio() {
	return showRadio;
    }

    public void setShowRadio(boolean showRadio) {
	this.showRadio = showRadio;
    }

    public boolean isUnShowMultiResult() {
	return unShowMultiResult;
    }

    public void setUnShowMultiResult(boolean unShowMultiResult) {
	this.unShowMultiResult = unShowMultiResult;
    }

    public boolean isUnRsDefSearch() {
	return unRsDefSearch;
    }

    public void setUnRsDefSearch(boolean unRsDefSearch) {
	this.unRsDefSearch = unRsDefSearch;
    }

    public boolean isHisBuddhistFlag() {
	return hisBuddhistFlag;
    }

    public void setHisBuddhistFlag(boolean hisBuddhistFlag) {
	this.hisBuddhistFlag = hisBuddhistFlag;
    }

    public boolean isAclFlag() {
	return aclFlag;
    }

    public void setAclFlag(boolean aclFlag) {
	this.aclFlag = aclFlag;
    }

    /**
     * @return the hAccessControl
     */
    public HashMap<String, Vector<AccessControlM>> gethAccessControl() {
	return hAccessControl;
    }

    /**
     * @param hAccessControl
     *            the hAccessControl to set
     */
    public void sethAccessControl(HashMap<String, Vector<AccessControlM>> hAccessControl) {
	this.hAccessControl = hAccessControl;
    }

    /**
     * @return the rsDateFormat
     */
    public String getRsDateFormat() {
	return rsDateFormat;
    }

    /**
     * @param rsDateFormat
     *            the rsDateFormat to set
     */
    public void setRsDateFormat(String rsDateFormat) {
	this.rsDateFormat = rsDateFormat;
    }

    /**
     * @return the rsBuddhistFlag
     */
    public String getRsBuddhistFlag() {
	return rsBuddhistFlag;
    }

    /**
     * @param rsBuddhistFlag
     *            the rsBuddhistFlag to set
     */
    public void setRsBuddhistFlag(String rsBuddhistFlag) {
	this.rsBuddhistFlag = rsBuddhistFlag;
    }

    /**
     * @return the dfAclMode
     */
    public String getDfAclMode() {
	return dfAclMode;
    }

    /**
     * @param dfAclMode
     *            the dfAclMode to set
     */
    public void setDfAclMode(String dfAclMode) {
	this.dfAclMode = dfAclMode;
    }

    /**
     * @return the aclMode
     */
    public String getAclMode() {
	return aclMode;
    }

    /**
     * @param aclMode
     *            the aclMode to set
     */
    public void setAclMode(String aclMode) {
	this.aclMode = aclMode;
    }

    public boolean isSavePagingMany() {
	return savePagingMany;
    }

    public void setSavePagingMany(boolean savePagingMany) {
	this.savePagingMany = savePagingMany;
    }

}
