package com.master.servlet;

import com.master.util.ManualInterface;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * ManualServlet?className=&lt;class&gt;: runs that ManualInterface class on the request and
 * answers what its processManual() returns. The body is left unread for the class.
 */
public class ManualServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(ManualServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		String className = request.getQueryString() == null ? null : queryParameter(request, "className");
		ManualInterface manual;
		try {
			// loaded without running its static code, and built only when it is a ManualInterface
			Class manualClass = Class.forName(className, false, ManualServlet.class.getClassLoader());
			manual = (ManualInterface) manualClass.asSubclass(ManualInterface.class).newInstance();
		} catch (Exception e) {
			logger.error("ManualServlet: no manual class " + className, e);
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "no manual class " + className);
			return;
		}
		manual.setRequest(request);
		String result = manual.processManual();
		response.setContentType("text/html;charset=UTF-8");
		if (result != null) {
			response.getWriter().write(result);
		}
	}

	/**
	 * A parameter of the query string alone, so that a multipart or form body stays unread.
	 */
	private static String queryParameter(HttpServletRequest request, String name) throws IOException {
		String[] pairs = request.getQueryString().split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0 && name.equals(pairs[i].substring(0, equals))) {
				return java.net.URLDecoder.decode(pairs[i].substring(equals + 1), "UTF-8");
			}
		}
		return null;
	}
}
