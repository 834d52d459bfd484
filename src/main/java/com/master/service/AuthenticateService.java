/*
 * Reads four IAM web-service settings from the shared ConstantSystem.constantList map, asks the
 * IAM proxy which objects belong to one role, and turns the names of the objects of the wanted
 * type into a quoted, comma-separated list. getObjectInRole drives the whole flow and passes the
 * collected names to transformVectorToStringWhereCondition for formatting. A failed proxy call
 * returns null rather than an empty string, so callers can tell an IAM error apart from a role
 * with no matching objects.
 */
package com.master.service;

import com.quanelia.j2ee.pattern.util.XMLToBeanGenerator;
import com.ge.iam.model.ObjectM;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AuthenticateService {

	private static final transient Logger logger = Logger.getLogger(AuthenticateService.class);

	public String getObjectInRole(String role, String objectType) {
		logger.debug("Input Class AuthenticateService");
		logger.debug("Input Class AuthenticateService >>>>role  :" + role);
			HashMap constantList = ConstantSystem.constantList;
			// All four keys must be present in the map, because each value is dereferenced right
			// away for logging.
			ConstantSystemM WS_IAM_URL = (ConstantSystemM)constantList.get("WS_IAM_URL");
			ConstantSystemM WS_IAM_USERNAME = (ConstantSystemM)constantList.get("WS_IAM_USERNAME");
			ConstantSystemM WS_IAM_PASSWORD = (ConstantSystemM)constantList.get("WS_IAM_PASSWORD");
			ConstantSystemM WS_IAM_AUTHEN = (ConstantSystemM)constantList.get("WS_IAM_AUTHEN");

			logger.debug("WS_IAM_URL.getConStantValue() >>>>>>>>>>>>" + WS_IAM_URL.getConStantValue());
			logger.debug("WS_IAM_USERNAME.getConStantValue() >>>>>>>>>>>>" + WS_IAM_USERNAME.getConStantValue());
			logger.debug("WS_IAM_PASSWORD.getConStantValue() >>>>>>>>>>>>" + "******");
			logger.debug("WS_IAM_AUTHEN.getConStantValue() >>>>>>>>>>>>" +	WS_IAM_AUTHEN.getConStantValue());
			
			Vector roleList = new Vector();
			// The proxy takes a list of roles, so the single role is wrapped in a one-element
			// Vector.
			roleList.add(role);				
			Vector objectList = new Vector();
			String ObjectValue = null;			

			IAMServiceBeanProxy proxy = new IAMServiceBeanProxy(WS_IAM_URL.getConStantValue(),WS_IAM_USERNAME.getConStantValue(),WS_IAM_PASSWORD.getConStantValue(),WS_IAM_AUTHEN.getConStantValue());
			boolean iamError = false;

			String xmlObjStream = "";
			try {
				xmlObjStream = proxy.getObjectInRole(roleList);
			} catch (Exception e) {
				logger.error(e.getMessage());
				iamError = true;
			}
			
			if (iamError) {
				return null;
			}
			
			logger.debug("Input Class AuthenticateService in process : XML" + xmlObjStream);
			
			
			XMLToBeanGenerator xmltobean = new XMLToBeanGenerator(xmlObjStream);						
			// The XML reply is expected to unmarshal into a Vector of ObjectM entries.
			Vector vresult =(Vector)xmltobean.generateObj();
			
			for(int i=0;i<vresult.size();i++){
				ObjectM objM = (ObjectM) vresult.get(i);
				
				// The type comparison ignores case, so "menu" and "MENU" both match.
				if(objM.getObjectType().equalsIgnoreCase(objectType)){
					objectList.add(objM.getObjectName());
				//Add list all object			
				logger.debug("Object Name >>>>>>>>Num."+i+">>>>:" +objM.getObjectName() );
				}
			}

			
			logger.debug("List Object >>>>>>>> Size :" + objectList.size());
			ObjectValue = this.transformVectorToStringWhereCondition(objectList);		

			return ObjectValue;			
	}
	
	/**
	 * Wraps each element in single quotes and joins them with commas, so [A, B] becomes 'A','B'
	 * and [A] becomes 'A'; a null or empty Vector gives an empty string.
	 */
	public String transformVectorToStringWhereCondition(Vector ObjectVector) {
		String objectStr = "";
		if (null != ObjectVector && ObjectVector.size()>0) {
			for (int aObject = 0; aObject < ObjectVector.size(); aObject++) {
				if(0 == aObject){
					objectStr = "'" + (String) ObjectVector.get(aObject) + "'" ;					
				}else{
					objectStr += "," +"'" +(String) ObjectVector.get(aObject) + "'" ;
				}				
			}
		}			
		return objectStr;
	}
	
}
