/*
 * Web action that switches the session's locale to US English without going to the model.
 * preModelRequest stores Locale.US under the session attribute LOCALE and logs a sample message
 * looked up through ErrorUtil. The other WebAction methods return null, false or 0. setRequest
 * must be called before preModelRequest, because that method reads the request through getRequest.
 */
package com.quanelia.j2ee.pattern.view.webaction.language;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.util.ErrorUtil;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;

import java.util.Locale;

import org.apache.log4j.Logger;

public class SwitchToENWebAction extends WebActionHelper implements WebAction{
	private static   final transient Logger logger = Logger.getLogger(SwitchToENWebAction.class);
	@Override
	public Event toEvent() {
		return null;
	}

	@Override
	public boolean requiredModelRequest() {
		// False tells the caller that no model request is needed, so toEvent's null event is not
		// used on that path.
		return false;
	}

	@Override
	public boolean processEventResponse(EventResponse pResponse) {
		return false;
	}

	@Override
	public boolean preModelRequest() {
		
		Locale locale = Locale.US;
		// getSession creates a session if none exists, so the locale is always stored.
		getRequest().getSession().setAttribute("LOCALE",locale);
		logger.debug( "error util short ===>"+ErrorUtil.getLongErrorMessage(getRequest(), "S01"));
		// True signals a redirect to the next page, per the WebAction contract.
		return true;
	}

	

	@Override
	public boolean preModelRequest(Object pActionObject) {
		return false;
	}

	@Override
	public int getNextActivityType() {
		return 0;
	}

	@Override
	public Object getParameterObject() {
		return null;
	}


}
