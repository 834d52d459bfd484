package com.master.util;

import javax.servlet.http.HttpServletRequest;

/**
 * A class run by ManualServlet?className=...: it gets the request, and what processManual()
 * returns is the answer's body.
 */
public interface ManualInterface {

	public String processManual();

	public void setRequest(HttpServletRequest request);
}
