package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.syvaza.feature.FT024_AccessControl;
import com.syvaza.feature.FT028_TextAreaMaxLen;
import com.syvaza.feature.FT029_DBPagingMany;
import com.syvaza.feature.FT030_LoadTabDefault;
import com.syvaza.flashchart.model.PieChartM;
import com.syvaza.rules.dao.ConditionDaoImpl;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.form.MasterFormHandler;
import com.master.model.AccessConditionM;
import com.master.model.AccessControlM;
import com.master.model.AttachmentListPropM;
import com.master.model.ButtonModelM;
import com.master.model.CheckBoxMappingM;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.ColumnStructureM;
import com.master.model.CustomStyleM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DuplicationFuncM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityM;
import com.master.model.EntityRelationM;
import com.master.model.EntitySchemaM;
import com.master.model.EntityTabM;
import com.master.model.EntityURLM;
import com.master.model.GenerateKeyM;
import com.master.model.HiddenPropM;
import com.master.model.HistoryDataM;
import com.master.model.InterfaceProcessM;
import com.master.model.ListPropM;
import com.master.model.ModuleActionM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleListM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListMappingM;
import com.master.model.MultiSelListPropM;
import com.master.model.MultiSelListValueM;
import com.master.model.MultiTableM;
import com.master.model.PicturePropM;
import com.master.model.PopupColNameM;
import com.master.model.PopupPropM;
import com.master.model.ProcessMenuM;
import com.master.model.RadioPropM;
import com.master.model.RichTextAreaM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.model.UploadPropM;
import com.master.service.AuthenticateService;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterConstant;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.userDetails.UserManagement;
import com.profile.model.MasterRoleM;
import com.profile.model.MasterUserM;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract DAO for master metadata: each method opens its own connection, then in finally closes
 * the result set and statement, commits, and closes the connection, each step in its own try so
 * one failure never skips the rest.
 * <p>
 * Base DAO that reads screen metadata (buttons, radio options, entities with their tabs) from the
 * master schema. It uses connection 0 from ConnectionService, and the button and entity results
 * are kept in the static maps of MasterCacheUtil.
 * <p>
 * Reads entity, tab, URL, relation and key-generation metadata from the master schema, and caches
 * the results in MasterCacheUtil's static maps.
 * <p>
 * Base DAO that loads per-module field settings. Each loader joins M_MODULE_FIELD with one
 * property table, filters by MODULE_ID and returns a map keyed by MF_ID.
 * <p>
 * Each load method gets its own connection through getConnection(0) and releases it in finally, so
 * no connection, statement or result set outlives a call. Any failure is logged with its stack
 * trace and rethrown as MasterDAOException, which carries only the message text.
 * <p>
 * Abstract base for the master-data lookups; each method opens a connection from
 * ConnectionService, reads one module's configuration, and always releases the statement and
 * connection before returning.
 * <p>
 * Base DAO that reads module, field and entity metadata. Most loaders check a MasterCacheUtil map
 * before querying and store the result under the same key afterwards. Every failure is logged and
 * rethrown as MasterDAOException.
 * <p>
 * This class provides a basic implementation of data retrieval functionality
 * defined in <code>MasterDAO</code>.
 * <p>
 * Covers loading and saving history data, loading filter fields and loading multi-table definitions
 * from the datasource, with a cache in front of the filter and multi-table lookups.
 * <p>
 * Each method opens its own connection, commits and closes it in finally, and wraps failures in
 * MasterDAOException, except loadLangObj.
 * <p>
 * Base DAO for master metadata and the TMP_EXCEL import table. Each method opens its own
 * connection with getConnection(0), then commits and closes it in finally. Errors are logged
 * rather than thrown, so callers get an empty or partial result instead of an exception.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	// use method of Logger.getLogger to get org.apache.log4j.Logger
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	/**
	 * Default data source, used whenever a caller passes no JNDI name.
	 */
	protected String entityJNDIName =JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String schemaName =  LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * schemaLocal stays undotted and always names the configured master schema, even when an
	 * entity constructor points schemaName elsewhere; methods add the dot per call.
	 * <p>
	 * Read once per instance from the EAFCoreMaster config; when non-empty it becomes a "schema."
	 * prefix on table names, otherwise tables are unqualified.
	 * <p>
	 * Read once per instance from the EAFCoreMaster configuration. It qualifies every table name
	 * used by this class.
	 * <p>
	 * Read once per instance when it is built. An empty or null schema name leaves table names
	 * unqualified.
	 * <p>
	 * The schema name is read from the EAFCoreMaster configuration once per instance, when the DAO
	 * is created.
	 * <p>
	 * Read once per instance from the EAFCoreMaster config. The value is used only as a table-name
	 * prefix, never as a bound parameter.
	 * <p>
	 * Read once per instance. When it is set, it qualifies every table name below; otherwise the
	 * tables are used unqualified.
	 * <p>
	 * Read once when the instance is created, so a later change to the configured schema name is
	 * not seen by an existing DAO.
	 * <p>
	 * The schema name is read once, when the instance is created, and every query of this instance
	 * uses it.
	 * <p>
	 * Read once per instance. A null or empty schema leaves every table and sequence name
	 * unqualified; otherwise the name gets a trailing ".".
	 * <p>
	 * This is read once per instance. A null or empty value means table names are used without a
	 * schema prefix.
	 * <p>
	 * Read once per instance. When it is blank, every table name below stays unqualified.
	 * <p>
	 * Read once per instance when it is created. A null or empty value makes every query use the
	 * unqualified table name.
	 */
	protected String schemaLocal =  LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	
	public MasterDatasourceDAOImpl()  {
 

		// A non-empty schema gets a trailing dot so SQL can write schemaName + "TABLE"; null or
		// empty yields "" and leaves tables unqualified.
		if(schemaName != null && !"".equals(schemaName)){
			 schemaName = schemaName + ".";
		}else{
			 schemaName = "";
		}
		
			
	}
	
	public MasterDatasourceDAOImpl(String entityID) throws MasterDAOException{
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID);
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = entitySchemaM.getScheMaName();
			if((entitySchemaM.getSystemCode()).equals("EAF_MASTER")){
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}
			if(schemaName != null && !"".equals(schemaName)){
				this.schemaName = this.schemaName + ".";
			}else{
				this.schemaName = "";
			}
			
		} catch (Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
	}
	
	/**
	 * The schemaName parameter is used only for the lookup; the field is then taken from the
	 * returned record, not from this argument.
	 */
	public MasterDatasourceDAOImpl(String entityID,String schemaName) throws MasterDAOException{
		try {
			EntitySchemaM entitySchemaM = MasterUtil.findEntitySchemaData(entityID,schemaName);
			this.entityJNDIName = entitySchemaM.getJndiName();
			this.schemaName = entitySchemaM.getScheMaName();
			// Entities whose system code is EAF_MASTER always use the EAF data source, whatever
			// JNDI name the schema record holds.
			if((entitySchemaM.getSystemCode()).equals("EAF_MASTER")){
				this.entityJNDIName = EAFSchedulerReadProperties.EAF_DATA_SOURCE;
			}
			if(this.schemaName != null && !"".equals(this.schemaName)){
				this.schemaName = this.schemaName + ".";
			}else{
				this.schemaName = "";
			}
			
		} catch (Exception e) {
			throw new MasterDAOException(e.getMessage());
		}
	}		
	@Override
	public HashMap loadAllObject(String moduleID) throws MasterDAOException{
		HashMap hResult = new HashMap();
		try {	
			// A cache hit returns the stored map itself, so changes a caller makes to it are seen
			// by later callers for the same module.
			if(MasterCacheUtil.hAllObject.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hAllObject.get(moduleID);
			}
			//text box
			HashMap htextBox = loadDatafromTextBox(moduleID);
			logger.debug(" loadAllObject : htextBox " + htextBox);
			hResult.put("TB", htextBox);
			//radio
			HashMap hradio = loadDatafromRadio(moduleID);
			logger.debug(" loadAllObject : hradio " + hradio);
			hResult.put("RD", hradio);
			//list
			HashMap hlist = loadDatafromMenuList(moduleID);
			logger.debug(" loadAllObject : hlist " + hlist);
			hResult.put("LB", hlist);
			//dynalist
			HashMap hdynalist = loadDatafromDynamicList(moduleID);
			logger.debug(" loadAllObject : hdynalist " + hdynalist);
			hResult.put("DLB", hdynalist);
			//hTextArea
			HashMap htextArea= loadDatafromTextArea(moduleID);
			logger.debug(" loadAllObject : htextArea " + htextArea);
			hResult.put("TA", htextArea);
			//hPopup
			HashMap hPopup = loadDatafromPopup(moduleID);
			logger.debug(" loadAllObject : hPopup " + hPopup);
			hResult.put("POP", hPopup);
			//date
			HashMap hDate = loadDatafromDateBox(moduleID);
			hResult.put("DB", hDate);
			//hidden
			HashMap hHidden = loadDatafromHidden(moduleID);
			hResult.put("HD", hHidden);
			//Attachment List
			HashMap hAttachmentList = loadDatafromAttachmentList(moduleID);
			logger.debug(" loadAllObject : hAttachmentList " + hAttachmentList);
			hResult.put("ALB", hAttachmentList);
			//uploadfile
			if (ExtendFeature.getInstance().useFeature("UPLOAD_FIELD")) {
				HashMap hUploadField = loadDatafromUploadField(moduleID);
				logger.debug(" loadAllObject : hUploadField " + hUploadField);
				hResult.put("UL", hUploadField);
			}
			//checkbox
			HashMap hcheckBox = loadDatafromCheckBox(moduleID);
			logger.debug(" loadAllObject : hcheckBox " + hcheckBox);
			hResult.put("CH", hcheckBox);
			//Multi list
			HashMap hMultiSelList = loadDatafromMutiSelectList(moduleID);
			logger.debug(" loadAllObject : hMultiSelList " + hMultiSelList);
			hResult.put("MSL", hMultiSelList);
			//suggest
			boolean suggest = ExtendFeature.getInstance().useFeature("SUGGESTION_OBJ");
			if(suggest){
				HashMap hSuggestBox = loadDatafromSuggestBox(moduleID);
				logger.debug(" loadAllObject : hSuggestBox " + hSuggestBox);
				hResult.put("SB", hSuggestBox);				
			}
			
			boolean chart = ExtendFeature.getInstance().useFeature("FT010_openFlashChart");
			if(chart){
			HashMap hSPieChart = loadDatafromPieChart(moduleID);
			logger.debug(" loadAllObject : hSPieChart " + hSPieChart);
			hResult.put("PIE", hSPieChart);			
			}
			
			//Map interface
			HashMap  hMap=  loadDataPrototype(moduleID,"MAP");
			hResult.put("MAP", hMap);	
			
			boolean pic = ExtendFeature.getInstance().useFeature("FT014_AttachPicture");			
			if(pic){
				HashMap  hPic =  loadDataPictureM(moduleID);
				hResult.put("PIC", hPic);	
			}	
			
			// Caching stops once the cache exceeds 2,000,000 modules; the check is before the put,
			// so it can reach 2,000,001. Later modules are rebuilt on every call.
			if(MasterCacheUtil.hAllObject.size() <= 2000000){
				// Only a fully built result is cached; an exception in any loader above leaves
				// nothing stored for this module.
				MasterCacheUtil.hAllObject.put(moduleID,hResult);					
			}
			logger.debug("MasterCacheUtil.hAllObject.size()>>>>" + MasterCacheUtil.hAllObject.size());
			
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
		return hResult;
	}	
	
	/**
	 * Reads the column value from the result set as a string or date,
	 * according to the given SQL data type.
	 */
	@Override
	public Object generateResultSet(ResultSet rs, String dataType,
			String fieldID) throws MasterDAOException {
		HashMap hResult = new HashMap();

		try {
			logger.debug("result set : " + dataType + " fieldID:" + fieldID);

			// Type names match case-insensitively. Numeric types come back as strings and SQL NULL
			// reads as zero, so a null BIGINT gives "0" and a null DECIMAL gives "0.0".
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				return Long.toString(rs.getLong((String) fieldID));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				return rs.getString((String) fieldID);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE=" + rs.getTimestamp((String) fieldID));
				if(rs.getTimestamp(fieldID)!=null){
					logger.debug("TYPE DATE=" + rs.getTimestamp((String)fieldID).getTime());
					logger.debug("----"+ new Date(rs.getTimestamp((String)fieldID).getTime()));
					// DATE, DATETIME and TIMESTAMP all return java.sql.Date built from the
					// timestamp's milliseconds, and null when the column is null.
					return new Date(rs.getTimestamp((String)fieldID).getTime());				
				}else{
					return null;
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (rs.getTimestamp((String) fieldID) != null) {
					return new Date(rs
							.getTimestamp((String) fieldID).getTime());				
				} else {
					return null;
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				// Double.toString switches to exponent form for large values, so 10000000 comes
				// back as "1.0E7".
				return Double.toString(rs.getDouble((String) fieldID));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				return Double.toString(rs.getDouble((String) fieldID));
			} else if ("INTEGER".equalsIgnoreCase(dataType)|| "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				return Integer.toString(rs.getInt((String) fieldID));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				return rs.getString((String) fieldID);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				return Double.toString(rs.getDouble((String) fieldID));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				return Integer.toString(rs.getInt((String) fieldID));
			} else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE TIMESTAMP");
				if (rs.getTimestamp((String) fieldID) != null) {
					return new Date(rs
							.getTimestamp((String) fieldID).getTime());
				} else {
					return null;
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				return rs.getString((String) fieldID);
			} else {
				// Any unlisted type falls back to the column's string value.
				return rs.getString((String) fieldID);

			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		}
	}
	
	@Override
	public String getErrorMessage(String validateCode)throws MasterDAOException
			 {	
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result= "";	
		logger.debug(" getErrorMessage code as " + validateCode);
		// The error-message table is always read from the master schema, not from the entity
		// schema in schemaName.
		String schemaLocalName =schemaLocal;		
		if(schemaLocalName != null && !"".equals(schemaLocalName)){
			schemaLocalName  = schemaLocalName  + ".";
		}else{
			schemaLocalName  = "";
		}
		
		try {
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select error_message from "+schemaLocalName +"M_VALIDATE_TYPE where validate_code = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);	
			ps =  conn.prepareStatement(dsql);
			ps.setString(1, validateCode);
			rs = ps.executeQuery();
			// Only the first matching row is used; an unknown code returns "".
			if (rs.next()) {				
				result = rs.getString("error_message");
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			// The connection is committed before it is closed. Failures while closing are ignored
			// so they cannot hide an exception already thrown.
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}	
			
		}
			return result;
	}
	@Override
	public ArrayList loadFieldDataForCheckDup(String entityID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" loadFieldDataForCheckDup for entityID : " + entityID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select  M_MODULE_FIELD.MODULE_ID, M_MODULE_FIELD.field_id,");
			sql.append(" M_MODULE_FIELD.SHOW_FIELD_NAME ,M_TABLE.table_name, M_MODULE_FIELD.obj_type ");
			sql.append(" from  " + schemaLocalName + "M_TAB_MODULE,"
					+ schemaLocalName + "M_MODULE_FIELD, " + schemaLocalName
					+ "M_MODULE , " + schemaLocalName + "M_TABLE ");
			sql.append(" where M_TAB_MODULE.MODULE_ID = M_MODULE_FIELD.MODULE_ID ");
			sql.append(" and M_TAB_MODULE.MODULE_ID = M_MODULE.MODULE_ID ");
			sql.append(" and M_MODULE.table_id = M_TABLE.table_ID ");
			sql.append(" AND M_MODULE_FIELD.USE_DUPLICATION_FUNC = 'Y'");
			// Only fields on MAIN or ONE tabs take part in the duplicate check. There is no ORDER
			// BY, so row order is whatever the database returns.
			sql.append(" AND M_TAB_MODULE.relation_type in ('MAIN','ONE') ");
			sql.append(" AND  M_TAB_MODULE.ENTITY_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			// No matching fields gives an empty list, never null.
			while (rs.next()) {
				DuplicationFuncM dupM = new DuplicationFuncM();
				dupM.setModuleID(rs.getString("MODULE_ID"));
				dupM.setFieldID(rs.getString("field_id"));				
				dupM.setTableName(rs.getString("table_name"));
				dupM.setFieldName(rs.getString("SHOW_FIELD_NAME")); 
				dupM.setObjType(rs.getString("OBJ_TYPE")); 
				result.add(dupM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}	
			
		}
		logger.debug("result===>" + result);
		return result;
	}
	
	@Override
	public ArrayList loadFieldDataForShowFieldDup(String entityID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" loadFieldDataForCheckDup for entityID : " + entityID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" select  M_MODULE_FIELD.MF_ID, M_MODULE_FIELD.MODULE_ID, M_MODULE_FIELD.field_id,");
			sql.append(" M_MODULE_FIELD.SHOW_FIELD_NAME ,M_TABLE.table_name, M_MODULE_FIELD.obj_type ");
			sql.append(" from  " + schemaLocalName + "M_TAB_MODULE,"
					+ schemaLocalName + "M_MODULE_FIELD, " + schemaLocalName
					+ "M_MODULE , " + schemaLocalName + "M_TABLE ");
			sql.append(" where M_TAB_MODULE.MODULE_ID = M_MODULE_FIELD.MODULE_ID ");
			sql.append(" and M_TAB_MODULE.MODULE_ID = M_MODULE.MODULE_ID ");
			sql.append(" and M_MODULE.table_id = M_TABLE.table_ID ");
			// Unlike loadFieldDataForCheckDup, there is no relation_type filter here, and rows are
			// ordered by tab sequence and then field sequence for display.
			sql.append(" AND M_MODULE_FIELD.SHOW_DUPLICATION_LIST = 'Y'");
			sql.append(" and  M_TAB_MODULE.ENTITY_ID = ? ");
			sql.append(" order by M_TAB_MODULE.seq ,M_MODULE_FIELD.seq  ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			while (rs.next()) {
				DuplicationFuncM dupM = new DuplicationFuncM();
				dupM.setModuleID(rs.getString("MODULE_ID"));
				dupM.setFieldID(rs.getString("field_id"));				
				dupM.setTableName(rs.getString("table_name"));
				dupM.setFieldName(rs.getString("SHOW_FIELD_NAME")); 
				dupM.setObjType(rs.getString("OBJ_TYPE")); 
				dupM.setMfID(rs.getString("MF_ID"));
				result.add(dupM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}	
			
		}
		return result;
	}

	/**
	 * LoadtableData doing by HashMap 
	 */
   	public HashMap loadTableData(String tableName 
								, HashMap hKeyOfTables 
								, Vector vMapFields	
								, String moduleID
								, String jndiName) throws MasterDAOException {
  		Connection conn = null;
	  	ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result  = new HashMap();
		HashMap hDataType = null;
		HashMap hKeys = null;
		Vector vKeys ;
		Vector vFieldIDs;
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		try {
			hDataType = getFieldInfo(tableName, jndiName);			
			hKeys = getFieldKeyInfo(moduleID);
			
			vKeys = new Vector(hKeys.keySet());	
			vFieldIDs =  new Vector(hKeyOfTables.keySet());	
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else
				conn = getConnection(entityJNDIName); 
					
			//create and execute sql statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName+tableName);
			sql.append(" WHERE ");
			for(int i=0; i<vFieldIDs.size();i++) {
				sql.append(" "+(String)vFieldIDs.get(i)+" = ? ");
				if(i+1 < vFieldIDs.size())
					sql.append(" AND ");
				
			}			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);		
			for(int i=0; i<vFieldIDs.size();i++) {		
				logger.debug("loadTableData (String,HashMap,Vector) === in Loop prepare statement");		
				String fieldID = (String)vFieldIDs.get(i);			
		    	ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
				logger.debug("colM/hKeyOfTables/fieldID : "+colM+"/"+hKeyOfTables+"/"+fieldID);
				generatePrepareStatment(ps,colM.getDataType(),hKeyOfTables.get(fieldID),i+1);		
			}
	
			rs = ps.executeQuery();	
			
			 while (rs.next()) {
			 	logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
			 	logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() "+vMapFields.size());
			 	
			 	for (int i = 0; i < vMapFields.size(); i++) {
			 	  ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
			 	  logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
					Object objData = null;
					if(moduleFieldM.getObjType().equalsIgnoreCase("MSL"))
					{
						if(!moduleFieldM.isOnlyGUIFlag()){
							//  check objType is Multi Select List ( ex : Combo box[multiple]
							Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
							
							if(vMultiSelList != null && vMultiSelList.size() > 0)
							{
								for(int j = 0; j < vMultiSelList.size(); j++)
								{
									MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM) vMultiSelList.get(j);
									if(null!= multiSelListMappingM && multiSelListMappingM.getFieldID().equalsIgnoreCase(moduleFieldM.getFieldID()))
									{
									objData = loadTableDataForMultiSelList(multiSelListMappingM,tableName,hKeyOfTables,hDataType,jndiName);
									result.put(moduleFieldM.getFieldID(), objData);
									}
								}
							}
						}
					}
					else if (moduleFieldM.getObjType().equalsIgnoreCase("CH"))
					{
						// CheckBox fields are not loaded here
					}
					else if (!moduleFieldM.getObjType().equalsIgnoreCase("MSL"))
					{
						// objType is not CheckBox
						if (!moduleFieldM.isOnlyGUIFlag()) {
							
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
							// the description a save keeps beside a list field, for the history's old value
							ColumnStructureM descM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID() + "__DESC");
							if (descM != null) {
								result.put(descM.getFieldName(), generateResultSet(rs, descM.getDataType(), descM.getFieldName()));
							}
						}
						result.put(moduleFieldM.getFieldID(), objData);						
					}					
			 	}
	
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
			 	}
			 }
			
		} catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return result;
   	}
   	/**
	 * LoadtableData doing by a given SQL command
	 */
 public HashMap loadTableData( String sqlCommand
								, String tableName
								, Vector vMapFields		
								, String moduleID				
								, String jndiName) throws MasterDAOException {
  		Connection conn = null;
	  	ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result  = new HashMap();
		HashMap hDataType = null;
		HashMap hKeys = null;
		Vector vKeys ;
		logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
		try {
			hDataType = getFieldInfo(tableName, jndiName);
			hKeys = this.getFieldKeyInfo(moduleID);
			vKeys = new Vector(hKeys.keySet());	
						
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else
				conn = getConnection(entityJNDIName); 
					
			//create and execute sql statement
			StringBuffer sql = new StringBuffer();
			sql.append(sqlCommand);
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);									
			ps = conn.prepareStatement(dsql);		
			
			rs = ps.executeQuery();	
			
			 while (rs.next()) {
			 	logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
			 	logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() "+vMapFields.size());
			 	
			 	for (int i = 0; i < vMapFields.size(); i++) {
			 	  ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
			 	  logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());															
					if (!moduleFieldM.getObjType().equalsIgnoreCase("CH")) {
						Object objData = null;
						if (!moduleFieldM.isOnlyGUIFlag()) {
							ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
							if(colM==null){
							  throw new Exception(moduleFieldM.getFieldID()+" : "+"Column name not found.");	
							}
							objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
						}
						result.put(moduleFieldM.getFieldID(), objData);
					}
			 	}
	
				for (int i = 0; i < vKeys.size(); i++) {
					String fieldId = (String)vKeys.get(i);
					logger.debug("loadTableData  key is == " + fieldId);
					ColumnStructureM colM = (ColumnStructureM)hKeys.get(fieldId);
					Object objData = generateResultSet(rs, colM.getDataType(), fieldId);
					result.put(colM.getFieldName(), objData);
			 	}
			 }
			
		} catch (Exception e) {
			logger.error("loadTableData",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return result;
   	}
		
  public Vector loadTableDataForMultiSelList(MultiSelListMappingM multiSelListMappingM
								, String parentTable
								, HashMap hKeyOfParentTables
								, HashMap hParentDataType	
								, String jndiName) throws MasterDAOException {
  		Connection conn = null;
	  	ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hDataType = null;
		Vector result  = new Vector();
		try {				
			logger.debug(">>> loadTableDataForMultiSelList ");			
			hDataType = getFieldInfo(multiSelListMappingM.getTableName(),jndiName);	
			
			Vector vFieldIDs =  new Vector(hKeyOfParentTables.keySet());	
			
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else
				conn = getConnection(entityJNDIName); 
			//create and execute sql statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + multiSelListMappingM.getTableName() + ", "+ schemaName + parentTable);
			sql.append(" WHERE ");
			for(int i=0; i<vFieldIDs.size();i++) {
			    sql.append(" "+ schemaName + parentTable + "." + (String)vFieldIDs.get(i)+" = ? ");
			    if(i+1 < vFieldIDs.size())
				    sql.append(" AND ");
			}
			sql.append(" AND "+schemaName + parentTable + "." + multiSelListMappingM.getParentKey() + " = "+schemaName+multiSelListMappingM.getTableName() + "."+ multiSelListMappingM.getMultiSelectListKey());
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
	
			ps = conn.prepareStatement(dsql);	
				
			for(int i=0; i<vFieldIDs.size();i++) {				
				String fieldID = (String)vFieldIDs.get(i);			
		    	ColumnStructureM colM = (ColumnStructureM)hParentDataType.get(fieldID);			
				generatePrepareStatment(ps,colM.getDataType(),hKeyOfParentTables.get(fieldID),i+1);		
			}
	
			rs = ps.executeQuery();				
			 while (rs.next()) {
					logger.debug("loadTableDataForMultiSelList === in Loop result set ");	
					Object objData = null;
		 			ColumnStructureM colM = (ColumnStructureM)hDataType.get(multiSelListMappingM.getFieldID());
		 			objData = generateResultSet(rs, colM.getDataType(), multiSelListMappingM.getFieldID());	
		 			result.add(objData);	
			 }			
		} catch (Exception e) {
			logger.error("loadTableData",e);
			
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return result;
   }    	
  
  public Vector loadTableNameForMultiSelList(String moduleID
  		   ) throws MasterDAOException {
    		Connection conn = null;
	  	ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result  = new Vector();

		try {			
			logger.debug(">>> loadTableNameForMultiSelList "+moduleID);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			}else
			{
				schemaLocalName = "";
			}
			conn = getConnection(0); 
					
			//create and execute sql statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID, ");
			// resolve the table name from the mapping's table id
  			sql.append(" (SELECT t.TABLE_NAME FROM "+ schemaLocalName + "M_TABLE t" + " WHERE t.TABLE_ID = " + "MSL" + ".MULTI_SEL_LIST_TABLE_ID) TABLE_NAME, ");
  			sql.append(" MSL.MULTI_SEL_LIST_KEY, MSL.PARENT_KEY, MF.FIELD_ID ");
  			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_MULTI_SEL_LIST_MAPPING MSL ");
  			sql.append(" WHERE     MF.OBJ_TYPE = 'MSL' ");
  			sql.append(" AND MF.MODULE_ID = ? ");
  			sql.append(" AND MSL.MF_ID = MF.MF_ID ");
		
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);
	
			ps = conn.prepareStatement(dsql);				
			ps.setString(1, moduleID);
			
			rs = ps.executeQuery();				
			 while (rs.next()) {

		 			MultiSelListMappingM multiSelListMappingM = new MultiSelListMappingM();
		 			multiSelListMappingM.setMfID(rs.getString("MF_ID"));
		 			multiSelListMappingM.setTableName(rs.getString("TABLE_NAME"));
		 			multiSelListMappingM.setMultiSelectListKey(rs.getString("MULTI_SEL_LIST_KEY"));
		 			multiSelListMappingM.setParentKey(rs.getString("PARENT_KEY"));
		 			multiSelListMappingM.setFieldID(rs.getString("FIELD_ID"));
		 			
		 			result.add(multiSelListMappingM);	
			 }			
		} catch (Exception e) {
			logger.error("loadTableData",e);
			
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return result;
   } 
	public HashMap loadTableDataForCheckBox (HashMap storeHashMap 
											, Vector vMapFields	
										  	, String jndiName) throws MasterDAOException {
										  	
  		Connection conn = null;
	  	ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap(); 
		Vector result  = new Vector();
		int allrecords = 0; 
		HashMap hDataType = null;
		HashMap hValues = null;
		ArrayList aTableName =   new ArrayList(storeHashMap.keySet());
		logger.debug("loadTableData table as " + aTableName.get(0));
		logger.debug("storeHashMap === >"+storeHashMap);
		HashMap moduleFiledsHashMap = new HashMap();
		
		try {		
			hDataType = getFieldInfo((String)aTableName.get(0), jndiName);
			hValues = (HashMap)storeHashMap.get((String)aTableName.get(0));
			
			Vector vFieldIDs =  new Vector(hValues.keySet());
			
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else 
				conn = getConnection(entityJNDIName); 
			
					
			//create and execute sql statement
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ");
			sql.append(schemaName + (String)aTableName.get(0));
			sql.append(" WHERE ");
			
			for(int i=0; i<vFieldIDs.size();i++) {	
                String data = (String)vFieldIDs.get(i);
                logger.debug("data====>"+data);
                logger.debug("moduleFiledsHashMap===>"+moduleFiledsHashMap);
                ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(data);

				sql.append(" "+(String)vFieldIDs.get(i)+" = ? ");
				if(i+1 < vFieldIDs.size())
					sql.append(" AND ");
				
			}
			
			
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  "+dsql);									
			ps = conn.prepareStatement(dsql ,ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);		
			
			int seq = 1;
			for(int i=0; i<vFieldIDs.size();i++) {
				logger.debug("loadTableData === in Loop prepare statement");		

				String fieldID = (String)vFieldIDs.get(i);

			 	ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
			 	if(colM==null){
					throw new Exception(fieldID+" : "+"Column name not found.");	
				}
                ModuleFieldM moduelFieldM = (ModuleFieldM)moduleFiledsHashMap.get(fieldID);
 				generatePrepareStatment(ps,colM.getDataType(),hValues.get(fieldID),seq);
 				seq++;		          

			}
	
			rs = ps.executeQuery();	

			 while (rs.next()) {
			 	logger.debug("loadTableData === in Loop result set ");	
		 		HashMap hDatas = new HashMap();
			 	logger.debug("loadTableData === vShowFields.size() "+vMapFields.size());			 	
			 	for (int i = 0; i < vMapFields.size(); i++) {
			 	  ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
			 	  logger.debug("loadTableData === fieldID = "+moduleFieldM.getFieldID());
			 	 		
		 			ColumnStructureM colM = (ColumnStructureM)hDataType.get(moduleFieldM.getFieldID());		
		 			Object objData = generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());	
		 			logger.debug("loadTableData === objData"+objData);
		 			hDatas.put(moduleFieldM.getFieldID(),objData);  
			 	}
			 	
			 	HashMap keyDatas = new HashMap();
			 	
			 	result.addElement(hDatas);
			 	allrecords++;
			 }
			 hResult.put("ALL_VOLUME",Integer.toString(allrecords)); 
			 hResult.put("DATA",result);
			
		} catch (Exception e) {
			logger.error("loadTableDataForCheckBox",e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return hResult; 
 	
 	} // loadTableDataForCheckBox

	
										  	
	public Vector getFieldIDDependency(String moduleID
											, String fieldID) throws MasterDAOException {
  		Connection conn = null;
	  	ResultSet rs = null;
	  	PreparedStatement ps = null;
		Vector result  = new Vector();
		logger.info("getFieldIDDependency fieldID is a " + fieldID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			}else
			{
				schemaLocalName = "";
			}
			// return cached dependency fields when available
			if (MasterCacheUtil.hAllObject.containsKey(moduleID + "__" + fieldID)) {
				return (Vector) MasterCacheUtil.hFieldDependency.get(moduleID + "__" + fieldID);
			}
			
			conn = getConnection(0); 
			StringBuffer sql = new StringBuffer();			
			sql.append("SELECT B.FIELD_ID FROM "+schemaLocalName+"M_DEPENDENCY_FIELD A,"+schemaLocalName+"M_MODULE_FIELD B"
				+ " WHERE A.MF_ID = B.MF_ID AND A.FIELD_ID = ? AND B.MODULE_ID = ?  ");
	
			String dsql = String.valueOf(sql);
			logger.debug("getFieldIDDependency sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1,fieldID);
			ps.setString(2,moduleID);
			rs = ps.executeQuery();	
	
			 while (rs.next()) {
			 		String  strFieldName = rs.getString("FIELD_ID");
			 		result.addElement(strFieldName);
			 }
		 
			 // cache the result while the cache is below its size limit
			 if (result.size() > 0)
			 {
				 if (MasterCacheUtil.hFieldDependency.size() <= 1000000) {
					 MasterCacheUtil.hFieldDependency.put(moduleID + "__" + fieldID, result);
				 }
			 }
		 
		} catch (Exception e) {
			logger.error("ERROR",e);
			
			throw new MasterDAOException(e.getMessage());
		}finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception ignore) {}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception ignore) {}
						
			try {
				if (conn != null)
					conn.commit();
			}catch(Exception ignore){}
			
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception ignore) {}
		}
	   	return result;
   }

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
			Vector params = new Vector();
			ps = conn.prepareStatement(bindDependencyValues(sqlCommand, prmDynaListPropM.getHDependencyValues(), params));
			for (int p = 0; p < params.size(); p++) {
				ps.setString(p + 1, (String) params.get(p));
			}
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
			try{ rs.close(); rs = null; }catch(Exception e){}
			try{ ps.close(); ps = null; }catch(Exception e){}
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
            sql.append("	  SELECT BUTTON_ID ,MODULE_ID ,STYLE_CLASS ,IMG_FLAG ,SOURCE_TAG ,BUTTON_NAME ,BUTTON_TYPE	,BUTTON_VALUE ,BUTTON_ACTION ,AUTHEN ,ACTION ,PAGE_ACTION ,SEQ ");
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
                sql.append("	  SELECT BUTTON_ID ,MODULE_ID ,STYLE_CLASS ,IMG_FLAG ,SOURCE_TAG ,BUTTON_NAME ,BUTTON_TYPE	,BUTTON_VALUE ,BUTTON_ACTION ,AUTHEN ,ACTION ,PAGE_ACTION ,SEQ ");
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
                        entityM.setUpdateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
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
						entityM.setUpdateDate(new Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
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

				processM.setUpdateBy(rs.getString("update_by"));
				if(rs.getTimestamp("UPDATE_DATE") != null){
					processM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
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
			Vector params = new Vector();
			String popupSql = bindDependencyValues(prmPopupPropM.getSqlCommand(), prmPopupPropM.getHDependencyValues(), params);
			if((value != null) && (!"".equalsIgnoreCase(value.trim())))
			{
				String tmpSqlOrderByField = "";
				// Any filter must sit before the ORDER BY clause or the SQL is invalid. The text
				// up to the first ORDER BY becomes the body, and the text from the last ORDER BY
				// is re-appended after the filter. For example, "SELECT A FROM T ORDER BY A"
				// becomes "SELECT A FROM T where A =  ?  ORDER BY A".
				if(popupSql.toUpperCase().indexOf("ORDER BY") != -1){
					String tmpSql = popupSql;
					sql.append(tmpSql.substring(0, tmpSql.toUpperCase().indexOf("ORDER BY")));
					tmpSqlOrderByField = tmpSql.substring(tmpSql.toUpperCase().lastIndexOf("ORDER BY"),tmpSql.length());
				}else{
					sql.append(popupSql);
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
				sql.append(popupSql);
			}
			String dsql = String.valueOf(sql);
			logger.debug("loadQueryPopup>>>>>>>"+dsql);
			logger.info("sql>>>>>>>>>>>>  "+dsql+"=====> value "+value);
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, (String) params.get(i));
			}
			// This must use the same test as the SQL building above, because the placeholder
			// exists only when a non-blank value was given.
			if((value != null) && (!"".equalsIgnoreCase(value.trim())))
			{
				ps.setString(params.size() + 1,value);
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

	/**
	 * Binds one parameter, choosing the setter from a column type name. Numeric types expect a
	 * String and parse it, so a null or non-numeric value fails. Date types expect a
	 * java.sql.Date, and any other object fails its cast. Every failure is rethrown as
	 * MasterDAOException.
	 */
	public void generatePrepareStatment(PreparedStatement ps, String dataType, Object value, int seq)
			throws MasterDAOException {
		try {
			logger.debug("MasterDatasource seq = " + seq + " data type : " + dataType + " value : " + value);
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				ps.setLong(seq, Long.parseLong((String) value));
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				ps.setString(seq, (String) value);
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE = " + value);
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					// Converting through getTime() keeps the milliseconds, so any time part of the
					// Date is bound too.
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("NUMERIC".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE NUMERIC");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				ps.setString(seq, (String) value);
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				ps.setDouble(seq, Double.parseDouble((String) value));
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				ps.setInt(seq, Integer.parseInt((String) value));
			} else if (dataType.indexOf("TIMESTAMP") != -1) {
				logger.debug("TYPE TIMESTAMP");
				if (value == null) {
					ps.setTimestamp(seq, null);
				} else {
					ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
				}
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				ps.setString(seq, (String) value);
			} else {
				logger.debug("IN ELSE");
				// Unlisted types are bound as strings.
				ps.setString(seq, (String) value);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			// Only the message is carried over, so the stack trace exists only in the log line
			// above.
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Loads dynamic-list settings for every field of the module. Returns an empty map, never null,
	 * when nothing matches.
	 */
	public HashMap loadDatafromDynamicList(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromDynamicList module is a " + moduleID);
		try {
			// Builds the schema prefix, for example "CORE" becomes "CORE.M_MODULE_FIELD". A null
			// or empty schema leaves table names unqualified.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC ");

			// This scalar subquery yields null when GLOBAL_ID is null or unmatched. It must find
			// at most one row per GLOBAL_ID, or the whole query fails.
			sql.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName
					+ "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ");

			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_DYNAMIC_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromMenuList sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			// Only the module id is bound. The schema name is concatenated into the SQL text.
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromDynamicList MF_ID " + rs.getString("MF_ID"));
				DynaListPropM prmDynaListPropM = new DynaListPropM();
				prmDynaListPropM.setMfID(rs.getString("MF_ID"));
				prmDynaListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
				prmDynaListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
				prmDynaListPropM.setTableName(rs.getString("TABLE_NAME"));
				prmDynaListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
				prmDynaListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				prmDynaListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmDynaListPropM.setAltDesc(rs.getString("ALT_DESC"));
				prmDynaListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset rather than storing null explicitly.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmDynaListPropM.setCreateDate(
							new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmDynaListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmDynaListPropM.setUpdateDate(
							new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmDynaListPropM.setSqlCommand(rs.getString("GLOBAL_SQLCOMMAND"));
				// Rows are keyed by MF_ID, so if two rows share an MF_ID the later row replaces
				// the earlier one.
				_result.put(rs.getString("MF_ID"), prmDynaListPropM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close sits in its own try, so one failure does not skip the rest. The order is
			// result set, statement, commit, then connection.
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
					// Commits before closing even though only reads ran. Any error from the commit
					// is discarded.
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
		return _result;
	}

	/**
	 * Loads text-area settings for every field of the module, keyed by MF_ID.
	 */
	public HashMap loadDatafromTextArea(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromTextArea module is a " + moduleID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID, TP.ROW_SIZE, TP.COLUMN_SIZE ,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.RICHTEXT, TP.DEFAULT_VALUE ");
			// MAX_LENGTH is selected only while this feature is on. The read below must stay under
			// the same check, or getInt fails on a missing column.
			if (FT028_TextAreaMaxLen.getInstance().isFeatureUse()) {
				sql.append(" ,TP.MAX_LENGTH ");
			}
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_TEXTAREA_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromTextArea sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromTextArea MF_ID " + rs.getString("MF_ID"));
				TextAreaM prmTextAreaM = new TextAreaM();
				prmTextAreaM.setMfID(rs.getString("MF_ID"));
				// getInt returns 0 for SQL NULL, so an unset size reads as 0.
				prmTextAreaM.setRowSize(rs.getInt("ROW_SIZE"));
				prmTextAreaM.setColumnSize(rs.getInt("COLUMN_SIZE"));
				prmTextAreaM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextAreaM.setCreateBy(rs.getString("CREATE_BY"));
				// Only "Y", in any case, turns this on. Null or any other value leaves the model's
				// default.
				if ("Y".equalsIgnoreCase(rs.getString("RICHTEXT"))) {
					prmTextAreaM.setRichText(true);
				}
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmTextAreaM.setCreateDate(
							new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmTextAreaM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmTextAreaM.setUpdateDate(
							new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmTextAreaM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				if (FT028_TextAreaMaxLen.getInstance().isFeatureUse()) {
					prmTextAreaM.setMaxLenth(rs.getInt("MAX_LENGTH"));
				}
				_result.put(rs.getString("MF_ID"), prmTextAreaM);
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
		return _result;
	}

	/**
	 * Loads popup settings for every field of the module. Each entry includes its column list and
	 * falls back to the shared global SQL when it has none of its own.
	 */
	public HashMap loadDatafromPopup(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("loadDatafromPopup module is a " + moduleID);
		try {

			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}

			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT TP.MF_ID, TP.SQl_COMMAND, TP.MAP_COLUMN ,TP.MAP_ENTITY,TP.SHOW_GOBUTTON, TP.MAP_DESCRIPTION ,")
					.append(" TP.SEARCH_KEY,TP.SOURCE_TAG,TP.TXT_SIZE,TP.TXT_MAX_LENGTH,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,")
					.append(" TP.UPDATE_DATE,DESC_SIZE,TP.SEARCH_LIKE,TP.UNCLOSE_FLAG, TP.SEARCH_IGNORECASE, TP.SEARCH_CRITERIA_ENTITY_ID ")
					.append(" ,(SELECT GB.GLOBAL_SQLCOMMAND FROM " + schemaLocalName + "M_GLOBAL_PROP GB WHERE GB.GLOBAL_ID=TP.GLOBAL_ID) AS GLOBAL_SQLCOMMAND ")
					.append(" , UNRS_DEF_SEARCH ")
					.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
							+ "M_POPUP_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromPopup sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromPopup MF_ID " + rs.getString("MF_ID"));
				PopupPropM prmPopupPropM = new PopupPropM();
				prmPopupPropM.setMfID(rs.getString("MF_ID"));
				prmPopupPropM.setSqlCommand(rs.getString("SQl_COMMAND"));
				prmPopupPropM.setMapColumn(rs.getString("MAP_COLUMN"));
				prmPopupPropM.setMapDescription(rs.getString("MAP_DESCRIPTION"));
				prmPopupPropM.setSearchKey(rs.getString("SEARCH_KEY"));
				prmPopupPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmPopupPropM.setTxtSize(rs.getInt("TXT_SIZE"));
				prmPopupPropM.setTxtMaxLength(rs.getInt("TXT_MAX_LENGTH"));
				prmPopupPropM.setMapEntity(rs.getString("MAP_ENTITY"));
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_GOBUTTON"))) {
					prmPopupPropM.setShowGoButton(true);
				}
				prmPopupPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmPopupPropM.setCreateDate(new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmPopupPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmPopupPropM.setUpdateDate(new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				// Runs one more lookup per popup row while this result set is still open.
				prmPopupPropM.setVPopupColMs(loadDatafromColumnPopup(rs.getString("MF_ID")));
				prmPopupPropM.setDescriptionSize(rs.getInt("DESC_SIZE"));
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					prmPopupPropM.setSearchLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("UNCLOSE_FLAG"))) {
					prmPopupPropM.setUnCloseFlag(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORECASE"))) {
					prmPopupPropM.setSearchIgnoreCase(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH"))) {
					prmPopupPropM.setUnRsDefSearch(true);
				}

				// Defaults to an empty string so callers never see null. A stored value is
				// trimmed.
				prmPopupPropM.setSearchCriteriaEntityID("");
				if (null != rs.getString("SEARCH_CRITERIA_ENTITY_ID")) {
					prmPopupPropM.setSearchCriteriaEntityID(rs.getString("SEARCH_CRITERIA_ENTITY_ID").trim());
				}
				String globalSql = rs.getString("GLOBAL_SQLCOMMAND");
				// The field's own SQL wins. The global command is used only when the field's SQL
				// is null or blank and the global one is non-blank.
				if (prmPopupPropM.getSqlCommand() == null || prmPopupPropM.getSqlCommand().trim().length() == 0) {
					if (globalSql != null && globalSql.trim().length() > 0) {
						logger.debug("loadDatafromPopup(String moduleID)==> Using Global SQL Command.");
						prmPopupPropM.setSqlCommand(globalSql);
					}
				}
				_result.put(rs.getString("MF_ID"), prmPopupPropM);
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
		return _result;
	}

	/**
	 * Loads hidden-field settings for every field of the module, keyed by MF_ID.
	 */
	public HashMap loadDatafromHidden(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap _result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = this.getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(
					"SELECT TP.MF_ID,TP.SOURCE_TAG,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.DEFAULT_VALUE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName
					+ "M_HIDDEN_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				HiddenPropM prmHiddenPropM = new HiddenPropM();
				prmHiddenPropM.setMfID(rs.getString("MF_ID"));
				prmHiddenPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmHiddenPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmHiddenPropM.setCreateDate(new Date((rs.getTimestamp("CREATE_DATE")).getTime()));
				}
				prmHiddenPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmHiddenPropM.setUpdateDate(new Date((rs.getTimestamp("UPDATE_DATE")).getTime()));
				}
				prmHiddenPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				// The key is read back from the model, which holds the same MF_ID value as the
				// row.
				_result.put(prmHiddenPropM.getMfID(), prmHiddenPropM);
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
		return _result;
	}

	// load data from attachemnt list
	public HashMap loadDatafromAttachmentList(String moduleID)
			throws MasterDAOException {
		// Returns the attachment settings of every field in the module, keyed by MF_ID. A module
		// with no such fields gives an empty map, never null.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromAttachmentList module is a " + moduleID);
		try {
			// A schema value of "CORE" becomes "CORE.", which gives "CORE.M_MODULE_FIELD"; a null
			// or empty value leaves bare table names. It is concatenated rather than bound because
			// a JDBC parameter cannot stand for a table name.
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_ATTACHMENT_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromAttachmentList sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromAttachmentList MF_ID "
						+ rs.getString("MF_ID"));
				AttachmentListPropM prmAttachmentListPropM = new AttachmentListPropM();

				prmAttachmentListPropM.setMfID(rs.getString("MF_ID"));
				prmAttachmentListPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));

				prmAttachmentListPropM.setCreateBy(rs.getString("CREATE_BY"));
				// A null timestamp leaves the date unset. Otherwise the full millisecond value is
				// carried into a java.sql.Date.
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmAttachmentListPropM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}

				prmAttachmentListPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmAttachmentListPropM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				// Keyed by MF_ID, so if the join returns two rows for one field, the later row
				// replaces the earlier one.
				result.put(prmAttachmentListPropM.getMfID(),
						prmAttachmentListPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			// Cleanup runs in the order result set, statement, commit, close. Each step has its
			// own try, so one failure does not skip the rest or replace the exception thrown from
			// the try block.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			// The commit runs on every path, including after a failed query, and any exception it
			// throws is discarded.
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
  // load data from upload Field
	public HashMap loadDatafromUploadField(String moduleID)
			throws MasterDAOException {
		// Like the attachment load, but it reads M_UPLOAD_PROP and also takes SIZES and
		// SOURCE_TAG. The result is keyed by MF_ID, and an empty map is returned when nothing
		// matches.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromUploadField module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT TP.MF_ID, TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.UPLOAD_PATH, TP.SIZES, TP.SOURCE_TAG ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_UPLOAD_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromUploadField sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromUploadField MF_ID "
						+ rs.getString("MF_ID"));
				UploadPropM uploadPropM = new UploadPropM();

				uploadPropM.setMfID(rs.getString("MF_ID"));
				uploadPropM.setUpLoadPath(rs.getString("UPLOAD_PATH"));
				// getInt returns 0 for a NULL SIZES, so a missing size cannot be told apart from a
				// size of zero.
				uploadPropM.setSize(rs.getInt("SIZES"));
				uploadPropM.setSourceTag(rs.getString("SOURCE_TAG"));

				uploadPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					uploadPropM.setCreateDate(new Date(rs
							.getTimestamp("CREATE_DATE").getTime()));
				}

				uploadPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					uploadPropM.setUpdateDate(new Date(rs
							.getTimestamp("UPDATE_DATE").getTime()));
				}

				result.put(uploadPropM.getMfID(), uploadPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns the action rows of the module as a list in result order. Several rows for one module
	 * are all kept, and the list is empty when there are none.
	 */
	public ArrayList loadDatafromModuleAction(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as " + moduleID);
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MODULE_ID, PROCESS_NAME, FILE_PATH, CLASS_ACTION,MANY_SCRIPT_FILE, SQL_COMMAND,SCRIPT_FILE, INNER_INCLUDE_FLAG, SEARCH_FILE_PATH,CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" ,RESULT_TEMPLATE,RESULT_PER_ROW ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_ACTION ");
			sql.append(" WHERE MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleActionM modulePageM = new ModuleActionM();
				modulePageM.setModuleID(rs.getString("MODULE_ID"));
				modulePageM.setProcessName(rs.getString("PROCESS_NAME"));
				modulePageM.setFilePath(rs.getString("FILE_PATH"));
				modulePageM.setCreateBy(rs.getString("CREATE_BY"));
				modulePageM.setClassAction(rs.getString("CLASS_ACTION"));
				modulePageM.setSqlCommand(rs.getString("SQL_COMMAND"));
				modulePageM.setScriptFile(rs.getString("SCRIPT_FILE"));
				modulePageM.setManyScriptFile(rs.getString("MANY_SCRIPT_FILE"));
				// include flag

				if ("Y".equalsIgnoreCase(rs.getString("INNER_INCLUDE_FLAG"))) {
					modulePageM.setInnerIncludeFlag(true);
				} else {
					modulePageM.setInnerIncludeFlag(false);
				}
				modulePageM.setSearchFilePath(rs.getString("SEARCH_FILE_PATH"));

				if (rs.getTimestamp("CREATE_DATE") != null) {
					modulePageM.setCreateDate(new Date((rs
							.getTimestamp("CREATE_DATE")).getTime()));
				}

				modulePageM.setUpdateBy(rs.getString("UPDATE_BY"));

				if (rs.getTimestamp("UPDATE_DATE") != null) {
					modulePageM.setUpdateDate(new Date((rs
							.getTimestamp("UPDATE_DATE")).getTime()));
				}
				//result type
				modulePageM.setResultTemplate(rs.getString("RESULT_TEMPLATE"));
				// A NULL RESULT_PER_ROW reads as 0.
				modulePageM.setResultPerRow(rs.getInt("RESULT_PER_ROW"));

				result.add(modulePageM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

	// load data from column popup
	private Vector loadDatafromColumnPopup(String moduleID)
			throws MasterDAOException {
		// The argument is matched against MF_ID, not MODULE_ID. Rows are sorted by SEQ, so the
		// Vector follows that order.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadDatafromColumnPopup module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MF_ID, COLUMN_NAME, SHOW_NAME, SEQ, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE");
			sql.append(" FROM "+schemaLocalName+"M_POPUP_COL_NAME WHERE MF_ID = ? ORDER BY SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromColumnPopup sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {
				logger.debug("loadDatafromColumnPopup MF_ID "
						+ rs.getString("MF_ID"));
				PopupColNameM prmPopupColNameM = new PopupColNameM();

				prmPopupColNameM.setMfID(rs.getString("MF_ID"));
				prmPopupColNameM.setColName(rs.getString("COLUMN_NAME"));
				prmPopupColNameM.setShowName(rs.getString("SHOW_NAME"));
				// A NULL SEQ reads as 0.
				prmPopupColNameM.setSeq(rs.getInt("SEQ"));
				prmPopupColNameM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					prmPopupColNameM.setCreateDate(new Date(rs.getTimestamp(
							"CREATE_DATE").getTime()));
				}

				prmPopupColNameM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					prmPopupColNameM.setUpdateDate(new Date(rs.getTimestamp(
							"UPDATE_DATE").getTime()));
				}

				result.addElement(prmPopupColNameM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_PROP
	public HashMap loadDatafromCheckBox(String moduleID) throws MasterDAOException {
		// For each checkbox field of the module, this also attaches the field's values and
		// mappings. The result is keyed by MF_ID and is empty when the module has none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("loadDatafromCheckBox module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID, CP.TABLE_NAME, CP.COLUMN_COUNT ");
			sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHECKBOX_PROP CP WHERE MF.MF_ID = CP.MF_ID AND MF.MODULE_ID = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);

			rs = ps.executeQuery();
			while (rs.next()) {	
				CheckBoxPropM prmCheckBoxPropM = new CheckBoxPropM();

				prmCheckBoxPropM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxPropM.setTableName(rs.getString("TABLE_NAME"));
				// A NULL COLUMN_COUNT reads as 0.
				prmCheckBoxPropM.setColumnCount(rs.getInt("COLUMN_COUNT"));				
				// Each of these calls opens a further connection while this method still holds its
				// own connection and open result set. At peak, two connections are in use per
				// call, and every row costs two extra queries.
				prmCheckBoxPropM.setCheckBoxValues(loadDatafromCheckBoxValue(rs.getString("MF_ID")));
				prmCheckBoxPropM.setCheckBoxMapping(loadDatafromCHeckBoxMapping(rs.getString("MF_ID")));
				
				// A later row for the same MF_ID replaces the earlier entry.
				result.put(rs.getString("MF_ID"), prmCheckBoxPropM);
			}

		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());

		} finally {

			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_VALUE
	private ArrayList loadDatafromCheckBoxValue(String mfID) throws MasterDAOException {
		// Returns the values of one field ordered by SEQ, or an empty list when there are none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCheckBoxValue mfID is a " + mfID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.CHECKBOX_ID ,CP.MF_ID, CP.VALUE, CP.SEQ, CP.SOURCE_TAG, CP.DEFAULT_CHECKED, CP.SHOW_NAME, CP.BIND_COLUMN ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_VALUE CP WHERE  CP.MF_ID  = ? ORDER BY CP.SEQ ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  " + dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CheckBoxValueM prmCheckBoxValueM = new CheckBoxValueM();
			
				prmCheckBoxValueM.setCheckBoxID(rs.getString("CHECKBOX_ID"));
				prmCheckBoxValueM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxValueM.setValue(rs.getString("VALUE"));
				prmCheckBoxValueM.setSeq(rs.getInt("SEQ"));		
				prmCheckBoxValueM.setSourceTag(rs.getString("SOURCE_TAG"));
				// The flag is set only for "Y" in either case; any other value, including null,
				// leaves the model's own default in place.
				if("Y".equalsIgnoreCase(rs.getString("DEFAULT_CHECKED"))){
					prmCheckBoxValueM.setDefaultChecked(true);
				}
				prmCheckBoxValueM.setShowName(rs.getString("SHOW_NAME"));
				prmCheckBoxValueM.setBindColumn(rs.getString("BIND_COLUMN"));
				result.add(prmCheckBoxValueM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// M_CHECKBOX_MAPPING
	private ArrayList loadDatafromCHeckBoxMapping(String mfID) throws MasterDAOException {
		// Returns the mappings of one field in whatever order the database returns them, since the
		// query has no ORDER BY. The list is empty when there are none.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		logger.info("loadDatafromCHeckBoxMapping mfID is a " + mfID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CP.MF_ID,CP.PARENT_KEY,CHECKBOX_KEY,MAP_ID ");
			sql.append(" FROM "+schemaLocalName+"M_CHECKBOX_MAPPING CP WHERE  CP.MF_ID  = ?  ");
			String dsql = String.valueOf(sql);
			logger.debug("loadDatafromCheckBox sql>>>>>>>>>>>>  "
					+ dsql);

			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CheckBoxMappingM prmCheckBoxMappingM = new CheckBoxMappingM();
				prmCheckBoxMappingM.setMfID(rs.getString("MF_ID"));
				prmCheckBoxMappingM.setParentKey(rs.getString("PARENT_KEY"));
				prmCheckBoxMappingM.setCheckBoxKey(rs.getString("CHECKBOX_KEY"));
				prmCheckBoxMappingM.setMapID(rs.getString("MAP_ID"));
				result.add(prmCheckBoxMappingM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.commit();
			} catch (Exception e) {
			}
			try {
				if (conn != null)
					conn.close();
				conn = null;
			} catch (Exception e) {
			}
		}
		return result;
	}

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

	/**
	 *
	 * ดึงรายการ Property_Code ของ Field ใน Module
	 *
	 * @param moduleID
	 *            รหัสของ Module ที่ต้องการ
	 * @return HashMap ของ Property_Code โดยมี MF_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap loadPropertyCodes(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHM = new HashMap();
		logger.debug(" loadPropertyCodes moduleID is " + moduleID);
		try {
			// A cache hit returns the cached map object itself, not a copy. Changes a caller makes
			// to it are seen by every later caller for this module.
			if(MasterCacheUtil.hProperty.containsKey(moduleID)){
				return (HashMap) MasterCacheUtil.hProperty.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;

			// A non-empty schema name becomes a table prefix, e.g. "ABC" gives
			// "ABC.M_MODULE_FIELD". A null or empty name leaves the table names unqualified, so
			// they resolve in the connection's default schema.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID, MFP.PROPERTY_CODE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_FIELD_PROPERTY MFP ");
			sql.append(" ON MF.MF_ID=MFP.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				// An MF_ID with several property rows keeps only the last one read. With no ORDER
				// BY, which row that is depends on the database.
				resultHM.put(rs.getString("MF_ID"),
						rs.getString("PROPERTY_CODE"));
			}
			// Only non-empty results are cached, so a module with no property rows is queried
			// again on every call. The limit is checked before the put, so the cache can hold up
			// to 500001 modules. Once that limit is passed, new modules are simply not cached,
			// while existing entries keep being served.
			if(resultHM.size() > 0 && MasterCacheUtil.hProperty.size() <= 500000){
				MasterCacheUtil.hProperty.put(moduleID, resultHM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			// Each close runs in its own try so that a failure in one still lets the others run.
			// Result set and statement are closed before the connection they belong to.
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			// The commit runs in the finally block, so it also runs after a failed query, before
			// the connection is closed.
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return resultHM;
	}

	/**
	 * ดึงรายการ Validation ที่ผูกใน Module
	 *
	 * @param moduleID
	 *            รหัสของ Module ที่ต้องการ
	 * @return HashMap ของ Vector ของ Validate Code โดยมี MF_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap loadValidateCodes(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap resultHm = new HashMap();
		logger.debug(" loadValidateCodes moduleID is " + moduleID);
		try {
			if(MasterCacheUtil.hValidate.containsKey(moduleID)){
				return (HashMap) MasterCacheUtil.hValidate.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT MF.MF_ID, MFV.VALIDATE_CODE ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " +schemaLocalName + "M_FIELD_VALIDATE MFV ");
			sql.append(" ON MF.MF_ID = MFV.MF_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			// The ORDER BY on MF_ID is what the grouping loop below depends on. All codes of one
			// field must arrive as one consecutive run. If a field's rows were split into two
			// runs, the second run would start a fresh Vector and replace the first one in the
			// map, losing its codes.
			sql.append(" ORDER BY MF.MF_ID, MFV.VALIDATE_CODE ASC ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			// Starting from "" makes the first row open a new Vector, so the Vector created on the
			// next line is only a placeholder until then.
			String previousMFID = "";
			Vector vValidateCode = new Vector();
			while (rs.next()) {
				if (!previousMFID.equals(rs.getString("MF_ID"))) {
					previousMFID = rs.getString("MF_ID");
					vValidateCode = new Vector();
				} // end if
				vValidateCode.addElement(rs.getString("VALIDATE_CODE"));
				// The same Vector object is put again on every row of a run. The map entry for an
				// MF_ID therefore always holds the full list collected so far, and the last put
				// leaves it complete.
				resultHm.put(rs.getString("MF_ID"), vValidateCode);
			}
			if(resultHm.size() > 0 && MasterCacheUtil.hValidate.size() <= 200000){
				MasterCacheUtil.hValidate.put(moduleID, resultHm);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return resultHm;
	}

	/**
	 *
	 * <p>
	 * ดึงข้อมูล Schema ที่ดูดมาจาก Table ของ Entity
	 * </p>
	 *
	 * @param entityID
	 *            รหัส Entity
	 * @return HashMap ของ EntitySchemaM โดยมี ENTITY_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap getEntitySchema(String entityID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getEntitySchema entityID as " + entityID);
		try {
			if(MasterCacheUtil.hSchemaList.containsKey(entityID)){
				return (HashMap) MasterCacheUtil.hSchemaList.get(entityID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			sql.append(" SELECT ME.ENTITY_ID, MMS.SYSTEM_CODE, MMS.SYSTEM_NAME, MMS.JNDI_NAME ,MMS.SCHEMA_NAME  ");
			sql.append(" FROM " +schemaLocalName +"M_ENTITY ME ");
			// LEFT JOIN keeps an entity that has no matching system row. Its system code, name,
			// JNDI name and schema name then come back null.
			sql.append(" LEFT JOIN " +schemaLocalName+ "M_METAB_SYSTEM MMS ");
			sql.append(" ON ME.SYSTEM_CODE = MMS.SYSTEM_CODE ");
			sql.append(" WHERE ME.ENTITY_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, entityID);
			rs = ps.executeQuery();
			while (rs.next()) {
				EntitySchemaM entitySchemaM = new EntitySchemaM();
				entitySchemaM.setEntityID(rs.getString("ENTITY_ID"));
				entitySchemaM.setSystemCode(rs.getString("SYSTEM_CODE"));
				entitySchemaM.setSystemName(rs.getString("SYSTEM_NAME"));
				entitySchemaM.setJndiName(rs.getString("JNDI_NAME"));
				entitySchemaM.setScheMaName(rs.getString("SCHEMA_NAME"));
				result.put(rs.getString("ENTITY_ID"), entitySchemaM);
			}
			// Unlike the module loaders, an empty result is cached too. An unknown entityID keeps
			// returning an empty map without another query.
			if(MasterCacheUtil.hSchemaList.size() <= 5000){
				MasterCacheUtil.hSchemaList.put(entityID, result);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally

		return result;
	}

	/**
	 * <p>
	 * ซ่อน Fields ที่ไม่ต้องการให้แสดง
	 * </p>
	 *
	 * @param moduleID
	 *            รหัสของ Module
	 * @return HashMap ของ Field
	 * @throws MasterDAOException
	 */
	public HashMap filterOnlyGUIFlag( String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("table as " + moduleID);
		HashMap result = new HashMap();
		try {
			if(MasterCacheUtil.hOnlyGUI.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hOnlyGUI.get(moduleID);
			}
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT FIELD_ID");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD ");
			sql.append(" WHERE MODULE_ID = ? AND ONLY_GUI_FLAG ='Y' ");
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				String fieldID = rs.getString("FIELD_ID");
				// Field IDs are upper-cased and stored as both key and value, so lookups into this
				// map must use upper-case IDs.
				fieldID = fieldID.toUpperCase();
				result.put(fieldID, fieldID);

				// Here the cache put sits inside the row loop. A module with no ONLY_GUI_FLAG='Y'
				// field is never cached and queries the database on every call. Because the same
				// map object is stored, rows added after the put still show up in the cached
				// entry.
				if(MasterCacheUtil.hOnlyGUI.size() <= 500000){
					MasterCacheUtil.hOnlyGUI.put(moduleID, result);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * <p>
	 * select ข้อมูลจาก table M_MODULE_FIELD และ ตาราง M_DATE_PROP
	 * </p>
	 *
	 * @param moduleID
	 *            รหัส module
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadDatafromDateBox(
			 String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String dsql = "";
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		// This loader and loadDatafromTextBox do not use MasterCacheUtil and query the database on
		// every call.
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql
					.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.USE_CALENDAR,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, TP.BUDDHIST_FLAG ");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD MF, " +schemaLocalName+ "M_DATE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				DatePropM prmDatePropM = new DatePropM();

				prmDatePropM.setMfID(rs.getString("MF_ID"));
				prmDatePropM.setSourceTag(rs.getString("SOURCE_TAG"));
				// Per JDBC, getInt returns 0 for a NULL column, so a missing MAX_LENGTH or SIZES
				// reads as 0.
				prmDatePropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmDatePropM.setSize(rs.getInt("SIZES"));

				prmDatePropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
					prmDatePropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
				prmDatePropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					prmDatePropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

					// Anything other than 'N', including NULL, turns the calendar on.
					if ("N".equalsIgnoreCase(rs.getString("USE_CALENDAR"))) {
						prmDatePropM.setUseCalendar(false);
					} else {
						prmDatePropM.setUseCalendar(true);
					}
				// BUDDHIST_FLAG is only ever set to true here. Any value other than 'Y' leaves the
				// model's default in place.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					prmDatePropM.setBuddhistFlag(true);

				}

				result.put(prmDatePropM.getMfID(), prmDatePropM);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * <p>
	 * select ข้อมูลจาก table M_MODULE_FIELD และ ตาราง M_TEXTBOX_PROP
	 * </p>
	 *
	 * @param moduleID
	 *            รหัส module
	 * @return HashMap
	 * @throws MasterDAOException
	 */
	public HashMap loadDatafromTextBox(String moduleID)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("module is a " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();

			sql
					.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE ");
			sql.append(" FROM " +schemaLocalName+ "M_MODULE_FIELD MF, " +schemaLocalName+ "M_TEXTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();

			while (rs.next()) {
				TextBoxPropM prmTextBoxPropM = new TextBoxPropM();
				prmTextBoxPropM.setMfID(rs.getString("MF_ID"));
				prmTextBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
				prmTextBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
				prmTextBoxPropM.setSize(rs.getInt("SIZES"));
				prmTextBoxPropM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null)
					prmTextBoxPropM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));

				prmTextBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null)
					prmTextBoxPropM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));

				// PASSWORD_FLAG is only ever set to true. Any value other than 'Y' leaves the
				// model's default in place.
				if ("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))) {
					prmTextBoxPropM.setPasswordFlag(true);
				}

				prmTextBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				result.put(prmTextBoxPropM.getMfID(), prmTextBoxPropM);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return result;
	}

	/**
	 * แปลงจาก mfID ให้อยู่ในรูป fieldID
	 *
	 * @param mfID
	 *            รหัส การ Map field กับ Module
	 * @return String ของ fieldID เพื่อนำไปใส่ ใน Select Query
	 * @throws MasterDAOException
	 */
	public String getFieldIDByMfID(String mfID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		logger.debug(" getFieldIDByMfID mfID as " + mfID);
		try {
			if(MasterCacheUtil.hMfIDList.containsKey(mfID)){
				return (String) MasterCacheUtil.hMfIDList.get(mfID);
			}
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			String dsql = " SELECT FIELD_ID FROM "
				+ schemaLocalName
				+ "M_MODULE_FIELD WHERE MF_ID = ? ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, mfID);
			rs = ps.executeQuery();

			// Only the first row is read. If MF_ID matched more than one row, the rest are
			// ignored.
			if (rs.next()) {
				fieldID = rs.getString("FIELD_ID");

			}
			// When no row matched, fieldID is still null at this point, and that value is what
			// goes into the cache for this mfID.
			if(MasterCacheUtil.hMfIDList.size() <= 1000000){
				MasterCacheUtil.hMfIDList.put(mfID, fieldID);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return fieldID;
	}
	/**
	 * <p>
	 * ดึง fieldID กับ mfID ของ Module จาก DB
	 * </p>
	 *
	 * @param moduleID
	 *            รหัสของ Module
	 * @return HashMap ของ MF_ID โดยมี FIELD_ID เป็น key
	 * @throws MasterDAOException
	 */
	public HashMap getFieldIDAndMfID(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String fieldID = null;
		HashMap hResult = new HashMap();
		logger.debug(" getFieldIDAndMfID moduleID as " + moduleID);
		try {
			if(MasterCacheUtil.hFieldIDAndMfID.containsKey(moduleID)){
				return (HashMap)MasterCacheUtil.hFieldIDAndMfID.get(moduleID);
			}
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName += ".";
			} else {
				schemaLocalName = "";
			}
			// Under SQL comparison rules, OBJ_TYPE <> 'NO' also leaves out rows whose OBJ_TYPE is
			// NULL.
			String dsql = " SELECT MF_ID,FIELD_ID FROM "
				+ schemaLocalName
				+ "M_MODULE_FIELD WHERE MODULE_ID = ? AND OBJ_TYPE <> 'NO' ";
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The keys here are FIELD_ID and the values MF_ID, the reverse of the other
				// loaders, which key by MF_ID. If a FIELD_ID occurs twice in a module, the later
				// row wins.
				hResult.put(rs.getString("FIELD_ID"),rs.getString("MF_ID"));
			}
			if(MasterCacheUtil.hFieldIDAndMfID.size() <= 1000000){
				MasterCacheUtil.hFieldIDAndMfID.put(moduleID, hResult);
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
			} // end catch
			try {
				if (ps != null) {
					ps.close();
				}
				ps = null;
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.commit();
				}
			} catch (Exception e) {
			} // end catch
			try {
				if (conn != null) {
					conn.close();
				} // end if
				conn = null;
			} catch (Exception e) {
			} // end catch
		} // end finally
		return hResult;
	}

	public Vector viewHistoryData(final String entityID, final String tabID, final String moduleID, final Vector keyCriterias)
	throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector historyDataList = new Vector();
		HistoryDataM historyDataM = null;
		try {
			conn = getConnection(0);
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer dsql = new StringBuffer();
			dsql.append("SELECT HD.OLD_VALUE, HD.NEW_VALUE,HD.OLD_DESC,HD.NEW_DESC, HD.FIELD_ID, HD.MODULE_ID, MF.SHOW_FIELD_NAME, MD.MODULE_NAME, HD.CREATE_DATE, HD.CREATE_BY, MDAT.BUDDHIST_FLAG ");
			dsql.append(" FROM " + schemaLocalName + "M_HISTORY_DATA HD ");
			dsql.append("  INNER JOIN " + schemaLocalName + "M_MODULE MD ON (HD.MODULE_ID = MD.MODULE_ID) ");
			dsql.append(" INNER JOIN " + schemaLocalName + "M_MODULE_FIELD MF ON (HD.FIELD_ID = MF.FIELD_ID AND HD.MODULE_ID = MF.MODULE_ID) ");
			dsql.append("  LEFT JOIN  " + schemaLocalName + "M_DATE_PROP MDAT ON (MF.MF_ID = MDAT.MF_ID) ");
			dsql.append("WHERE HD.ENTITY_ID = ?  ");
			if (moduleID != null) {
				dsql.append("AND HD.MODULE_ID = ? ");
			}
			//key criteria ("key=value" entries) added to sql
			Vector sortList = keyCriterias;
			// Sorts the caller's Vector in place, because sortList is the same reference. Each
			// "key=value" entry binds to KEY_CRITERIAn and VALUE_CRITERIAn by its sorted position.
			// For example, ["b=2","a=1"] puts a/1 in column 1 and b/2 in column 2. Stored rows
			// match only if they were inserted with their keys in the same order.
			Collections.sort(sortList);
			Vector criteriaParams = new Vector();
			for (int i = 0; i < sortList.size(); i++) {
				String keyAndValue = (String) sortList.get(i);
				// Splits at the first "=": "a=b=c" yields value "b=c" and "a=" an empty value; "a"
				// has no "=", so the call ends with MasterDAOException.
				int idxEqual = keyAndValue.indexOf('=');
				// The criterion number is i+1. insertHistoryData writes only columns 1 to 5.
				dsql.append("AND HD.KEY_CRITERIA").append(i + 1).append(" = ? ");
				criteriaParams.add(keyAndValue.substring(0, idxEqual));
				dsql.append("AND HD.VALUE_CRITERIA").append(i + 1).append(" = ? ");
				criteriaParams.add(keyAndValue.substring(idxEqual + 1));
			}
			dsql.append("ORDER BY HD.CREATE_DATE DESC ,HD.MODULE_ID, HD.FIELD_ID, HD.HIS_SEQ  ");
			logger.info("** viewHistoryData sql **  ");
			logger.info(dsql.toString());
			ps = conn.prepareStatement(dsql.toString());
			ps.setString(1, entityID);
			// Placeholders run in SQL order: entity at 1, module at 2 only when moduleID is given,
			// then key/value pairs. With a null moduleID and one criterion, the key binds at 2 and
			// the value at 3.
			int paramIndex = 2;
			if (moduleID != null) {
				ps.setString(2, moduleID);
				paramIndex = 3;
			}
			for (int i = 0; i < criteriaParams.size(); i++) {
				ps.setString(paramIndex++, (String) criteriaParams.get(i));
			}
			rs = ps.executeQuery();
			String currentField = "";
			while (rs.next()) {
				String fieldID = rs.getString("FIELD_ID");
				historyDataM = new HistoryDataM();
				// A stored description takes precedence over the raw value, separately for old and
				// new.
				if (rs.getString("OLD_DESC") != null) {
					historyDataM.setOldValue(rs.getString("OLD_DESC"));
				} else {
					historyDataM.setOldValue(rs.getString("OLD_VALUE"));
				}
				if (rs.getString("NEW_DESC") != null) {
					historyDataM.setNewValue(rs.getString("NEW_DESC"));
				} else {
					historyDataM.setNewValue(rs.getString("NEW_VALUE"));
				}
				historyDataM.setFieldId(fieldID);
				historyDataM.setFieldName(rs.getString("SHOW_FIELD_NAME"));
				historyDataM.setModuleId(rs.getString("MODULE_ID"));
				historyDataM.setModuleName(rs.getString("MODULE_NAME"));
				// CREATE_DATE is not null-checked here, unlike in loadFilterField. A null value
				// ends the call with MasterDAOException.
				historyDataM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				historyDataM.setCreateBy(rs.getString("CREATE_BY"));
				// BUDDHIST_FLAG comes from a LEFT JOIN and is null when the field has no date
				// property, so that row keeps its values as stored. Empty values are left out of
				// the conversion.
				if ("Y".equalsIgnoreCase(rs.getString("BUDDHIST_FLAG"))) {
					if(historyDataM.getNewValue() != null && !"".equals(historyDataM.getNewValue())){
						String dateNewValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getNewValue(), true);
						historyDataM.setNewValue(dateNewValue);
					}
					if(historyDataM.getOldValue() != null && !"".equals(historyDataM.getOldValue())){
						String dateOldValue = MasterUtil.getInstance().checkConvertBCDate(historyDataM.getOldValue(), true);
						historyDataM.setOldValue(dateOldValue);
					}
					historyDataM.setBuddhistFlag(true);
				}
				historyDataList.add(historyDataM);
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
			// Commit runs before close on every path, including after an exception has been caught
			// and rethrown.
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
		return historyDataList;
	}

	public void insertHistoryData(final Vector keepHistoryFields) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("M_HISTORY_DATA");
			sql.append("( HIS_SEQ, ENTITY_ID, TAB_ID, MODULE_ID, FIELD_ID, "
					+ "OLD_VALUE, NEW_VALUE, CREATE_DATE, CREATE_BY, KEY_CRITERIA1, "
					+ "KEY_CRITERIA2, KEY_CRITERIA3, KEY_CRITERIA4, KEY_CRITERIA5 "
					+ ", VALUE_CRITERIA1, VALUE_CRITERIA2, VALUE_CRITERIA3, VALUE_CRITERIA4, VALUE_CRITERIA5 "
					+ ", OLD_DESC , NEW_DESC , GROUP_ID ,ACTION "
					+ " ) values ( ");
			// HIS_SEQ is schema-qualified like the table. CREATE_DATE comes from SYSDATE, so the
			// model's create date is not written. The statement has 21 placeholders: 1-7 for
			// entity through creator, 8-12 for key criteria, 13-17 for value criteria, and 18-21
			// for descriptions, group and action.
			sql.append(schemaLocalName).append("HIS_SEQ.nextVal , ? , ? , ? , ? , ");
			sql.append(" ? , ? , SYSDATE , ? , ? , ");
			sql.append(" ? , ? , ? , ? ,?, ?, ?, ?, ? , ? , ? , ? , ? ");
			sql.append(" ) ");
			logger.info("** insertHistoryData sql 2 **  ");
			logger.info(sql.toString());
			conn = getConnection(0);
			ps = conn.prepareStatement(sql.toString());
			HistoryDataM historyDataM = null;
			int index = 0;
			for (int i = 0; i < keepHistoryFields.size(); i++) {
				historyDataM = (HistoryDataM) keepHistoryFields.get(i);
				ps.setString(1, historyDataM.getEntityId());
				ps.setString(2, historyDataM.getTabId());
				ps.setString(3, historyDataM.getModuleId());
				ps.setString(4, historyDataM.getFieldId());
				ps.setString(5, historyDataM.getOldValue());
				ps.setString(6, historyDataM.getNewValue());
				ps.setString(7, historyDataM.getCreateBy());
				logger.debug("historyDataM.getModuleId()==>" + historyDataM.getModuleId());
				Vector sortList = historyDataM.getKeyCriteria();
				logger.debug("sortList==>" + sortList);
				// Bound parameters persist between executions of the same statement. Every
				// position from 8 to 17 is therefore rebound for each row, with null padding where
				// fewer than five entries are given. This keeps the previous row's criteria from
				// carrying over.
				index = 8;
				for (int j = 0; j < sortList.size(); j++) {
					ps.setString(index++, (String) sortList.get(j));
				}
				// unused key criteria columns are bound as null
				while (index <= 12) {
					ps.setNull(index++, Types.VARCHAR);
				}
				// Value criteria always restart at 13, whatever count the key loop reached.
				Vector sortValueList = historyDataM.getValueCriteria();
				index = 13;
				for (int j = 0; j < sortValueList.size(); j++) {
					ps.setString(index++, (String) sortValueList.get(j));
				}
				// unused value criteria columns are bound as null
				while (index <= 17) {
					ps.setNull(index++, Types.VARCHAR);
				}
				ps.setString(18, historyDataM.getOldDesc());
				ps.setString(19, historyDataM.getNewDesc());
				ps.setInt(20, historyDataM.getHistoryGroupId());
				ps.setString(21, historyDataM.getAction());
				// Rows are executed one at a time and committed once in the finally block.
				ps.executeUpdate();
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
	}

	public Vector loadFilterField(final String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadFilterField table as " + moduleID);
		try {
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			// The cache is consulted before any connection is opened. The cached Vector itself is
			// returned, so every caller for a module shares the same instance. Nothing here
			// refreshes an entry once it has been stored.
			if (MasterCacheUtil.hFilterData.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hFilterData.get(moduleID);
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			// FIELD_ID and TABLE_ID are upper-cased in the query, so callers receive them upper
			// case whatever the stored case.
			sql.append("SELECT MF.MF_ID,MF.MODULE_ID,UPPER(MF.FIELD_ID) AS FIELD_ID ,MF.SHOW_FIELD_NAME,");
			sql.append(" MF.OBJ_TYPE,MF.SHOW_SEARCH_SEQ AS SEQ,MF.CREATE_BY,MF.CREATE_DATE,MF.UPDATE_BY,MF.UPDATE_DATE,UPPER(MT.TABLE_ID) AS TABLE_ID ,MT.TABLE_NAME, ");
			sql.append(" MF.SEARCH_CRITERIA , MF.SHOW_SEARCH ,MF.ALIGNMENT , MF.FILTER_FLAG, MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE  ");
			sql.append(" FROM " + schemaLocalName + "M_TABLE MT," + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" WHERE MT.TABLE_ID = MM.TABLE_ID  ");
			sql.append(" AND MM.MODULE_ID = MF.MODULE_ID ");
			// Only rows with FILTER_FLAG exactly 'Y' are returned, so the filterFlag check below
			// is true for every row loaded.
			sql.append(" AND MF.MODULE_ID = ? AND MF.FILTER_FLAG = 'Y' ORDER BY MF.SHOW_SEARCH_SEQ ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleM = new ModuleFieldM();
				moduleM.setMfID(rs.getString("MF_ID"));
				moduleM.setModuleID(rs.getString("MODULE_ID"));
				moduleM.setFieldID(rs.getString("FIELD_ID"));
				moduleM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleM.setObjType(rs.getString("OBJ_TYPE"));
				// A null SHOW_SEARCH_SEQ reads as 0.
				moduleM.setSeq(rs.getInt("SEQ"));
				moduleM.setCreateBy(rs.getString("CREATE_BY"));
				moduleM.setTableName(rs.getString("TABLE_NAME"));
				moduleM.setAlignment(rs.getString("ALIGNMENT"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA"))) {
					moduleM.setSearchCriteria(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH"))) {
					moduleM.setSearchShow(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG"))) {
					moduleM.setFilterFlag(true);
				}

				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO"))) {
					moduleM.setSearchFromTo(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE"))) {
					moduleM.setSearchLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE"))) {
					moduleM.setSearchPreLike(true);
				}
				if ("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE"))) {
					moduleM.setSearchIgnoreCase(true);
				}
				result.addElement(moduleM);
			}
			// Caching stops once the map holds more than 1,000,000 entries. Results are still
			// returned, just not stored.
			if (MasterCacheUtil.hFilterData.size() <= 1000000) {
				MasterCacheUtil.hFilterData.put(moduleID, result);
			}
			logger.debug("MasterCacheUtil.hFilterData.size()>>>>>" + MasterCacheUtil.hFilterData.size());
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

	public Vector loadMultiTable(final String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("loadFilterField table as " + moduleID);
		try {
			// This is the same cache-first lookup as loadFilterField, against its own map. A hit
			// returns the shared cached Vector.
			if (MasterCacheUtil.hMultiTable.containsKey(moduleID)) {
				return (Vector) MasterCacheUtil.hMultiTable.get(moduleID);
			}
			String schemaLocalName = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)){
				schemaLocalName = schemaLocalName + ".";
			}else{
				schemaLocalName = "";
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT M_MULTI_TABLE.MF_ID,M_MULTI_TABLE.TABLE_NAME FROM " + schemaLocalName + "M_MULTI_TABLE , ");
			sql.append(" " + schemaLocalName + "M_MODULE_FIELD WHERE M_MODULE_FIELD.MF_ID = M_MULTI_TABLE.MF_ID ");
			sql.append(" AND M_MODULE_FIELD.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				MultiTableM multiTableM = new MultiTableM();
				multiTableM.setMfID(rs.getString("MF_ID"));
				multiTableM.setTableName(rs.getString("TABLE_NAME"));
				result.addElement(multiTableM);

			}
			// Caching stops once this map holds more than 500,000 entries. An empty result is
			// cached like any other.
			if (MasterCacheUtil.hMultiTable.size() <= 500000) {
				MasterCacheUtil.hMultiTable.put(moduleID, result);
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
	public boolean validateDuplicateData(final String moduleID,final String tableName, final Vector vModuleDuplicateData) throws
	MasterDAOException {
		// Always returns true for any arguments, without querying.
		return true;
	}

    public HashMap getDuplicateFieldInDB(String moduleID, String tableName, Vector vModuleDuplicateData, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.info("getDuplicateFieldInDB module is a "+moduleID);

		try {

	        HashMap hDataType = getFieldInfo(tableName, jndiName);
	        HashMap hKeys = getFieldKeyInfo(moduleID);
	        Vector vKeys = new Vector(hKeys.keySet());

	        if(jndiName!=null && !jndiName.equals("")){
	        	conn = getConnection(jndiName);
	        }else{
	        	conn = getConnection(entityJNDIName);
	        }
	        StringBuffer sql = new StringBuffer();
	        sql.append(" SELECT * FROM ");
	        sql.append(schemaName + tableName);
	        sql.append(" WHERE ");

	        for (int i = 0; i < vModuleDuplicateData.size(); i++) {
	        	HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);		// hash key fieldID
	        	Vector vField = new Vector(hFieldID.keySet());
					String fieldID = (String)vField.get(0);

	        	if (i > 0) {
	        		sql.append(" OR ");
	        	}

	        	sql.append((fieldID.indexOf("FROM_TO___") != -1 ? fieldID.substring(10) : fieldID) + " = ? ");
			}
	        String dsql = String.valueOf(sql);
	        logger.info("sql>>>>>>>>>>>>  "+dsql);

			ps = conn.prepareStatement(dsql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int seq = 1;
	        for (int i = 0; i < vModuleDuplicateData.size(); i++) {
	        	HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);		// hash key fieldID
	        	Vector vField = new Vector(hFieldID.keySet());
	        	String fieldID = (String)vField.get(0);
	        	Object value = hFieldID.get(fieldID);
	        	if(fieldID.indexOf("FROM_TO___") != -1){
	        		// strip the FROM_TO___ prefix to get the column name
	        		String tmpfieldID = fieldID.substring(10, fieldID.length());
	        		ColumnStructureM colM = null;
	        		colM = (ColumnStructureM) hDataType.get(tmpfieldID);
			        if (colM == null) {
	                    throw new Exception(tmpfieldID + " : " + "Column name not found.");
	                }
			        generatePrepareStatment(ps, colM.getDataType(), value, seq);
	        	}else{
			        ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
			        if (colM == null) {
	                    throw new Exception(fieldID + " : " + "Column name not found.");
	                }
			    	generatePrepareStatment(ps, colM.getDataType(), value, seq);
	        	}
			    seq++;
	        }

	        rs = ps.executeQuery();

	        while (rs.next()) {

	        	for (int i = 0; i < vModuleDuplicateData.size(); i++) {

	        		HashMap hFieldID = (HashMap)vModuleDuplicateData.get(i);		// hash key fieldID
	        		Vector vField = new Vector(hFieldID.keySet());
			    	String fieldID = (String)vField.get(0);
			    	Object value = hFieldID.get(fieldID);
			        Object objData = null;
	        		
			        String columnID = fieldID.indexOf("FROM_TO___") != -1 ? fieldID.substring(10) : fieldID;
			        ColumnStructureM colM = (ColumnStructureM)hDataType.get(columnID);
			        if (colM == null) {
	                    throw new Exception(columnID + " : " + "Column name not found.");
	                }

	        		objData = generateResultSet(rs, colM.getDataType(), columnID);

	        		logger.debug(value+"("+value.getClass()+") compare with "+objData+"("+objData.getClass()+")");
	        		if(compareResult(colM.getDataType(), objData, value)){
	        			result.put(fieldID, fieldID);
	        		}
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
            } catch (Exception ex) {
                rs = null;
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
                ps = null;
            }

            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
                conn = null;
            }

        }

		return result;

	}
    

    public boolean compareResult(String dataType, Object objData, Object objValue){
    	
    	boolean result = false;
    	try{
			if ("BIGINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE BIGINT");
				Long val1 = Long.parseLong((String)objData);
				Long val2 = Long.parseLong((String)objValue);
				return (val1.compareTo(val2)==0);
			} else if ("CHARACTER".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE CHARACTER");
				String val1 = (String)objData;
				String val2 = (String)objValue;
				return (val1.equalsIgnoreCase(val2));
			} else if ("DATE".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATE");
				java.sql.Date val1 = (java.sql.Date)objData;
				java.sql.Date val2 = (java.sql.Date)objValue;
				return (val1.equals(val2));
			} else if ("DATETIME".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DATETIME");
				java.sql.Date val1 = (java.sql.Date)objData;
				java.sql.Date val2 = (java.sql.Date)objValue;
				return (val1.equals(val2));
			} else if ("DECIMAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE DECIMAL");
				Double val1 = Double.parseDouble((String)objData);
				Double val2 = Double.parseDouble((String)objValue);
				return (val1.compareTo(val2)==0);
			} else if ("INTEGER".equalsIgnoreCase(dataType) || "INT4".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE INTEGER");
				Integer val1 = Integer.parseInt((String)objData);
				Integer val2 = Integer.parseInt((String)objValue);
				return (val1.compareTo(val2)==0);
			} else if ("LONG VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE LONGVARCHAR");
				String val1 = (String)objData;
				String val2 = (String)objValue;
				return (val1.equalsIgnoreCase(val2));
			} else if ("REAL".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE REAL");
				Double val1 = Double.parseDouble((String)objData);
				Double val2 = Double.parseDouble((String)objValue);
				return (val1.compareTo(val2)==0);
			} else if ("SMALLINT".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE SMALLINT");
				Integer val1 = Integer.parseInt((String)objData);
				Integer val2 = Integer.parseInt((String)objValue);
				return (val1.compareTo(val2)==0);
			} else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE TIMESTAMP");
				java.sql.Date val1 = (java.sql.Date)objData;
				java.sql.Date val2 = (java.sql.Date)objValue;
				return (val1.equals(val2));
			} else if ("VARCHAR".equalsIgnoreCase(dataType)) {
				logger.debug("TYPE VARCHAR");
				String val1 = (String)objData;
				String val2 = (String)objValue;
				
				return (val1.equalsIgnoreCase(val2));
			} else {
				// other types compare as text
				String val1 = (String)objData;
				String val2 = (String)objValue;
				return (val1.equalsIgnoreCase(val2));
			}
    	} catch ( Exception e) {
            logger.error("ERROR - ",e);
        }
		return result;
    }

    public HashMap loadDatafromMutiSelectList(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.info("loadDatafromMutiSelectList module is a "+moduleID);

        try {
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT TP.MF_ID, TP.COLUMN_SHOW,TP.COLUMN_VALUE,TP.CONDITION_VALUE,TP.TABLE_NAME,TP.DEFAULT_VALUE, TP.SOURCE_TAG ,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE,TP.ALT_DESC, TP.DISPLAY_SIZE ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_MULTI_SEL_LIST_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

            String dsql = String.valueOf(sql);
            logger.debug("loadDatafromMutiSelectList sql>>>>>>>>>>>>  "+dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                logger.debug("loadDatafromMutiSelectList MF_ID "+rs.getString("MF_ID"));
                MultiSelListPropM prmMultiSelListPropM = new MultiSelListPropM();
                prmMultiSelListPropM.setMfID(rs.getString("MF_ID"));
                prmMultiSelListPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
                prmMultiSelListPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
                prmMultiSelListPropM.setTableName(rs.getString("TABLE_NAME"));
                prmMultiSelListPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
                prmMultiSelListPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
                prmMultiSelListPropM.setSourceTag(rs.getString("SOURCE_TAG"));
                prmMultiSelListPropM.setAltDesc(rs.getString("ALT_DESC"));
                prmMultiSelListPropM.setDisplaySize(rs.getInt("DISPLAY_SIZE"));

                prmMultiSelListPropM.setUpdateBy(rs.getString("CREATE_BY"));

                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmMultiSelListPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }

                prmMultiSelListPropM.setUpdateBy(rs.getString("UPDATE_BY"));

                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmMultiSelListPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                result.put(rs.getString("MF_ID"), prmMultiSelListPropM);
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
            } catch (Exception ex) {
                rs = null;
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
                ps = null;
            }

            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
                conn = null;
            }

        }

        return result;

    }

    public HashMap loadDatafromSuggestBox(String moduleID) throws MasterDAOException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap result = new HashMap();
        logger.info("module is a "+moduleID);

        try {
            String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            conn = getConnection(0);
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT TP.MF_ID,TP.SOURCE_TAG,TP.MAX_LENGTH,TP.SIZES,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE ,TP.PASSWORD_FLAG , TP.DEFAULT_VALUE, ");
            sql.append("TP.COLUMN_SHOW, TP.COLUMN_VALUE, TP.CONDITION_VALUE, TP.TABLE_NAME ");
            sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF, " + schemaLocalName + "M_SUGGESTBOX_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

            String dsql = String.valueOf(sql);
            logger.info("sql>>>>>>>>>>>>  "+dsql);
            ps = conn.prepareStatement(dsql);
            ps.setString(1, moduleID);
            rs = ps.executeQuery();

            while (rs.next()) {
                SuggestBoxPropM prmSuggestBoxPropM = new SuggestBoxPropM();
                prmSuggestBoxPropM.setMfID(rs.getString("MF_ID"));
                prmSuggestBoxPropM.setSourceTag(rs.getString("SOURCE_TAG"));
                prmSuggestBoxPropM.setMaxLength(rs.getInt("MAX_LENGTH"));
                prmSuggestBoxPropM.setSize(rs.getInt("SIZES"));
                prmSuggestBoxPropM.setCreateBy(rs.getString("CREATE_BY"));

                if (rs.getTimestamp("CREATE_DATE") != null) {
                    prmSuggestBoxPropM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
                }

                prmSuggestBoxPropM.setUpdateBy(rs.getString("UPDATE_BY"));

                if (rs.getTimestamp("UPDATE_DATE") != null) {
                    prmSuggestBoxPropM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
                }

                if ("Y".equalsIgnoreCase(rs.getString("PASSWORD_FLAG"))) {
                    prmSuggestBoxPropM.setPasswordFlag(true);
                }

                prmSuggestBoxPropM.setDefaultValue(rs.getString("DEFAULT_VALUE"));
                prmSuggestBoxPropM.setColumnShow(rs.getString("COLUMN_SHOW"));
                prmSuggestBoxPropM.setColumnValue(rs.getString("COLUMN_VALUE"));
                prmSuggestBoxPropM.setConditionValue(rs.getString("CONDITION_VALUE"));
                prmSuggestBoxPropM.setTableName(rs.getString("TABLE_NAME"));

                result.put(prmSuggestBoxPropM.getMfID(), prmSuggestBoxPropM);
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
            } catch (Exception ex) {
                rs = null;
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
                ps = null;
            }

            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
                conn = null;
            }

        }

        return result;

    }
    
    public Vector loadDataSuggestListFromSQL(String sqlCommand, SuggestBoxPropM prmPropM, String jndiName) throws MasterDAOException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();

		logger.info("loadDataSuggestListFromSQL SQL is "+sqlCommand);
		logger.debug(" JNDI : "+entityJNDIName);
		try {

			if(jndiName!=null && !jndiName.equals("")){
	        	conn = getConnection(jndiName);
	        }else{
	        	conn = getConnection(entityJNDIName);
	        }

			ps = conn.prepareStatement(sqlCommand);
	        rs = ps.executeQuery();

	        int i = 0;
	        while (rs.next()) {
	        	DynaListValueM prmDynaListValueM = new DynaListValueM();
	        	prmDynaListValueM.setValue(rs.getString("value"));
	        	prmDynaListValueM.setShowValue(rs.getString("name"));
	        	result.addElement(prmDynaListValueM);
				i++;
			}
	        logger.debug("volume==>"+i);

		} catch (Exception e) {

            logger.error("ERROR", e);
            throw new MasterDAOException(e.getMessage());

        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
                rs = null;
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
                ps = null;
            }

            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
                conn = null;
            }

        }

		return result;

	}
    
    public HashMap getFieldInfoFromEAF(String tableName,HashMap result, String entityID) throws MasterDAOException {

    	Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.debug(" getFieldInfoFromEAF table as "+tableName);
		logger.debug(" entityID "+entityID);
        HashMap hTableMeta = new HashMap();

		try {

			String cacheKey=entityID+"__"+tableName;
			if (MasterCacheUtil.hFieldInfo.containsKey(cacheKey)) {
				logger.debug(" getFieldInfo of table " + cacheKey + ":" + MasterCacheUtil.hFieldInfo.get(cacheKey));
			    return (HashMap) MasterCacheUtil.hFieldInfo.get(cacheKey);
			}

			String schemaLocalName = schemaLocal;
            if (schemaLocalName != null && !"".equals(schemaLocalName)) {
                schemaLocalName = schemaLocalName + ".";
            } else {
                schemaLocalName = "";
            }
            conn = getConnection(0);
	        StringBuffer sql = new StringBuffer();
	        sql.append("select  colname,typename,length, case when constraint_type='P' then 'Y' else 'N' end keyseq ");
	        sql.append(" from "+schemaLocalName+"M_TABLE_META ");
	        sql.append(" where TABLE_NAME = ? and entity_id = ? ");

	        String dsql = String.valueOf(sql);
	        logger.info("sql>>>>>>>>>>>>  "+dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, tableName.toUpperCase());
			ps.setString(2,entityID);
	        rs = ps.executeQuery();

	        while(rs.next()) {
	        	ColumnStructureM columnM = new ColumnStructureM();
	        	logger.debug(" getFieldInfoFromEAF rs.getString(\"colname\") "+rs.getString("colname"));
	        	logger.debug(" getFieldInfoFromEAF rs.getString(\"typename\") "+rs.getString("typename"));
	        	logger.debug(" getFieldInfoFromEAF rs.getInt(\"length\") "+rs.getInt("length"));
	        	columnM.setTableName(tableName);
	        	columnM.setFieldName(rs.getString("colname"));
	        	columnM.setDataType(rs.getString("typename"));
	        	columnM.setLength(rs.getInt("length"));
	        	if("Y".equals(rs.getString("keyseq"))){
	        		columnM.setKeySeq("Y");
	        	}
	        	hTableMeta.put(rs.getString("colname"), columnM);
			}
	        // add to the cache while it is below its size limit; otherwise only refresh an existing entry
	        if (MasterCacheUtil.hFieldInfo.size() <= 1500000) {
	            MasterCacheUtil.hFieldInfo.put(cacheKey,hTableMeta);
	        } else {
	            if (MasterCacheUtil.hFieldInfo.containsKey(cacheKey)) {
	            	MasterCacheUtil.hFieldInfo.put(cacheKey,hTableMeta);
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
            } catch (Exception ex) {
                rs = null;
            }

            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch (Exception ex) {
                ps = null;
            }

            try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception ex) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
                conn = null;
            } catch (Exception ex) {
                conn = null;
            }

        }

		return hTableMeta;

	}

  public HashMap loadDatafromPieChart(String moduleID) throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap result = new HashMap();
    logger.info("module is a " + moduleID);
    try {
      String schemaLocalName = schemaLocal;
      // A schema "ABC" gives "ABC.M_MODULE_FIELD". A null or empty schema leaves table names
      // unqualified.
      if(schemaLocalName!=null && !"".equals(schemaLocalName)){
      	schemaLocalName = schemaLocalName + ".";
      }else
      	schemaLocalName = "";

      conn = this.getConnection(0);

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
      sql.append(" TP.WIDTH, TP.HEIGHT, TP.TABLE_NAME, TP.DATA_FIELD , TP.DESC_FIELD , TP.ORDER_BY, TP.CONDITION_VALUE ");
      sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_CHART_PIE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

      String dsql = sql.toString();

      logger.info("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql);
      ps.setString(1, moduleID);
      rs = ps.executeQuery();
      while (rs.next()) {
        PieChartM prmPieChartM = new PieChartM();

        prmPieChartM.setMfID(rs.getString("MF_ID"));
        prmPieChartM.setCreateBy(rs.getString("CREATE_BY"));
        // Null timestamps leave the date unset. Non-null ones are cut down to java.sql.Date.
        if (rs.getTimestamp("CREATE_DATE") != null)
          prmPieChartM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
        prmPieChartM.setUpdateBy(rs.getString("UPDATE_BY"));
        if (rs.getTimestamp("UPDATE_DATE") != null)
          prmPieChartM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
        // getInt returns 0 for NULL, so a missing width or height reads as 0.
        prmPieChartM.setWidth(rs.getInt("WIDTH"));
        prmPieChartM.setHeight(rs.getInt("HEIGHT"));
        prmPieChartM.setTableName(rs.getString("TABLE_NAME"));
        prmPieChartM.setDataFieldName(rs.getString("DATA_FIELD"));
        prmPieChartM.setDescFieldName(rs.getString("DESC_FIELD"));
        prmPieChartM.setOrderBy(rs.getString("ORDER_BY"));
        prmPieChartM.setConditionValue(rs.getString("CONDITION_VALUE"));
        // The result is keyed by MF_ID. A second row with the same MF_ID replaces the first.
        result.put(prmPieChartM.getMfID(), prmPieChartM);
      }
    }
    catch (Exception e) {
      logger.error("ERROR", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {}
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {}

      try {
        if (conn != null) {
		  // Commit runs before close on the same connection. Every cleanup step swallows its own
		  // error, so a failing close never replaces the returned result or the exception already
		  // thrown.
		  conn.commit();
        }
      } catch (Exception e) {}
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {}
    }
    return result;
  }

  /**
   * Runs the caller's SQL exactly as given, with no parameters. It returns two parallel vectors:
   * index n of PIE_DATA_FIELD and PIE_DESC_FIELD come from the same row. No rows gives two empty
   * vectors.
   */
  public HashMap loadDataPieChartFromSQL(String sqlCommand, PieChartM pieM, String jndiName)
      throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap result = new HashMap();
    Vector dataFieldVec = new Vector();
    Vector descFieldVec = new Vector();
    logger.info("loadDataPieChartFromSQL SQL is " + sqlCommand);
    logger.debug(" JNDI : " + entityJNDIName);
    try {
		// A null or empty jndiName falls back to entityJNDIName.
		if (jndiName != null && !jndiName.equals("")) {
			conn = this.getConnection(jndiName);
		} else {
			conn = this.getConnection(entityJNDIName);
		}

      StringBuffer sql = new StringBuffer();
      ps =conn.prepareStatement(sqlCommand);

      rs = ps.executeQuery();
      int i = 0;
      while (rs.next()) {

        // The data column is read as an int, so a SQL NULL becomes 0 rather than being skipped.
        dataFieldVec.add(new Integer(rs.getInt(pieM.getDataFieldName())));
        descFieldVec.add(rs.getString(pieM.getDescFieldName()));
        i++;
      }
      result.put("PIE_DATA_FIELD", dataFieldVec);
      result.put("PIE_DESC_FIELD", descFieldVec);
      logger.debug("volume==>" + i);
    }
    catch (Exception e)

    {
      logger.error("ERROR", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {}
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {}

      try {
        if (conn != null) {
          conn.commit();
        }
      } catch (Exception e) {}

      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {}
    }
    return result;
  }

  /**
   * Only MF_ID is filled in on each PieChartM. The other properties keep their defaults.
   */
  public HashMap loadDataPrototype(String moduleID, String objType) throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap result = new HashMap();
    logger.info("module is a " + moduleID);
    try {
    	String schemaLocalName = schemaLocal;
	    if(schemaLocalName!=null && !"".equals(schemaLocalName)){
	    	schemaLocalName = schemaLocalName + ".";
	    }else
	    	schemaLocalName = "";

      conn = this.getConnection(0);

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT MF.MF_ID ");
      sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF WHERE MF.MODULE_ID = ? and MF.OBJ_TYPE = ? ");

      String dsql = sql.toString();

      logger.info("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql);
      ps.setString(1, moduleID);
      ps.setString(2, objType);
      rs = ps.executeQuery();
      while (rs.next()) {
        PieChartM prmPieChartM = new PieChartM();

        prmPieChartM.setMfID(rs.getString("MF_ID"));
        result.put(prmPieChartM.getMfID(), prmPieChartM);
      }
    }
    catch (Exception e) {
      logger.error("ERROR", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {}
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {}

      try {
        if (conn != null) {
          conn.commit();
        }
      } catch (Exception e) {}
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {}
    }
    return result;
  }
  
  public HashMap loadDataPictureM(String moduleID) throws MasterDAOException {
	    Connection conn = null;
	    ResultSet rs = null;
	    PreparedStatement ps = null;
	    HashMap result = new HashMap();
	    logger.info("module is a " + moduleID);
	    try {
	    	
	    	String schemaLocalName = schemaLocal;
		    if(schemaLocalName!=null && !"".equals(schemaLocalName)){
		    	schemaLocalName = schemaLocalName + ".";
		    }else
		    	schemaLocalName = "";	    	

	      conn = this.getConnection(0);

	      StringBuffer sql = new StringBuffer();
	      sql.append("SELECT TP.MF_ID,TP.CREATE_BY,TP.CREATE_DATE,TP.UPDATE_BY,TP.UPDATE_DATE, ");
	      sql.append(" TP.SUBFOLDER, TP.LIMIT_SIZE, TP.FILE_TYPE ");
	      sql.append(" FROM "+schemaLocalName+"M_MODULE_FIELD MF, "+schemaLocalName+"M_PICTURE_PROP TP WHERE MF.MF_ID = TP.MF_ID AND MF.MODULE_ID = ? ");

	      String dsql = sql.toString();

	      logger.info("sql>>>>>>>>>>>>  " + dsql);
	      ps = conn.prepareStatement(dsql);
	      ps.setString(1, moduleID);
	      rs = ps.executeQuery();
	      while (rs.next()) {
	        PicturePropM picM = new PicturePropM();

	        picM.setMfID(rs.getString("MF_ID"));
	        picM.setCreateBy(rs.getString("CREATE_BY"));
	        if (rs.getTimestamp("CREATE_DATE") != null)
	        	picM.setCreateDate(new java.sql.Date(rs.getTimestamp("CREATE_DATE").getTime()));
	        picM.setUpdateBy(rs.getString("UPDATE_BY"));
	        if (rs.getTimestamp("UPDATE_DATE") != null)
	        	picM.setUpdateDate(new java.sql.Date(rs.getTimestamp("UPDATE_DATE").getTime()));
	        picM.setSubfolder(rs.getString("SUBFOLDER"));
	        picM.setFileType(rs.getString("FILE_TYPE"));
	        // A NULL LIMIT_SIZE reads as 0.
	        picM.setLimitSize(rs.getInt("LIMIT_SIZE"));
	        result.put(picM.getMfID(), picM);
	      }
	    }
	    catch (Exception e) {
	      logger.error("ERROR", e);
	      throw new MasterDAOException(e.getMessage());
	    } finally {
	      try {
	        if (rs != null)
	          rs.close();
	        rs = null;
	      } catch (Exception e) {}
	      try {
	        if (ps != null)
	          ps.close();
	        ps = null;
	      } catch (Exception e) {}

	      try {
	        if (conn != null) {
	          conn.commit();
	        }
	      } catch (Exception e) {}
	      try {
	        if (conn != null)
	          conn.close();
	        conn = null;
	      } catch (Exception e) {}
	    }
	    return result;
	  }

  /**
   * Builds a select from sqlCommand plus one equality condition per key in hKeyOfTables, qualified
   * by tableName. It returns field ID to value for the matched row. An empty hKeyOfTables runs
   * sqlCommand unchanged.
   */
  public HashMap loadTableDataBySqlSelectRow(String sqlCommand, String tableName, HashMap hKeyOfTables,
      Vector vMapFields, String moduleID, String jndiName) throws MasterDAOException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    HashMap result = new HashMap();
    logger.info("loadTableData (String,HashMap,Vector) table as " + tableName);
    try {
      HashMap hDataType = getFieldInfo(tableName, jndiName);
      HashMap hKeys = getFieldKeyInfo(moduleID);
      // These are copies of the key sets. Their order follows the maps' iteration order and fixes
      // the order of conditions and binds.
      Vector vKeys = new Vector(hKeys.keySet());
      Vector vFieldIDs = new Vector(hKeyOfTables.keySet());

		if (jndiName != null && !jndiName.equals("")) {
			conn = this.getConnection(jndiName);
		} else {
			 conn = this.getConnection(entityJNDIName);
		}
  	  String sTableName = tableName;

      StringBuffer sql = new StringBuffer();
      // key conditions are joined with WHERE, or with AND when the command already has a WHERE
      if (sqlCommand.toUpperCase().indexOf("WHERE") == -1) {
        if (vFieldIDs.size() > 0) {
          sqlCommand = sqlCommand + " WHERE ";
        }
      } else if (vFieldIDs.size() > 0) {
        sqlCommand = sqlCommand + " AND " ;
      }	
      
      sql.append(sqlCommand);

      if(vFieldIDs.size()>0){
	      for (int i = 0; i < vFieldIDs.size(); i++) {
	        sql.append(" " + sTableName + "." + (String) vFieldIDs.get(i) + " = ? ");
	        if ((i + 1) < vFieldIDs.size()) {
	          sql.append(" AND ");
	        }
	      }	      	
      }


      String dsql = sql.toString();

      logger.info("sql>>>>>>>>>>>>  " + dsql);
      ps = conn.prepareStatement(dsql);

      // Binds must walk vFieldIDs in the same order as the placeholder loop above, so parameter
      // i+1 matches the i-th "= ?". Keep the two loops on the same vector.
      for (int i = 0; i < vFieldIDs.size(); i++) {
        logger.debug("loadTableData (String,HashMap,Vector) === in Loop prepare statement");
        String fieldID = (String) vFieldIDs.get(i);
        ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
        logger.debug("colM/hKeyOfTables/fieldID : " + colM + "/" + hKeyOfTables + "/" + fieldID);
        // Every key in hKeyOfTables must have a column entry in hDataType. If one is missing, colM
        // is null and the resulting NullPointerException comes back as a MasterDAOException.
        generatePrepareStatment(ps, colM.getDataType(), hKeyOfTables.get(fieldID), i + 1);
      }

      rs = ps.executeQuery();
      // All rows write into the same map keyed by field, so if the command matches several rows,
      // the values of the last row win.
      while (rs.next()) {
        logger.debug("loadTableData (String,HashMap,Vector) === in Loop result set ");
        logger.debug("loadTableData (String,HashMap,Vector) === vShowFields.size() " + vMapFields.size());
        for (int i = 0; i < vMapFields.size(); i++) {
          ModuleFieldM moduleFieldM = (ModuleFieldM) vMapFields.get(i);
          logger.debug("moduleFieldM.getFieldID()===>" + moduleFieldM.getFieldID());
          Object objData = null;
          // For a non-GUI multi-select field, the mapping is reloaded for every row, and the value
          // comes from a separate table rather than from rs. A field with no mapping gets no
          // entry.
          if(moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
          	if(!moduleFieldM.isOnlyGUIFlag()) {
          		// load select table for multi select list
          		Vector vMultiSelList = loadTableNameForMultiSelList(moduleID);
          		if(vMultiSelList != null && vMultiSelList.size() > 0) {
          			for(int j=0; j< vMultiSelList.size(); j++) {
          				MultiSelListMappingM multiSelListMappingM = (MultiSelListMappingM)vMultiSelList.get(j);
          				if(null != multiSelListMappingM && multiSelListMappingM.getFieldID().equalsIgnoreCase(moduleFieldM.getFieldID())) {
          					objData = loadTableDataForMultiSelList(multiSelListMappingM, tableName, hKeyOfTables, hDataType, jndiName);
          					result.put(moduleFieldM.getFieldID(), objData);
          				}          		
          			}
          		}
          	}
          }
		  else if(moduleFieldM.getObjType().equalsIgnoreCase("CH")
              || moduleFieldM.getObjType().equalsIgnoreCase("MSL")) {
			  // -- we are NOT set CheckBox data about of table --
          } 
          else {
          	// GUI-only fields have no column info in hDataType, so the read type is chosen from
          	// the object type instead.
          	if(moduleFieldM.isOnlyGUIFlag()) {
          		// GUI-only field: read as DATETIME for date boxes, otherwise as VARCHAR
          		if(moduleFieldM.getObjType().equalsIgnoreCase("DB")){
		            	objData = this.generateResultSet(rs, "DATETIME", moduleFieldM.getFieldID());
          		}else{
		            	objData = this.generateResultSet(rs, "VARCHAR", moduleFieldM.getFieldID());
          		}
          	}else {
		            ColumnStructureM colM = (ColumnStructureM) hDataType.get(moduleFieldM.getFieldID());
		            objData = this.generateResultSet(rs, colM.getDataType(), moduleFieldM.getFieldID());
          	}
          	result.put(moduleFieldM.getFieldID(), objData);
        	}
        }

        // this loop use only set key field to objUI
        for (int i = 0; i < vKeys.size(); i++) {
          String fieldId = (String) vKeys.get(i);
          logger.debug("loadTableData  key is == " + fieldId);
          ColumnStructureM colM = (ColumnStructureM) hKeys.get(fieldId);
          Object objData = this.generateResultSet(rs, colM.getDataType(), fieldId);

          // Key values are stored under the column's field name, not the lookup key. Because this
          // loop runs after the field loop, it overwrites any value put there under the same name.
          result.put(colM.getFieldName(), objData);
        }
      }

    } catch (Exception e) {
      logger.error("loadTableDataBySqlSelectRow", e);
      throw new MasterDAOException(e.getMessage());
    } finally {
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {}
      try {
        if (ps != null)
          ps.close();
        ps = null;
      } catch (Exception e) {}

      try {
        if (conn != null) {
          conn.commit();
        }
      } catch (Exception e) {}
      try {
        if (conn != null)
          conn.close();
        conn = null;
      } catch (Exception e) {}
    }
    return result;
  }
  
  /**
   * Errors are only logged here, never thrown, so a failed query returns an empty or partly filled
   * table.
   */
  public java.util.Hashtable loadLangObj(String entity) throws MasterDAOException {
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    Hashtable result = new Hashtable();
    try {
      connection = this.getConnection(0);
      String schemaLocalName = schemaLocal;
      if(schemaLocalName!=null && !"".equals(schemaLocalName)){
      	schemaLocalName = schemaLocalName + ".";
      }else
      	schemaLocalName = "";
    
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT m.ENTITY_ID, mf.MODULE_ID, mf.FIELD_ID, n.MF_ID, n.LANG_CODE, n.LANG_DESC FROM "+schemaLocalName+"M_LANG n");
      sql.append(" ,"+schemaLocalName+"M_MODULE_FIELD mf ");
      sql.append(" ,"+schemaLocalName+"M_TAB_MODULE m where mf.MF_ID=n.MF_ID AND mf.MODULE_ID=m.MODULE_ID");
      // This is true exactly when entity is non-null, so an empty string still adds the ENTITY_ID
      // filter and binds "" as its value. Only null loads every entity.
      boolean filterByEntity = null!=entity||"".equalsIgnoreCase(entity);
      if(filterByEntity){
      	sql.append(" and m.ENTITY_ID = ?");
      }
      
      logger.debug("loadLangObj : "+sql.toString());
      statement = connection.prepareStatement(sql.toString());
      if(filterByEntity){
      	statement.setString(1, entity);
      }
      rs = statement.executeQuery();
      while (rs.next()) {
        Map h = new HashMap();
        // Keys are MF_ID, "_", then the upper-cased language code, e.g. MF_ID 12 with "en" gives
        // "12_EN". A row with a null LANG_CODE throws and ends the load with the rows read so far.
        // Later rows with the same key replace earlier ones.
        String keyLang = rs.getString("MF_ID") + "_" + rs.getString("LANG_CODE").toString().toUpperCase();
        h.put("FIELD_ID", rs.getString("FIELD_ID"));
        h.put("LANG_DESC", rs.getString("LANG_DESC"));
        result.put(keyLang, h);
      }
    } catch (Exception e) {
      logger.error("Error", e);
    } finally {
      try {
        if (rs != null)
          rs.close();
        rs = null;
      } catch (Exception e) {}
      try {
        if (statement != null)
          statement.close();
        statement = null;
      } catch (Exception e) {}
      try {
        if (connection != null) {
			connection.commit();
        }
      } catch (Exception e) {}
      try {
        if (connection != null)
          connection.close();
        connection = null;
      } catch (Exception e) {}
    }
    return result;
  }

	/**
	 * Maps each COM_ID to a Vector of ModuleFieldM rows. A null or empty entity loads every
	 * entity. On any error the map built so far is returned.
	 */
	public HashMap loadCompositeModule(String entity) throws MasterDAOException {
		
		Connection	connection	  = null;
	    PreparedStatement 	statement     = null;
		ResultSet 	rs  		      = null;
		
		HashMap 		result = new HashMap();
		
		try{
		
	        connection = getConnection(0);

	        String 	  schemaLocalName  = schemaLocal;
			// A schema "S" becomes the prefix "S.". A null or empty schema gives no prefix.
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql.append(" SELECT m.ENTITY_ID, n.COM_ID , m.MODULE_ID, n.MF_ID,n.FIELD_GROUP, n.SEQ FROM "+schemaLocalName+"M_TAB_MODULE m ");
			sql.append(" ,"+schemaLocalName+"M_MODULE_FIELD mf ");
			sql.append(" ,"+schemaLocalName+"M_COMPOSITE_FIELD n where mf.MF_ID = n.MF_ID and mf.MODULE_ID = m.MODULE_ID ");
		
			boolean filterEntity = null != entity && !"".equalsIgnoreCase(entity);
			if(filterEntity) {
				sql.append(" and m.ENTITY_ID = ?");
			} 
			
			// Rows arrive in this order and are appended as read, so each Vector is sorted by
			// FIELD_GROUP and then SEQ.
			sql.append(" ORDER BY n.COM_ID,n.FIELD_GROUP,n.SEQ ");
			
	         logger.debug("loadLangObj : "+ sql.toString());
	         statement = connection.prepareStatement(sql.toString());
	         if(filterEntity) {
	        	 statement.setString(1, entity);
	         }
	         rs = statement.executeQuery();
	         Vector vModuleInComposite = new Vector();
	         ModuleFieldM moduleM = null;
	         String comId = "";
	         while (rs.next()) {
	        	 
	        	 comId = rs.getString("COM_ID");
	        	 // The first row of a COM_ID creates its Vector, and later rows with that COM_ID
	        	 // append to the same one.
	        	 if(!result.containsKey(comId)) result.put(comId, new Vector());
	        	 vModuleInComposite = (Vector)result.get(comId);
	        	 
	        	 moduleM = new ModuleFieldM();
	        	 
	        	 moduleM.setMfID(rs.getString("MF_ID"));
	        	 moduleM.setModuleID(rs.getString("MODULE_ID"));
	        	 // getInt gives 0 for a SQL NULL, so a missing SEQ or FIELD_GROUP reads as 0.
	        	 moduleM.setSeq(rs.getInt("SEQ"));
	        	 moduleM.setFieldGroup(rs.getInt("FIELD_GROUP"));
	        	 
	        	 vModuleInComposite.add(moduleM);
	        	 result.put(comId, vModuleInComposite);
		     }
	         
		}catch(Exception ex){
		    logger.error("Error",ex);
		} finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	       try{
	     		if(statement != null) 
	     			statement.close();
	     			statement = null;
		     	}catch(Exception ex){}
	     	
			// Commit runs before close on every path, including after a read-only query or a
			// caught exception.
			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
		return result;
	}
	
	/**
	 * Returns the TAB_IDs for this field and value as a quoted, comma-separated list. For rows T1
	 * and T2 the result is "'T1','T2'". When no rows match, the result is "''" rather than empty.
	 * A NULL TAB_ID is added as 'null'.
	 */
	public String getConditionTabID(String fieldValue,String mfID) {
		
		Connection	connection	  = null;
	    PreparedStatement 	statement     = null;
		ResultSet 	rs  		      = null;
		
		String tabID = "";
		
		try{
			
			// The cache key is mfID followed directly by fieldValue, so "M1" and "Y" give the key
			// "M1Y".
			if(MasterCacheUtil.hConTabID.containsKey(mfID+fieldValue)) {
				
				tabID = (String)MasterCacheUtil.hConTabID.get(mfID+fieldValue);
				
			}else {
				
				connection = getConnection(0);
				
				String 	  schemaLocalName  = schemaLocal;
				if(schemaLocalName != null && !"".equals(schemaLocalName)) {
					schemaLocalName = schemaLocalName + ".";
				}else {
					schemaLocalName = "";
				}
				
				StringBuffer	sql = new StringBuffer();
				
				sql.append(" SELECT m.MF_ID, v.TAB_ID, m.TAB_CONDITION_ID ");
				sql.append(" FROM "+schemaLocalName+"M_TAB_CONDITION m ");
				sql.append(" INNER JOIN "+schemaLocalName+"M_LOAD_TAB v  ");
				sql.append(" ON m.TAB_CONDITION_ID = v.TAB_CONDITION_ID  ");
				sql.append(" WHERE m.MF_VALUE = ? AND m.MF_ID = ? ");
				
				logger.debug("select tabID : "+ sql.toString());
				statement = connection.prepareStatement(sql.toString());
				statement.setString(1, fieldValue);
				statement.setString(2, mfID);
				 rs = statement.executeQuery();
			     
			     while (rs.next()) {
			    	 
			    	 tabID += (tabID.equals("")?"'"+rs.getString("TAB_ID")+"'":",'"+rs.getString("TAB_ID")+"'");
			     }
			    if(tabID.equals("")) {
			    	 tabID = "''";
			     }
			    logger.debug("tabID>>>>>>>>>>>"+ tabID);
			    
			    // The size check runs before the put, so the cache stops growing at 50001 entries.
			    // Results past that point are still returned but not stored.
			    if(MasterCacheUtil.hConTabID.size() <= 50000)
			     MasterCacheUtil.hConTabID.put(mfID+fieldValue, tabID);
				
			}
	         
		}catch(Exception ex){
		    logger.error("Error",ex);
		} finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	       try{
	     		if(statement != null) 
	     			statement.close();
	     			statement = null;
		     	}catch(Exception ex){}
	     	
			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
		return tabID;
	}
	
	/**
	 * Inserts one row. The value for the i-th name in vColumn goes to column TMP(i+1). With 3
	 * names the columns are TMP1..TMP3, VALIDATION, PROCESS_ID and TMP_ID, each with its own
	 * placeholder.
	 */
	public void insertDataImportExcel(HashMap hData,Vector vColumn) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" insert into ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append("( ");
				int count = 1;
				for (int i=0; i< vColumn.size(); i++) {
					
					if(count == 1) {
						sql.append(" TMP"+ count +" ");
					}else {
						sql.append(" , TMP"+ count +" ");
					}
					count ++;
				}
				sql.append(" , VALIDATION, PROCESS_ID, TMP_ID  ");
			sql.append(" ) values ( ");
			
			// values bound in order: one per column, then VALIDATION, PROCESS_ID, TMP_ID
			Vector params = new Vector();
			count = 1;
			String tempData = "";
			for (int i=0; i< vColumn.size(); i++) {
				
				tempData = "";
				// A missing value or the text "null" is stored as an empty string. A non-String
				// value fails the cast, and the row is not written.
				if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
					tempData = (String)hData.get(vColumn.get(i));
				}
				
				if(count == 1) {
					sql.append(" ? ");
				}else {
					sql.append(" , ? ");
				}
				params.add(tempData);
				count ++;
			}
			sql.append(" , ? , ? , ?  ");
			// String.valueOf turns a missing VALIDATION into the text "null".
			params.add(String.valueOf(hData.get("VALIDATION")));
			params.add(hData.get("PROCESS_ID"));
			params.add(hData.get("TMP_ID"));
			
			sql.append(" ) ");
			
			logger.info("** insert sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			// JDBC parameters start at 1, and params must stay in the same order as the
			// placeholders.
			for (int i=0; i< params.size(); i++) {
				Object param = params.get(i);
				if (param instanceof String) {
					ps.setString(i + 1, (String)param);
				} else {
					ps.setObject(i + 1, param);
				}
			}
			ps.executeUpdate();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Updates the row keyed by PROCESS_ID and TMP_ID, using the same mapping as the insert: the
	 * i-th vColumn name sets TMP(i+1).
	 */
	public void updateDataImportExcel(HashMap hData,Vector vColumn) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" UPDATE ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" SET ");
				// values bound in order: one per column, then VALIDATION, PROCESS_ID, TMP_ID
				Vector params = new Vector();
				int count = 1;
				String tempData = "";
				for (int i=0; i< vColumn.size(); i++) {
					
					if(count == 1) {
						sql.append(" TMP"+ count +" ");
					}else {
						sql.append(" , TMP"+ count +" ");
					}
					
					tempData = "";
					if(hData.get(vColumn.get(i)) != null && !hData.get(vColumn.get(i)).equals("null")) {
						tempData = (String)hData.get(vColumn.get(i));
					}
					
					// The value is added to params in the same step as its placeholder, so the
					// binding order matches the SET list.
					sql.append(" = ? ");
					params.add(tempData);
					count ++;
				}
				
				sql.append(" , VALIDATION = ? ");
				params.add(String.valueOf(hData.get("VALIDATION")));
				
			sql.append(" WHERE PROCESS_ID = ? AND TMP_ID = ? ");
			params.add(hData.get("PROCESS_ID"));
			params.add(hData.get("TMP_ID"));
			
			logger.info("** update sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			for (int i=0; i< params.size(); i++) {
				Object param = params.get(i);
				if (param instanceof String) {
					ps.setString(i + 1, (String)param);
				} else {
					ps.setObject(i + 1, param);
				}
			}
			ps.executeUpdate();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Removes only the rows for one process.
	 */
	public void clearDataImportExcel(int processID) {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(schemaLocalName).append("TMP_EXCEL")
			   .append(" WHERE process_id = ? ");
			
			logger.info("** clear sql import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			ps.setInt(1, processID);
			ps.execute();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}
	
	/**
	 * Removes every row in TMP_EXCEL, for all processes.
	 */
	public void clearAllDataImportExcel() {

		Connection connection 	= null;
		ResultSet  rs			= null;
		PreparedStatement  ps 	= null;
		
		try {
			
			String 	  schemaLocalName  = schemaLocal;
			if(schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			}else {
				schemaLocalName = "";
			}
			
			StringBuffer	sql = new StringBuffer();
			
			sql = new StringBuffer();
			sql.append(" DELETE FROM ").append(schemaLocalName).append("TMP_EXCEL");
			
			logger.info("** clear All import excel **  ");
			logger.info(sql.toString());
			
			connection = getConnection(0);
			ps = connection.prepareStatement(sql.toString());
			ps.execute();
			
		}catch(Exception e) {
			logger.error("ERROR",e);
		}finally {
			
			try{
	     		if(rs != null) 
	     			rs.close();
	     			rs = null;
		     	}catch(Exception ex){}
			
	      try{
	     		if(ps != null) 
	     			ps.close();
	     			ps = null;
		     	}catch(Exception ex){}

			try{
			 if(connection != null) 
				 connection.commit();
			 }catch(Exception ex){}
			
			try{
			 if(connection != null) 
				 connection.close();
				 connection = null;
			 }catch(Exception ex){}
			
		}
		
	}

	/**
	 * Returns one map per TMP_EXCEL row of the process, keyed by the names in vColumn plus TMP_ID
	 * and PROCESS_ID. Only the page selected by the form is returned when the module has paging
	 * on. Any failure is logged and thrown as a RuntimeException.
	 */
	public Vector loadDataImportExcel(Vector vColumn, String tableName,int processID ,MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber=MasterForm.getPage();
		int showSize=MasterForm.getVolumePerPage();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			// A non-empty schema becomes a "schema." prefix. Otherwise the table name is used on
			// its own.
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			
			if(MasterForm.getModuleM().isPagingFlag()){
				/* Start of the paging wrapper */
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");
			if(MasterForm.getModuleM().isPagingFlag()){
				// The outer query keeps only rows RECORD_POS > (page-1)*size and <= page*size. For
				// page 3 with 20 per page that is rows 41 to 60, and page 1 starts after 0. ROWNUM
				// numbers rows as the inner ORDER BY TMP_ID returns them, so pages stay stable.
				sql.append(
						"  )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize)
								+ " and RECORD_POS <= " + (pageNumber * showSize));
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				// The i-th entry of vColumn is read from column TMP(i+1). count is reset for every
				// row, so vColumn order must match the TMP column order.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					// A null cell leaves the key out of the map rather than mapping it to null.
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				// These are put after the TMP columns, so they replace any vColumn entry with the
				// same name.
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			// Commit comes before the closes. Each close sits in its own try, so one failing does
			// not stop the others from running.
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	/**
	 * Same row mapping as loadDataImportExcel, but always returns every row of the process with no
	 * paging.
	 */
	public Vector loadDataImportExcelAll(Vector vColumn, String tableName,int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}
					count++;
				}
				h.put("TMP_ID", rs.getString("TMP_ID"));
				h.put("PROCESS_ID", rs.getString("PROCESS_ID"));
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	public Vector loadDataImportExcelSaveProcess(Vector vColumn, String tableName,int processID ,MasterFormHandler MasterForm) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		int pageNumber=MasterForm.getPage();
		int showSize=MasterForm.getVolumePerPage();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			
			if(MasterForm.getModuleM().isPagingFlag()){
				/* Start of the paging wrapper */
				sql.append(" SELECT * FROM ( SELECT ROWNUM as RECORD_POS , CROPROW.* FROM ( ");
			}
			sql.append(" SELECT * FROM ").append(schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = "+processID +" ORDER BY TMP_ID ");
			if(MasterForm.getModuleM().isPagingFlag()){
				sql.append(
						"  )  CROPROW ) WHERE RECORD_POS > " + ((pageNumber * showSize) - showSize)
								+ " and RECORD_POS <= " + (pageNumber * showSize));
			}

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				count = 1;
				HashMap h = new HashMap();

				// The same mapping as loadDataImportExcel, except that null cells are stored as
				// null keys. The map also has no TMP_ID or PROCESS_ID entries.
				for (int i = 0; i < vColumn.size(); i++) {
					rsValue = "";
					if (rs.getString("TMP" + (count)) != null) {
						rsValue = rs.getString("TMP" + (count));
						h.put(vColumn.get(i), rsValue);
					}else{
						h.put(vColumn.get(i), null);
					}
					count++;
				}
				result.add(h);
			}
			logger.debug("result>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}
	
	/**
	 * Counts all TMP_EXCEL rows of the process. It returns 0 both when there are none and when the
	 * query fails.
	 */
	public int getCountAllDataImportExcel(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID);
			sql.append(" ORDER BY TMP_ID)");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				// COUNT gives a single row, so the loop sets totalResult at most once.
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return totalResult;
	}
	
	/**
	 * Counts only the rows of the process whose VALIDATION flag is 'N'. It returns 0 when there
	 * are none or on failure.
	 */
	public int getCountAllDataImportExcelValidate(int processID) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalResult = 0;
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COUNT(1) as TOTALCOUNT FROM ( ");
			sql.append("SELECT TMP_EXCEL.TMP_ID ");
			sql.append(" FROM " + schemaLocalName).append("TMP_EXCEL");
			sql.append(" WHERE PROCESS_ID = " + processID+" AND VALIDATION = 'N'");
			sql.append(" ORDER BY TMP_ID)");

			logger.debug("loadLangObj : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			int count = 1;
			String rsValue = "";
			while (rs.next()) {
				totalResult = rs.getInt("TOTALCOUNT");
			}
			logger.debug("totalResult>>>>" + totalResult);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return totalResult;
	}
	
	/**
	 * Returns every ENTITY_ID in M_LOAD_ENTITY as strings. With no ORDER BY, their order is
	 * whatever the database yields.
	 */
	public Vector getLoadEntity() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {

			connection = getConnection(0);
			String schemaLocalName = schemaLocal;
			if (schemaLocalName != null && !"".equals(schemaLocalName)) {
				schemaLocalName = schemaLocalName + ".";
			} else {
				schemaLocalName = "";
			}
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ENTITY_ID ");
			sql.append(" FROM " + schemaLocalName).append("M_LOAD_ENTITY");

			logger.debug("load all entity : " + sql.toString());
			statement = connection.prepareStatement(sql.toString());
			rs = statement.executeQuery();
			while (rs.next()) {
				result.add(rs.getString("ENTITY_ID"));
			}
			logger.debug("totalResult>>>>" + result);
		} catch (Exception e) {
			logger.error("Error", e);
		} finally {
			try {
				if (connection != null)
					connection.commit();
			} catch (Exception t) {
			}
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
			} catch (Exception t) {
			}
			try {
				if (statement != null) {
					statement.close();
				}
				statement = null;
			} catch (Exception t) {
			}
			try {
				if (connection != null) {
					connection.close();
				}
				connection = null;
			} catch (Exception t) {
			}
		}
		return result;
	}

	// Returns the entity with its tabs, filtered by checkHaveTabWithRoles for the given user; the
	// result of ObjectCloner.deepCopy is returned rather than the cached object itself.
	public EntityM loadEntityMAllTab( String entityID,  MasterUserM prmMasterUserM ) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID "+ entityID);
		
		EntityM entityM = new EntityM();
		
		int count = 0;
		
		
		//Set Schema
		String schemaLocalName = this.schemaLocal;
		// A configured schema such as "X" makes table names "X.M_ENTITY"; a null or empty schema
		// leaves them unqualified.
		if( null != schemaLocalName && !"".equals(schemaLocalName) ){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		

		try{
			// Entities flagged with a condition tab are never served from cache; they are re-read
			// from the database on every call.
			if ( MasterCacheUtil.hEntity.containsKey(entityID) ) {
				EntityM prmEntityM = (EntityM)(MasterCacheUtil.hEntity.get(entityID));
				// Case cache
				if (!prmEntityM.isHisConditionTab())
				{
					return(EntityM)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(prmEntityM, prmMasterUserM));
				}
			}
			
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ET.ENTITY_ID , ET.ENTITY_NAME,ETAB.SEQ ,ET.CREATE_BY AS ET_CREATE_BY ,");
			sql.append( " ET.CREATE_DATE AS ET_CREATE_DATE, ET.UPDATE_BY AS ET_UPDATE_BY, ET.UPDATE_DATE AS ET_UPDATE_DATE, " );
			sql.append( " ET.HISTORY_FLAG, ET.UNCREATE_USER, " );
			sql.append( " ETAB.TAB_ID, ETAB.TAB_CODE, ET.TEMPLATE_CODE, ET.THEME_CODE, ET.DEFAULT_SEARCH, " );
			sql.append( " ET.DEFAULT_INSERT ,ET.SHOW_CHECKBOX, ET.REQUIRE_WF, ET.WF_WQ, ET.DEFAULT_PTID, ET.HIDE_TAB, " );
			sql.append( " ET.VIEW_MODE_FLAG , ET.LOAD_TAB , ET.COPY_ALL_LIST , ET.SHOW_RADIOBOX , ET.UNSHOW_MULTIRESULT , ET.UNRS_DEF_SEARCH , ET.HIS_BUDDHIST_FLAG , ET.IS_TAB_CONDITION " );
			// Optional columns are selected only when their feature is on, so every read of
			// ACL_FLAG, DF_ACL_MODE, SAVE_PAGING_MANY or LOAD_TAB_DEFAULT below must sit behind
			// the same feature check, or the column lookup fails.
			if (FT024_AccessControl.getInstance().isFeatureUse())
			{
				sql.append( ", ET.ACL_FLAG") ;
				sql.append( ", ET.DF_ACL_MODE");
			}
			sql.append( ", ET.RS_DATE_FORMAT");
			sql.append( ", ET.RS_BUDDHIST_FLAG");
			if (FT029_DBPagingMany.getInstance().isFeatureUse())
			{
				sql.append( ", ET.SAVE_PAGING_MANY") ;
			}
			if (FT030_LoadTabDefault.getInstance().isFeatureUse())
			{
				sql.append( ", ETAB.LOAD_TAB_DEFAULT ");
			}
			
			// Inner join, so an entity with no tab rows returns nothing and is reported as not
			// found.
			sql.append( " FROM "+schemaLocalName+"M_ENTITY ET , "+schemaLocalName+"M_ENTITY_TAB ETAB " );
			sql.append( " WHERE ET.ENTITY_ID = ETAB.ENTITY_ID AND ET.ENTITY_ID = ? " );
			
			// One row per tab with the entity columns repeated; sorting by SEQ makes the first row
			// the first tab.
			sql.append( " ORDER BY ETAB.SEQ " );			
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			int i = 1;
			
			ps.setString(i++,entityID);
			rs = ps.executeQuery();
			
			Vector vEntityTab = new Vector();
			EntityTabM entityTabM = null;
			while(rs.next()){
				// Entity-level fields, URLs, actions and access control are read only from the
				// first row, so those extra loads run once per entity.
				if( count == 0 ){
					entityM.setEntityID(rs.getString("ENTITY_ID"));
					entityM.setEntityName(rs.getString("ENTITY_NAME"));
					entityM.setCreateBy(rs.getString("ET_CREATE_BY"));
					
					if(rs.getTimestamp("ET_CREATE_DATE")!=null){
						entityM.setCreateDate(new java.sql.Date(rs.getTimestamp("ET_CREATE_DATE").getTime()));
					}
					
					entityM.setUpdateBy(rs.getString("ET_UPDATE_BY"));
					
					if(rs.getTimestamp("ET_UPDATE_DATE")!=null){
						entityM.setUpdateDate(new java.sql.Date(rs.getTimestamp("ET_UPDATE_DATE").getTime()));
					}	
					
					entityM.setTemplateCode(rs.getString	 ("TEMPLATE_CODE"));
					entityM.setThemeCode(rs.getString("THEME_CODE"));
					
					entityM.setDefaultSearchFlag(rs.getString("DEFAULT_SEARCH"));
					entityM.setDefaultInsertFlag(rs.getString("DEFAULT_INSERT"));
					entityM.setEntityURLs(loadEntityURLM(entityID));
					if( "Y".equalsIgnoreCase(rs.getString("SHOW_CHECKBOX")) ){
						entityM.setShowCheckBox(true);
					}
						
					if( "Y".equalsIgnoreCase(rs.getString("REQUIRE_WF")) ){
						entityM.setRequireWFFlag(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("WF_WQ")) ){
						entityM.setWfWQ(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("HIDE_TAB")) ){
						entityM.setHideTab(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("VIEW_MODE_FLAG")) ){
						entityM.setViewModeFlag(true);
					}
					
					logger.debug("LOAD TAB"+rs.getString("LOAD_TAB"));
					
					if( "Y".equalsIgnoreCase(rs.getString("LOAD_TAB")) ){
						entityM.setLoadTab(true);
					}
					
					logger.debug("LOAD TAB 1"+entityM.isLoadTab());
					
					entityM.setDefaultPTID(rs.getString("DEFAULT_PTID"));
					if( "Y".equalsIgnoreCase(rs.getString("HISTORY_FLAG")) ){
						entityM.setHistoryFlag(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("UNCREATE_USER")) ){
						entityM.setUnCreateUser(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("COPY_ALL_LIST")) ){
						entityM.setCopyAllList(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("SHOW_RADIOBOX")) ){
						entityM.setShowRadio(true);
					}
					
					if( "Y".equalsIgnoreCase(rs.getString("UNSHOW_MULTIRESULT")) ){
						entityM.setUnShowMultiResult(true);
					}
					if( "Y".equalsIgnoreCase(rs.getString("UNRS_DEF_SEARCH")) ){
						entityM.setUnRsDefSearch(true);
					}
					if( "Y".equalsIgnoreCase(rs.getString("HIS_BUDDHIST_FLAG")) ){
						entityM.setHisBuddhistFlag(true);
					}
					// This flag is matched against "T", unlike the "Y" flags around it; it also
					// decides whether the cache is used on later calls.
					if( "T".equalsIgnoreCase(rs.getString("IS_TAB_CONDITION")) ){
						entityM.setHisConditionTab(true);
					}
					if (FT024_AccessControl.getInstance().isFeatureUse())
					{
						if ("Y".equalsIgnoreCase(rs.getString("ACL_FLAG")) ) 
						{
							entityM.setAclFlag(true);
							entityM.setDfAclMode(rs.getString("DF_ACL_MODE"));
							entityM.setAclMode(rs.getString("DF_ACL_MODE"));
						}
						// The access-control map is attached whenever the feature is on, even when
						// ACL_FLAG is not "Y".
						ConditionDaoImpl conditionDaoImpl = new ConditionDaoImpl();
						entityM.sethAccessControl(conditionDaoImpl.getHAccessControl(entityID));
					}
					entityM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
					entityM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));
					if (FT029_DBPagingMany.getInstance().isFeatureUse() )
					{
						if ( "Y".equalsIgnoreCase(rs.getString("SAVE_PAGING_MANY")) )
						{
							entityM.setSavePagingMany(true);
						}	
					}
					
					entityM.setEntityActions(loadDatafromModuleAction(entityID));
					//For get first entity tab for loadmaster
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					
					if (FT030_LoadTabDefault.getInstance().isFeatureUse() )
					{
						if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT")) )
						{
							entityTabM.setLoadTabDefault(true);
						}
					}
					vEntityTab.addElement(entityTabM);
					
				} else {
					
					entityTabM = new EntityTabM();
					entityTabM.setTabID(rs.getString("TAB_ID"));
					entityTabM.setTabCode(rs.getString("TAB_CODE"));
					entityTabM.setSeq(rs.getInt("SEQ"));
					if (FT030_LoadTabDefault.getInstance().isFeatureUse() )
					{
						if ("Y".equalsIgnoreCase(rs.getString("LOAD_TAB_DEFAULT")) )
						{
							entityTabM.setLoadTabDefault(true);
						}
					}
					vEntityTab.addElement(entityTabM);
				}

				count++;
			}

			// Thrown inside the try, so callers see it as a MasterDAOException carrying this
			// message.
			if( count == 0 ) throw new Exception( entityID+": "+"Entity or entity tab not found." );
			entityM.setEntityTabs( vEntityTab );
			// Put to cache
			if (MasterCacheUtil.hEntity.size() <= 1000000 )
			{
				// Puts happen while the cache holds at most 1,000,000 entries, so it can reach
				// 1,000,001 and then stops growing.
				MasterCacheUtil.hEntity.put(entityID, entityM);
			}
			
			return(EntityM)ObjectCloner.deepCopy(UserManagement.getInstance().checkHaveTabWithRoles(entityM, prmMasterUserM));
		} catch ( Exception e ) {
			logger.error("ERROR", e);
			throw new MasterDAOException( e.getMessage() );
		} finally {
			try
			{
				// Commit failures are ignored so they cannot replace the result or the original
				// exception.
				if ( null != conn ) conn.commit();
			}
			catch (Exception e)
			{
			}
			// Closed in reverse order of opening; each close has its own try so one failure does
			// not skip the rest.
			try { if(null!=rs)rs.close(); rs=null; } catch( Exception e ) {}
			try { if(null!=ps)ps.close(); ps=null; } catch( Exception e ) {}
			try { if(null!=conn)conn.close(); conn = null; } catch( Exception e ) {}			
		}
	}
	
	// Groups access controls by "objType__objID" (objType A and objID B give key "A__B"), each
	// control holding its condition rows.
	public HashMap<String, ArrayList<AccessControlM>> loadAccessControlList( String entityID ) throws MasterDAOException{
		
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		logger.info("entityID "+ entityID);
		
		AccessControlM accessControlM =  null;
		AccessConditionM accessConditionM = null;
		
		//Set Schema
		String schemaLocalName = this.schemaLocal;
		if( null != schemaLocalName && !"".equals(schemaLocalName) ){
			schemaLocalName = schemaLocalName+".";
		}else{
			schemaLocalName = "";
		}
		
		HashMap<String, ArrayList<AccessControlM>> hAccessControlM = new HashMap<String, ArrayList<AccessControlM>>();
				
		ArrayList<AccessControlM> accessControlMList = new ArrayList<AccessControlM>();;	
		try{
			// Cached maps are returned through deepCopy as well, the same as freshly loaded ones.
			if (MasterCacheUtil.hAccessControl.containsKey(entityID))
			{
				return (HashMap<String, ArrayList<AccessControlM>>)(ObjectCloner.deepCopy((MasterCacheUtil.hAccessControl.get(entityID))));
			}

			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ACCESS_CONTROL_ID, ENTITY_ID , M_ACCESS_CONTROL.OBJ_TYPE, M_ACCESS_CONTROL.OBJ_ID, ROLE_ID, USER_ID, ACCESS_MODE," );
			sql.append(" M_ACCESS_CONDITION.ACCESS_CONDITION_ID, M_ACCESS_CONDITION.MF_ID AS MF_ID_1, M_ACCESS_CONDITION.CONDITION_VALUE, M_ACCESS_CONDITION.MF_ID_2 AS MF_ID_2, M_ACCESS_CONDITION.CONDITION_VALUE_2, " );
			sql.append( " M_MODULE_FIELD.FIELD_ID, M_MODULE_FIELD.MODULE_ID AS MODULE_ID_1, " );
			sql.append( " M_MODULE_FIELD_2.FIELD_ID AS FIELD_ID_2, M_MODULE_FIELD_2.MODULE_ID AS MODULE_ID_2 " );
			sql.append( " FROM "+schemaLocalName+"M_ACCESS_CONTROL " );
			// Left joins keep controls without a condition; such a row still adds one
			// AccessConditionM whose fields are all null.
			sql.append( " LEFT JOIN "+schemaLocalName+"M_ACCESS_CONDITION ON M_ACCESS_CONTROL.ACCESS_CONDITION_ID = M_ACCESS_CONDITION.ACCESS_CONDITION_ID " );
			sql.append( " LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD ON M_ACCESS_CONDITION.MF_ID = M_MODULE_FIELD.MF_ID " );
			sql.append( " LEFT JOIN "+schemaLocalName+"M_MODULE_FIELD M_MODULE_FIELD_2 ON M_ACCESS_CONDITION.MF_ID_2 = M_MODULE_FIELD_2.MF_ID " );
			
			// Ordering by ACCESS_CONTROL_ID keeps all condition rows of one control together,
			// which the ID-change check below depends on.
			sql.append(" WHERE M_ACCESS_CONTROL.ENTITY_ID = ? ORDER BY ACCESS_CONTROL_ID " );
			String dsql = sql.toString();
			logger.info("sql>>>>>>>>>>>>  "+dsql);
			
			ps = conn.prepareStatement(dsql);
			int i = 1;
			ps.setString(i++,entityID);
			rs = ps.executeQuery();
			int count = 0;
			String prevAccessControlID = null;
			accessControlM = new AccessControlM();
			while(rs.next()){
				String objType = rs.getString("OBJ_TYPE");
				String objID = rs.getString("OBJ_ID");
				if(!hAccessControlM.containsKey(objType + "__" + objID))
				{
					accessControlMList = new ArrayList<AccessControlM>();;
					hAccessControlM.put(objType + "__" + objID, accessControlMList);
				}
				else
				{
					accessControlMList = hAccessControlM.get(objType + "__" + objID);
				}
				// A new control starts only when the ID changes from the previous row; later rows
				// with the same ID add only conditions.
				if(!rs.getString("ACCESS_CONTROL_ID").equals(prevAccessControlID))
				{
					accessControlM = new AccessControlM();	
					accessControlM.setEntityID(rs.getString("ENTITY_ID"));
					accessControlM.setObjType(rs.getString("OBJ_TYPE"));
					accessControlM.setObjID(rs.getString("OBJ_ID"));
					accessControlM.setRoleID(rs.getString("ROLE_ID"));
					accessControlM.setUserID(rs.getString("USER_ID"));
					accessControlM.setAccessMode(rs.getString("ACCESS_MODE"));
					accessControlMList.add(accessControlM);
					prevAccessControlID = rs.getString("ACCESS_CONTROL_ID");
				}
				
				if (accessControlM != null)
				{
					accessConditionM = new AccessConditionM();
					accessConditionM.setAccessControlID(rs.getString("ACCESS_CONDITION_ID"));
					accessConditionM.setMfID(rs.getString("MF_ID_1"));
					accessConditionM.setConditionValue(rs.getString("CONDITION_VALUE"));
					accessConditionM.setFieldID(rs.getString("FIELD_ID"));
					accessConditionM.setModuleID(rs.getString("MODULE_ID_1"));
					accessConditionM.setMfID_2(rs.getString("MF_ID_2"));
					accessConditionM.setConditionValue_2(rs.getString("CONDITION_VALUE_2"));
					accessConditionM.setFieldID_2(rs.getString("FIELD_ID_2"));
					accessConditionM.setModuleID_2(rs.getString("MODULE_ID_2"));
					accessControlM.getAccessConditionList().add(accessConditionM);
				}
			}
			if (MasterCacheUtil.hAccessControl.size() <= 1000000 )
			{
				// An entity with no access-control rows caches an empty map, so later calls return
				// it without querying.
				MasterCacheUtil.hAccessControl.put(entityID, hAccessControlM);
			}
			logger.debug("MasterCacheUtil.hEntity.size()>>>>>"+MasterCacheUtil.hAccessControl.size());
			return (HashMap<String, ArrayList<AccessControlM>>) ObjectCloner.deepCopy(hAccessControlM);
		} catch ( Exception e ) {
			logger.error("ERROR",e);
			throw new MasterDAOException( e.getMessage() );
		} finally {
			try
			{
				if ( null != conn ) conn.commit();
			}
			catch (Exception e)
			{
			}
			try { if(null!=rs)rs.close(); rs=null; } catch( Exception e ) {}
			try { if(null!=ps)ps.close(); ps=null; } catch( Exception e ) {}
			try { if(null!=conn)conn.close(); conn = null; } catch( Exception e ) {}
		}
		
	}

	/*
	 * ======================================================================================
	 * Dialect hooks: SQL that is written differently on each database.
	 * ======================================================================================
	 */

	/**
	 * Catalog query for getFieldInfo. It takes the table name (parameter 1) and the schema name,
	 * or null for the connection's own schema (parameter 2), and returns one row per column with
	 * COLNAME and TYPENAME in upper case and LENGTH.
	 */
	protected abstract String getFieldInfoSQL();

	/**
	 * Wraps a complete SELECT (its ORDER BY included) so that it returns one page only. The page
	 * bounds are left as parameter markers that setPagingParameters binds.
	 */
	protected abstract String getPagingSQL(String sql);

	/**
	 * Binds the markers getPagingSQL added, starting at index, for a page that skips offset rows
	 * and holds pageSize rows. Returns the next free parameter index.
	 */
	protected abstract int setPagingParameters(PreparedStatement ps, int index, int offset, int pageSize)
			throws SQLException;

	/**
	 * Takes the next value of the named sequence on the given connection. The caller owns the
	 * transaction: auto-commit is off and the caller commits.
	 */
	protected abstract int getNextSequenceValue(Connection conn, String schemaPrefix, String seqName)
			throws Exception;

	/**
	 * Runs the statement of a native sequence, which returns the next value in its first column:
	 * the getNextSequenceValue of the databases that have sequences.
	 */
	protected int selectNextSequenceValue(Connection conn, String sql) throws Exception {
		PreparedStatement ps = null;
		ResultSet rs = null;
		logger.debug("next sequence value: " + sql);
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
		}
	}

	/*
	 * ======================================================================================
	 * Column information
	 * ======================================================================================
	 */

	/**
	 * Returns the columns of a table as column name (upper case) to ColumnStructureM, whose data
	 * type is the database's type name in upper case. The table is looked up in the data source
	 * of jndiName (the entity's data source when empty) and in this DAO's schema. A table that
	 * has columns is cached per data source, schema and table.
	 */
	public HashMap getFieldInfo(String tableName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		logger.debug(" getFieldInfo table as " + tableName);
		try {
			String jndi = (jndiName != null && !"".equals(jndiName)) ? jndiName : entityJNDIName;
			String table = tableName;
			String schema = schemaName;
			// a table given as SCHEMA.TABLE names its own schema
			if (table != null && table.indexOf('.') > 0) {
				schema = table.substring(0, table.indexOf('.') + 1);
				table = table.substring(table.indexOf('.') + 1);
			}
			if (schema != null && schema.endsWith(".")) {
				schema = schema.substring(0, schema.length() - 1);
			}
			if (schema != null && "".equals(schema.trim())) {
				schema = null;
			}
			String cacheKey = jndi + "__" + (schema == null ? "" : schema + ".") + table;
			if (MasterCacheUtil.hFieldInfo.containsKey(cacheKey)) {
				return (HashMap) MasterCacheUtil.hFieldInfo.get(cacheKey);
			}
			conn = getConnection(jndi);
			String dsql = getFieldInfoSQL();
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, table);
			if (schema == null) {
				ps.setNull(2, Types.VARCHAR);
			} else {
				ps.setString(2, schema);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnStructureM columnM = new ColumnStructureM();
				String colName = rs.getString("COLNAME");
				columnM.setTableName(table);
				columnM.setFieldName(colName);
				columnM.setDataType(rs.getString("TYPENAME") == null ? null : rs.getString("TYPENAME").toUpperCase());
				columnM.setLength((int) Math.min(rs.getLong("LENGTH"), Integer.MAX_VALUE));
				result.put(colName, columnM);
			}
			if (result.size() > 0 && MasterCacheUtil.hFieldInfo.size() <= 1500000) {
				MasterCacheUtil.hFieldInfo.put(cacheKey, result);
			}
			if (result.size() == 0) {
				logger.error("getFieldInfo : no column found for table " + tableName);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return result;
	}

	/*
	 * ======================================================================================
	 * Sequences
	 * ======================================================================================
	 */

	/**
	 * Next value of a sequence kept in the business database: jndiName names the data source (the
	 * entity's when empty), the sequence lives in this DAO's schema.
	 */
	public int getnextValue(String seqName, String jndiName) throws MasterDAOException {
		Connection conn = null;
		try {
			if (jndiName != null && !"".equals(jndiName)) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			return nextSequenceValue(conn, schemaName, seqName);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
	}

	/**
	 * Next value of a sequence kept in the master database and schema, whatever entity the DAO
	 * was made for; the second argument plays no part.
	 */
	public int getnextValueMaster(String seqName, String entityID) throws MasterDAOException {
		Connection conn = null;
		try {
			conn = getConnection(0);
			return nextSequenceValue(conn, masterSchemaPrefix(), seqName);
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
	}

	/**
	 * Like getnextValueMaster, for a generated ID of at most maxLength digits: a value that no
	 * longer fits is refused. A maxLength of 0 or less sets no limit.
	 */
	public int getnextValueMasterID(String seqName, int maxLength) throws MasterDAOException {
		int value = getnextValueMaster(seqName, null);
		if (maxLength > 0 && maxLength < 10 && value >= Math.pow(10, maxLength)) {
			throw new MasterDAOException(seqName + " : next value " + value + " exceeds " + maxLength + " digits.");
		}
		return value;
	}

	/**
	 * Runs getNextSequenceValue in a transaction of its own on conn and commits it.
	 */
	private int nextSequenceValue(Connection conn, String schemaPrefix, String seqName) throws Exception {
		checkIdentifier(seqName);
		boolean autoCommit = conn.getAutoCommit();
		try {
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			int value = getNextSequenceValue(conn, schemaPrefix, seqName);
			conn.commit();
			logger.debug("next value of " + seqName + " = " + value);
			return value;
		} catch (Exception e) {
			try{ conn.rollback(); }catch(Exception ex){}
			throw e;
		} finally {
			try{ if(autoCommit){conn.setAutoCommit(true);} }catch(Exception e){}
		}
	}

	/**
	 * The master schema as a table prefix ("SCHEMA." or "").
	 */
	protected String masterSchemaPrefix() {
		if (schemaLocal != null && !"".equals(schemaLocal)) {
			return schemaLocal + ".";
		}
		return "";
	}

	/**
	 * Names that are written into SQL text (tables, columns, sequences) may only hold letters,
	 * digits, _, $, # and dots.
	 */
	protected static String checkIdentifier(String name) throws MasterDAOException {
		if (name == null || !name.matches("[A-Za-z0-9_$#.]+")) {
			throw new MasterDAOException(name + " : invalid name.");
		}
		return name;
	}

	/*
	 * ======================================================================================
	 * Module fields
	 * ======================================================================================
	 */

	/**
	 * All fields of a module in SEQ order, for the entity tab the module sits on; fields that
	 * the user's roles map with OBJECT_MODE VIEW are marked view-only.
	 */
	public Vector loadDatafromModuleField(String entityID, String tabID, String moduleID, MasterUserM user)
			throws MasterDAOException {
		Vector result = loadModuleFields(moduleID, null, " MF.SEQ, MF.MF_ID ", MasterCacheUtil.hModuleField);
		applyFieldRoles(result, user, entityID, tabID, moduleID);
		return result;
	}

	/**
	 * The fields of a MANY module: the same list and role marking as loadDatafromModuleField.
	 */
	public Vector loadDatafromModuleFieldMany(String entityID, String tabID, String moduleID, MasterUserM user)
			throws MasterDAOException {
		return loadDatafromModuleField(entityID, tabID, moduleID, user);
	}

	/**
	 * The fields of a module without any role marking; with a field ID only that field.
	 */
	public Vector loadDatafromModuleField(String moduleID, String fieldID) throws MasterDAOException {
		Vector result = loadModuleFields(moduleID, null, " MF.SEQ, MF.MF_ID ", MasterCacheUtil.hModuleField);
		if (fieldID != null && !"".equals(fieldID)) {
			for (int i = result.size() - 1; i >= 0; i--) {
				if (!fieldID.equalsIgnoreCase(((ModuleFieldM) result.get(i)).getFieldID())) {
					result.remove(i);
				}
			}
		}
		return result;
	}

	/**
	 * The search criteria of a module: fields with SEARCH_CRITERIA = 'Y', in SEQ order.
	 */
	public Vector loadSearchCriteria(String moduleID) throws MasterDAOException {
		return loadModuleFields(moduleID, " MF.SEARCH_CRITERIA = 'Y' ", " MF.SEQ, MF.MF_ID ",
				MasterCacheUtil.hSearchCriteria);
	}

	/**
	 * The columns of a module's search result: fields with SHOW_SEARCH = 'Y', in SHOW_SEARCH_SEQ
	 * order.
	 */
	public Vector loadShowColumnsSearch(String moduleID) throws MasterDAOException {
		return loadModuleFields(moduleID, " MF.SHOW_SEARCH = 'Y' ", " MF.SHOW_SEARCH_SEQ, MF.SEQ, MF.MF_ID ",
				MasterCacheUtil.hShowSearch);
	}

	/**
	 * Reads ModuleFieldM rows of one module (field IDs in upper case, the module's table name
	 * joined from M_TABLE) with their validation codes, dependency fields and property code.
	 * The list is cached in the given map per module; every caller gets its own copy.
	 */
	private Vector loadModuleFields(String moduleID, String condition, String orderBy, Hashtable cache)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector result = new Vector();
		logger.info("loadModuleFields module as " + moduleID);
		try {
			if (cache.containsKey(moduleID)) {
				return (Vector) ObjectCloner.deepCopy(cache.get(moduleID));
			}
			String schemaLocalName = masterSchemaPrefix();
			boolean acl = FT024_AccessControl.getInstance().isFeatureUse();
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MF.MF_ID, MF.MODULE_ID, UPPER(MF.FIELD_ID) AS FIELD_ID, MF.SHOW_FIELD_NAME, MF.OBJ_TYPE, ");
			sql.append(" MF.SEQ, MF.FIELD_GROUP, MF.USE_DUPLICATION_FUNC, MF.ONLY_GUI_FLAG, MF.SEARCH_CRITERIA, MF.SHOW_SEARCH, ");
			sql.append(" MF.ALIGNMENT, MF.FILTER_FLAG, MF.SEARCH_FROM_TO, MF.SEARCH_LIKE, MF.SEARCH_PRE_LIKE, MF.SEARCH_IGNORE_CASE, ");
			sql.append(" MF.JOIN_SEARCH_TABLE, MF.OBJ_PROPERTY, MF.VIEW_FLAG, MF.KEEP_HISTORY, MF.TO_DATE_FIELD, MF.MERGE_FLAG, ");
			sql.append(" MF.QUESTION_FLAG, MF.CONDITION_TAB_FLAG, MF.EXCEL_EXCEPTION_FLAG, MF.RS_DATE_FORMAT, MF.RS_BUDDHIST_FLAG, ");
			sql.append(" MF.NEXT_ENTITY_ID, MF.NEXT_TAB_ID, MF.HIGHLIGHT, MF.COLUMN_COUNT, ");
			sql.append(" MF.CREATE_BY, MF.CREATE_DATE, MF.UPDATE_BY, MF.UPDATE_DATE, MT.TABLE_NAME ");
			if (acl) {
				sql.append(" , MF.ACL_FLAG, MF.DF_ACL_MODE ");
			}
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_MODULE MM ON MF.MODULE_ID = MM.MODULE_ID ");
			sql.append(" LEFT JOIN " + schemaLocalName + "M_TABLE MT ON MM.TABLE_ID = MT.TABLE_ID ");
			sql.append(" WHERE MF.MODULE_ID = ? ");
			if (condition != null) {
				sql.append(" AND " + condition);
			}
			sql.append(" ORDER BY " + orderBy);
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				ModuleFieldM moduleFieldM = new ModuleFieldM();
				moduleFieldM.setMfID(rs.getString("MF_ID"));
				moduleFieldM.setModuleID(rs.getString("MODULE_ID"));
				moduleFieldM.setFieldID(rs.getString("FIELD_ID"));
				moduleFieldM.setShowFieldName(rs.getString("SHOW_FIELD_NAME"));
				moduleFieldM.setObjType(rs.getString("OBJ_TYPE"));
				moduleFieldM.setSeq(rs.getInt("SEQ"));
				moduleFieldM.setFieldGroup(rs.getInt("FIELD_GROUP"));
				moduleFieldM.setTableName(rs.getString("TABLE_NAME"));
				moduleFieldM.setAlignment(rs.getString("ALIGNMENT"));
				moduleFieldM.setJoinSearchTable(rs.getString("JOIN_SEARCH_TABLE"));
				moduleFieldM.setObjProperty(rs.getString("OBJ_PROPERTY"));
				moduleFieldM.setToDateField(rs.getString("TO_DATE_FIELD"));
				moduleFieldM.setRsDateFormat(rs.getString("RS_DATE_FORMAT"));
				moduleFieldM.setRsBuddhistFlag(rs.getString("RS_BUDDHIST_FLAG"));
				moduleFieldM.setNextEntityID(rs.getString("NEXT_ENTITY_ID"));
				moduleFieldM.setNextTabID(rs.getString("NEXT_TAB_ID"));
				moduleFieldM.setColumnCount(rs.getInt("COLUMN_COUNT"));
				moduleFieldM.setUseDuplicateFunc("Y".equalsIgnoreCase(rs.getString("USE_DUPLICATION_FUNC")));
				moduleFieldM.setOnlyGUIFlag("Y".equalsIgnoreCase(rs.getString("ONLY_GUI_FLAG")));
				moduleFieldM.setSearchCriteria("Y".equalsIgnoreCase(rs.getString("SEARCH_CRITERIA")));
				moduleFieldM.setSearchShow("Y".equalsIgnoreCase(rs.getString("SHOW_SEARCH")));
				moduleFieldM.setFilterFlag("Y".equalsIgnoreCase(rs.getString("FILTER_FLAG")));
				moduleFieldM.setSearchFromTo("Y".equalsIgnoreCase(rs.getString("SEARCH_FROM_TO")));
				moduleFieldM.setSearchLike("Y".equalsIgnoreCase(rs.getString("SEARCH_LIKE")));
				moduleFieldM.setSearchPreLike("Y".equalsIgnoreCase(rs.getString("SEARCH_PRE_LIKE")));
				moduleFieldM.setSearchIgnoreCase("Y".equalsIgnoreCase(rs.getString("SEARCH_IGNORE_CASE")));
				moduleFieldM.setViewFlag("Y".equalsIgnoreCase(rs.getString("VIEW_FLAG")));
				moduleFieldM.setKeepHistory("Y".equalsIgnoreCase(rs.getString("KEEP_HISTORY")));
				moduleFieldM.setMergeFlag("Y".equalsIgnoreCase(rs.getString("MERGE_FLAG")));
				moduleFieldM.setQuestionFlag("Y".equalsIgnoreCase(rs.getString("QUESTION_FLAG")));
				moduleFieldM.setConditionTabFlag("Y".equalsIgnoreCase(rs.getString("CONDITION_TAB_FLAG")));
				moduleFieldM.setExcelExceptionFlag("Y".equalsIgnoreCase(rs.getString("EXCEL_EXCEPTION_FLAG")));
				moduleFieldM.setHighlight("Y".equalsIgnoreCase(rs.getString("HIGHLIGHT")));
				moduleFieldM.setCreateBy(rs.getString("CREATE_BY"));
				if (rs.getTimestamp("CREATE_DATE") != null) {
					moduleFieldM.setCreateDate(new Date(rs.getTimestamp("CREATE_DATE").getTime()));
				}
				moduleFieldM.setUpdateBy(rs.getString("UPDATE_BY"));
				if (rs.getTimestamp("UPDATE_DATE") != null) {
					moduleFieldM.setUpdateDate(new Date(rs.getTimestamp("UPDATE_DATE").getTime()));
				}
				if (acl && "Y".equalsIgnoreCase(rs.getString("ACL_FLAG"))) {
					moduleFieldM.setAclFlag(true);
					moduleFieldM.setDfAclMode(rs.getString("DF_ACL_MODE"));
					moduleFieldM.setAclMode(rs.getString("DF_ACL_MODE"));
				}
				result.addElement(moduleFieldM);
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		// validation codes, dependency fields and the property code of each field
		HashMap hValidate = loadValidateCodes(moduleID);
		HashMap hDependency = loadDataForDependencyField(moduleID);
		HashMap hProperty = loadPropertyCodes(moduleID);
		for (int i = 0; i < result.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) result.get(i);
			if (hValidate.containsKey(moduleFieldM.getMfID())) {
				moduleFieldM.setVValidateCodes((Vector) hValidate.get(moduleFieldM.getMfID()));
			}
			if (hDependency.containsKey(moduleFieldM.getMfID())) {
				moduleFieldM.setVDependencyFields((Vector) hDependency.get(moduleFieldM.getMfID()));
			}
			if (hProperty.containsKey(moduleFieldM.getMfID())) {
				moduleFieldM.setObjProperty((String) hProperty.get(moduleFieldM.getMfID()));
			}
		}
		try {
			if (cache.size() <= 1000000) {
				cache.put(moduleID, ObjectCloner.deepCopy(result));
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		}
		return result;
	}

	/**
	 * Marks view-only the fields that the user's roles map with OBJECT_MODE VIEW on this entity
	 * tab. Without a user or roles the fields stay as they are.
	 */
	private void applyFieldRoles(Vector vFields, MasterUserM user, String entityID, String tabID, String moduleID)
			throws MasterDAOException {
		if (user == null || user.getRoles() == null || user.getRoles().isEmpty() || vFields.isEmpty()) {
			return;
		}
		StringBuffer roles = new StringBuffer();
		for (int i = 0; i < user.getRoles().size(); i++) {
			MasterRoleM roleM = (MasterRoleM) user.getRoles().get(i);
			if (roleM == null || roleM.getRoleID() == null) {
				continue;
			}
			if (roles.length() > 0) {
				roles.append(",");
			}
			roles.append(roleM.getRoleID());
		}
		if (roles.length() == 0) {
			return;
		}
		HashMap hViewFields = MasterDAOFactory.getUserDetailsDAO().loadFieldForViewByRoles(roles.toString(), entityID,
				tabID, moduleID);
		for (int i = 0; i < vFields.size(); i++) {
			ModuleFieldM moduleFieldM = (ModuleFieldM) vFields.get(i);
			if (hViewFields.containsKey(moduleFieldM.getMfID())) {
				moduleFieldM.setViewFlag(true);
			}
		}
	}

	/**
	 * The custom styles (alignment and width per field and process) of a module, cached per
	 * module.
	 */
	public ArrayList loadDatafromCustomStyle(String moduleID) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		try {
			if (MasterCacheUtil.hCustomStyle.containsKey(moduleID)) {
				return new ArrayList((ArrayList) MasterCacheUtil.hCustomStyle.get(moduleID));
			}
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CS.PROCESS_NAME, UPPER(CS.FIELD_ID) AS FIELD_ID, CS.ALIGN, CS.WIDTH, CS.LABEL_ALIGN, ");
			sql.append(" CS.LABEL_WIDTH, CS.SHOW_SEARCH_ALIGN, CS.SHOW_SEARCH_WIDTH ");
			sql.append(" FROM " + masterSchemaPrefix() + "M_CUSTOM_STYLE CS ");
			sql.append(" WHERE CS.MODULE_ID = ? ORDER BY CS.PROCESS_NAME, CS.FIELD_ID ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				CustomStyleM customStyleM = new CustomStyleM();
				customStyleM.setProcessName(rs.getString("PROCESS_NAME"));
				customStyleM.setFieldID(rs.getString("FIELD_ID"));
				customStyleM.setAlign(rs.getString("ALIGN"));
				customStyleM.setWidth(rs.getInt("WIDTH"));
				customStyleM.setLabelAlign(rs.getString("LABEL_ALIGN"));
				customStyleM.setLabelWidth(rs.getInt("LABEL_WIDTH"));
				customStyleM.setShowSearchAlign(rs.getString("SHOW_SEARCH_ALIGN"));
				customStyleM.setShowSearchWidth(rs.getInt("SHOW_SEARCH_WIDTH"));
				result.add(customStyleM);
			}
			if (MasterCacheUtil.hCustomStyle.size() <= 500000) {
				MasterCacheUtil.hCustomStyle.put(moduleID, new ArrayList(result));
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return result;
	}

	/**
	 * The table name of a module (M_MODULE joined with M_TABLE); null when the module is unknown
	 * or the lookup fails.
	 */
	public String getTableNameByModuleID(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String result = null;
		try {
			String schemaLocalName = masterSchemaPrefix();
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MT.TABLE_NAME FROM " + schemaLocalName + "M_MODULE MM, " + schemaLocalName + "M_TABLE MT ");
			sql.append(" WHERE MM.TABLE_ID = MT.TABLE_ID AND MM.MODULE_ID = ? ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getString("TABLE_NAME");
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return result;
	}

	/**
	 * The other modules whose fields share a composite (M_COMPOSITE_FIELD.COM_ID) with a field of
	 * this module, as module IDs. Empty when there are none or the lookup fails.
	 */
	public ArrayList getCompositeModules(String moduleID) {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		ArrayList result = new ArrayList();
		try {
			String schemaLocalName = masterSchemaPrefix();
			conn = getConnection(0);
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT MF2.MODULE_ID ");
			sql.append(" FROM " + schemaLocalName + "M_MODULE_FIELD MF1 ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_COMPOSITE_FIELD CF1 ON MF1.MF_ID = CF1.MF_ID ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_COMPOSITE_FIELD CF2 ON CF1.COM_ID = CF2.COM_ID ");
			sql.append(" INNER JOIN " + schemaLocalName + "M_MODULE_FIELD MF2 ON CF2.MF_ID = MF2.MF_ID ");
			sql.append(" WHERE MF1.MODULE_ID = ? AND MF2.MODULE_ID <> ? ");
			sql.append(" ORDER BY MF2.MODULE_ID ");
			String dsql = String.valueOf(sql);
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			ps.setString(1, moduleID);
			ps.setString(2, moduleID);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(rs.getString("MODULE_ID"));
			}
		} catch (Exception e) {
			logger.error("ERROR", e);
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return result;
	}

	/*
	 * ======================================================================================
	 * Table data: search, MANY lists, duplicate check. Each returns {"DATA": Vector of row
	 * HashMaps, "ALL_VOLUME": total row count as a String}. Criteria come as {table: {field:
	 * value}}: a String, a java.sql.Date (a whole day), a HashMap or a list of values (any of
	 * them), or under "FROM_TO___" + field a list [from, to].
	 * ======================================================================================
	 */

	/**
	 * One page of a module's search on its table: a row holds the values of both field lists
	 * and, under "KEY", the module's key columns as strings. Page numbers start at 1; a page size
	 * of 0 or less reads every row. Without orderBy the rows are ordered by the key columns.
	 */
	public HashMap loadTableData(HashMap storeHashMap, Vector vModuleFields, Vector vShowFields, int page,
			int pageSize, String orderBy, String orderByType, String moduleID, String jndiName)
			throws MasterDAOException {
		return loadTableDataPage(null, null, storeHashMap, vModuleFields, vShowFields, vModuleFields, page, pageSize,
				orderBy, orderByType, moduleID, jndiName, true);
	}

	/**
	 * As loadTableData above, on the rows of a given SELECT: the criteria are added to its WHERE
	 * (qualified by the table name) and orderBy replaces its own ORDER BY.
	 */
	public HashMap loadTableData(String sqlCommand, HashMap storeHashMap, Vector vModuleFields,
			Vector vShowFields, int page, int pageSize, String orderBy, String orderByType, String moduleID,
			String jndiName) throws MasterDAOException {
		return loadTableDataPage(sqlCommand, null, storeHashMap, vModuleFields, vShowFields, vModuleFields, page,
				pageSize, orderBy, orderByType, moduleID, jndiName, true);
	}

	/**
	 * Every row of a MANY module's table that meets the criteria; a row holds the values of
	 * vMapFields and the key columns as plain entries.
	 */
	public HashMap loadTableDataForMany(HashMap storeHashMap, Vector vMapFields, String moduleID,
			Vector vModuleFields, String jndiName) throws MasterDAOException {
		return loadTableDataPage(null, null, storeHashMap, vMapFields, null, vModuleFields, 1, 0, null, null,
				moduleID, jndiName, false);
	}

	/**
	 * One page of loadTableDataForMany, ordered by orderBy or by the key columns.
	 */
	public HashMap loadTableDataForManyPagging(HashMap storeHashMap, Vector vMapFields, String moduleID,
			int page, int pageSize, Vector vModuleFields, String orderBy, String orderByType, String jndiName)
			throws MasterDAOException {
		return loadTableDataPage(null, null, storeHashMap, vMapFields, null, vModuleFields, page, pageSize, orderBy,
				orderByType, moduleID, jndiName, false);
	}

	/**
	 * Every row of a MANY module's own SELECT that meets the criteria; a row holds the values of
	 * both field lists and the key columns as plain entries.
	 */
	public HashMap loadTableDataForManyManual(HashMap storeHashMap, Vector vMapFields, Vector vShowFields,
			String sqlCommand, String moduleID, Vector vModuleFields, String jndiName) throws MasterDAOException {
		return loadTableDataPage(sqlCommand, null, storeHashMap, vMapFields, vShowFields, vModuleFields, 1, 0, null,
				null, moduleID, jndiName, false);
	}

	/**
	 * One page of loadTableDataForManyManual.
	 */
	public HashMap loadTableDataForManyManualPagging(HashMap storeHashMap, Vector vMapFields,
			Vector vShowFields, String sqlCommand, String moduleID, int page, int pageSize, Vector vModuleFields,
			String orderBy, String orderByType, String jndiName) throws MasterDAOException {
		return loadTableDataPage(sqlCommand, null, storeHashMap, vMapFields, vShowFields, vModuleFields, page,
				pageSize, orderBy, orderByType, moduleID, jndiName, false);
	}

	/**
	 * One page of a pick list: the module's own SELECT (or its table when sqlManual is empty)
	 * narrowed by the criteria and by sqlCondition, a further WHERE condition. orderBy is a
	 * column, optionally followed by ASC or DESC. Rows hold the fields and "KEY".
	 */
	public HashMap loadSelectListMany(String moduleID, HashMap storeHashMap, ArrayList fields, int page,
			int pageSize, String sqlManual, String orderBy, String sqlCondition) throws MasterDAOException {
		String orderColumn = orderBy;
		String orderType = null;
		if (orderBy != null && orderBy.trim().indexOf(' ') > 0) {
			orderColumn = orderBy.trim().substring(0, orderBy.trim().indexOf(' '));
			orderType = orderBy.trim().substring(orderBy.trim().indexOf(' ') + 1).trim();
		}
		Vector vFields = fields == null ? new Vector() : new Vector(fields);
		return loadTableDataPage(sqlManual, sqlCondition, storeHashMap, vFields, null, vFields, page, pageSize,
				orderColumn, orderType, moduleID, null, true);
	}

	/**
	 * The rows that hold any of the values entered in the duplicate-check fields (text compared
	 * without case), from the module's SQL_DUPLICATE_FUNC or else its table. A row holds the
	 * values of both field lists and "KEY".
	 */
	public HashMap loadTableDataForDupFunc(String sqlCommand, HashMap hData, Vector vCriteriaFields,
			Vector vShowFields, int page, int pageSize, String moduleID, String jndiName) throws MasterDAOException {
		try {
			String tableName = getTableNameByModuleID(moduleID);
			if (tableName == null) {
				throw new Exception(moduleID + " : " + "Module table not found.");
			}
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);
			String[] sqlParts = splitOrderBy(
					(sqlCommand == null || "".equals(sqlCommand.trim())) ? " SELECT * FROM " + schemaName + tableName : sqlCommand);
			StringBuffer where = new StringBuffer();
			Vector vBinds = new Vector();
			for (int i = 0; i < vCriteriaFields.size(); i++) {
				DuplicationFuncM dupM = (DuplicationFuncM) vCriteriaFields.get(i);
				Object value = hData == null ? null : hData.get(dupM.getFieldID());
				if (value == null || "".equals(value.toString().trim())) {
					continue;
				}
				String fieldID = checkIdentifier(dupM.getFieldID());
				ColumnStructureM colM = findColumn(hDataType, fieldID);
				String dataType = colM == null ? "VARCHAR" : colM.getDataType();
				if (where.length() > 0) {
					where.append(" OR ");
				}
				if ("DB".equalsIgnoreCase(dupM.getObjType()) || isDateType(dataType)) {
					Date day = toSqlDate(value);
					where.append(" ( " + fieldID + " >= ? AND " + fieldID + " < ? ) ");
					vBinds.add(new Object[] { "TIMESTAMP", day });
					vBinds.add(new Object[] { "TIMESTAMP", nextDay(day) });
				} else if (isCharType(dataType)) {
					where.append(" UPPER(" + fieldID + ") = UPPER(?) ");
					vBinds.add(new Object[] { "VARCHAR", value.toString().trim() });
				} else {
					where.append(" " + fieldID + " = ? ");
					vBinds.add(new Object[] { dataType, value.toString().trim() });
				}
			}
			String sql = appendCondition(sqlParts[0], where.length() > 0 ? where.toString() : null);
			Vector vFields = new Vector(vCriteriaFields);
			vFields.addAll(vShowFields);
			return runTableQuery(jndiName, sql, sqlParts[1], vBinds, page, pageSize, vFields, null, hDataType, hKeys,
					true);
		} catch (MasterDAOException e) {
			throw e;
		} catch (Exception e) {
			logger.error("loadTableDataForDupFunc", e);
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Builds and runs the query of the table-data loaders above. With sqlCommand empty the rows
	 * come from the module's table; otherwise from sqlCommand, with the criteria qualified by the
	 * table name. keyAsMap puts the key columns under "KEY" (search rows) instead of as plain
	 * entries (rows that are saved back).
	 */
	private HashMap loadTableDataPage(String sqlCommand, String sqlCondition, HashMap storeHashMap,
			Vector vFields, Vector vMoreFields, Vector vCriteriaFields, int page, int pageSize, String orderBy,
			String orderByType, String moduleID, String jndiName, boolean keyAsMap) throws MasterDAOException {
		try {
			String tableName = null;
			HashMap hCriteria = null;
			if (storeHashMap != null && storeHashMap.size() > 0) {
				tableName = (String) new ArrayList(storeHashMap.keySet()).get(0);
				Object criteria = storeHashMap.get(tableName);
				if (criteria instanceof HashMap) {
					hCriteria = (HashMap) criteria;
				}
			}
			if (tableName == null || "".equals(tableName)) {
				tableName = getTableNameByModuleID(moduleID);
			}
			if (tableName == null) {
				throw new Exception(moduleID + " : " + "Module table not found.");
			}
			HashMap hDataType = getFieldInfo(tableName, jndiName);
			HashMap hKeys = getFieldKeyInfo(moduleID);

			boolean manual = sqlCommand != null && !"".equals(sqlCommand.trim());
			String[] sqlParts = splitOrderBy(manual ? sqlCommand : " SELECT * FROM " + schemaName + tableName);
			StringBuffer where = new StringBuffer();
			Vector vBinds = new Vector();
			Vector vLookup = new Vector();
			if (vCriteriaFields != null) {
				vLookup.addAll(vCriteriaFields);
			}
			if (vFields != null) {
				vLookup.addAll(vFields);
			}
			appendCriteria(where, vBinds, hCriteria, vLookup, hDataType, manual ? tableName + "." : "");
			if (sqlCondition != null && !"".equals(sqlCondition.trim())) {
				String condition = sqlCondition.trim();
				if (condition.toUpperCase().startsWith("AND ") || condition.toUpperCase().startsWith("WHERE ")) {
					condition = condition.substring(condition.indexOf(' ') + 1);
				}
				if (where.length() > 0) {
					where.append(" AND ");
				}
				where.append(" ( " + condition + " ) ");
			}
			String sql = appendCondition(sqlParts[0], where.length() > 0 ? where.toString() : null);

			String orderClause = buildOrderClause(orderBy, orderByType);
			if (orderClause == null) {
				orderClause = manual ? sqlParts[1] : keyOrderClause(hKeys);
			}
			return runTableQuery(jndiName, sql, orderClause, vBinds, page, pageSize, vFields, vMoreFields, hDataType,
					hKeys, keyAsMap);
		} catch (MasterDAOException e) {
			throw e;
		} catch (Exception e) {
			logger.error("loadTableDataPage", e);
			throw new MasterDAOException(e.getMessage());
		}
	}

	/**
	 * Runs sql + orderClause with the bound criteria. With pageSize above 0 it reads only the page
	 * asked for and counts all rows with COUNT(*) over the same SELECT; otherwise ALL_VOLUME is
	 * the number of rows read.
	 */
	private HashMap runTableQuery(String jndiName, String sql, String orderClause, Vector vBinds, int page,
			int pageSize, Vector vFields, Vector vMoreFields, HashMap hDataType, HashMap hKeys, boolean keyAsMap)
			throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector vData = new Vector();
		int allVolume = 0;
		try {
			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			boolean paging = pageSize > 0;
			if (page < 1) {
				page = 1;
			}
			if (paging) {
				String countSql = " SELECT COUNT(*) AS ALL_VOLUME FROM ( " + sql + " ) ALL_ROWS ";
				logger.info("sql>>>>>>>>>>>>  " + countSql);
				ps = conn.prepareStatement(countSql);
				bindValues(ps, vBinds, 1);
				rs = ps.executeQuery();
				if (rs.next()) {
					allVolume = rs.getInt("ALL_VOLUME");
				}
				try{ rs.close(); rs = null; }catch(Exception e){}
				try{ ps.close(); ps = null; }catch(Exception e){}
			}
			String dsql = sql + (orderClause == null ? "" : orderClause);
			if (paging) {
				dsql = getPagingSQL(dsql);
			}
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			int index = bindValues(ps, vBinds, 1);
			if (paging) {
				setPagingParameters(ps, index, (page - 1) * pageSize, pageSize);
			}
			rs = ps.executeQuery();
			HashMap hColumns = new HashMap();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				hColumns.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getMetaData().getColumnLabel(i));
			}
			while (rs.next()) {
				HashMap hRow = new HashMap();
				readFields(rs, hColumns, vFields, hDataType, hRow);
				readFields(rs, hColumns, vMoreFields, hDataType, hRow);
				HashMap hKeyValues = new HashMap();
				Vector vKeys = new Vector(hKeys.keySet());
				for (int i = 0; i < vKeys.size(); i++) {
					String keyColumn = (String) vKeys.get(i);
					if (!hColumns.containsKey(keyColumn.toUpperCase())) {
						continue;
					}
					ColumnStructureM colM = (ColumnStructureM) hKeys.get(keyColumn);
					Object objData = generateResultSet(rs, readType(colM.getDataType()),
							(String) hColumns.get(keyColumn.toUpperCase()));
					if (keyAsMap) {
						hKeyValues.put(colM.getFieldName(), objData == null ? null : objData.toString());
					} else {
						hRow.put(colM.getFieldName(), objData);
					}
				}
				if (keyAsMap) {
					hRow.put(MasterConstant.HASHMAP_KEY_FOR_SEARCH, hKeyValues);
				}
				vData.addElement(hRow);
			}
			if (!paging) {
				allVolume = vData.size();
			}
			hResult.put("DATA", vData);
			hResult.put("ALL_VOLUME", Integer.toString(allVolume));
		} catch (Exception e) {
			logger.error("runTableQuery", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return hResult;
	}

	/**
	 * Puts the value of each listed field (ModuleFieldM or DuplicationFuncM) that the result set
	 * holds into hRow. Check box and multi-select fields live in tables of their own and are not
	 * read; a column of unknown type is read as a date for date boxes and as text otherwise.
	 */
	private void readFields(ResultSet rs, HashMap hColumns, Vector vFields, HashMap hDataType, HashMap hRow)
			throws MasterDAOException {
		if (vFields == null) {
			return;
		}
		for (int i = 0; i < vFields.size(); i++) {
			Object field = vFields.get(i);
			String fieldID = null;
			String objType = null;
			if (field instanceof ModuleFieldM) {
				fieldID = ((ModuleFieldM) field).getFieldID();
				objType = ((ModuleFieldM) field).getObjType();
			} else if (field instanceof DuplicationFuncM) {
				fieldID = ((DuplicationFuncM) field).getFieldID();
				objType = ((DuplicationFuncM) field).getObjType();
			}
			if (fieldID == null || hRow.containsKey(fieldID) || "CH".equalsIgnoreCase(objType)
					|| "MSL".equalsIgnoreCase(objType) || !hColumns.containsKey(fieldID.toUpperCase())) {
				continue;
			}
			ColumnStructureM colM = findColumn(hDataType, fieldID);
			String dataType;
			if (colM != null) {
				dataType = readType(colM.getDataType());
			} else if ("DB".equalsIgnoreCase(objType)) {
				dataType = "DATETIME";
			} else {
				dataType = "VARCHAR";
			}
			hRow.put(fieldID, generateResultSet(rs, dataType, (String) hColumns.get(fieldID.toUpperCase())));
		}
	}

	/**
	 * Adds one condition per criterion to where (joined with AND) and its values to vBinds as
	 * {data type, value}. Criteria whose column the table does not have are left out, as are
	 * empty values.
	 */
	private void appendCriteria(StringBuffer where, Vector vBinds, HashMap hCriteria, Vector vFields,
			HashMap hDataType, String qualifier) throws Exception {
		if (hCriteria == null) {
			return;
		}
		Vector vKeys = new Vector(hCriteria.keySet());
		Collections.sort(vKeys);
		for (int i = 0; i < vKeys.size(); i++) {
			String key = (String) vKeys.get(i);
			Object value = hCriteria.get(key);
			boolean fromTo = key.startsWith("FROM_TO___");
			String fieldID = fromTo ? key.substring("FROM_TO___".length()) : key;
			ColumnStructureM colM = findColumn(hDataType, fieldID);
			if (value == null || colM == null) {
				logger.debug("criteria " + key + " left out");
				continue;
			}
			String dataType = colM.getDataType() == null ? "VARCHAR" : colM.getDataType();
			String column = qualifier + checkIdentifier(fieldID);
			ModuleFieldM moduleFieldM = findModuleField(vFields, fieldID);
			StringBuffer condition = new StringBuffer();
			if (fromTo && value instanceof java.util.List) {
				java.util.List fromToList = (java.util.List) value;
				Object from = fromToList.size() > 0 ? fromToList.get(0) : null;
				Object to = fromToList.size() > 1 ? fromToList.get(1) : null;
				if (isEmptyValue(from) || isEmptyValue(to)) {
					continue;
				}
				if (isDateType(dataType) || from instanceof java.util.Date) {
					condition.append(column + " >= ? AND " + column + " < ? ");
					vBinds.add(new Object[] { "TIMESTAMP", toSqlDate(from) });
					vBinds.add(new Object[] { "TIMESTAMP", nextDay(toSqlDate(to)) });
				} else {
					String bindType = isCharType(dataType) ? "VARCHAR" : dataType;
					condition.append(column + " >= ? AND " + column + " <= ? ");
					vBinds.add(new Object[] { bindType, from.toString().trim() });
					vBinds.add(new Object[] { bindType, to.toString().trim() });
				}
			} else if (value instanceof Map || value instanceof java.util.Collection) {
				java.util.Collection values = value instanceof Map ? ((Map) value).values() : (java.util.Collection) value;
				Vector vValues = new Vector();
				for (java.util.Iterator it = values.iterator(); it.hasNext();) {
					Object one = it.next();
					if (!isEmptyValue(one)) {
						vValues.add(one);
					}
				}
				if (vValues.isEmpty()) {
					continue;
				}
				condition.append(column + " IN ( ");
				for (int j = 0; j < vValues.size(); j++) {
					condition.append(j == 0 ? "?" : ", ?");
					Object one = vValues.get(j);
					if (isDateType(dataType)) {
						vBinds.add(new Object[] { "TIMESTAMP", toSqlDate(one) });
					} else {
						vBinds.add(new Object[] { isCharType(dataType) ? "VARCHAR" : dataType, one.toString() });
					}
				}
				condition.append(" ) ");
			} else if (value instanceof java.util.Date || isDateType(dataType)) {
				if (isEmptyValue(value)) {
					continue;
				}
				Date day = toSqlDate(value);
				condition.append(column + " >= ? AND " + column + " < ? ");
				vBinds.add(new Object[] { "TIMESTAMP", day });
				vBinds.add(new Object[] { "TIMESTAMP", nextDay(day) });
			} else {
				String data = value.toString().trim();
				if ("".equals(data)) {
					continue;
				}
				if (isCharType(dataType)) {
					boolean ignoreCase = moduleFieldM != null && moduleFieldM.isSearchIgnoreCase();
					String left = ignoreCase ? "UPPER(" + column + ")" : column;
					String right = ignoreCase ? "UPPER(?)" : "?";
					if (moduleFieldM != null && moduleFieldM.isSearchLike()) {
						condition.append(left + " LIKE " + right + " ");
						vBinds.add(new Object[] { "VARCHAR", "%" + data + "%" });
					} else if (moduleFieldM != null && moduleFieldM.isSearchPreLike()) {
						condition.append(left + " LIKE " + right + " ");
						vBinds.add(new Object[] { "VARCHAR", data + "%" });
					} else {
						condition.append(left + " = " + right + " ");
						vBinds.add(new Object[] { "VARCHAR", data });
					}
				} else {
					condition.append(column + " = ? ");
					vBinds.add(new Object[] { dataType, data });
				}
			}
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append(condition);
		}
	}

	/**
	 * Binds the {data type, value} pairs from index on and returns the next free index.
	 */
	private int bindValues(PreparedStatement ps, Vector vBinds, int index) throws MasterDAOException {
		for (int i = 0; i < vBinds.size(); i++) {
			Object[] bind = (Object[]) vBinds.get(i);
			generatePrepareStatment(ps, (String) bind[0], bind[1], index++);
		}
		return index;
	}

	/**
	 * Adds a condition to a SELECT, after its own WHERE when it has one outside brackets.
	 */
	private static String appendCondition(String sql, String condition) {
		if (condition == null) {
			return sql;
		}
		String upper = sql.toUpperCase();
		int depth = 0;
		for (int i = 0; i < upper.length(); i++) {
			char c = upper.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && upper.startsWith("WHERE", i) && (i == 0 || !Character.isLetterOrDigit(upper.charAt(i - 1)))
					&& (i + 5 == upper.length() || !Character.isLetterOrDigit(upper.charAt(i + 5)))) {
				return sql + " AND ( " + condition + " ) ";
			}
		}
		return sql + " WHERE " + condition;
	}

	/**
	 * Splits a SELECT into its body and its last ORDER BY clause ("" when it has none at the top
	 * level).
	 */
	protected static String[] splitOrderBy(String sql) {
		int index = sql.toUpperCase().lastIndexOf("ORDER BY");
		if (index != -1) {
			String tail = sql.substring(index);
			int depth = 0;
			for (int i = 0; i < tail.length(); i++) {
				if (tail.charAt(i) == '(') {
					depth++;
				} else if (tail.charAt(i) == ')') {
					depth--;
				}
			}
			if (depth >= 0) {
				return new String[] { sql.substring(0, index), " " + tail };
			}
		}
		return new String[] { sql, "" };
	}

	/**
	 * " ORDER BY column ASC|DESC" for a column name, or null when none is given.
	 */
	private static String buildOrderClause(String orderBy, String orderByType) throws MasterDAOException {
		if (orderBy == null || "".equals(orderBy.trim()) || "null".equalsIgnoreCase(orderBy.trim())) {
			return null;
		}
		return " ORDER BY " + checkIdentifier(orderBy.trim()) + ("DESC".equalsIgnoreCase(orderByType) ? " DESC " : " ASC ");
	}

	/**
	 * " ORDER BY" the key columns, or "" for a module without keys.
	 */
	private static String keyOrderClause(HashMap hKeys) throws MasterDAOException {
		Vector vKeys = new Vector(hKeys.keySet());
		Collections.sort(vKeys);
		StringBuffer order = new StringBuffer();
		for (int i = 0; i < vKeys.size(); i++) {
			order.append(i == 0 ? " ORDER BY " : ", ").append(checkIdentifier((String) vKeys.get(i)));
		}
		return order.toString();
	}

	private static ColumnStructureM findColumn(HashMap hDataType, String fieldID) {
		ColumnStructureM colM = (ColumnStructureM) hDataType.get(fieldID);
		if (colM == null && fieldID != null) {
			colM = (ColumnStructureM) hDataType.get(fieldID.toUpperCase());
		}
		return colM;
	}

	private static ModuleFieldM findModuleField(Vector vFields, String fieldID) {
		for (int i = 0; vFields != null && i < vFields.size(); i++) {
			Object field = vFields.get(i);
			if (field instanceof ModuleFieldM && fieldID.equalsIgnoreCase(((ModuleFieldM) field).getFieldID())) {
				return (ModuleFieldM) field;
			}
		}
		return null;
	}

	private static boolean isEmptyValue(Object value) {
		return value == null || "".equals(value.toString().trim());
	}

	private static boolean isCharType(String dataType) {
		String type = dataType == null ? "" : dataType.toUpperCase();
		return type.indexOf("CHAR") != -1 || type.indexOf("TEXT") != -1 || type.indexOf("CLOB") != -1
				|| type.indexOf("STRING") != -1;
	}

	private static boolean isDateType(String dataType) {
		String type = dataType == null ? "" : dataType.toUpperCase();
		return type.startsWith("DATE") || type.indexOf("TIMESTAMP") != -1 || type.startsWith("SMALLDATETIME");
	}

	/**
	 * The type generateResultSet reads a column as: any date or timestamp type as TIMESTAMP.
	 */
	private static String readType(String dataType) {
		if (isDateType(dataType)) {
			return "TIMESTAMP";
		}
		return dataType;
	}

	/**
	 * A date value as java.sql.Date: dates as they are, text as dd/MM/yyyy.
	 */
	private static Date toSqlDate(Object value) throws Exception {
		if (value instanceof java.util.Date) {
			return new Date(((java.util.Date) value).getTime());
		}
		java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
		dateFormat.setLenient(false);
		return new Date(dateFormat.parse(value.toString().trim()).getTime());
	}

	private static Date nextDay(Date day) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(day);
		calendar.add(java.util.Calendar.DATE, 1);
		return new Date(calendar.getTimeInMillis());
	}

	/*
	 * ======================================================================================
	 * Popup
	 * ======================================================================================
	 */

	/**
	 * A popup's or list's SQL with a ? in place of each placeholder of a dependency field that has
	 * a value (&FIELD, or '&FIELD' with its quotes), and that value added to params in the order
	 * the placeholders stand. A placeholder inside a longer literal ('%&FIELD%') takes the value
	 * with its quotes doubled. Of two field IDs that start alike, the longer one is matched.
	 */
	private static String bindDependencyValues(String sql, HashMap values, Vector params) {
		StringBuffer bound = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			String field = null;
			for (java.util.Iterator it = values.keySet().iterator(); sql.charAt(i) == '&' && it.hasNext();) {
				String key = (String) it.next();
				if (sql.startsWith(key, i + 1) && (field == null || key.length() > field.length())) {
					field = key;
				}
			}
			if (field == null) {
				quoted = sql.charAt(i) == '\'' ? !quoted : quoted;
				bound.append(sql.charAt(i));
				continue;
			}
			String value = (String) values.get(field);
			i += field.length();
			if (!quoted) {
				bound.append('?');
				params.add(value);
			} else if (bound.charAt(bound.length() - 1) == '\'' && sql.startsWith("'", i + 1)) {
				bound.setCharAt(bound.length() - 1, '?');
				params.add(value);
				quoted = false;
				i++;
			} else {
				bound.append(value.replace("'", "''"));
			}
		}
		return bound.toString();
	}

	/**
	 * One page of a popup's SQL. A non-blank searchKey is looked for in the popup's search key
	 * columns (comma separated) when the search comes from the popup itself, otherwise in its map
	 * column; LIKE '%value%' when the popup searches with like, case-insensitive when it ignores
	 * case. Rows map every column label in upper case, and each popup column as configured, to
	 * its text.
	 */
	public HashMap loadQueryPopupHM(PopupPropM popupPropM, String searchKey, int page, int pageSize,
			boolean isFromPopup, String jndiName) throws MasterDAOException {
		return loadPopupPage(popupPropM, searchKey, isFromPopup, null, null, page, pageSize, null, jndiName);
	}

	/**
	 * As loadQueryPopupHM from the popup's own search box, with more criteria: criteria maps a
	 * column to a value (or a list of values), expressions are further WHERE conditions, and
	 * orderBy (a column, optionally with ASC or DESC) replaces the popup's own order.
	 */
	public HashMap loadQueryPopupHMAdvanceCriteria(PopupPropM popupPropM, HashMap criteria, Vector expressions,
			int page, int pageSize, String searchKey, String orderBy) throws MasterDAOException {
		return loadPopupPage(popupPropM, searchKey, true, criteria, expressions, page, pageSize, orderBy, null);
	}

	private HashMap loadPopupPage(PopupPropM popupPropM, String value, boolean isFromPopup, HashMap criteria,
			Vector expressions, int page, int pageSize, String orderBy, String jndiName) throws MasterDAOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap hResult = new HashMap();
		Vector vData = new Vector();
		try {
			Vector vValues = new Vector();
			String[] sqlParts = splitOrderBy(bindDependencyValues(popupPropM.getSqlCommand(), popupPropM.getHDependencyValues(), vValues));
			String preUpper = popupPropM.isSearchIgnoreCase() ? "UPPER(" : "";
			String postUpper = popupPropM.isSearchIgnoreCase() ? ")" : "";
			String operator = popupPropM.isSearchLike() ? " LIKE " : " = ";
			StringBuffer where = new StringBuffer();
			if (value != null && !"".equals(value.trim())) {
				String columns = popupPropM.getMapColumn();
				if (isFromPopup && popupPropM.getSearchKey() != null && !"".equals(popupPropM.getSearchKey().trim())) {
					columns = popupPropM.getSearchKey();
				}
				StringTokenizer tokens = new StringTokenizer(columns == null ? "" : columns, ",");
				StringBuffer search = new StringBuffer();
				while (tokens.hasMoreTokens()) {
					String column = checkIdentifier(tokens.nextToken().trim());
					search.append(search.length() == 0 ? "" : " OR ");
					search.append(preUpper + column + postUpper + operator + preUpper + "?" + postUpper);
					vValues.add(popupPropM.isSearchLike() ? "%" + value.trim() + "%" : value.trim());
				}
				if (search.length() > 0) {
					where.append(" ( " + search + " ) ");
				}
			}
			if (criteria != null) {
				Vector vColumns = new Vector(criteria.keySet());
				Collections.sort(vColumns);
				for (int i = 0; i < vColumns.size(); i++) {
					String column = checkIdentifier((String) vColumns.get(i));
					Object criterion = criteria.get(column);
					if (criterion instanceof java.util.Collection && !((java.util.Collection) criterion).isEmpty()) {
						java.util.Collection values = (java.util.Collection) criterion;
						where.append(where.length() == 0 ? "" : " AND ").append(column + " IN ( ");
						int j = 0;
						for (java.util.Iterator it = values.iterator(); it.hasNext(); j++) {
							where.append(j == 0 ? "?" : ", ?");
							Object one = it.next();
							vValues.add(one == null ? null : one.toString());
						}
						where.append(" ) ");
					} else if (!isEmptyValue(criterion) && !(criterion instanceof java.util.Collection)) {
						where.append(where.length() == 0 ? "" : " AND ");
						where.append(preUpper + column + postUpper + operator + preUpper + "?" + postUpper);
						vValues.add(popupPropM.isSearchLike() ? "%" + criterion.toString().trim() + "%" : criterion.toString().trim());
					}
				}
			}
			for (int i = 0; expressions != null && i < expressions.size(); i++) {
				Object expression = expressions.get(i);
				if (!isEmptyValue(expression)) {
					where.append(where.length() == 0 ? "" : " AND ").append(" ( " + expression + " ) ");
				}
			}
			String sql = appendCondition(sqlParts[0], where.length() > 0 ? where.toString() : null);
			String orderClause = sqlParts[1];
			if (orderBy != null && !"".equals(orderBy.trim())) {
				String orderColumn = orderBy.trim();
				String orderType = null;
				if (orderColumn.indexOf(' ') > 0) {
					orderType = orderColumn.substring(orderColumn.indexOf(' ') + 1).trim();
					orderColumn = orderColumn.substring(0, orderColumn.indexOf(' '));
				}
				orderClause = buildOrderClause(orderColumn, orderType);
			}

			if (jndiName != null && !jndiName.equals("")) {
				conn = getConnection(jndiName);
			} else {
				conn = getConnection(entityJNDIName);
			}
			int allVolume = 0;
			String countSql = " SELECT COUNT(*) AS ALL_VOLUME FROM ( " + sql + " ) ALL_ROWS ";
			logger.info("sql>>>>>>>>>>>>  " + countSql + "=====> values " + vValues);
			ps = conn.prepareStatement(countSql);
			for (int i = 0; i < vValues.size(); i++) {
				ps.setString(i + 1, (String) vValues.get(i));
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				allVolume = rs.getInt("ALL_VOLUME");
			}
			try{ rs.close(); rs = null; }catch(Exception e){}
			try{ ps.close(); ps = null; }catch(Exception e){}

			String dsql = sql + orderClause;
			if (pageSize > 0) {
				dsql = getPagingSQL(dsql);
			}
			logger.info("sql>>>>>>>>>>>>  " + dsql);
			ps = conn.prepareStatement(dsql);
			for (int i = 0; i < vValues.size(); i++) {
				ps.setString(i + 1, (String) vValues.get(i));
			}
			if (pageSize > 0) {
				setPagingParameters(ps, vValues.size() + 1, (Math.max(page, 1) - 1) * pageSize, pageSize);
			}
			rs = ps.executeQuery();
			int columnCount = rs.getMetaData().getColumnCount();
			Vector vPopupColumns = popupPropM.getVPopupColMs();
			while (rs.next()) {
				HashMap hRow = new HashMap();
				for (int i = 1; i <= columnCount; i++) {
					hRow.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getString(i));
				}
				for (int i = 0; vPopupColumns != null && i < vPopupColumns.size(); i++) {
					String colName = ((PopupColNameM) vPopupColumns.get(i)).getColName();
					if (colName == null) {
						continue;
					}
					String label = colName.indexOf('.') != -1 ? colName.substring(colName.indexOf('.') + 1) : colName;
					if (hRow.containsKey(label.toUpperCase())) {
						hRow.put(colName, hRow.get(label.toUpperCase()));
					}
				}
				vData.addElement(hRow);
			}
			hResult.put("DATA", vData);
			hResult.put("ALL_VOLUME", Integer.toString(allVolume));
		} catch (Exception e) {
			logger.error("ERROR", e);
			throw new MasterDAOException(e.getMessage());
		} finally {
			try{ if(rs != null){rs.close();} rs = null; }catch(Exception e){}
			try{ if(ps != null){ps.close();} ps = null; }catch(Exception e){}
			try{ if(conn != null){conn.commit();}  }catch(Exception e){}
			try{ if(conn != null){conn.close();} conn = null; }catch(Exception e){}
		}
		return hResult;
	}
}
