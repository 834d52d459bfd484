/*
 * Loads the tab-strip template for an entity and copies request parameters into the session for
 * the pages that follow. preModelRequest stores entityAction and entityId in session. It then
 * copies the other parameters, recording each name it writes in a session HashSet. Finally it asks
 * LoadTabModule for the template path and puts that path on the request.
 */
package com.master.webaction.entity;

import com.syvaza.layoutTab.layout.tab.LoadTabModule;
import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Enumeration;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * 
 * This class is used as method call Tab Strip
 * @see     com.syvaza.layoutTab.layout.tab.LoadTabModule
 */
public class LoadTemplateTabWebAction extends WebActionHelper implements
		WebAction {
	private static transient final Logger logger = Logger
			.getLogger(LoadTemplateTabWebAction.class);
	public Event toEvent() {
		return null;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	public boolean preModelRequest() {
		logger.debug("Input Doget >>>>>>>>>>>>>>>>>");
		
		// entityAction stays null unless a non-empty parameter is sent. It is still written below,
		// and under the servlet API setting null removes the attribute.
		String entityAction  = null;
		String entityId      = null;
		
		if(null!=getRequest().getParameter("entityAction")&&!"".equals(getRequest().getParameter("entityAction"))){
			entityAction  = getRequest().getParameter("entityAction");  
		}
		
		if(entityId!=getRequest().getParameter("entityId")&&!"".equals(getRequest().getParameter("entityId"))){
			entityId      = getRequest().getParameter("entityId"); 
		}
		getRequest().getSession().setAttribute("entityAction",entityAction);
		getRequest().getSession().setAttribute("entityId",entityId);

		// Copy the remaining request parameters into the session, but never over an attribute
		// that the rest of the application keeps there: only new names and the names copied here before
		HashSet templateParameters = (HashSet) getRequest().getSession().getAttribute("templateTabParameters");
		// The set is created once per session and grows over later requests. This lets a name
		// copied before be overwritten again.
		if (templateParameters == null) {
			templateParameters = new HashSet();
			getRequest().getSession().setAttribute("templateTabParameters", templateParameters);
		}
		Enumeration keyValue  = getRequest().getParameterNames();
		String name             = null;
		while(keyValue.hasMoreElements()){
			name              = (String)keyValue.nextElement();
			// The four names listed are never copied. Any other name is copied only if the session
			// has no attribute of that name, or if this code copied it before. For example, page
			// is copied the first time and updated afterwards, but is skipped if another part of
			// the application stored page first.
			if(!name.equals("entityName")&& !name.equals("entityAction") && !name.equals("action") && !name.equals("entityId")
					&& (getRequest().getSession().getAttribute(name) == null || templateParameters.contains(name))){
	           // getParameter returns only the first value, so a parameter sent several times
	           // keeps just that one.
	           String requestParam        = getRequest().getParameter(name);
	           logger.debug("Parameter Name : " + name  +  "<<< Value >>>" +requestParam);
	           getRequest().getSession().setAttribute(name,requestParam);
	           templateParameters.add(name);
			}
		}
		
		String templatePath                   = null;  
		LoadTabModule loadEntity    = new LoadTabModule();
        templatePath = loadEntity.loadEntity(entityId);
        // The path goes on the request, not the session, so it lasts only for this request's view.
        getRequest().setAttribute("templatePath", templatePath);
        
		return true;
	}

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}
}
