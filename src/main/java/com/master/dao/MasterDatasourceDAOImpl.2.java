package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

abstract public class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);
	protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
	protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
	protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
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
  			sql.append(" (SELECT t.TABLE_NAME FROM "+ schemaLocalName + "M_TABLE t" + " WHERE t.TABLE_NAME = " + "MSL" + ".MULTI_SEL_LIST_TABLE_ID) TABLE_NAME, ");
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
	
}
