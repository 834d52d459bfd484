package com.quanelia.j2ee.pattern.view.webaction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * AJAXWebAction retrieve parameter from the request.The parameter(s) will be used to
 * validation and  do some business logics and then create a response to client as a json object.
 * The handling class will add to the JQuery callback (the callback which contains return json object from the action).
 * <strong>A Template method pattern<strong><code><br>
 * public abstract class AJAXWebAction{<br>
 *<br>
 *	 public boolean run(HttpServletRequest pRequest,HttpServletResponse pResponse){<br>
 *		getParameter(pRequest, pResponse);<br>
 * 		if( validate(pRequest, pResponse)) {<br>
 *			return execute(pRequest, pResponse);<br>
 *		}<br>
 *		return false;<br>
 * 	 }<br>
 * 	 protected abstract void getParameter(HttpServletRequest pRequest,HttpServletResponse pResponse);<br>
 * 	 protected abstract  boolean execute(HttpServletRequest pRequest,HttpServletResponse pResponse);<br>
 * 	 protected abstract  boolean validate(HttpServletRequest pRequest,HttpServletResponse pResponse);<br>
 * }<br>
 *<br>
 * </code></p>
 * 
 *
 */
public abstract class AJAXWebAction {

	/** a run template method**/
	public boolean run(HttpServletRequest pRequest,
			HttpServletResponse pResponse) {
			// Parameters are always read first, so validate and execute can rely on what this hook
			// collected.
			getParameter(pRequest, pResponse);
			// Business logic runs only after validation passes; execute's result becomes the
			// result of run.
			if( validate(pRequest, pResponse)) {
				return execute(pRequest, pResponse);
			}
			// A failed validation returns false without calling execute.
			return false;
	}

	/**
	 * A hook method to get the parameter from the request.
	 * */
	protected abstract void getParameter(HttpServletRequest pRequest,
			HttpServletResponse pResponse);

	/** 
	 * 	 A hook method to do some business logics.
	 * */
	protected abstract  boolean execute(HttpServletRequest pRequest,
			HttpServletResponse pResponse);

	/**
	 * A hook method to do some validation.
	 * */
	protected abstract  boolean validate(HttpServletRequest pRequest,
			HttpServletResponse pResponse);

}
