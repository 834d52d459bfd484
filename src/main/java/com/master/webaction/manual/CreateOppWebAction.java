/*
 * Turns an opportunity form submission into an insert request for the model layer. preModelRequest
 * builds a nested map of operation, table and column values, and appends it to vResult; it also
 * reads the session's entityID. toEvent then wraps vResult and entityID in a MasterEvent, so
 * preModelRequest must run first. requiredModelRequest returning true routes the request through
 * that event, and processEventResponse hands the reply to defaultProcessResponse.
 */
package com.master.webaction.manual;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.event.MasterEvent;
import com.master.util.UniqueKeyGenerator;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CreateOppWebAction extends WebActionHelper implements WebAction {
	
	private static final transient Logger logger = Logger.getLogger(CreateOppWebAction.class);
	
	/**
	 * The event payload lives in these fields; until preModelRequest succeeds, vResult is empty
	 * and entityID is "".
	 */
	Vector vResult = new Vector();
	private String entityID = "";
    
	public CreateOppWebAction() {
	}
	
	public Event toEvent() {
		return new MasterEvent(4, vResult, entityID);
	}

	public boolean requiredModelRequest() {
		return true;
	}

	public boolean processEventResponse(EventResponse event) {
		return defaultProcessResponse(event);
	}

	public boolean preModelRequest() {
		try{
			logger.debug("Create Opp Webaction");
			// If the session has no entityID attribute, this is null and the event carries null.
			entityID = (String) getRequest().getSession().getAttribute("entityID");
			
			String userName = "System";
			// A java.sql.Date built from the current millisecond time, so both CREATE_DATE and
			// UPDATE_DATE get the same instant.
			Date sysDate = new Date(Calendar.getInstance(Locale.US).getTime().getTime());

			HashMap hProcess = new HashMap();
			HashMap hTable = new HashMap();
			HashMap hPutData = new HashMap();

			UniqueKeyGenerator.getInstance();
			// getKey is called statically, so the getInstance result above is not used here.
			String oppID = UniqueKeyGenerator.getKey("ENT0004", "opportunities", "OPP_ID", getRequest());
									
			hPutData.put("OPP_ID", oppID);

			// getParameter yields null for a missing field, and HashMap stores that null as the
			// column value.
			hPutData.put("LEAD_SOURCE", getRequest().getParameter("LEAD_SOURCE"));
			hPutData.put("OPPORTUNITY_NAME", getRequest().getParameter("FIRST_NAME"));
			hPutData.put("ACCOUNT_NAME", getRequest().getParameter("ACCOUNT_NAME"));
			hPutData.put("CAMPAIGN_ID", getRequest().getParameter("CAMPAIGN_ID"));
			hPutData.put("ASSIGN_TO", getRequest().getParameter("ASSIGN_TO"));	
			hPutData.put("CREATE_BY", userName);
			hPutData.put("CREATE_DATE", sysDate);
			hPutData.put("UPDATE_BY", userName);
			hPutData.put("UPDATE_DATE", sysDate);


			hTable.put("CRM_OPPORTUNITIES", hPutData);	
					
			// The resulting shape is {INSERT={CRM_OPPORTUNITIES={OPP_ID=..., LEAD_SOURCE=...,
			// ...}}}.
			hProcess.put("INSERT", hTable);

			// Model
			vResult.add(hProcess);
			
		} catch(Exception e){
			// vResult.add is the last step, so on any exception nothing is appended and false is
			// returned.
			logger.error("ERROR", e);
			return false;
		}
		return true;
	}

	public boolean preModelRequest(Object actionModule) {
		 return false;
	} 

	public int getNextActivityType() {
	    return 0;
	}
	
	public Object getParameterObject() {
	  return null;
	}
}
