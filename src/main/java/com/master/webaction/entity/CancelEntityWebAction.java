/*
 * Handles a cancel on an entity page by choosing where to go back to and clearing the navigation
 * state in the session. preModelRequest reads the back entity, tab and key fields, first from
 * attributes stored under the current entityID and otherwise from the last entry of the back-tab
 * list. It also deletes any temporary picture named in the session. getNextActionParameter then
 * removes the last entry of both tab lists and builds the forward query from the fields
 * preModelRequest set, so it must run after preModelRequest; with no back entity it returns the
 * search action.
 */
package com.master.webaction.entity;

import com.syvaza.utility.FileUtil;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.model.EntityRedirectM;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CancelEntityWebAction extends WebActionHelper implements WebAction  {

	private final static transient Logger logger = Logger
	.getLogger(CancelEntityWebAction.class);
	
	private String entityID = "";
	private String backEntity = "";
	private String backEntityTab = "";
	/**
	 * Collects "&key=value" pairs for the back target; stays empty when no key fields are found,
	 * adding nothing to the query.
	 */
	private StringBuffer strBuff = new StringBuffer();
	private String userName="";
	/**
	 * Set to false when the first key map found is empty, so getNextActionParameter keeps both tab
	 * lists in the session instead of removing them.
	 */
	private boolean checkRemoveSession = true;
	
	public Event toEvent() {
		return null;
	}

	public boolean preModelRequest() {
		try{
			
			entityID = (String)getRequest().getSession().getAttribute("entityID");
			userName = (String)getRequest().getSession().getAttribute("userName");
			logger.debug("entityID==>"+entityID);
			Vector generalBackTabList = (Vector) getRequest().getSession()
			.getAttribute("generalBackTabList_session");
			
			// A back target is chosen only when the back-tab list has entries; otherwise
			// backEntity stays "" and the request falls through to the search action.
			if (null != generalBackTabList && !generalBackTabList.isEmpty()) {
				
				HashMap backSessionFieldKey = new HashMap();
				
				// validate multiple browser cancel
				String backEntityInSession = (String)getRequest().getSession().getAttribute(entityID+"_BackEntity");
				logger.debug("Cancel the page - backEntityInSession -> "+backEntityInSession);
				// Attributes stored under the current entityID win over the list whenever the
				// stored back entity is non-empty.
				if(null != backEntityInSession && !"".equalsIgnoreCase(backEntityInSession)){	
					logger.debug("-- generalTab cancel back by session --");
					backEntity = (String)getRequest().getSession().getAttribute(entityID+"_BackEntity");
					backEntityTab = (String)getRequest().getSession().getAttribute(entityID+"_BackEntityKeyTab");
					backSessionFieldKey = (HashMap)getRequest().getSession().getAttribute(entityID+"_fieldKeyForBack");
				}else{
					logger.debug("-- generalTab cancel back by EAF core --");
					// The newest back target is the last element of the list.
					EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
					backEntity = entityRedirectM.getBackEntityID();
					backEntityTab = entityRedirectM.getBackTabID();
					backSessionFieldKey = entityRedirectM.getBackFieldKey();
				}
				
				// An empty key map, from either source, replaces all three values with those of
				// the last list entry.
				if(backSessionFieldKey.isEmpty()){
					logger.debug("-- generalTab cancel back by EAF core --");
					EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
					backEntity = entityRedirectM.getBackEntityID();
					backEntityTab = entityRedirectM.getBackTabID();
					backSessionFieldKey = entityRedirectM.getBackFieldKey();
					
					// case session time out
					checkRemoveSession = false;
				}
				
				EntityRedirectM entityRedirectM = (EntityRedirectM)generalBackTabList.get(generalBackTabList.size()-1);
				logger.debug("generalBackTabList==>"+generalBackTabList);
				logger.debug("entityRedirectM.getBackFieldKey()==>"+entityRedirectM.getBackFieldKey());
				logger.debug("backEntity -> "+backEntity);
				logger.debug("backEntityTab -> "+backEntityTab);
				logger.debug("backSessionFieldKey -> "+backSessionFieldKey);

			
				if(backSessionFieldKey != null && backSessionFieldKey.size()>0) {
					ArrayList aloopKeyValues = new ArrayList(
							backSessionFieldKey.keySet());
					for (int i = 0; i < aloopKeyValues.size(); i++) {
						String strIndex = (String) aloopKeyValues.get(i);
						String value = (String) backSessionFieldKey.get(strIndex);
						// Each pair becomes "&key=value", the value URL-encoded as UTF-8, in HashMap iteration
						// order; for example {id=5} gives "&id=5".
						strBuff.append("&" + strIndex + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8"));
					}
				}
			}
			
			// delete file temp when cancel
			
			String fileName = (String)getRequest().getSession().getAttribute("PICTURE_TEMP");
			String tempPath = (String)getRequest().getSession().getAttribute("PICTURE_TEMP_PATH");
			// The path is the upload root, then the temp path, a separator and the file name;
			// nothing is deleted when the name is null or "".
			if (null != fileName && !"".equalsIgnoreCase(fileName)) {
				String strSaveDirectory = FileUtil.getOneWebUploadPath()+ tempPath + File.separator + fileName;
				FileUtil.deleteDir(strSaveDirectory);
			}
			
			return true;
		}catch (Exception e) {
			logger.error("ERROR", e);
			return false;
		}
	}
	
	@Override
	public String getNextActionParameter() {
		// Non-empty only when preModelRequest found a back target.
		if(backEntity != null && !"".equalsIgnoreCase(backEntity)) {
			
			
			// if(forward or back) then back 1 step on tag navigation (session)
			Vector generalTabList = (Vector)getRequest().getSession().getAttribute("generalTabList_session");
			generalTabList.remove(generalTabList.size()-1);
			
			Vector generalBackTabList = (Vector)getRequest().getSession().getAttribute("generalBackTabList_session");
			generalBackTabList.remove(generalBackTabList.size()-1);
			
			
			// validate multiple browser cancel
			String backEntityInSession = (String)getRequest().getSession().getAttribute(entityID+"_BackEntity");
			logger.debug("Cancel the page - before removeSession - backEntityInSession -> "+backEntityInSession);
			// The per-entity back attributes are removed only when present, and both tab lists are
			// dropped only if checkRemoveSession is still true.
			if(null != backEntityInSession && !"".equalsIgnoreCase(backEntityInSession)){	
				getRequest().getSession().removeAttribute(entityID+"_BackEntity");
				getRequest().getSession().removeAttribute(entityID+"_BackEntityKeyTab");
				getRequest().getSession().removeAttribute(entityID+"_fieldKeyForBack");
				// case session time out
				if(checkRemoveSession){
					getRequest().getSession().removeAttribute("generalTabList_session");
					getRequest().getSession().removeAttribute("generalBackTabList_session");
				}
			}
			
			// Only the key field values are URL-encoded. For example, backEntity "CUST", tab "T1",
			// strBuff "&id=5" and userName "u" give
			// "action=loadUpdateEntity&entityID=CUST&tabID=T1&id=5&forwardFlag=Y&userName=u".
			return "action=loadUpdateEntity&entityID="+backEntity+"&tabID="+backEntityTab+strBuff+"&forwardFlag=Y"+"&userName="+userName;
		}else{
			return "action=cancelToSearch";
		}
	}

	public int getNextActivityType() {
		return 1;
	}

	public boolean processEventResponse(EventResponse result) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}
	
	public Object getParameterObject() {
		return null;
	}
	
	/**
	 * This overload does nothing and returns false; the no-argument preModelRequest does the work.
	 */
	public boolean preModelRequest(Object actionModule) {
		return false;
	}

}
