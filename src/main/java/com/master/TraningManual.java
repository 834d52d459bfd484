/*
 * Customizes a generic master-data process for module form MD113152839 by overriding hooks that
 * ProcessHelper calls around search, insert and result handling. The search hook limits the
 * module's work-queue SQL to rows created by the session user. The insert hook stamps default
 * values into the session data map, and modifyResult rewrites rows before they are returned.
 */
package com.master;

import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TraningManual extends ProcessHelper implements com.master.util.ProcessAction  {
	
	static Logger logger = Logger.getLogger(TraningManual.class);

	public TraningManual(){
		
	}
	
	/**
	 * Edits the entries of the process result vector in place and returns that same vector, so
	 * callers see the changed maps.
	 */
	@Override
	public Vector modifyResult() {
			Vector vResult = getResultForProcess();
	 	
			logger.debug("# vResult="+vResult);
			for (int i = 0 ; i < vResult.size() ; i++){
				String tableName = (String) EAFManualUtil.gethTableNameFromResultForPreocess(vResult, i);
				// Only entries for the PROJECT_CONDITION table are touched, and their DESCRIPTION
				// is overwritten with a fixed string whatever it held.
				if("PROJECT_CONDITION".equals(tableName)){
					HashMap hDAta = (HashMap) EAFManualUtil.gethDataFromResultForPreocess(vResult, i);
					hDAta.put("DESCRIPTION", "TEZZZZZZZZZZZZZZZZZZZZZZ");
				}
				
			}
			
			
		return vResult;
	}

	@Override
	public boolean validateResult() {
		// Accepts every result unconditionally, so no validation failure comes from this class.
		return true;
	}
	
	public HashMap getSearchResult() {
		
		MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, "MD113152839");
	    String userName =  (String)request.getSession().getAttribute("userName") ;
	    
	    String sql = masterForm.getModuleM().getSqlWorkQueue();
	     request.getParameter("EFFECTIVE_DATE");
	    
	     // quotes in the user name are doubled so they stay inside the SQL literal
	     String safeUserName = userName == null ? null : userName.replace("'", "''");
	     sql += " where PROJECT.CREATE_BY = '"+safeUserName+"' " ;
		 logger.debug("sql "+sql);
	    
	   
	 logger.debug("############################## TraningManual ###################### ");
	      String entityID =   (String)request.getSession().getAttribute("entityID") ;

		  // The filtered SQL runs under the entity ID kept in the session.
		  return EAFManualUtil.loadTableData(request, sql, entityID);

	}
	
	
	
	public void modifyInsert() {
		
		HashMap hData = EAFManualUtil.getDataHashMapFromSession("MD113152839",request);
		logger.debug("hData = "+hData);

		 // EFFECTIVE_DATE becomes today's date as a java.sql.Date, PROJECT_TYPE is a fixed code,
		 // and PROJECT_NAME takes the client's remote host name.
		 hData.put("EFFECTIVE_DATE",new java.sql.Date(((new java.util.Date()).getTime() ) ));
		 //PROJECT_TYPE
		 hData.put("PROJECT_TYPE","GP013");
		 //PROJECT_NAME
		 hData.put("PROJECT_NAME", request.getRemoteHost());
		 logger.debug("################ hData  2 = "+hData);

	
	}
	
	public HashMap modifyLoadUpdateResult(){
		request.getRemoteHost();
		
		HashMap result = super.modifyLoadUpdateResult();
		return result;
	}

}
