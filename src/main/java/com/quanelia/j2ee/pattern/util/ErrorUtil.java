package com.quanelia.j2ee.pattern.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Error messages by code, from the message bundle under "ERROR.&lt;code&gt;", and the error
 * message the controller keeps in the session for the next page.
 */
public class ErrorUtil {
	public static final String ERROR_SESSION = "ERROR_MESSAGE";

	/**
	 * The message of the code in the session's locale; the code itself when the bundle has none.
	 */
	public static String getLongErrorMessage(HttpServletRequest request, String code) {
		String message = MessageResourceUtil.getTextDescription(request, "ERROR." + code);
		return "".equals(message) ? code : message;
	}

	public static void setErrorInSession(HttpServletRequest request, String message) {
		request.getSession(true).setAttribute(ERROR_SESSION, message);
	}

	public static void clearErrorInSession(HttpServletRequest request) {
		request.getSession(true).removeAttribute(ERROR_SESSION);
	}
}
