package com.master.dao;
import com.syvaza.feature.FT024_AccessControl;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ButtonModelM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.ListPropM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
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
 * Abstract DAO for master metadata: each method opens its own connection, then in finally closes
 * the result set and statement, commits, and closes the connection, each step in its own try so
 * one failure never skips the rest.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	/**
	 * Default data source, used whenever a caller passes no JNDI name.
	 */
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	/**
	 * Read once per instance from the EAFCoreMaster config; when non-empty it becomes a "schema."
	 * prefix on table names, otherwise tables are unqualified.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();


	/**
	 * Runs the caller's SQL as given, with no bound parameters; every row must have "value" and
	 * "name" columns, or the SQLException is rethrown as MasterDAOException with only its message
	 * (the full trace is logged).
	 */
	@Override
	public Vector loadDataDynamicListFromSQL(String sqlCommand,DynaListPropM prmDynaListPropM, String jndiName) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataDynamicListFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : " + entityJNDIName);
		try {
			// A null or empty jndiName falls back to entityJNDIName.
			if (jndiName != null && !jndiName.equals("")){  
				conn = getConnection(jndiName);
				}
			else 
			{conn = getConnection(entityJNDIName);	}
			
			StringBuffer sql = new StringBuffer();
			ps = conn.prepareStatement(sqlCommand);
			rs = ps.executeQuery();
			int i = 0;
			while (rs.next()) {
				DynaListValueM prmDynaListValueM = new DynaListValueM();	
				prmDynaListValueM.setValue(rs.getString("value"));
				prmDynaListValueM.setShowValue(rs.getString("name"));
				// Each alternate column name must also be in the select list; its value is stored
				// under that same name, so two entries with one name keep one map slot.
				if (null != prmDynaListPropM.getVAlternateDesc() && !prmDynaListPropM.getVAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmDynaListPropM.getVAlternateDesc();
					String altColName = "";
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					
					prmDynaListValueM.setHAltValue(hAltValue);
				}
				result.addElement(prmDynaListValueM);
				i++;
			}	
			logger.debug("volume==>"+i);						
		} catch (java.lang.Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (java.lang.Exception e) {
			}
			// Commit runs before close and its failure is ignored, so close still happens.
			try {
				if (conn != null)
					conn.commit();
			} catch (java.lang.Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (java.lang.Exception e) {
			}
		}
		
		return result;
	}
	
	@Override
	public Vector loadDataMultiSelectListFromSQL(String sqlCommand,MultiSelListPropM prmMultiSelListPropM, String jndiName) throws MasterDAOException{
		Connection conn = null;
		java.sql.ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDataMultiSelectListFromSQL SQL is "+sqlCommand);
		try {
			if (jndiName != null && !jndiName.equals("")){  
				conn = getConnection(jndiName);
				}
				else 
				{conn = getConnection(entityJNDIName);	
				}
			
			StringBuffer sql = new StringBuffer();
			ps = conn.prepareStatement(sqlCommand);
			rs = ps.executeQuery();
			int i = 0;
			while (rs.next()) {
				MultiSelListValueM prmMultiSelListValueM = new MultiSelListValueM();	
				prmMultiSelListValueM.setValue(rs.getString("value"));
				prmMultiSelListValueM.setShowValue(rs.getString("name"));
				if (null != prmMultiSelListPropM.getvAlternateDesc() && !prmMultiSelListPropM.getvAlternateDesc().isEmpty()) {
					HashMap hAltValue = new HashMap();
					Vector vAlternateDesc = prmMultiSelListPropM.getvAlternateDesc();
					String altColName = "";
					for (int j = 0; j < vAlternateDesc.size(); j++) {
						altColName = (String) vAlternateDesc.get(j);
						hAltValue.put(altColName, rs.getString(altColName));
					}
					
					prmMultiSelListValueM.sethAltValue(hAltValue);
				}
				
				result.addElement(prmMultiSelListValueM);
				i++;
			}	
			logger.debug("volume==>"+i);
		} catch (java.lang.Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (java.lang.Exception e) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (java.lang.Exception e) {
			}
		}
		
		return result;
	}
	

	@Override
	public HashMap loadDatafromMenuList(String moduleID)throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromMenuList module is a "+moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
				
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.VALUE, TP.SEQ ");
			sql.append(",TP.SOURCE_TAG,TP.DEFAULT_SELECTED");
			sql.append(",TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE");
			sql.append(", TP.SHOW_NAME ");
			sql.append(" FROM " + schemaLocalName+ "M_MODULE_FIELD MF, "+ schemaLocalName
									+ "M_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ORDER BY TP.SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromMenuList MF_ID "+rs.getString("MF_ID"));
				ListPropM prmMenuPropM = new ListPropM();
				prmMenuPropM.setMfID(rs.getString("MF_ID"));
				prmMenuPropM.setValue(rs.getString("VALUE"));
				prmMenuPropM.setSeq(rs.getInt("SEQ"));	
				prmMenuPropM.setSourceTag(rs.getString("SOURCE_TAG"));	
				prmMenuPropM.setShowName(rs.getString("SHOW_NAME"));
				// Only "Y" in any case marks the default; any other value, or null, leaves the
				// model's own default.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_SELECTED")))
					prmMenuPropM.setDefaultValue(true);
				
				prmMenuPropM.setUpdateBy(rs.getString("CREATE_BY"));	
				if(rs.getTimestamp("CREATE_DATE")!= null)
					prmMenuPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
					
				prmMenuPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!= null)
					prmMenuPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				// The first row for an MF_ID creates its Vector and later rows append to it, e.g.
				// SEQ 1 and 2 for field F1 give one entry "F1" holding two items.
				if(!result.containsKey(rs.getString("MF_ID"))){
					logger.debug("in loop Hashmap");
					Vector vMenuPropM = new Vector();	
					vMenuPropM.addElement(prmMenuPropM);
					result.put(rs.getString("MF_ID"), vMenuPropM);
				}else
				{
					logger.debug("in loop Vector");
					Vector vMenuPropM = (Vector)result.get(rs.getString("MF_ID"));
					vMenuPropM.addElement(prmMenuPropM);
				}
			}	

			 
		} catch (java.lang.Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (java.lang.Exception e) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (java.lang.Exception e) {
			}
		}
		
		return result;
	}
	
	
	/**
	 * Returns a deep copy from hModule on a hit, so callers may change the result without touching
	 * the cached model; a hit returns before any connection is opened.
	 */
	public ModuleM loadDatafromModule(String moduleID) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;		
		PreparedStatement ps = null;
		ModuleM moduleM = new ModuleM();
		logger.info("table as " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			if (MasterCacheUtil.hModule.containsKey(moduleID)) {
				logger.debug("module on cache : " + moduleID);
				return (ModuleM) ObjectCloner.deepCopy(MasterCacheUtil.hModule.get(moduleID));
			}
			
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT MM.MODULE_ID, MM.MODULE_NAME, MM.TABLE_ID ,MT.TABLE_NAME , MM.TEMPLATE_CODE, MM.THEME_CODE, MM.CREATE_BY, MM.CREATE_DATE, MM.UPDATE_BY, MM.UPDATE_DATE");
			sql.append(" ,MM.SQL_SHOWLIST ,MM.SQL_WORKQUEUE, MM.SQL_SELECTROW, MM.SQL_DUPLICATE_FUNC, MM.VIEW_MODE_FLAG,  ");
			sql.append(" PAGING_FLAG, ORDERING_FLAG, MULTI_TABLE_FLAG,INSERT_ON_TABLE  ");
			// ACL columns are selected only when FT024 is on; the read of ACL_FLAG below is behind
			// the same check and must stay so, since reading a column not selected throws.
			if (FT024_AccessControl.getInstance().isFeatureUse()){
	            sql.append(", ACL_FLAG");
	            sql.append(", DF_ACL_MODE");
			}
			 sql.append(" FROM " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_TABLE MT "); //join M_TABLE
	        sql.append(" WHERE  MT.TABLE_ID = MM.TABLE_ID AND MODULE_ID = ? ");	
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			// With no M_MODULE row the model keeps only its defaults, yet the field count below
			// still runs and the result is cached.
			if (rs.next()) {
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setModuleName(rs.getString("MODULE_NAME"));
				moduleM.setTableID(rs.getString("TABLE_ID"));
				moduleM.setTemplateCode(rs.getString("TEMPLATE_CODE"));
				moduleM.setThemeCode(rs.getString("THEME_CODE"));
				
				moduleM.setCreateBy(rs.getString("CREATE_BY"));	
				if(rs.getTimestamp("CREATE_DATE")!= null)
					moduleM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if(rs.getTimestamp("UPDATE_DATE")!= null)
					moduleM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));			
				moduleM.setModuleActions(loadDatafromModuleAction(moduleID));
				// Add Table name on ModuleM
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				// Add SQL on ModuleM
				moduleM.setSqlShowList(rs.getString("SQL_SHOWLIST"));
				moduleM.setSqlWorkQueue(rs.getString("SQL_WORKQUEUE"));
				moduleM.setSqlSelectRow(rs.getString("SQL_SELECTROW"));
				moduleM.setSqlDuplicateFuc(rs.getString("SQL_DUPLICATE_FUNC"));
				//Add Flag on ModuleM
				if("Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG")))
					moduleM.setViewModeFlag(true);
				if("Y".equalsIgnoreCase(rs.getString("PAGING_FLAG")))
					moduleM.setPagingFlag(true);
				if("Y".equalsIgnoreCase(rs.getString("ORDERING_FLAG")))
					moduleM.setOrderingFlag(true);
				if("Y".equalsIgnoreCase(rs.getString("MULTI_TABLE_FLAG")))
					moduleM.setMultiTableFlag(true);
				if("Y".equalsIgnoreCase(rs.getString("INSERT_ON_TABLE")))
					moduleM.setInsertOnTableFlag(true);
				//Access Control
				if(FT024_AccessControl.getInstance().isFeatureUse()&&"Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))){
					// Both the default and the current ACL mode start from DF_ACL_MODE.
					moduleM.setAclFlag(true);
					moduleM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				
			}
			
			// Counts shown fields per FIELD_GROUP, leaving out obj_type NO and HD; sorted by count
			// descending, the first row is the largest group, e.g. groups of 3 and 5 fields give
			// 5.
			sql= new StringBuffer();
			sql.append(" SELECT MF.FIELD_GROUP, COUNT(*) as COLUMN_COUNT ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			sql.append(" and obj_type <> 'NO' and obj_type <> 'HD' ");
			sql.append(" GROUP BY MF.FIELD_GROUP ");
			sql.append(" HAVING COUNT(MF.FIELD_GROUP) > 0 ");
			sql.append(" ORDER BY COLUMN_COUNT DESC ");	
			dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			if (rs.next()) {
				moduleM.setColumnCount(rs.getInt("COLUMN_COUNT"));
			}
			
			// Above 1,000,000 entries the model is still returned but no longer cached; a copy is
			// stored so later changes to moduleM do not reach the cache.
			if (MasterCacheUtil.hModule.size()<=1000000) {
				MasterCacheUtil.hModule.put(moduleID, ObjectCloner.deepCopy(moduleM));
			}
			logger.debug("MasterCacheUtil.hModule.size()>>>>>"+MasterCacheUtil.hModule.size());
			
		} catch (java.lang.Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (java.lang.Exception e) {
			}
			
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (java.lang.Exception e) {
			}
			
			try {
				if (conn != null)
					conn.commit();
			} catch (java.lang.Exception e) {
			}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (java.lang.Exception e) {
			}
			
		}

		return moduleM;
	}
	
	@Override
	public Vector loadDatafromModuleButton(String entityID,String moduleID,String pageAction,MasterUserM prmMasterUserM) throws MasterDAOException{
		Connection conn = null;
		ResultSet rs = null;		
		PreparedStatement ps = null;	
		Vector result = new Vector();
		logger.info("moduleID as " + moduleID);
		logger.info("pageAction as " + pageAction);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			
			// Key is moduleID + "__" + pageAction, e.g. "M01__VIEW".
			if (MasterCacheUtil.hModuleButton.containsKey(moduleID+"__"+pageAction)) {
				Vector vButtons = (Vector) MasterCacheUtil.hModuleButton.get(moduleID+"__"+pageAction);
				return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,vButtons,prmMasterUserM);
			}
			
			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT BUTTON_ID ,MODULE_ID ,STYLE_CLASS,IMG_FLAG ,SOURCE_TAG ,BUTTON_NAME ,BUTTON_TYPE"+"\t"+",BUTTON_VALUE ,BUTTON_ACTION ,AUTHEN ,ACTION ,PAGE_ACTION,SEQ ");
			sql.append("FROM " + schemaLocalName + "M_METAB_BUTTON ");
			// Only buttons stored with AUTHEN = 'N' are loaded.
			sql.append("WHERE AUTHEN = 'N' ");
			sql.append("AND MODULE_ID = ? ");
			sql.append("AND PAGE_ACTION = ? ");
			sql.append("ORDER BY SEQ ");	
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			logger.info("sql>>>>>>>>>>>> Param 1");
			ps.setString(2, pageAction);
			logger.info("sql>>>>>>>>>>>> Param 2");
			rs = ps.executeQuery();
			logger.info("sql>>>>>>>>>>>> Execute");
			while (rs.next()) {
				logger.info("sql>>>>>>>>>>>> While");
				ButtonModelM buttonM = new ButtonModelM();
				buttonM.setButtonId(rs.getString("BUTTON_ID"));
				buttonM.setModuleId(rs.getString("MODULE_ID"));
				buttonM.setButtonName(rs.getString("BUTTON_NAME"));
				buttonM.setButtonType(rs.getString("BUTTON_TYPE"));
				buttonM.setButtonValue(rs.getString("BUTTON_VALUE"));
				buttonM.setButtonAction(rs.getString("BUTTON_ACTION"));
				buttonM.setAuthen(rs.getString("AUTHEN"));				
				buttonM.setAction(rs.getString("ACTION"));	
				buttonM.setPageAction(rs.getString("PAGE_ACTION"));	
				buttonM.setStyleClass(rs.getString("STYLE_CLASS"));
				buttonM.setSourceTag(rs.getString("SOURCE_TAG"));
				if("Y".equalsIgnoreCase(rs.getString("IMG_FLAG")))
					buttonM.setImgFlag(true);
				else 
					buttonM.setImgFlag(false);
				result.addElement(buttonM);
			}
			
			// Only non-empty lists are cached, so a pair with no buttons queries the database on
			// every call; caching stops once the map holds more than 500,000 keys.
			if (result.size()>0) {
				if (MasterCacheUtil.hModuleButton.size()<= 500000) {
					MasterCacheUtil.hModuleButton.put(moduleID+"__"+pageAction, result);
				}
			}
		} catch (java.lang.Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (java.lang.Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (java.lang.Exception e) {
			}

			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (java.lang.Exception e) {
			}
		}
		
		return UserManagement.getInstance().checkHaveButtonWithRoles(entityID,result,prmMasterUserM);
	}
}
