/*
 * Turns database values into display strings. getResultSet reads one column of a JDBC ResultSet
 * and formats date-like values with the field's date format in a US or Thai locale.
 * getSearchResult formats a java.sql.Date already held in a result map, choosing the Thai locale
 * from either the field's flag or per-field date properties. One shared instance comes from
 * getInstance.
 */
package com.syvaza.feature;

import com.quanelia.j2ee.pattern.util.DisplayFormatUtil;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;

import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

import org.apache.log4j.Logger;

public class FT025_DisplayDateFormatField {
	
	private static final transient Logger logger = Logger.getLogger(FT025_DisplayDateFormatField.class);

	private static FT025_DisplayDateFormatField me;
	
	public static FT025_DisplayDateFormatField getInstance(){
		
		if(null == me) {
			me = new FT025_DisplayDateFormatField();
		} 
		
		return me;
	}
	
	/**
	 * Returns null when the column is not in the select list or holds SQL NULL. Date types are
	 * recognised by exact class name, read with getTimestamp and formatted with the field's date
	 * format. The Thai locale is used when the Buddhist flag is "Y". Any other type, or a
	 * formatting failure, falls back to getString.
	 */
	public String getResultSet(ResultSet rs , ModuleFieldM moduleFieldM ) {
		String result = null;
		
		try {
			
			try {
				// Probes for the column first, so a query that does not select it gives null
				// instead of failing in getObject.
				rs.findColumn(  moduleFieldM.getFieldID() )  ;
			} catch (SQLException e ) {
				logger.warn("Column " + moduleFieldM.getFieldID() + " does not exists in select statement" , e );
				return null;
			}
			
			Object obj = rs.getObject(  moduleFieldM.getFieldID() )  ;

			if( null != obj) {
				try {
					
					// Matches by exact class name, so subclasses of these four types go to the
					// getString branch.
					if (obj.getClass().getName().equals(Date.class.getName()) || obj.getClass().getName().equals(Timestamp.class.getName())|| obj.getClass().getName().equals(TIMESTAMP.class.getName())|| obj.getClass().getName().equals(DATE.class.getName())) {
						
						// Reads the value again as a Timestamp so JDBC and Oracle date values
						// reach the formatter as one type.
						Timestamp tempDate = rs.getTimestamp(  moduleFieldM.getFieldID() );
						Locale locale = Locale.US;
						if("Y".equals(moduleFieldM.getRsBuddhistFlag())) locale =  new Locale("th","TH");
						result =  (tempDate == null ? null :  DisplayFormatUtil.DateToString(tempDate, moduleFieldM.getRsDateFormat(),locale));
						
					} else {
						result = rs.getString(  moduleFieldM.getFieldID() )  ;
					}
					
				} catch (Exception e) {
					// A formatting failure falls back to the driver's own string form of the
					// value.
					result = rs.getString(  moduleFieldM.getFieldID() )  ;
				}
			}
			
			
		} catch (Exception ex) {
			// Failures outside the inner try, such as getObject throwing, leave the result null.
			logger.error(moduleFieldM.getFieldID() + "" , ex);
		} 
		
		return result;
	}
	
    /**
     * The result map's value must be a java.sql.Date, and hAllObj must hold under "DB" a map from
     * the field's mfID to a DatePropM.
     */
    public String getSearchResult (ModuleFieldM modulefieldM , HashMap hResult , HashMap hAllObj ) throws Exception {
		
    	Date obj = (Date) hResult.get(modulefieldM.getFieldID()) ;

		try{
			// A missing or null value shows as an empty string.
			if (obj == null)
				return "" ;
            else{
	            HashMap hDateProp = (HashMap) hAllObj.get("DB") ;
	            DatePropM prmDatePropM = (DatePropM) hDateProp.get(modulefieldM.getMfID()) ;            
	             Locale locale = Locale.US;
	             // The || short-circuits, so the date properties are not read when the field flag
	             // is "Y". Without that flag, a missing DatePropM throws, and the exception is
	             // logged and rethrown.
	             if("Y".equals(modulefieldM.getRsBuddhistFlag()) || prmDatePropM.isBuddhistFlag()) locale =  new Locale("th","TH");

	            return DisplayFormatUtil.DateToString(obj , modulefieldM.getRsDateFormat(),locale);
            }		    
			
		}
		catch (Exception e){
			// Logged and then rethrown, so the caller sees the failure.
			logger.error("" , e);
			throw e ;
		}
	    
	}
}
