package com.master.webaction.entity;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;
import com.quanelia.j2ee.pattern.view.webaction.WebAction;
import com.quanelia.j2ee.pattern.view.webaction.WebActionHelper;
import com.master.form.EntityFormHandler;
import com.master.model.EntityM;

import org.apache.log4j.Logger;

public class LoadToDoListWebAction extends WebActionHelper implements
		WebAction {
	private static transient final Logger logger = Logger.getLogger(LoadToDoListWebAction.class);
	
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
		try {

			getRequest().getSession().setAttribute("entityID", "TODOLIST");
			
			// A new form replaces any earlier one on every call, so earlier state in it is lost.
			EntityFormHandler form = new EntityFormHandler();
			
			EntityM em = new EntityM();
			em.setThemeCode("ToDoList");
			form.setEntityM(em);
			getRequest().getSession().setAttribute("TODOLIST_session", form);

			logger.debug(" preModelRequest ");
			return true;
		} catch (Exception e) {
			logger.error("LoadToDoListWebAction", e);
			return false;
		}

	}

	/**
	 * Always returns 0, whatever preModelRequest did.
	 */
	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	public boolean preModelRequest(Object actionModule) {
		return false;
	}

	@Override
	public String getNextActionParameter() {
		return "action=cancelToSearch";
	}
}
