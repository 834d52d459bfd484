package com.master.dao;

import com.syvaza.feature.ExtendFeature;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.DuplicationFuncM;
import com.master.model.EntitySchemaM;
import com.master.util.MasterCacheUtil;
import com.master.util.MasterUtil;
import com.ralraRix.propertires.EAFSchedulerReadProperties;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

	protected String entityJNDIName =JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String schemaName =  LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	/**
	 * schemaLocal stays undotted and always names the configured master schema, even when an
	 * entity constructor points schemaName elsewhere; methods add the dot per call.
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
			sql.append(" select  m_module_field.MODULE_ID, m_module_field.field_id,");
			sql.append(" m_module_field.SHOW_FIELD_NAME ,m_table.table_name, m_module_field.obj_type ");
			sql.append(" from  " + schemaLocalName + "m_tab_module,"
					+ schemaLocalName + "m_module_field, " + schemaLocalName
					+ "m_module , " + schemaLocalName + "m_table ");
			sql.append(" where m_tab_module.MODULE_ID = m_module_field.MODULE_ID ");
			sql.append(" and m_tab_module.MODULE_ID = m_module.MODULE_ID ");
			sql.append(" and m_module.table_id = m_table.table_ID ");
			sql.append(" AND m_module_field.USE_DUPLICATION_FUNC = 'Y'");
			// Only fields on MAIN or ONE tabs take part in the duplicate check. There is no ORDER
			// BY, so row order is whatever the database returns.
			sql.append(" AND m_tab_module.relation_type in ('MAIN','ONE') ");
			sql.append(" AND  m_tab_module.ENTITY_ID = ? ");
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
			sql.append(" select  m_module_field.MF_ID, m_module_field.MODULE_ID, m_module_field.field_id,");
			sql.append(" m_module_field.SHOW_FIELD_NAME ,m_table.table_name, m_module_field.obj_type ");
			sql.append(" from  " + schemaLocalName + "m_tab_module,"
					+ schemaLocalName + "m_module_field, " + schemaLocalName
					+ "m_module , " + schemaLocalName + "m_table ");
			sql.append(" where m_tab_module.MODULE_ID = m_module_field.MODULE_ID ");
			sql.append(" and m_tab_module.MODULE_ID = m_module.MODULE_ID ");
			sql.append(" and m_module.table_id = m_table.table_ID ");
			// Unlike loadFieldDataForCheckDup, there is no relation_type filter here, and rows are
			// ordered by tab sequence and then field sequence for display.
			sql.append(" AND m_module_field.SHOW_DUPLICATION_LIST = 'Y'");
			sql.append(" and  m_tab_module.ENTITY_ID = ? ");
			sql.append(" order by m_tab_module.seq ,m_module_field.seq  ");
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
}
