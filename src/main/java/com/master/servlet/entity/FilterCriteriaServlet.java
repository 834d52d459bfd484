/*
 * Builds a filter from the request parameters for a module's filter fields and reruns that
 * module's many-list search with it. doPost takes the module form and entity form from the session
 * and deep-copies the table's entry in the parent key values. It adds each non-empty filter value
 * to that copy, parsing date fields as dd/MM/yyyy and, for Buddhist-era fields, converting them
 * through checkBCDate first. The map, keyed by table name, goes to
 * MasterUtil.loadSearchManyResult; the result replaces the form's action list and the entity
 * form's entry for the module. Errors are only logged.
 */
package com.master.servlet.entity;

import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FilterCriteriaServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
    private static final transient Logger logger = Logger.getLogger(FilterCriteriaServlet.class);
   
	
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET requests are handled exactly like POST.
		doPost(request, response);
	}
    
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			logger.debug("<==========FilterCriteriaServlet==========>");
			// Must run before the first getParameter call, or UTF-8 form values are decoded in the
			// wrong charset.
			request.setCharacterEncoding("UTF-8");
			String moduleID = request.getParameter("moduleID");
			String entityID = (String) request.getSession().getAttribute("entityID");
			request.getSession().setAttribute("module", moduleID);
			logger.debug("moduleID===>"+moduleID);
			
			// Both forms must already be in the session under "<id>_session"; a missing module
			// form throws at the next line, and the catch block only logs it.
			EntityFormHandler entityform= (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
    		MasterFormHandler moduleform= (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
    		ModuleM moduleM = moduleform.getModuleM();
    		HashMap hCriteriaData = moduleform.getParentKeyValue();
    		Vector filterFields = moduleform.getFilterFields();
    		// Deep copy, so the filter values put below never change the parent key values kept in
    		// the form.
    		HashMap hputData = (HashMap) ObjectCloner.deepCopy((HashMap) hCriteriaData.get(moduleM.getTableName()));
    		for(int i=0;i<filterFields.size();i++){
    			ModuleFieldM moduleFieldM = (ModuleFieldM)filterFields.get(i);
    			// Fields of object type "DB" are handled as dates; every other type is stored as
    			// the raw string.
    			if("DB".equalsIgnoreCase(moduleFieldM.getObjType())){// DB
    				if(moduleFieldM.isSearchFromTo()){
    					String fromDate = request.getParameter("FROM_"+moduleFieldM.getFieldID());
    					String toDate = request.getParameter("TO_"+moduleFieldM.getFieldID());
    					// A one-sided range becomes a single-day range: if only TO is filled, FROM
    					// takes its value, and the next check does the reverse.
    					if((fromDate == null || "".equals(fromDate)) && (toDate != null && !"".equals(toDate))){
    						fromDate = toDate;
    					}
    					if((toDate == null || "".equals(toDate)) && (fromDate != null && !"".equals(fromDate))){
    						toDate = fromDate;
    					}
    					// After the two steps above, this holds whenever at least one bound was
    					// sent; with neither bound the field adds nothing.
    					if(!"".equalsIgnoreCase(fromDate) && fromDate != null && !"".equalsIgnoreCase(toDate) && toDate != null){
    						ArrayList dateList = new ArrayList();
    						fromDate = checkBCDate(moduleFieldM, fromDate, moduleform.getHAllobjects());
    						toDate   = checkBCDate(moduleFieldM, toDate  , moduleform.getHAllobjects());
    						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
    						// Parsed with Locale.US and kept as java.sql.Date; a value that is not
    						// dd/MM/yyyy throws ParseException, which abandons the whole search.
    						Date fromDateData = new Date(((java.util.Date) sdf1.parse(fromDate)).getTime());
    						Date toDateData = new Date(((java.util.Date) sdf1.parse(toDate)).getTime());
    						dateList.add(fromDateData);dateList.add(toDateData);
    						// A range is stored under "FROM_TO___" plus the field ID, as a
    						// two-element list of from and to.
    						hputData.put("FROM_TO___"+moduleFieldM.getFieldID(), dateList);
    					}
    				}else{
    					String data = request.getParameter(moduleFieldM.getFieldID());
    					if(!"".equalsIgnoreCase(data) && data != null){
    						data = checkBCDate(moduleFieldM, data, moduleform.getHAllobjects());
    						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
    						Date dateData = new Date(((java.util.Date) sdf.parse(data)).getTime());
    						logger.debug("dateData==>"+dateData);
							hputData.put(moduleFieldM.getFieldID(), dateData);
    					}
    				}
    			}else{
    				String data = request.getParameter(moduleFieldM.getFieldID());
    				logger.debug("data==>"+data);
					if(!"".equalsIgnoreCase(data) && data != null){
						hputData.put(moduleFieldM.getFieldID(), data);
    				}
    			}
    		}
    		// Wrapped under the table name, the same shape as the parent key values the copy came
    		// from.
    		HashMap hFilterCriteria = new HashMap();
    		hFilterCriteria.put(moduleM.getTableName(), hputData);
    		
    		// Sort field and direction are passed as null.
    		String orderBy = null;
    		String orderByType = null;
			Vector vResult = MasterUtil.loadSearchManyResult(hFilterCriteria, moduleform.getVMasterModelMs(), moduleM.getSqlShowList(), moduleform.getVShowColumnsSearch(), moduleform.getModuleM().getModuleID(), entityID, moduleform, orderBy, orderByType, request);
    		moduleform.setStoreActionList(vResult);
    		// The delete list is emptied because the rows it referred to have just been replaced.
    		moduleform.setDeleteManyList(new Vector());
    		// Saved so that PaggingManyClass uses this filter, not just the parent keys, when it
    		// loads later pages.
    		moduleform.setFilterValue(hFilterCriteria);
    		entityform.getResultToDBHashMap().put(moduleID, vResult);
    		logger.debug("vResult===>" + vResult);
		}catch(Exception e){
			logger.error("ERROR", e);
		}
	}
	
	// Converts a dd/MM/yyyy Buddhist-era date to the Christian era when the field is flagged as Buddhist
	private String checkBCDate(ModuleFieldM moduleFieldM, String data,
			HashMap hAllObj) {
		// The DatePropM is found by the field's mfID in the "DB" entry of the form's object map;
		// if it is missing, the next line throws.
		HashMap hDateProp = (HashMap) hAllObj.get("DB");
		DatePropM datePropM = (DatePropM) hDateProp.get(moduleFieldM.getMfID());
		if(datePropM.isBuddhistFlag()){
			StringTokenizer strBuffer = new StringTokenizer(data,"/");
			String day = (String) strBuffer.nextElement();
			String month = (String) strBuffer.nextElement();
			String year = (String) strBuffer.nextElement();
			// Only the year changes: a year of 2563 becomes 2020, while day and month are kept as
			// typed. Fewer than three "/" parts throw NoSuchElementException.
			data = day+"/"+month+"/"+(Integer.parseInt(year) - 543);
			logger.debug("Date data===>"+data);
		}
		return data;
	}
	
}
