package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.ColumnStructureM;
import com.master.model.DependencyFieldM;
import com.master.model.InterfaceProcessM;
import com.master.model.ModuleListM;
import com.master.model.RichTextAreaM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract base for the master-data lookups; each method opens a connection from
 * ConnectionService, reads one module's configuration, and always releases the statement and
 * connection before returning.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

    private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

    /**
     * Read once when the instance is created, so a later change to the configured schema name is
     * not seen by an existing DAO.
     */
    protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

    /**
     * Returns one InterfaceProcessM per matching row, or an empty Vector when nothing matches. It
     * never returns null, and results are never cached.
     */
    public Vector loadInterfaceProcess(String entityID, String processName) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector result = new Vector();

        logger.info("entityID -> " + entityID);
        logger.info("processName -> " + processName);

        try {

            // A null or empty schema leaves table names unqualified; otherwise a schema "S" yields
            // "S.M_INTERFACE_PROCESS".
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT MSK.INTERFACE_FIELD, MSK.CRITERIA_FIELD, MSK.DATE_FLAG ");
            sql.append(" FROM " + schemaLocalName + "M_INTERFACE_PROCESS MSK ");
            sql.append(" WHERE MSK.ENTITY_ID = ? ");
            sql.append(" AND MSK.PROCESS_NAME = ? ");
            String dsql = String.valueOf(sql);

            logger.debug("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, entityID);
            ps.setString(2, processName);
            rs = ps.executeQuery();

            while (rs.next()) {
                InterfaceProcessM interfaceProcessM = new InterfaceProcessM();
                // Entity and process come from the arguments rather than the row, so every element
                // carries exactly the values that were queried.
                interfaceProcessM.setEntityID(entityID);
                interfaceProcessM.setInterfaceField(rs.getString("INTERFACE_FIELD"));
                interfaceProcessM.setCriteriaField(rs.getString("CRITERIA_FIELD"));
                interfaceProcessM.setProcessName(processName);

                // Only "Y" in any case sets the flag; null or any other value leaves the setter
                // uncalled.
                if ("Y".equalsIgnoreCase(rs.getString("DATE_FLAG"))) {
                    interfaceProcessM.setDateFlag(true);
                }
                result.addElement(interfaceProcessM);
            }

        } catch (Exception e) {
            logger.error("ERROR", e);
            // Only the message is carried into MasterDAOException; the stack trace survives only
            // in the log line above.
            throw new MasterDAOException(e.getMessage());
        } finally {
            // Each close sits in its own try so that a failure closing one resource cannot skip
            // closing the rest; errors here are swallowed and never replace the original
            // exception.
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    // Commit runs even after a failed query and before close; any error it raises
                    // is ignored.
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }

    /**
     * Results are cached per module ID in MasterCacheUtil.hModulelist. On a hit, the cached list
     * instance itself is returned, so a caller that modifies it changes what later callers see.
     */
    public ArrayList loadDatafromModuleList(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        ArrayList result = new ArrayList();

        logger.info("table as " + moduleID);

        try {
            // The cache is checked before getConnection, so a hit opens no connection. The finally
            // block still runs but has nothing to close.
            if (MasterCacheUtil.hModulelist.containsKey(moduleID)) {
                return (ArrayList) MasterCacheUtil.hModulelist.get(moduleID);
            }

            // for schema
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT LT_ID,MODULE_ID,FIELD_ID,SHOW_FIELD_NAME,SEQ,SEARCH_CRITERIA, ");
            sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,COLUMN_FROM_SQL,TABLE_NAME,SHOW_LIST ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_LIST ");
            sql.append(" WHERE MODULE_ID = ? ");
            String dsql = String.valueOf(sql);

            logger.info("loadDatafromModuleList sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                ModuleListM moduleListM = new ModuleListM();
                moduleListM.setLtID(rs.getString("LT_ID"));
                moduleListM.setModuleID(rs.getString("MODULE_ID"));
                moduleListM.setFieldID(rs.getString("FIELD_ID"));
                moduleListM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
                moduleListM.setSeq(rs.getInt("SEQ"));

                if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
                    moduleListM.setSearchCriteria(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("COLUMN_FROM_SQL"))) {
                    moduleListM.setColumnFromSQL(true);
                }
                if ("Y".equalsIgnoreCase(rs.getString("SHOW_LIST"))) {
                    moduleListM.setShowList(true);
                }

                moduleListM.setCreateBy(rs.getString("CREATE_BY"));
                // A null timestamp leaves the date unset instead of failing on getTime().
                if (rs.getTimestamp("CREATE_DATE") != null) {
                    moduleListM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }
                moduleListM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    moduleListM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                moduleListM.setTableName(rs.getString("TABLE_NAME"));
                result.add(moduleListM);
            }

            // The size is checked before the put, so the map can grow to 50001 entries. Once it
            // passes that, new module IDs are no longer cached and each call queries again. An
            // empty list is cached too.
            if (MasterCacheUtil.hModulelist.size() <= 50000) {
                MasterCacheUtil.hModulelist.put(moduleID, result);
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
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }

    /**
     * Builds a map from MF_ID to a Vector of DependencyFieldM for one module, cached in
     * hFieldDependency. A hit returns the shared cached map.
     */
    protected HashMap loadDataForDependencyField(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap resultHm = new HashMap();

        logger.info("loadDataForDependencyField moduleID -> " + moduleID);

        try {

            if (MasterCacheUtil.hFieldDependency.containsKey(moduleID)) {
                return (HashMap) MasterCacheUtil.hFieldDependency.get(moduleID);
            }

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();

            // for schema
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            sql.append(" SELECT MDF.MF_ID, MDF.SEQ, MDF.FIELD_ID, MDF.CREATE_BY, MDF.CREATE_DATE, MDF.UPDATE_BY, MDF.UPDATE_DATE ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
            sql.append(" INNER JOIN " + schemaLocalName + "M_DEPENDENCY_FIELD MDF ");
            sql.append(" ON MF.MF_ID = MDF.MF_ID ");
            sql.append(" WHERE MF.MODULE_ID = ? ");
            // Grouping below depends on this ordering: all rows for one MF_ID must be adjacent.
            sql.append(" ORDER BY MF.MF_ID, MDF.FIELD_ID ASC ");
            String dsql = String.valueOf(sql);

            logger.debug("loadDataForDependencyField sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            // Starting from "" means the first row always opens a new group, unless its MF_ID is
            // itself "".
            String previousMFID = "";
            Vector vDependency = new Vector();
            while (rs.next()) {
                // A new Vector is started whenever MF_ID changes. Rows with MF_ID 1, 1, 2 give
                // {1=[a, b], 2=[c]}. Without the ORDER BY, a repeated MF_ID would start a fresh
                // Vector and replace the earlier group.
                if (!previousMFID.equals(rs.getString("MF_ID"))) {
                    previousMFID = rs.getString("MF_ID");
                    vDependency = new Vector();
                }

                DependencyFieldM prmDependencyFieldM = new DependencyFieldM();
                prmDependencyFieldM.setMfID(rs.getString("MF_ID"));
                prmDependencyFieldM.setSeq(rs.getInt("SEQ"));
                prmDependencyFieldM.setFieldID(rs.getString("FIELD_ID"));

                prmDependencyFieldM.setUpdateBy(rs.getString("CREATE_BY"));
                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmDependencyFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }
                prmDependencyFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmDependencyFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                vDependency.addElement(prmDependencyFieldM);
                // The same Vector is put again for each row of a group, so the map entry always
                // points at the group's current Vector.
                resultHm.put(rs.getString("MF_ID"), vDependency);
            }

            logger.debug("resultHm for dependency field -> " + resultHm);

            // Unlike the other caches, an empty result is not stored, so a module with no
            // dependencies is queried on every call.
            if (resultHm.size() > 0) {
                if (MasterCacheUtil.hFieldDependency.size() <= 1000000) {
                    MasterCacheUtil.hFieldDependency.put(moduleID, resultHm);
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
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return resultHm;
    }

    /**
     * Not cached; every call queries. There is one entry per MF_ID, and a later row with the same
     * MF_ID replaces the earlier one.
     */
    public HashMap loadDatafromRichTextArea(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        HashMap result = new HashMap();

        logger.info("loadDatafromRichTextArea module is a " + moduleID);

        try {
            // for schema
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_RICH_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
            String dsql = String.valueOf(sql);

            logger.debug("loadDatafromRichTextArea sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                logger.debug("loadDatafromRichTextArea MF_ID " + rs.getString("MF_ID"));
                RichTextAreaM prmRichTextAreaM = new RichTextAreaM();
                prmRichTextAreaM.setMfID(rs.getString("MF_ID"));
                prmRichTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
                prmRichTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
                prmRichTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));

                prmRichTextAreaM.setUpdateBy(rs.getString("CREATE_BY"));
                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmRichTextAreaM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }
                prmRichTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));
                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmRichTextAreaM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                result.put(rs.getString("MF_ID"), prmRichTextAreaM);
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
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }

    /**
     * Returns the key columns for a module, keyed by COLUMN_NAME, cached in hFieldKeyInfo. A hit
     * returns the shared cached map, and an empty result is cached as well.
     */
    public HashMap getFieldKeyInfo(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();

        try {

            // A cache hit returns here, so the debug log at the end of the method only appears on
            // a database read.
            if (MasterCacheUtil.hFieldKeyInfo.containsKey(moduleID)) {
                return (HashMap) MasterCacheUtil.hFieldKeyInfo.get(moduleID);
            }

            // for schema
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT MMK.MODULE_ID, MMK.COLUMN_NAME, MMK.TYPE, MMK.KEY_SEQ, MMK.CREATE_BY, MMK.CREATE_DATE, MMK.LENGTH ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_KEY MMK ");
            // The ORDER BY is lost once rows go into a HashMap. Key order has to be recovered from
            // each entry's keySeq.
            sql.append(" WHERE MMK.MODULE_ID = ? ORDER BY MMK.KEY_SEQ, MMK.MODULE_KEY_ID");
            String dsql = String.valueOf(sql);

            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                ColumnStructureM columnM = new ColumnStructureM();
                columnM.setFieldName(rs.getString("COLUMN_NAME"));
                columnM.setDataType(rs.getString("TYPE"));
                columnM.setLength(rs.getInt("LENGTH"));
                columnM.setKeySeq(rs.getString("KEY_SEQ"));

                // If two rows share a COLUMN_NAME, the later row replaces the earlier one.
                result.put(rs.getString("COLUMN_NAME"), columnM);
            }

            // Like the module-list cache, the check happens before the put, so one entry beyond
            // the limit can be stored. After that, results for new modules are returned but not
            // kept.
            if (MasterCacheUtil.hFieldKeyInfo.size() <= 1000000) {
                MasterCacheUtil.hFieldKeyInfo.put(moduleID, result);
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
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }

        logger.debug(" getFieldKeyInfo moduleID as " + moduleID + " => " + result);

        return result;
    }

    /**
     * Not cached. Each row produces a CheckBoxPropM whose mapping list holds exactly that row's
     * single mapping.
     */
    public HashMap getFieldKeyInfoForCheckBox(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();

        logger.debug(" getFieldKeyInfoForCheckBox moduleID as " + moduleID);

        try {

            conn = getConnection(0);

            StringBuffer sql = new StringBuffer();

            // for schema
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }

            // DISTINCT removes repeats caused by the M_ENTITY_RELATION join when several relations
            // share one FIELD_CHILD. MER contributes only this filter and no columns.
            sql.append(" SELECT DISTINCT MCM.MF_ID, MCM.MAP_ID, MCM.PARENT_KEY, MCM.CHECKBOX_KEY, MCP.TABLE_NAME ");
            sql.append(" FROM " + schemaLocalName + "M_CHECKBOX_MAPPING MCM, " + schemaLocalName + "M_CHECKBOX_PROP MCP, " + schemaLocalName + "M_MODULE_FIELD MMF , " + schemaLocalName + "M_ENTITY_RELATION MER ");
            sql.append(" WHERE MMF.MF_ID = MCM.MF_ID ");
            // A mapping is returned only when its PARENT_KEY appears as a FIELD_CHILD in
            // M_ENTITY_RELATION.
            sql.append(" AND MCM.PARENT_KEY = MER.FIELD_CHILD ");
            sql.append(" AND MCM.MF_ID = MCP.MF_ID ");
            sql.append(" AND MMF.MODULE_ID = ? ");
            String dsql = String.valueOf(sql);

            logger.info("sql>>>>>>>>>>>>  " + dsql);

            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();
                prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));

                CheckBoxMappingM checkBoxMappingM = new CheckBoxMappingM();
                checkBoxMappingM.setMfID(rs.getString("MF_ID"));
                checkBoxMappingM.setMapID(rs.getString("MAP_ID"));
                checkBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
                checkBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));

                ArrayList checkBoxMappingList = new ArrayList();
                checkBoxMappingList.add(checkBoxMappingM);

                prmCheckBoxPropM.setCheckBoxMapping(checkBoxMappingList);

                // Keyed by MF_ID, so when several mappings share an MF_ID only the last row read
                // remains, with a one-element list.
                result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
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
            } catch (Exception e1) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e1) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception e1) {
            }
        }
        return result;
    }
}
