package com.quanelia.j2ee.pattern.view.webaction;

import com.quanelia.j2ee.pattern.control.event.EventResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This helper class will help support the WebAction processing response from the Event as follow:
 * <br>
 * if response is success then doSuccess()then the method return true.
 * <br>
 * if response is failed then doFail(EventResponse)then the method return false.
 *
 */
public class WebActionHelper {
	private static   final transient Logger logger = Logger.getLogger(WebActionHelper.class);
	HttpServletRequest request;
	HttpServletResponse response;
	String nextActionParameter;
	/**
	 * A result of 0 means success and -1 means failure. Any other code returns false without
	 * calling either hook.
	 */
	public boolean defaultProcessResponse(EventResponse eventResponse) {
		if (eventResponse.getResult() == 0) {
			logger.debug( "WebActionHelper: Success");
			doSuccess(eventResponse);
			return true;
		} else if (eventResponse.getResult() == -1) {
			logger.debug( "WebActionHelper: Failed");
			doFail(eventResponse);
			return false;
		}
		
		return false;
	}

	/**
	 * Empty hook for subclasses. It is called only when the result is -1.
	 */
	protected void doFail(EventResponse eventResponse) {

	}

	/**
	 * Empty hook for subclasses. It is called only when the result is 0.
	 */
	protected void doSuccess(EventResponse eventResponse) {
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getNextActionParameter() {
		return nextActionParameter;
	}

	public void setNextActionParameter(String nextActionParameter) {
		this.nextActionParameter = nextActionParameter;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	

}
