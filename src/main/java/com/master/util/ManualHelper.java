package com.master.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds the request of a ManualInterface class.
 */
public class ManualHelper {
	protected HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
