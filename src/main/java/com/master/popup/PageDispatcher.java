package com.master.popup;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Prepares the answer of a servlet that writes a popup page: the page is built from the current
 * search, so the browser must not keep it, and the servlet, request and response are held for the
 * page being written.
 */
public class PageDispatcher {
	private static final transient Logger logger = Logger.getLogger(PageDispatcher.class);

	private HttpServlet servlet;
	private HttpServletRequest request;
	private HttpServletResponse response;

	public PageDispatcher(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
		this.servlet = servlet;
		this.request = request;
		this.response = response;
		if (!response.isCommitted()) {
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
		}
		logger.debug("dispatch " + servlet.getClass().getName() + " : " + request.getRequestURI() + "?" + request.getQueryString());
	}
}
