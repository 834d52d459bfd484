/*
 * Reads a single field value for a request. Identifiers recognised by EAFParameter are resolved
 * straight from the request. Any other field is looked up by fieldID in the module's data map held
 * in the session.
 */
package com.syvaza.rules.j2ee;

import com.syvaza.feature.v2.FT024_AccessControl;
import com.master.util.EAFManualUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * it is function for get value setting from Screen Designer
 */
public class ValueEAF {
	private static final transient Logger logger = Logger.getLogger(ValueEAF.class);
	private String entityID;
	private HttpServletRequest request;
	
	private ValueEAF(){}
	
	public ValueEAF(String entityID,HttpServletRequest request){
		this.entityID = entityID;
		this.request = request;
	}
	
	/**
	 * Returns null when the module has no data in the session, when the field is absent, or after
	 * any exception, which is logged.
	 */
	public Object getSession(String moduleID,String fieldID,String mfID){
		Object obj = null;
		try{
			FT024_AccessControl.debug("# isParam:"+EAFParameter.isParam(mfID));
			if(EAFParameter.isParam(mfID)){
				return EAFParameter.getValue(mfID, request);
			}else{
				String webActionName = request.getParameter("action");
				if("conditionTab".equals(webActionName)){
					FT024_AccessControl.debug("# In Condition Tab #");
					String conditionValue = request.getParameter("conditionValue");
					FT024_AccessControl.debug("# conditionValue:"+conditionValue);
					// This check only applies to the conditionTab action. The thrown exception is
					// caught below, so the caller receives null, and the value itself is only
					// logged.
					if(conditionValue==null){
						throw new RuntimeException("in conditionTab web action require 'conditionValue' parameter.");
					}
				}
				
				HashMap hData = EAFManualUtil.getDataHashMapFromSession(moduleID,request);
				if(hData==null){
					logger.debug("!!!! <not found module "+moduleID+"'s data> !!!!");
					return null;
				}
				return hData.get(fieldID);
			}
		}catch(Exception e){
			logger.error("", e);
		}
		return obj;
	}
}
