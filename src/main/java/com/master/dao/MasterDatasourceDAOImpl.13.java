package com.master.dao;
import com.syvaza.flashchart.model.PieChartM;
import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.ModuleFieldM;
import com.master.model.MultiSelListMappingM;
import com.master.model.PicturePropM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Each method opens its own connection, commits and closes it in finally, and wraps failures in
 * MasterDAOException, except loadLangObj.
 */
public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {
  private final static transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

  protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
  
  /**
   * This is read once per instance. A null or empty value means table names are used without a
   * schema prefix.
   */
  protected String schemaLocal =  LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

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
}
