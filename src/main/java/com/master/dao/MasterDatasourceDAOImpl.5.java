package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.dao.exception.MasterDAOException;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.util.MasterCacheUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.profile.model.MasterUserM;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads entity, tab, URL, relation and key-generation metadata from the master schema, and caches
 * the results in MasterCacheUtil's static maps.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Read once per instance when it is built. An empty or null schema name leaves table names
	 * unqualified.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

	public EntityM loadEntityConditionTabM(String entityID, MasterUserM prmMasterUserM, String tabID, String conditionValue)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID " + entityID);
		EntityM entityM = new EntityM();
		// A schema "CORE" turns M_ENTITY into CORE.M_ENTITY. Null or empty gives the bare table
		// name.
		String schemaLocalName = schemaLocal;
		if (schemaLocalName != null && !"".equals(schemaLocalName)) {
			schemaLocalName += ".";
		} else {
			schemaLocalName = "";
		}
		try {
			if (MasterCacheUtil.hEntityCon.containsKey(entityID + conditionValue)) {
				EntityM prmEntityM = (EntityM) MasterCacheUtil.hEntityCon.get(entityID + conditionValue);
				// Role filtering and the deep copy run on every return, including cache hits, so
				// the cached entity is the one stored before filtering.
				return (EntityM) (ObjectCloner.deepCopy(
						UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM)));
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql.append(
					" ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, ");
			sql.append(" ET.HISTORY_FLAG, ET.UNCREATE_USER, ");
			sql.append(
					" ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, ");
			sql.append(
					" ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, ");
			sql.append(
					" ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG, ET.IS_TAB_CONDITION ");
			// These optional columns exist in the select list only while their feature is on.
			// Every read of them below must sit behind the same feature check, or getString fails
			// on a missing column.
			if (FT024_AccessControl.getInstance().isFeatureUse()) {
				sql.append(", ET.ACL_FLAG");
				sql.append(", ET.DF_ACL_MODE");
			}
			if (FT029_DBPagingMany.getInstance().isFeatureUse()) {
				sql.append(", ET.SAVE_PAGING_MANY");
			}
			if (FT030_LoadTabDefault.getInstance().isFeatureUse()) {
				sql.append(", ETAB.LOAD_TAB_DEFAULT ");
			}
			// Each appended column carries its own leading comma, so the list stays valid
			// whichever features are on.
			sql.append(", ET.RS_DATE_FORMAT");
			sql.append(", ET.RS_BUDDHIST_FLAG");
			sql.append(" FROM " + schemaLocalName + "M_ENTITY ET , " + schemaLocalName + "M_ENTITY_TAB ETAB ");
			sql.append(" WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? ");
			ArrayList tabIDs = splitInValues(tabID);
			StringBuffer tabPlaceholders = new StringBuffer();
			for (int i = 0; i < tabIDs.size(); i++) {
				if (i > 0) {
					tabPlaceholders.append(",");
				}
				tabPlaceholders.append("?");
			}
			// An empty IN () is not valid SQL. IN (NULL) matches no row, so only the
			// IS_TAB_CONDITION branches can pass.
			if (tabIDs.isEmpty()) {
				tabPlaceholders.append("NULL");
			}
			// A null IS_TAB_CONDITION returns every tab. 'T' returns the General tab plus the
			// listed tabs. Any other value returns only the listed tabs.
			sql.append(
					" AND (ET.IS_TAB_CONDITION is null OR (ETAB.TAB_CODE ='General' AND ET.IS_TAB_CONDITION = 'T' ) OR ETAB.TAB_ID IN ("+ tabPlaceholders +")) ");
			sql.append(" ORDER BY ETAB.SEQ ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			// Index 1 holds entityID, so tab values start at 2. For "A,B" the placeholders are
			// "?,?", bound at 2 and 3.
			for (int i = 0; i < tabIDs.size(); i++) {
				ps.setString(i + 2, (String) tabIDs.get(i));
			}
			rs = ps.executeQuery();
			int count = 0;
			Vector vEntityTab = new Vector();
			while (rs.next()) {
				// Only the first row fills the entity-level fields. Every row, first included,
				// adds one tab, in SEQ order.
				if (count == 0) {
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
					if (rs.getTimestamp("ET_CREATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}
					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
					if (rs.getTimestamp("ET_UPDATE_DATE") != null) {
						entityM.setCreateDate(new Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}
					entityM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
					// This opens a second connection while this query's result set is still open.
					entityM.setEntityURLs(loadEntityURLM(entityID));
					if ("Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX"))) {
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
					
					// The access-control lookup runs whenever the feature is on, even when
					// ACL_FLAG is not 'Y'.
					if (FT024_AccessControl.getInstance().isFeatureUse()) {
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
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
					entityM.setEntityActions(loadDatafromModuleAction(entityID));

					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					
					if(FT030_LoadTabDefault.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
							entityTabM.setLoadTabDefault(true);
						}
					}
					
					vEntityTab.addElement(entityTabM);
				} else {
					EntityTabM entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));
					
					if(FT030_LoadTabDefault.getInstance().isFeatureUse()) {
						if("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT"))) {
							entityTabM.setLoadTabDefault(true);
						}
					}
					
					vEntityTab.addElement(entityTabM);
				}
				count++;
			}
			
			// No matching rows raise an exception that the catch below rethrows as
			// MasterDAOException with this message. Nothing is cached in that case.
			if(count == 0) {
				throw new Exception(entityID + ": " + "Entity or entity tab not found.");
			}
			
			entityM.setEntityTabs(vEntityTab);
			// Once the map holds more than 500000 entries, new entities are no longer cached and
			// nothing is evicted. The check runs before put, so the map can reach 500001 entries.
			if (MasterCacheUtil.hEntityCon.size() <= 500000) {
				// The key is entityID followed directly by conditionValue, with no separator.
				MasterCacheUtil.hEntityCon.put(entityID + conditionValue, entityM);
			}
			logger.debug("MasterCacheUtil.hEntityCon.size()>>>" + MasterCacheUtil.hEntityCon.size());
			return (EntityM) (ObjectCloner
					.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM)));
		} catch (Exception e) {
			// The stack trace is logged here because only the message is carried into
			// MasterDAOException.
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					// Commit and close failures are swallowed so they cannot hide the result or
					// the original exception.
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}

		}

	}

	/**
	 * Splits a comma list, trims each part, strips one pair of surrounding single quotes, turns ''
	 * into ', and drops empty parts. For example " 'T1', T2 ,,'O''K'" gives [T1, T2, O'K]. A comma
	 * inside quotes still splits the value. Null gives an empty list.
	 */
	private static ArrayList splitInValues(String values) {
		ArrayList result = new ArrayList();
		if (values == null) {
			return result;
		}
		String[] parts = values.split(",");
		for (int i = 0; i < parts.length; i++) {
			String value = parts[i].trim();
			if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1).replace("''", "'");
			}
			if (value.length() > 0) {
				result.add(value);
			}
		}
		return result;
	}

	/**
	 * Not cached. Rows come in whatever order the database returns, because the query has no ORDER
	 * BY.
	 */
	private ArrayList loadEntityURLM(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID " + entityID);
		ArrayList result = new ArrayList();
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT seq, entity_id , action , url from  " + schemaLocalName
					+ "M_ENTITY_URL where entity_id = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			int count = 0;
			Vector vEntityTab = new Vector();
			while (rs.next()) {
				EntityURLM entityURl = new EntityURLM();
				entityURl.setSeq(rs.getString("seq"));
				entityURl.setEntityID(rs.getString("entity_id"));
				entityURl.setAction(rs.getString("action"));
				entityURl.setUrl(rs.getString("url"));
				result.add(entityURl);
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
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}

		}
		return result;
	}

	public Vector loadEntityRelation(String entityID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID  " + entityID);
		Vector result = new Vector();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			// A cache hit returns the stored Vector itself, so callers share one instance per
			// entityID.
			if (MasterCacheUtil.hEntityRelate.containsKey(entityID)) {

				return (Vector) MasterCacheUtil.hEntityRelate.get(entityID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT RELATE_ID, ENTITY_ID, MODULE_PARENT, MODULE_CHILD, FIELD_PARENT, FIELD_CHILD ");
			sql.append(" FROM " + schemaLocalName + "M_ENTITY_RELATION WHERE ENTITY_ID = ? ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			Vector vEntityTab = new Vector();
			while (rs.next()) {
				EntityRelationM entityRelationM = new EntityRelationM();
				entityRelationM.setRelateID(rs.getString("RELATE_ID"));
				entityRelationM.setEntityID(rs.getString("ENTITY_ID"));
				entityRelationM.setModuleParent(rs.getString("MODULE_PARENT"));
				entityRelationM.setModuleChild(rs.getString("MODULE_CHILD"));
				entityRelationM.setFieldParent(rs.getString("FIELD_PARENT"));
				entityRelationM.setFieldChild(rs.getString("FIELD_CHILD"));
				result.addElement(entityRelationM);
			}
			// Empty results are cached as well, so an entity with no relations is queried only
			// once until the map passes 5000000 entries.
			if (MasterCacheUtil.hEntityRelate.size() <= 5000000) {
				MasterCacheUtil.hEntityRelate.put(entityID, result);
			}
			logger.debug("MasterCacheUtil.hEntityRelate.size()>>>>" + MasterCacheUtil.hEntityRelate.size());
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}

		}
		return result;
	}

	public GenerateKeyM loadGenerateKey(String moduleID, String fieldID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		GenerateKeyM prmGenerateKeyM = new GenerateKeyM();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			// The key joins moduleID and fieldID with "__".
			if (MasterCacheUtil.hGenKey.containsKey(moduleID + "__" + fieldID)) {

				return (GenerateKeyM) MasterCacheUtil.hGenKey.get(moduleID + "__" + fieldID);

			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MODULE_ID, FIELD_ID, PREFIX, POSTFIX, LENGTH, SEQ_NAME ");
			sql.append(" FROM " + schemaLocalName + "M_GENERATE_KEY WHERE MODULE_ID = ? AND FIELD_ID = ? ");
			String dsql = sql.toString();
			logger.debug("loadGenerateKey sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, fieldID);
			rs = ps.executeQuery();
			// Only the first matching row is used. With no match, an empty GenerateKeyM is
			// returned and nothing is cached, so later calls query again.
			if (rs.next()) {
				// moduleID comes from the argument, while FIELD_ID comes from the row.
				prmGenerateKeyM.setModuleID(moduleID);
				prmGenerateKeyM.setFieldID(rs.getString("FIELD_ID"));
				prmGenerateKeyM.setPrefix(rs.getString("PREFIX"));
				prmGenerateKeyM.setPostfix(rs.getString("POSTFIX"));
				prmGenerateKeyM.setLength(rs.getInt("LENGTH"));
				prmGenerateKeyM.setSeqName(rs.getString("SEQ_NAME"));

				if (MasterCacheUtil.hGenKey.size() <= 50000) {
					MasterCacheUtil.hGenKey.put(moduleID + "__" + fieldID, prmGenerateKeyM);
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
			} catch (Exception ignore) {
			}
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (Exception ignore) {
			}

		}
		return prmGenerateKeyM;
	}

}
