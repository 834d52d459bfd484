package com.quanelia.j2ee.pattern.view.webaction;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Each action turns view input into a business Event and decides the next page from the model's
 * response. SwitchToENWebAction shows that an implementation can extend WebActionHelper, which
 * supplies setRequest, setResponse and getNextActionParameter.
 */
public interface WebAction {



	/**
	 * 
	 * <p>
	 * Convert WebAction to the business <code>Event</code>.
	 * </p>
	 * 
	 * @return business <code>Event</code>.
	 */
	public Event toEvent();

	/**
	 * 
	 * <p>
	 * Indicate if the model is required to send request or not.
	 * </p>
	 * 
	 * @return <code>true</code> if the model is required, otherwise
	 *         <code>false</code>
	 */
	public boolean requiredModelRequest();

	/**
	 * 
	 * <p>
	 * This method will be invoked after the model handle event then the model
	 * return to the result.
	 * </p>
	 * 
	 * @param pResponse
	 *            -the result return from the model.
	 * @return <code>true</code> to redirect to next page
	 *         <code>false</code> to return to the previous page (a page before
	 *         the action invoke)
	 */
	public boolean processEventResponse(EventResponse pResponse);

	/**
	 * 
	 * <p>sets <code>HttpServletRequest</code> from view layer.</p>
	 * 
	 * @param request - <code>HttpServletRequest</code> from view layer
	 */
	public void setRequest(HttpServletRequest request);

	/**
	 * 
	 * <p>
	 * WebAction will retrieve the parameter from the request and manipulate the
	 * request from view layer.The implementation of the method is to retrieve the
	 * parameter for the model
	 * and then store to the session scope,so the model can use <code>SessionModel</code> annotation to
	 * retrieve the variable.
	 * </p>
	 * 
	 * @return <code>true</code> to redirect to next page
	 *         <code>false</code> 
	 */
	public boolean preModelRequest();

	/**
	 * 
	 * <p>
	 * WebAction will retrieve the parameter from the request and manipulate the
	 * request from view layer.The implementation of the method is to retrieve the
	 * parameter for the model
	 * and return as parameter of <code>preModelRequest()</code>
	 * @param actionObject sending to the business Layer via <code>AdaptedEvent</code>
	 * </p>
	 * 
	 * @return <code>true</code> to redirect to next page
	 *         <code>false</code> 
	 */
	public boolean preModelRequest(Object actionObject);
	
	/**
	 * SwitchToENWebAction returns 0 here, and its other methods shown here give no further meaning
	 * to this value.
	 */
	public int getNextActivityType();
	/**
	 * Implementations extending WebActionHelper inherit this getter, which returns whatever
	 * setNextActionParameter last stored, or null if it was never set.
	 */
	public String getNextActionParameter();
	/**
	 * if <code>preModelRequest(Object actionObject)</code>is implemented,this must be return a non null value.
	 * @return instance of action parameter (Object)
	 */
	public Object getParameterObject();
	
	/**
	 * Set along with setRequest before the action runs, so that implementations can reach the
	 * servlet response.
	 */
	public void setResponse(HttpServletResponse response);
	
}
