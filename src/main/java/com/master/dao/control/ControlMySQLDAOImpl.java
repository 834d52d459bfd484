/*
 * Implements the MySQL-specific parts of the control data access layer on top of
 * ControlDatasourceDAOImpl. Column metadata for a table is read from information_schema.COLUMNS
 * into maps from upper-cased column name to FieldDetailsM, and the insert/delete variant is cached
 * in MasterCacheUtil.hColumnInfoNonKey. The checkbox insert and update methods use that metadata
 * to pick a JDBC setter for each column through generatePrepareStatment, while stored procedure
 * calls bind each parameter by its Java class through generatePrepareStatmentForProcedure. Table
 * and column names enter generated SQL through quoteIdentifier, and values are bound through
 * placeholders. Methods that receive a Connection leave committing and closing it to the caller,
 * while the metadata methods open, commit and close their own; multi-select list and lock entity
 * methods delegate to the base class.
 */
package com.master.dao.control;

import com.syvaza.feature.ExtendFeature;
import com.master.model.FieldDetailsM;
import com.master.model.LockEntityResultM;
import com.master.util.MasterCacheUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ControlMySQLDAOImpl extends ControlDatasourceDAOImpl {
	private static final transient Logger LOGGER = Logger.getLogger(ControlMySQLDAOImpl.class);
	
    public ControlMySQLDAOImpl() {
    }

    public ControlMySQLDAOImpl(String entityID) {
        super(entityID);
    }

    /**
     * Splits on every dot and wraps each part in backticks, doubling any backtick inside a part,
     * so "db.my`tab" becomes `db`.`my``tab`. The -1 limit keeps empty parts, so "a." yields `a`.``
     * instead of dropping the trailing part.
     */
    private static String quoteIdentifier(String name) {
        String[] parts = name.split("\\.", -1);
        StringBuilder quoted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                quoted.append('.');
            }
            quoted.append('`').append(parts[i].replace("`", "``")).append('`');
        }
        return quoted.toString();
    }
	
	@Override
	public void storeProcedureMaster(HashMap storeProcedureHashMap, Connection conn)throws Exception {
		LOGGER.debug("storeProcedureHashMap -> " + storeProcedureHashMap);
		
		ResultSet rs = null;
		CallableStatement callStmt = null;
		
		try {
			// The first key of the outer map is taken as the procedure name, and HashMap order is
			// unspecified, so callers must pass exactly one entry. The name goes into the call
			// text unquoted.
			Vector vProcedureName = new Vector(storeProcedureHashMap.keySet());
			String procedureName = (String) vProcedureName.get(0);
			HashMap hProcedureParam = (HashMap) storeProcedureHashMap.get(procedureName);
			// Each key of the parameter map is the 1-based parameter position and its value is the
			// argument, e.g. {"P": {"1": "a", "2": 5}} builds " call P(? , ?)" and binds "a" at 1
			// and 5 at 2.
			Vector keyProcedureParam = new Vector(hProcedureParam.keySet());
			
			LOGGER.debug("hProcedureParam -> " + hProcedureParam);
			
			StringBuffer prepareStmt = new StringBuffer();
			prepareStmt.append(" call ");
			prepareStmt.append(procedureName);
			prepareStmt.append("(");
	
			// Emits one placeholder per parameter with " , " between them, so an empty parameter
			// map gives " call P()".
			for(int i=0; i < keyProcedureParam.size() ; i++) {
				prepareStmt.append("?");
				if (i != keyProcedureParam.size() - 1)
					prepareStmt.append(" , ");
			}
			prepareStmt.append(")");
			LOGGER.debug("prepareStmt -> " + prepareStmt.toString());
	
			callStmt = conn.prepareCall(prepareStmt.toString());
	
			for(int i=0; i < keyProcedureParam.size() ; i++) {
				LOGGER.debug("i = " + i);
				LOGGER.debug("val -> " + hProcedureParam.get(keyProcedureParam.get(i)));
				LOGGER.debug("seq -> " + Integer.parseInt(keyProcedureParam.get(i).toString()));
				// A null argument throws NullPointerException here, before binding, and the catch
				// below rethrows it as a plain Exception.
				LOGGER.debug("getClass -> " + hProcedureParam.get(keyProcedureParam.get(i)).getClass());
	
				Object val = hProcedureParam.get(keyProcedureParam.get(i));
				// Keys may be Integer or String because they are parsed from toString(); a key
				// that is not a number throws NumberFormatException.
				int filterSeq = Integer.parseInt(keyProcedureParam.get(i).toString());
	
				generatePrepareStatmentForProcedure(callStmt, val, filterSeq);
			}
			callStmt.execute();
		}
		catch (Exception e) {
			LOGGER.error("ERROR", e);
			// Only the message is carried into the new Exception; the full stack trace exists only
			// in the log entry above.
			throw new Exception(e.getMessage());
		}
		finally {
			 try {if(rs!=null) rs.close(); rs=null; if(callStmt!=null) callStmt.close(); callStmt=null;}catch(Exception e){}
		}
	}
	
	@Override
	public HashMap getFieldInfoUpdate(String tableName,Vector vModuleKey) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		
		try {
			
			LOGGER.debug("tableName===>" + tableName);
			
			conn = getConnection(entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT upper(column_name) as colname,data_type as typename, 0 as length, ");
			// The length column is the constant 0 and keyseq the constant 'N'; neither reflects
			// the real column definition.
			sql.append(" 'N' as keyseq FROM information_schema.COLUMNS where table_schema = coalesce(?, database()) and table_name = ? ");
			
			String dsql = String.valueOf(sql);
			
			LOGGER.debug("getFieldInfoUpdate==>"+dsql);
			
			ps = conn.prepareStatement(dsql);
			// A null catalog schema makes coalesce fall back to database(), the connection's
			// current schema.
			ps.setString(1, getCatalogSchema());
			ps.setString(2, tableName.toUpperCase());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				
				//setting values
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));

				boolean isKeySeq = false;
				// Column names come back upper-cased, so vModuleKey entries must be upper-case to
				// mark a column as key.
				if(vModuleKey.contains(rs.getString("colname"))){
					LOGGER.debug("### vector contain -> "+rs.getString("colname"));
					isKeySeq = true;
				}
				fieldDetailsM.setKey(isKeySeq);
				
				result.put(rs.getString("colname"),fieldDetailsM);
			}
		}
		catch (Exception e) {
			LOGGER.error("getFieldInfoUpdate",e);
			throw new Exception(e.getMessage());
		}
		finally {
			 // Commits before closing so the read ends its transaction; failures in each cleanup
			 // step are swallowed so the remaining steps still run.
			 try {if(conn!=null) conn.commit();}   catch(Exception e){}
			 try {if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			 try {if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			 try {if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
			 
		}
		
		// With the feature switched on, the map built from information_schema is handed to
		// getFieldInfoFromEAF, and whatever it returns becomes the result.
		if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
			result = getFieldInfoFromEAF(tableName, vModuleKey, "UPDATE", result);
		}
		
		return result;
	}
	
	@Override
	public HashMap getFieldInfoInsertDelete(String tableName) throws Exception {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		HashMap result = new HashMap();
		
		try {
			
			LOGGER.debug("tableName===>" + tableName);
			
			// A cache hit returns from inside the try, so the finally block runs with nothing to
			// close and the feature step at the end of the method is skipped.
			if(MasterCacheUtil.hColumnInfoNonKey.containsKey(tableName)) {
				return (HashMap) MasterCacheUtil.hColumnInfoNonKey.get(tableName);
			}
			
			conn = getConnection(entityJNDIName);
			
			LOGGER.debug("this.entityJNDIName -> " + entityJNDIName);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT upper(column_name) as colname,data_type as typename, 0 as length, ");
			sql.append(" 'N' as keyseq FROM information_schema.COLUMNS where table_schema = coalesce(?, database()) and table_name = ? ");
			
			String dsql = String.valueOf(sql);
			
			LOGGER.debug("getFieldInfoInsertDelete==>"+dsql);
			
			ps = conn.prepareStatement(dsql);
			ps.setString(1, getCatalogSchema());
			ps.setString(2, tableName.toUpperCase());
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				FieldDetailsM fieldDetailsM = new FieldDetailsM();
				
				//setting values
				fieldDetailsM.setTableName(tableName);
				fieldDetailsM.setFieldName(rs.getString("colname"));
				fieldDetailsM.setDataType(rs.getString("typename"));
				fieldDetailsM.setLength(rs.getInt("length"));
				
				result.put(rs.getString("colname"),fieldDetailsM);
			}
			// The map is cached only once it is complete. A table with no columns is never
			// cached, and no further tables are added once the cache holds more than 1,000,000
			// entries.
			if(!result.isEmpty() && MasterCacheUtil.hColumnInfoNonKey.size()<=1000000){
				MasterCacheUtil.hColumnInfoNonKey.put(tableName,result); //đẩy tableName DataType ra cache để sử dụng lại
		    }
		}
		catch (Exception e) {
			LOGGER.error("getFieldInfoInsertDelete",e);
			throw new Exception(e.getMessage());
		}
		finally {
			 try {if(conn!=null) conn.commit();}   catch(Exception e){}
			 try {if(rs!=null) rs.close(); rs=null;}catch(Exception e){}
			 try {if(ps!=null) ps.close(); ps=null;}catch(Exception e){}
			 try {if(conn!=null) conn.close(); conn=null;}catch(Exception e){}
			 
		}
		
		// Runs after caching, so the cache entry is the map produced by the information_schema
		// query, and only cache misses reach this step.
		if(ExtendFeature.getInstance().useFeature("FT006_TABLEMETA")){
			result = getFieldInfoFromEAF(tableName, null, "INSERT", result);
		}
		
		return result;
	}
	
	@Override
	public void generatePrepareStatmentForProcedure(PreparedStatement ps, Object value,int seq) throws Exception {
		
		try {
			if (value.getClass() == Integer.class) {
				ps.setInt(seq, Integer.parseInt(value.toString()));
			} 
			else if (value.getClass() == String.class) {
				ps.setString(seq, (String) value);
			} 
			else if (value.getClass() == Float.class) {
				ps.setFloat(seq, Float.parseFloat(value.toString()));
			}
			else if (value.getClass() == Timestamp.class) {
				// new Timestamp(getTime()) keeps millisecond precision only, so any nanoseconds
				// beyond the millisecond are dropped.
				ps.setTimestamp(seq, new Timestamp(((Timestamp) value).getTime()));
			}
			else if (value.getClass() == Double.class) {
				ps.setDouble(seq, Double.parseDouble(value.toString()));
			}
			else if (value.getClass() == Long.class) {
				ps.setLong(seq, Long.parseLong(value.toString()));
			}
			else if (value.getClass() == Date.class) {
				// Date here is java.sql.Date and is bound with setTimestamp, so the parameter
				// carries a midnight or time-of-day instant from getTime() rather than a SQL DATE.
				ps.setTimestamp(seq, new Timestamp(((Date) value).getTime()));
			}
			else if (value.getClass() == Boolean.class) {
				ps.setBoolean(seq, Boolean.parseBoolean(value.toString()));
			}
		}
		catch(Exception e) {
			LOGGER.error("generatePrepareStatmentForProcedure :", e);
			throw new Exception(e.getMessage());
		}
		
	}
	
	@Override
	public void generatePrepareStatment(PreparedStatement ps, String dataType,Object value, int seq) throws Exception {
		
	    try{
	    	
	    	LOGGER.debug("dataType : "+dataType+" value : "+value+"seq : "+seq);
	    	if("FLOAT".equalsIgnoreCase(dataType)){
	    		// Empty or null numeric input is bound as 0, not SQL NULL. The "" check runs
	    		// first, so a null value never reaches parseFloat. Any other non-String value
	    		// fails the cast with ClassCastException.
	    		if("".equals(value)||value==null){
	    			ps.setFloat(seq,0);
	    		}
	    		else{
	    			ps.setFloat(seq,Float.parseFloat((String)value));
	    		}
	         }
	    	else if("CHAR".equalsIgnoreCase(dataType)){
	    		ps.setString(seq,(String)value);
	    		
	           }
	    	else if("DATE".equalsIgnoreCase(dataType)){
	    		// DATE, DATETIME and TIMESTAMP cast the value to java.sql.Date, so a
	    		// java.sql.Timestamp value, which is not a subclass of it, throws
	    		// ClassCastException.
	    		if(value==null){
	    			ps.setTimestamp(seq,null);
	    		}
	    		else{
	    			ps.setTimestamp(seq,new java.sql.Timestamp(((Date)value).getTime()));
	    		}
	    	}
	    	else if("DATETIME".equalsIgnoreCase(dataType)){
	    		if(value==null){
	    			ps.setTimestamp(seq,null);
	    		}
	    		else{
	    			ps.setTimestamp(seq,new java.sql.Timestamp(((Date)value).getTime()));
	    		}
	    	}
	    	else if("DECIMAL".equalsIgnoreCase(dataType)){
	    		if("".equals(value)||value==null){
	    			ps.setDouble(seq,0);
	    		}
	    		else{
	    			ps.setDouble(seq,Double.parseDouble((String)value));
	    		}
			}
	    	else if("INT".equalsIgnoreCase(dataType)){
	    		if("".equals(value)||value==null){
	    			ps.setInt(seq,0);
	    		}
	    		else{
	    			 ps.setInt(seq,Integer.parseInt((String)value));
	    		}
			}
	    	else if("LONG".equalsIgnoreCase(dataType)){
	    		if("".equals(value)||value==null){
	    			ps.setLong(seq,0);
	    		}
	    		else{
	    			 ps.setLong(seq,Long.parseLong((String)value));
	    		}
			}
	    	else if("NUMERIC".equalsIgnoreCase(dataType)){
	    		if("".equals(value)||value==null){
	    			ps.setDouble(seq,0);
	    		}
	    		else{
	    			 ps.setDouble(seq,Double.parseDouble((String)value));
	    		}
			}
	    	else if("TIMESTAMP".equalsIgnoreCase(dataType))
	    	{
	    		if(value==null){
	    			ps.setTimestamp(seq,null);
	    		}
	    		else{
	    			ps.setTimestamp(seq,new java.sql.Timestamp(((Date)value).getTime()));
	    		}
	           
	    	}
	    	else if("VARCHAR".equalsIgnoreCase(dataType))
	    	{
	            ps.setString(seq,(String)value);
	    	}
	    	else{
	    		ps.setString(seq,(String)value);
	    	}
	    }catch(Exception e) {
	    	LOGGER.error("generatePrepareStatment :" + e);
	    	throw new Exception(e.getMessage());
	    }
	} 
	
	@Override
	public void insertDataForCheckBox(HashMap insertHashMap, Connection conn) throws Exception {
		
		  PreparedStatement ps = null;
		  HashMap keyForUpdate = new HashMap();
		  
		  Vector vTableName = new Vector(insertHashMap.keySet());
		  String tableName = (String)vTableName.get(0);
		  // Called outside the try, so a metadata failure propagates straight from
		  // getFieldInfoInsertDelete without the log entry in this method's catch.
		  HashMap hDataType = getFieldInfoInsertDelete(tableName);
		  
		  LOGGER.debug("hDataType 1 : "+hDataType);
		  
		  try{	
			  HashMap prmHashMap = (HashMap)insertHashMap.get(tableName);
			  Vector vFieldId = new Vector(prmHashMap.keySet());
		
			  StringBuffer sql = new StringBuffer();
			  
			//prepare sql command
			  sql.append(" insert into "+quoteIdentifier(tableName));
			  sql.append("( ");
				
				for(int i=0; i < vFieldId.size(); i++){
					sql.append(quoteIdentifier((String)vFieldId.get(i))+" ");
					if (i != vFieldId.size()-1)
				           sql.append(" , ");
				}
				
				sql.append(" ) values ( ");
				
				for(int i=0; i < vFieldId.size(); i++){
					sql.append(" ? ");
					if (i != vFieldId.size()-1)
				           sql.append(" , ");
				}
				
				sql.append(" ) ");
				
				
				String dsql = String.valueOf(sql);
				
				ArrayList aValues = new ArrayList(prmHashMap.values());
				LOGGER.debug("aValues : "+aValues);
				
				// Each value of the field map is tried as a selection map; plain values fail the
				// cast and are skipped by the empty catch, so only map-valued fields drive rows.
				for(int g = 0; g < aValues.size(); g++){
					try{
						
						HashMap hValues = (HashMap) aValues.get(g);
						
						// Selection keys must be the strings "0" to size-1, because each row looks
						// its value up by Integer.toString(d); a missing index binds null.
						for(int d =0; d < hValues.size(); d++){

							ps = conn.prepareStatement(dsql);
							LOGGER.debug("insert checkbox process : "+sql.toString());
							
							for(int i=0;i<vFieldId.size();i++){
								String fieldID = (String)vFieldId.get(i);
								
								LOGGER.debug("fieldID : "+fieldID);
								LOGGER.debug("hDataType : "+hDataType);
								
								// Field IDs must equal the upper-cased column names from the
								// metadata map, otherwise fieldDetailsM is null and getDataType
								// throws.
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								LOGGER.debug("fieldDetailsM :"+fieldDetailsM);
				
								Object obj = prmHashMap.get(fieldID);
								try{
					    			LOGGER.debug("hValues==>"+hValues);
					    			LOGGER.debug("hValues.get(Integer.toString(d))==>"+hValues.get(Integer.toString(d)));
									// The cast decides the source: a map-valued field takes the
									// current row's selection from hValues, and any other field
									// falls to the catch and binds its plain value.
									HashMap hObj = (HashMap) obj;
					    			
					    			generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);
					            }catch(ClassCastException cx){
					            	  generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
					            }
							}
							
							ps.executeUpdate();
							// A fresh statement is prepared and closed for each row; the close in
							// finally covers a failure that happens between prepare and close.
							ps.close();
						}
						
					}catch(ClassCastException ex){
						
					}

				}
		
		    }
		    catch (Exception e) {
		    	 LOGGER.error("ERROR",e);
		 		 throw new Exception(e.getMessage());
		    }
		    
		  	finally {
		  		 try {if(ps!=null) ps.close(); ps=null;}catch(Exception e){}	
		    }
	}
	
	@Override
	public void updateDataForCheckBox(HashMap updateHashMap, Connection conn) throws Exception {
		 
		  PreparedStatement ps = null;
		  HashMap keyForUpdate = new HashMap();
		  HashMap checkBoxFieldIDHashMap = new HashMap();
		  
		  Vector vTableName = new Vector(updateHashMap.keySet());
		  String tableName = (String)vTableName.get(0);
		  HashMap hDataType = getFieldInfoInsertDelete(tableName);
		  HashMap hValueNotDelete = new HashMap();
		  
		  String checkBoxFieldID = "";
		  
		  LOGGER.debug("updateDataForCheckBox:updateHashMap==>"+updateHashMap);
		  
		  try{	
			  HashMap prmHashMap = (HashMap)updateHashMap.get(tableName);
			  Vector vFieldId = new Vector(prmHashMap.keySet());
		
			  StringBuffer sql = new StringBuffer();
			  
			//prepare sql command
			  sql.append(" insert into "+quoteIdentifier(tableName));
			  sql.append("( ");
				
				for(int i=0; i < vFieldId.size(); i++){
					sql.append(quoteIdentifier((String)vFieldId.get(i))+" ");
					if (i != vFieldId.size()-1)
				           sql.append(" , ");
				}
				
				sql.append(" ) values ( ");
				
				for(int i=0; i < vFieldId.size(); i++){
					sql.append(" ? ");
					if (i != vFieldId.size()-1)
				           sql.append(" , ");
				}
				
				sql.append(" ) ");  
				String dsql = String.valueOf(sql);
				//------------------------------ for delete keyforupdate -----------------------------------------//
				ArrayList aFieldIDs = new ArrayList(prmHashMap.keySet());
				
				// Collects every String-valued field as a delete condition; map-valued fields fail
				// the cast and are skipped.
				for(int b=0; b < aFieldIDs.size() ; b ++){
					String fieldID = (String)aFieldIDs.get(b);
				    
					 try{
						 String value = (String)prmHashMap.get(fieldID);
						 
						 // CREATE_BY and CREATE_DATE are inserted with new rows but are left out
						 // of the delete match, so rows stored by an earlier save still match the
						 // key.
						 if(("CREATE_BY".equalsIgnoreCase(fieldID)) || ("CREATE_DATE".equalsIgnoreCase(fieldID))){
						 }
						 else{
						    keyForUpdate.put(fieldID,value);	
						    LOGGER.debug("keyForUpdate===>"+keyForUpdate);
						 }
		                }catch(ClassCastException ex){
		                }
				}
		 
				ArrayList aValues = new ArrayList(prmHashMap.values());
				LOGGER.debug("aValues : "+aValues);
				
				for(int g = 0; g < aValues.size(); g++){
					try{
						
						HashMap hValues = (HashMap) aValues.get(g);
						// If several fields hold selection maps, the last one iterated decides
						// hValueNotDelete and checkBoxFieldID for the delete.
						hValueNotDelete = hValues;
						for(int d =0; d < hValues.size(); d++){
							// Closes the previous row's statement before preparing the next,
							// because one ps variable is reused across rows.
							if(ps!=null) ps.close();

							ps = conn.prepareStatement(dsql);
							LOGGER.debug("insert checkbox process : "+sql.toString());
							
							for(int i=0;i<vFieldId.size();i++){
								String fieldID = (String)vFieldId.get(i);
								
								LOGGER.debug("fieldID : "+fieldID);
								LOGGER.debug("hDataType : "+hDataType);
								
								FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldID);
								LOGGER.debug("fieldDetailsM :"+fieldDetailsM);
				
								Object obj = prmHashMap.get(fieldID);
								try{
									HashMap hObj = (HashMap) obj;
									checkBoxFieldID = fieldID; //set field Id for delete 
					    			generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValues.get(Integer.toString(d)),i+1);
					            }catch(ClassCastException cx){
					            	  generatePrepareStatment(ps,fieldDetailsM.getDataType(),prmHashMap.get(fieldID),i+1);
					            }
							}
							
							try {				
								  ps.executeUpdate();
							}catch (SQLException se) {
								
								// A duplicate key (ORA-00001, MySQL/MariaDB error 1062) is ignored
								// and the next row goes on. Any other SQL error is rethrown.
								if(se.getMessage().indexOf("ORA-00001")== -1 && se.getErrorCode() != 1062){
								  LOGGER.error("ERROR",se);
								  throw new Exception(se.getMessage());
								}
							}
							
						}
						
					}catch(ClassCastException ex){
						
					}

				}
			  
				//////////////////////////////////// Delete /////////////////////////////////////////////
				
				StringBuffer deleteSql = new StringBuffer();
			    // Key conditions are joined with " and ", e.g. one key ID gives " delete from `T`
			    // where `ID` = ? ".
			    deleteSql.append(" delete from "+quoteIdentifier(tableName)+" where ");
			    ArrayList aKeys = new ArrayList(keyForUpdate.keySet());
			    
			    for(int i=0; i < aKeys.size() ; i++) {
			    	
			    	String fieldKey = (String)aKeys.get(i);
			    	deleteSql.append(quoteIdentifier(fieldKey) + " = ? ");
			    	
			    	if((i+1)<aKeys.size()){
				    	deleteSql.append(" and " );
				    }
			    }	
			    
			    //---------------- not in key checkbox ----------------------//
			    
			    //add append not in -> in there have value
			    ArrayList aLoopValue = new ArrayList(hValueNotDelete.keySet());
			    
			    // An empty selection map leaves out the NOT IN clause, so every row matching the
			    // key fields is deleted.
			    if(aLoopValue.size()>0){
				 	 deleteSql.append(" and "+quoteIdentifier(checkBoxFieldID)+" not in ( ");
				}
			    
				for(int u=0; u < aLoopValue.size(); u++){
				      deleteSql.append(" ? ");
				      if (u+1 != aLoopValue.size()){
				    	  deleteSql.append(" , ");
				      }
				}
				
				if(aLoopValue.size()>0){
			        deleteSql.append(" ) ");
				}
			 
			    LOGGER.debug("deleteSql====>"+deleteSql);
			    
			    if(ps!=null) ps.close();
			    ps = conn.prepareStatement(deleteSql.toString());	
			    // seq counts the bound key parameters so the NOT IN values are placed right after
			    // them.
			    int seq = 0;
			    for(int i=0; i < aKeys.size() ; i++) {
			    	String fieldKey = (String)aKeys.get(i);			    	
			    	FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(fieldKey);
					
					generatePrepareStatment(ps,fieldDetailsM.getDataType(),keyForUpdate.get(fieldKey),i+1);
					seq ++;					
			    }
			    
			    ///--------- gen for property -----------------//
			    
			    for(int u=0; u < aLoopValue.size(); u++){ 
			    	
			    	FieldDetailsM fieldDetailsM = (FieldDetailsM)hDataType.get(checkBoxFieldID);
					// With one key field, seq is 1 after the key loop, so selections "R" and "G"
					// bind at positions 2 and 3.
					generatePrepareStatment(ps,fieldDetailsM.getDataType(),hValueNotDelete.get(Integer.toString(u)),seq+1);
					seq ++;					
			    }
			    
				// For ID 7 with R and G selected, this removes rows such as (7, B) and keeps (7,
				// R) and (7, G).
				ps.executeUpdate();
		    	
		    }
		    catch (Exception e) {
		    	 LOGGER.error("ERROR",e);
		 		 throw new Exception(e.getMessage());
		    }
		    
		  	finally {
		  		 try {if(ps!=null) ps.close(); ps=null;}catch(Exception e){}	
		    }

	}
	
	
	@Override
	public void updateDataForMultiSelectList(HashMap updateHashMap,Connection conn)throws Exception {
		// Delegates unchanged to ControlDatasourceDAOImpl, as do the multi-select insert and the
		// lock entity methods below.
		super.updateDataForMultiSelectList(updateHashMap, conn);
	}

	@Override
	public void insertDataForMultiSelectList(HashMap insertHashMap,	Connection conn) throws Exception {
		super.insertDataForMultiSelectList(insertHashMap, conn);
	}
	
	@Override
	public LockEntityResultM insertLockEntityKey(String tableName,String key, String userName, String sessionID)throws Exception {
        return super.insertLockEntityKey(tableName, key, userName, sessionID);
   }

	@Override
	public void deletetLockEntity(String tableName, String key,String userName) throws Exception {
		super.deletetLockEntity(tableName, key, userName);
	}

	@Override
	public void deletetAllLockEntityByUser(String userName) throws Exception {
		super.deletetAllLockEntityByUser(userName);
	}
	@Override
	public void deletetAllLockEntityBySession(String sessionID)throws Exception {
		super.deletetAllLockEntityBySession(sessionID);
	}
}
