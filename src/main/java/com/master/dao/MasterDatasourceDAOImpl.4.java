package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.RadioPropM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.profile.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base DAO that reads screen metadata (buttons, radio options, entities with their tabs) from the
 * master schema. It uses connection 0 from ConnectionService, and the button and entity results
 * are kept in the static maps of MasterCacheUtil.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

    private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
    /**
     * Read once per instance from the EAFCoreMaster configuration. It qualifies every table name
     * used by this class.
     */
    protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

     /**
      * Returns the buttons of a module and page action that the role may see, ordered by SEQ.
      * Public buttons are always included, and role-restricted buttons are added only when the
      * role grants some.
      */
     public Vector loadDatafromModuleButton(String moduleID, String pageAction, String role) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();
        logger.info("table as " + moduleID);
        try {
            String schemaLocalName = this.schemaLocal;
            // A non-empty schema gives a qualifier such as "ABC" -> "ABC.". Null or empty leaves
            // table names unqualified.
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            // The cache key joins module, page action and role with "__". A hit returns the stored
            // Vector instance itself, so every caller with that key gets the same object. The
            // early return still passes through finally, where conn is still null.
            if (MasterCacheUtil.hModuleButton.containsKey(moduleID + "__" + pageAction + "__" + role)) {
                return (Vector) MasterCacheUtil.hModuleButton.get(moduleID + "__" + pageAction + "__" + role);
            }
            AuthenticateService authenService = new AuthenticateService();
            String authenCondition = authenService.getObjectInRole(moduleID + "_" + role, "Button");
            logger.info("sql>>>>>>>>>>>>  " + authenCondition);
            conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT BUTTON.BUTTON_ID ,BUTTON.MODULE_ID ,BUTTON.STYLE_CLASS ,BUTTON.IMG_FLAG ,BUTTON.SOURCE_TAG, BUTTON.BUTTON_NAME ,BUTTON.BUTTON_TYPE	,BUTTON.BUTTON_VALUE ,BUTTON.BUTTON_ACTION ,BUTTON.AUTHEN ,BUTTON.ACTION ,BUTTON.PAGE_ACTION ,BUTTON.SEQ ");
            sql.append("FROM (");
            sql.append("	  SELECT BUTTON_ID ,MODULE_ID ,BUTTON_NAME ,BUTTON_TYPE	,BUTTON_VALUE ,BUTTON_ACTION ,AUTHEN ,ACTION ,PAGE_ACTION ,SEQ ");
            sql.append("	    FROM " + schemaLocalName + "M_METAB_BUTTON ");
            sql.append("	   WHERE MODULE_ID = ? ");
            sql.append("		 AND PAGE_ACTION = ? ");
            sql.append("	     AND AUTHEN = 'N'  ");
            // Placeholders 3 and 4 exist only when this branch runs, so this test must stay
            // identical to the one before the setString calls. When there is no role condition,
            // only buttons with AUTHEN = 'N' are returned.
            if (null != authenCondition && !authenCondition.equals("")) {
                // UNION drops rows that are identical in both halves, so a button cannot appear
                // twice from these two selects.
                sql.append("      union ");
                sql.append("	  SELECT BUTTON_ID ,MODULE_ID ,BUTTON_NAME ,BUTTON_TYPE	,BUTTON_VALUE ,BUTTON_ACTION ,AUTHEN ,ACTION ,PAGE_ACTION ,SEQ ");
                sql.append("	    FROM " + schemaLocalName + "M_METAB_BUTTON ");
                sql.append("	   WHERE AUTHEN = 'Y'  ");
                sql.append("		 AND MODULE_ID = ?   ");
                sql.append("		 AND PAGE_ACTION = ? ");
                sql.append("		 AND BUTTON_ID IN (" + authenCondition + ") ");
            }
            sql.append(") BUTTON");
            sql.append(" ORDER BY BUTTON.SEQ ");

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            logger.info("sql>>>>>>>>>>>> Param 1" + moduleID);
            ps.setString(2, pageAction);
            logger.info("sql>>>>>>>>>>>> Param 2" + pageAction);
            if (null != authenCondition && !authenCondition.equals("")) {
                ps.setString(3, moduleID);
                logger.info("sql>>>>>>>>>>>> Param 3" + moduleID);
                ps.setString(4, pageAction);
                logger.info("sql>>>>>>>>>>>> Param 4" + pageAction);
            }
            rs = ps.executeQuery();
            logger.info("sql>>>>>>>>>>>> Execute");
            while (rs.next()) {
                logger.info("sql>>>>>>>>>>>> While");
                ButtonModelM buttonM = new ButtonModelM();
                buttonM.setButtonId(rs.getString("BUTTON_ID"));
                buttonM.setModuleId(rs.getString("MODULE_ID"));
                buttonM.setButtonName(rs.getString("BUTTON_NAME"));
                logger.info("sql>>>>>>>>>>>> BUTTON_NAME" + buttonM.getButtonName());
                buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
                buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
                buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
                buttonM.setAuthen(rs.getString("AUTHEN"));
                buttonM.setAction(rs.getString("ACTION"));
                buttonM.setPageAction(rs.getString("PAGE_ACTION"));
                buttonM.setStyleClass(rs.getString("STYLE_CLASS"));

                buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
                // Only "Y" in either case sets the flag; null or any other value gives false.
                if ("Y".equalsIgnoreCase(rs.getString("IMG_FLAG"))) {
                    buttonM.setImgFlag(true);
                } else {
                    buttonM.setImgFlag(false);
                }
                result.addElement(buttonM);
            }
            // The cache only grows while it holds at most 500000 entries, so it can reach 500001.
            // Past that, results are still returned but no longer stored.
            if (MasterCacheUtil.hModuleButton.size() <= 500000) {
                MasterCacheUtil.hModuleButton.put(moduleID + "__" + pageAction + "__" + role, result);
            }
        } catch (Exception e) {
            // Every failure, whether SQL, cache or model, is rethrown as MasterDAOException
            // carrying only the message. The stack trace survives only in this log entry.
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }
            // Each cleanup step has its own try, so a failure to close or commit does not skip the
            // steps after it. The commit runs before close, and its errors are ignored.
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }

        }
        return result;
    }
    //getRadioData
    public HashMap loadDatafromRadio(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();

        logger.info("loadDatafromRadio module is a " + moduleID);
        try {
            String schemaLocalName = this.schemaLocal;
            if (schemaLocalName!=null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT TP.MF_ID, TP.VALUE, TP.SEQ ,TP.SOURCE_TAG,TP.DEFAULT_CHECKED,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.SHOW_NAME ,TP.COLUMN_COUNT");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_RADIO_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
            String dsql = String.valueOf(sql);
            logger.debug("loadDatafromRadio sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);            
            rs = ps.executeQuery();
            while (rs.next()) {
                logger.debug("loadDatafromRadio MF_ID "+rs.getString("MF_ID"));
                RadioPropM prmRadioPropM = new RadioPropM();
                prmRadioPropM.setMfID(rs.getString("MF_ID"));
                prmRadioPropM.setValue(rs.getString("VALUE"));
                // JDBC getInt returns 0 for SQL NULL, so a missing SEQ or COLUMN_COUNT reads as 0.
                prmRadioPropM.setSeq(rs.getInt("SEQ"));
                prmRadioPropM.setSourceTag(rs.getString("SOURCE_TAG"));
                prmRadioPropM.setShowName(rs.getString("SHOW_NAME"));
                prmRadioPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));
                // Only "Y" in either case sets the flag true; otherwise it keeps whatever
                // RadioPropM starts with.
                if("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED"))){
                    prmRadioPropM.setDefaultChecked(true);
                }
                prmRadioPropM.setUpdateBy(rs.getString("CREATE_BY"));
                // A null timestamp leaves the date unset. A non-null one becomes a java.sql.Date
                // with the same millisecond value.
                if(rs.getTimestamp("CREATE_DATE") != null){
                   prmRadioPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }
                prmRadioPropM.setUpdateBy(rs.getString("UPDATE_BY"));
                if(rs.getTimestamp("UPDATE_DATE") != null){
                   prmRadioPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }


                // Rows are grouped by MF_ID, each into its own Vector. Because the query sorts by
                // TP.SEQ, each Vector keeps SEQ order. A module with no radio rows gives an empty
                // map.
                if(!result.containsKey(rs.getString("MF_ID"))){
                   logger.debug("in loop Hashmap");
                   Vector vRadioPropM = new Vector();
                   vRadioPropM.addElement(prmRadioPropM);
                   result.put(rs.getString("MF_ID"), vRadioPropM);
                }else{
                   logger.debug("in loop Vector");
                   Vector vRadioPropM = (Vector)result.get(rs.getString("MF_ID"));
                   vRadioPropM.addElement(prmRadioPropM);
                }

             }
        } catch (Exception e) {
           logger.error("ERROR", e);
           throw new MasterDAOException(e.getMessage());
        } finally {
             try {
                    if (rs != null) {
                        rs.close();
                    }
                    rs = null;
                } catch (Exception e) {
                }
                try {
                    if (ps != null) {
                        ps.close();
                    }
                    ps = null;
                } catch (Exception e) {
                }
                try {
                    if (conn != null) {
                        conn.commit();
                    }
                } catch (Exception e) {
                }
                try {
                    if (conn != null) {
                        conn.close();
                    }
                    conn = null;
                } catch (Exception e) {
                }
        }
        return result;
    }
    
    /**
     * Builds an entity with its tabs, actions, URLs and optional access control, then filters tabs
     * by the user's roles. The result passes through ObjectCloner.deepCopy before it is returned.
     */
    public EntityM loadEntityM(String entityID, MasterUserM prmMasterUserM) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        logger.info("entityID " + entityID);
        EntityM entityM = new EntityM();
        String schemaLocalName = this.schemaLocal;
        if (schemaLocalName != null && !"".equals(schemaLocalName)) {
            schemaLocalName = schemaLocalName + ".";
        } else {
            schemaLocalName = "";
        }

        try {
            // A cached entity is reused only when it is not tab-conditioned; tab-conditioned
            // entities are read from the database on every call, although they are still put into
            // the cache. The cache holds the entity before the role check, so
            // checkHaveTabWithRoles runs for the given user on each call.
            if (MasterCacheUtil.hEntity.containsKey(entityID)) {
                EntityM prmEntityM = (EntityM) MasterCacheUtil.hEntity.get(entityID);
                if (!prmEntityM.isHisConditionTab()) {
                    return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
                }
            }

            conn = this.getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
            sql.append(" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
            sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
            sql.append(" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
            sql.append(" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
            sql.append(" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ");
            sql.append(" ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION ");

            // The feature flags decide both which columns this SELECT lists and which columns the
            // row loop reads below. Each check here must match its read (ACL_FLAG and DF_ACL_MODE,
            // SAVE_PAGING_MANY, LOAD_TAB_DEFAULT), or getString names a column the query never
            // returned and fails.
            if (FT024_AccessControl.getInstance().isFeatureUse()) {
                sql.append(", ET.ACL_FLAG");
                sql.append(", ET.DF_ACL_MODE");
            }
            sql.append(", ET.RS_DATE_FORMAT");
            sql.append(", ET.RS_BUDDHIST_FLAG");
            if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                sql.append(", ET.SAVE_PAGING_MANY ");
            }
            if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                sql.append(", ETAB.LOAD_TAB_DEFAULT ");
            }

            sql.append(" FROM " + schemaLocalName + "M_ENTITY ET , " + schemaLocalName + "M_ENTITY_TAB ETAB ");
            sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
            // With IS_TAB_CONDITION null, every tab row joins. With 'T', only the 'General' tab
            // row joins. Any other value matches no row, so count stays 0 and an entity with no
            // tabs is built.
            sql.append(" AND (ET.IS_TAB_CONDITION is null OR (ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' )) ");
            sql.append(" ORDER BY ETAB.SEQ ");

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  " + dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            rs = ps.executeQuery();

            int count = 0;
            Vector vEntityTab = new Vector();
            while (rs.next()) {
                // Entity-level columns repeat on every joined row, so they are read from the first
                // row only. The URL, action and access-control lookups therefore run once per
                // entity. Every row, including this first one, adds one tab.
                if (count == 0) {
                    entityM.setEntityID(rs.getString("ENTITY_ID"));
                    entityM.setEntityName(rs.getString("ENTITY_NAME"));
                    entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
                    if (rs.getTimestamp("ET_CREATE_DATE") != null) {
                        entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
                    }
                    entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
                    if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
                        entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
                    }
                    entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
                    entityM.setThemeCode(rs.getString("THEME_CODE"));
                    entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
                    entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
                    entityM.setEntityURLs(loadEntityURLM(entityID));
                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX")) ) {
                        entityM.setShowCheckBox(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("REQUIRE_WF"))) {
                        entityM.setRequireWFFlag(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("WF_WQ"))) {
                        entityM.setWfWQ(true);
                    }

                    if ("Y".equalsIgnoreCase(rs.getString("HIDE_TAB"))) {
                        entityM.setHideTab(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG"))) {
                        entityM.setViewModeFlag(true);
                    }
                    logger.debug("LOAD TAB" + rs.getString("LOAD_TAB"));
                    if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB"))) {

                        entityM.setLoadTab(true);
                    }
                    logger.debug("LOAD TAB 1" + entityM.isLoadTab());
                    entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));

                    if ("Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG"))) {

                        entityM.setHistoryFlag(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("UNCREATE_USER"))) {

                        entityM.setUnCreateUser(true);
                    }


                    if ("Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST"))) {
                        entityM.setCopyAllList(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX"))) {
                        entityM.setShowRadio(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT"))) {
                        entityM.setUnShowMultiResult(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
                        entityM.setUnRsDefSearch(true);
                    }
                    if ("Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG"))) {
                        entityM.setHisBuddhistFlag(true);
                    }


                    if ("T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION"))) {
                        entityM.setHisConditionTab(true);
                    }

                    if (FT024_AccessControl.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
                            entityM.setAclFlag(true);
                            // DF_ACL_MODE is read only when ACL_FLAG is Y, and it seeds both the
                            // default mode and the current mode.
                            entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
                            entityM.setAclMode(rs.getString("DF_ACL_MODE"));

                        }
                        // The access-control map is loaded whenever the feature is on, even when
                        // ACL_FLAG is not Y.
                        ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
                        entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
                    }

                    entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
                    entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));

                    if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY"))) {
                            entityM.setSavePagingMany(true);
                        }
                    }
                    /* ACTION */

                    entityM.setEntityActions(loadDatafromModuleAction(entityID));

                    /* TAB */
                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));

                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }
                    vEntityTab.addElement(entityTabM);

                } else {
                    EntityTabM entityTabM = new EntityTabM();
                    entityTabM.setTabID(rs.getString("TAB_ID"));
                    entityTabM.setTabCode(rs.getString("TAB_CODE"));
                    entityTabM.setSeq(rs.getInt("SEQ"));
                    if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
                        if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
                            entityTabM.setLoadTabDefault(true);
                        }
                    }
                    vEntityTab.addElement(entityTabM);
                }
                count++;
            }

            // No rows is logged but not thrown; the caller receives an entity with an empty tab
            // list.
            if (count == 0) {
                logger.error("ERROR", new Exception(entityID + ": " + "Entity or entity tab not found."));
            }

            entityM.setEntityTabs(vEntityTab);

            // The same bounded growth applies here, with a limit of 1000000 (at most 1000001
            // entries). An entity that matched no rows is cached and returned too.
            if (MasterCacheUtil.hEntity.size() <= 1000000) {
                MasterCacheUtil.hEntity.put(entityID, entityM);
            }
            logger.debug("MasterCacheUtil.hEntity.size()>>>>>" + MasterCacheUtil.hEntity.size());
            return (EntityM) ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM));
        } catch (Exception e) {
            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }

        }
    }   
}
