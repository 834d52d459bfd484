package com.master.dao;

import com.quanelia.j2ee.system.LoadXML;
import com.master.connection.ConnectionService;
import com.master.connection.JDBCServiceLocator;
import com.master.dao.exception.MasterDAOException;
import com.master.model.ColumnStructureM;
import com.master.model.DynaListValueM;
import com.master.model.MultiSelListPropM;
import com.master.model.SuggestBoxPropM;
import com.master.util.MasterCacheUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class MasterDatasourceDAOImpl extends ConnectionService implements MasterDAO {

	private static final transient Logger logger = Logger.getLogger(MasterDatasourceDAOImpl.class);

    protected String entityJNDIName = JDBCServiceLocator.MASTER_DATA_SOURCE;
    protected String schemaName = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();
    protected String schemaLocal = LoadXML.getLoadXML("EAFCoreMaster").getSchemaName();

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

	        	sql.append(fieldID + " = ? ");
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
	        		
			        ColumnStructureM colM = (ColumnStructureM)hDataType.get(fieldID);
			        if (colM == null) {
	                    throw new Exception(fieldID + " : " + "Column name not found.");
	                }

	        		objData = generateResultSet(rs, colM.getDataType(), fieldID);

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
				java.sql.Date val1 = (java.sql.Date)objData;
				java.sql.Date val2 = (java.sql.Date)objValue;
				return (val1.equals(val2));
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
}
