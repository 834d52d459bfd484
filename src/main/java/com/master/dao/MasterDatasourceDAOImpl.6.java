package com.master.dao;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ProcessMenuM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterCacheUtil;
import com.master.util.userDetails.UserManagement;
import com.profile.model.MasterUserM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl  extends ConnectionService implements MasterDAO  {
	
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;

	/**
	 * The schema name is read from the EAFCoreMaster configuration once per instance, when the DAO
	 * is created.
	 */
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	public Vector loadProcessMenu() throws MasterDAOException {
    	/*
    	 *===== Parameter: No parameter ==========
		 *==== Return: Vector for ProcessMenuM objects ======
    	 */	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("=== loadProcessMenu ===");
		try
		{
			String schemaLocalName = schemaLocal;
			// A configured schema becomes a "SCHEMA." prefix on the table names. A null or empty
			// schema leaves them unqualified.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MENU_ID, DESCRIPTION, SEQ, ACTION_MAPPING, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE ");
			sql.append(" FROM " + schemaLocalName + "M_PROCESS_MENU ORDER BY SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();
			while (rs.next()) {
				ProcessMenuM processM = new ProcessMenuM();
				processM.setMenuID(rs.getString("menu_id"));
				processM.setDescription(rs.getString("description"));
				processM.setActionMapping(rs.getString("action_mapping"));
				processM.setSeq(rs.getInt("seq"));

				processM.setCreateBy(rs.getString("create_by"));
				if(rs.getTimestamp("CREATE_DATE") != null){
					processM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}

				processM.setCreateBy(rs.getString("update_by"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					processM.setCreateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				result.addElement(processM);
			}
        }catch(Exception e)
        {
        	logger.error("ERROR",e);
        	// The full stack trace is only logged. Callers get just the message inside
        	// MasterDAOException.
        	throw new MasterDAOException(e.getMessage());
        }finally
        {
        	// Each close has its own try, so a failure in one still lets the others run, and the
        	// original exception is not masked.
        	try{if(rs != null) rs.close(); rs = null;}catch(Exception e) { }
			try{if(ps != null) ps.close(); ps = null;}catch(Exception e) { }
			// The connection is committed before it is closed, and a failing commit is ignored.
			try{if(conn != null) conn.commit(); } catch (Exception e) { }
           	try{if(conn != null) conn.close(); conn = null;}catch(Exception e) { }
         }//finally{
	  return result;
	}

public Vector loadQueryPopup(PopupPropM prmPopupPropM ,String value,String jndiName) throws MasterDAOException
    {
    	/*
    	 *===== Parameter: PopupPropM, search value, JNDI name ==========
		 *==== Return: Vector of HashMap keyed by upper-case column name ======
    	 */	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.debug("********** loadQueryPopup *********");
		try
		{
			// A null or empty JNDI name falls back to the master data source.
			if(jndiName!=null && !jndiName.equals("")){
				conn = getConnection(jndiName);
			}else{
				conn = getConnection(entityJNDIName);

			}

			StringBuffer sql = new StringBuffer();
			if((value != null) && (!"".equalsIgnoreCase(value.trim())))
			{
				String tmpSqlOrderByField = "";
				// Any filter must sit before the ORDER BY clause or the SQL is invalid. The text
				// up to the first ORDER BY becomes the body, and the text from the last ORDER BY
				// is re-appended after the filter. For example, "SELECT A FROM T ORDER BY A"
				// becomes "SELECT A FROM T where A =  ?  ORDER BY A".
				if(prmPopupPropM.getSqlCommand().toString().toUpperCase().indexOf("ORDER BY") != -1){
					String tmpSql = prmPopupPropM.getSqlCommand();
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(prmPopupPropM.getSqlCommand());
				}
				
				String preUpper = "";
				String postUpper = "";
				
				// When ignore-case is set, both the column and the bound value are wrapped in
				// UPPER(...), so the match ignores case on both sides.
				if(prmPopupPropM.isSearchIgnoreCase()){
					preUpper = "UPPER(";
					postUpper = ")";
				}
				
				// The check looks for WHERE anywhere in the upper-cased body, including
				// subqueries, and picks "and" or "where" to join the filter.
				if(sql.toString().toUpperCase().indexOf("WHERE") != -1)
					sql.append(" and "+preUpper+prmPopupPropM.getMapColumn()+postUpper+" = "+preUpper+" ? "+postUpper);
				else
					sql.append(" where "+preUpper+prmPopupPropM.getMapColumn()+postUpper+" = "+preUpper+" ? "+postUpper);			
				
				sql.append(tmpSqlOrderByField);	
			}else{
				sql.append(prmPopupPropM.getSqlCommand());
			}
			String dsql = String.valueOf(sql);
			logger.debug("loadQueryPopup>>>>>>>"+dsql);
			logger.info("sql>>>>>>>>>>>>  "+dsql+"=====> value "+value);
			ps = conn.prepareStatement(dsql);
			// This must use the same test as the SQL building above, because the placeholder
			// exists only when a non-blank value was given.
			if((value != null) && (!"".equalsIgnoreCase(value.trim())))
			{
				ps.setString(1,value);
			}
			rs = ps.executeQuery();
			Vector vPopupColumns = prmPopupPropM.getVPopupColMs(); 
			while (rs.next()) 
			{
				HashMap hResult = new HashMap();
				for(int i = 0 ; i < vPopupColumns.size() ; i++)
				{
					PopupColNameM prmPopupColNameM = (PopupColNameM)vPopupColumns.get(i);
					// Keys are upper-cased so callers can look them up regardless of how the
					// column name was configured. Values are read by the name as configured.
					hResult.put(prmPopupColNameM.getColName().toUpperCase(),rs.getString(prmPopupColNameM.getColName()));
				}
				result.addElement(hResult);
			}
        }catch(Exception e)
        {
        	logger.error("ERROR",e);
        	throw new MasterDAOException(e.getMessage());
        }finally
        {
        	try{if(rs != null) rs.close(); rs = null;}catch(Exception e) { }
			try{if(ps != null) ps.close(); ps = null;}catch(Exception e) { }
			try{if(conn != null) conn.commit(); } catch (Exception e) { }
           	try{if(conn != null) conn.close(); conn = null;}catch(Exception e) { }
         }//finally{
	  return result;
	}
	
	
	


public TabM loadTabM(String tabID, String entityID,MasterUserM masterUserM) throws MasterDAOException {
		/*
		 *===== Parameter: tabID,MasterUserM ==========
		 *==== Return: TabM ======
		 */	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("tabID  "+tabID);
		TabM tabM = new TabM();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			// A cached tab skips the database, but the role check is still applied on every call.
			// The return inside try still runs the finally block, where conn is null.
			if(MasterCacheUtil.hTab.containsKey(tabID)){
				/*============ Get from cache on hashtable ===============*/
				TabM prmTabM = (TabM)MasterCacheUtil.hTab.get(tabID);
				return UserManagement.getInstance().checkHaveModuleWithRoles(entityID, prmTabM, masterUserM);
			}else{
				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT MT.TAB_ID, MT.TAB_DESC, MT.CREATE_BY as MT_CREATE_BY, MT.CREATE_DATE as MT_CREATE_DATE ");
				sql.append(" ,MT.UPDATE_BY as MT_UPDATE_BY, MT.UPDATE_DATE as MT_UPDATE_DATE, MT.GENERAL_TAB, MT.HTML_TEMPLATE ,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
				sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID,TM.TAB_MODULE_ID,TM.DIRTY_FLAG ,TM.HIDE_EDIT, UNSAVE_FLAG, TM.UNEDIT_IN_LINE, TM.UNLOAD_FLAG ");
				sql.append(" FROM  " + schemaLocalName + "M_TAB MT, " + schemaLocalName + "M_TAB_MODULE TM ");
				sql.append(" WHERE MT.TAB_ID = TM.TAB_ID AND MT.TAB_ID = ?   AND TM.ENTITY_ID = ?  ORDER BY TM.SEQ ");
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				ps = conn.prepareStatement(dsql);
				ps.setString(1,tabID);
				ps.setString(2,entityID);
				rs = ps.executeQuery();
				int count = 0;
				Vector vtabModuleM = new Vector();
				while (rs.next()) {
					// The join repeats the tab columns on every row, so the tab header is taken
					// from the first row only. Every row adds one TabMouleM, in TM.SEQ order.
					if(count == 0){
						tabM.setTabID(rs.getString("TAB_ID"));
						tabM.setTabName(rs.getString("TAB_DESC"));
						tabM.setCreateBy(rs.getString("MT_CREATE_BY"));
						tabM.setHtmlTemplate(rs.getString("HTML_TEMPLATE"));

						// Only "Y", in any case, sets a flag. Null or any other value leaves the
						// model default.
						if("Y".equalsIgnoreCase(rs.getString("GENERAL_TAB"))){
							tabM.setGeneralTabFlag(true);
						}

						// A null timestamp leaves the date unset. Otherwise it is cut down to a
						// java.sql.Date.
						if(rs.getTimestamp("MT_CREATE_DATE") != null){
							tabM.setCreateDate(new java.sql.Date(rs.getTimestamp("MT_CREATE_DATE").getTime()));
						}
						tabM.setUpdateBy(rs.getString("MT_UPDATE_BY"));
						if(rs.getTimestamp("MT_UPDATE_DATE") != null){
							tabM.setUpdateDate(new java.sql.Date(rs.getTimestamp("MT_UPDATE_DATE").getTime()));
						}
					}

					TabMouleM tabModuleM = new TabMouleM();
					tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
					tabModuleM.setModuleID(rs.getString("MODULE_ID"));
					tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
					tabModuleM.setSeq(rs.getInt("SEQ"));
					tabModuleM.setHeight(rs.getInt("HEIGHT"));
					tabModuleM.setWidth(rs.getInt("WIDTH"));

					if("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))){
						tabModuleM.setMoreChildFlag(true);
					}
					tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
					tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));

					if("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))){
						tabModuleM.setDirtyFlag(true);
					}

					if("Y".equalsIgnoreCase(rs.getString("HIDE_EDIT"))){
						tabModuleM.setHideEditFlag(true);
					}

					if("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))){
						tabModuleM.setUnSaveFlag(true);
					}


					if("Y".equalsIgnoreCase(rs.getString("UNSAVE_FLAG"))){
						tabModuleM.setUnSaveFlag(true);
					}

					if("Y".equalsIgnoreCase(rs.getString("UNEDIT_IN_LINE"))){
						tabModuleM.setUnEditInLine(true);
					}

					if("Y".equalsIgnoreCase(rs.getString("UNLOAD_FLAG"))){
						tabModuleM.setUnLoadFlag(true);
					}

					vtabModuleM.addElement(tabModuleM);
					count++;
				}
				tabM.setTabModuleMs(vtabModuleM);

			   // A tab with no matching rows is cached as an empty TabM as well. Once the cache
			   // holds more than 5000000 entries, results are still returned but no longer cached.
			   if(MasterCacheUtil.hTab.size() <= 5000000)
					MasterCacheUtil.hTab.put(tabID,tabM);
			    logger.debug("MasterCacheUtil.hTab.size()>>>>"+MasterCacheUtil.hTab.size());
			}
		}catch(Exception e)
        {
        	logger.error("ERROR",e);
        	throw new MasterDAOException(e.getMessage());
        }finally
        {
        	try{if(rs != null) rs.close(); rs = null;}catch(Exception e) { }
			try{if(ps != null) ps.close(); ps = null;}catch(Exception e) { }
			try{if(conn != null) conn.commit(); } catch (Exception e) { }
           	try{if(conn != null) conn.close(); conn = null;}catch(Exception e) { }
         }//finally{
		// The role check filters the freshly loaded TabM the same way as a cached one.
		return  UserManagement.getInstance().checkHaveModuleWithRoles(entityID,tabM, masterUserM);
	}
	
	
	public TabMouleM findTabModuleMainByEnity(String entityID) throws MasterDAOException {
		/*
		 *===== Parameter: entityID ==========
		 *==== Return: TabMouleM ======
		 */	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		TabMouleM tabModuleM = new TabMouleM();
		try {
			// Only entities that returned a row are cached, so an entity with no MAIN module is
			// queried on every call and gets an empty TabMouleM.
			if(MasterCacheUtil.hTabModuleMain.containsKey(entityID)){
				/* =========== Get from Cache at hashtable ==================== */
				tabModuleM = (TabMouleM)MasterCacheUtil.hTabModuleMain.get(entityID);
				/* ============= End ======================================= */
			}else{
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT TM.TAB_MODULE_ID,TM.MODULE_ID ,TM.RELATION_TYPE , TM.SEQ ");
			sql.append(" ,TM.HEIGHT ,TM.WIDTH, TM.MORE_CHILD_FLAG, TM.NEXT_ENTITY_ID, TM.NEXT_TAB_ID, TM.DIRTY_FLAG ");
			sql.append(" FROM  " + schemaLocalName + "M_TAB_MODULE TM ");
			sql.append(" WHERE TM.RELATION_TYPE = 'MAIN' AND TM.ENTITY_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			int count = 0;
			// With several MAIN rows the same object is overwritten, so the last row's values win.
			while (rs.next()) {
				tabModuleM.setTabModuleID(rs.getString("TAB_MODULE_ID"));
				tabModuleM.setModuleID(rs.getString("MODULE_ID"));
				tabModuleM.setRelationType(rs.getString("RELATION_TYPE"));
				tabModuleM.setSeq(rs.getInt("SEQ"));
				tabModuleM.setHeight(rs.getInt("HEIGHT"));
				tabModuleM.setWidth(rs.getInt("WIDTH"));

				if("Y".equalsIgnoreCase(rs.getString("MORE_CHILD_FLAG"))){
					tabModuleM.setMoreChildFlag(true);
				}
				tabModuleM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				tabModuleM.setNextTabID(rs.getString("NEXT_TAB_ID"));

				if("Y".equalsIgnoreCase(rs.getString("DIRTY_FLAG"))){
					tabModuleM.setDirtyFlag(true);
				}
				/* ============= Put at Hashtable ======================= */
				if(MasterCacheUtil.hTabModuleMain.size() <= 500000)
					MasterCacheUtil.hTabModuleMain.put(entityID,tabModuleM);
				/* ================= End ================================= */
			}
		  }
			
        }catch(Exception e)
        {
        	logger.error("ERROR",e);
        	throw new MasterDAOException(e.getMessage());
        }finally
        {
        	try{if(rs != null) rs.close(); rs = null;}catch(Exception e) { }
			try{if(ps != null) ps.close(); ps = null;}catch(Exception e) { }
			try{if(conn != null) conn.commit(); } catch (Exception e) { }
           	try{if(conn != null) conn.close(); conn = null;}catch(Exception e) { }
         }//finally{
		return tabModuleM;
	}
	
	
	public String findTabIDByModuleID(String entityID,String moduleID) throws MasterDAOException {
		/*
		 *===== Parameter: moduleID,entityID ==========
		 *==== Return: TabID ======
		 */	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = "";
		try {
			// The cache key is entityID and moduleID joined by "_".
			if(MasterCacheUtil.hTabIDByModuleID.containsKey(entityID+"_"+moduleID)){
				/*============ Get from cache on hashtable ===============*/
				result = (String)MasterCacheUtil.hTabIDByModuleID.get(entityID+"_"+moduleID);
				/*========================================================*/
			}else{
				String schemaLocalName = schemaLocal;
				if (schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName + ".";
				} else {
					schemaLocalName = "";
				}

				conn = getConnection(0);
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT MT.TAB_ID ");
				sql.append(" FROM  " + schemaLocalName + "M_ENTITY_TAB MT," + schemaLocalName + "M_TAB_MODULE TM ");
				sql.append(" WHERE  MT.ENTITY_ID = TM.ENTITY_ID ");
				sql.append(" AND  MT.TAB_ID = TM.TAB_ID ");
				sql.append(" AND MT.ENTITY_ID =? AND TM.MODULE_ID = ? ");
				String dsql = String.valueOf(sql);
				logger.info("sql>>>>>>>>>>>>  "+dsql);
				logger.debug("param 1>>>>>>>>>>>>  "+entityID);
				logger.debug("param 2>>>>>>>>>>>>  "+moduleID);
				ps = conn.prepareStatement(dsql);
				ps.setString(1, entityID);
				ps.setString(2, moduleID);
				rs = ps.executeQuery();

				// With no match the result stays "" and nothing is cached. With several matches
				// the last TAB_ID read wins.
				while (rs.next()) {
					result = rs.getString("TAB_ID");
					logger.debug("result==>"+result);
					if(MasterCacheUtil.hTabIDByModuleID.size() <= 500000)
						MasterCacheUtil.hTabIDByModuleID.put(entityID+"_"+moduleID, result);
					logger.debug("MasterCacheUtil.hTabIDByModuleID.size()>>>>>"+MasterCacheUtil.hTabIDByModuleID.size());
				}
			}

        }catch(Exception e)
        {
        	logger.error("ERROR",e);
        	throw new MasterDAOException(e.getMessage());
        }finally
        {
        	try{if(rs != null) rs.close(); rs = null;}catch(Exception e) { }
			try{if(ps != null) ps.close(); ps = null;}catch(Exception e) { }
			try{if(conn != null) conn.commit(); } catch (Exception e) { }
           	try{if(conn != null) conn.close(); conn = null;}catch(Exception e) { }
         }//finally{
		return result;
	}		
	
		
}
