/*
 * Web action that does no work of its own: preModelRequest always returns true, while the other
 * methods return false, zero or null, so no event is built and no model request is needed.
 */
package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;

public class SubmitURLWebAction extends WebActionHelper implements WebAction {

	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest() {
		return true;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	public boolean processEventResponse(EventResponse response) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}
}
