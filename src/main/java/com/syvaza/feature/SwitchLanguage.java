/*
 * Sets the session's Locale from the "locale" request parameter, e.g. "th_TH" becomes language
 * "th" and country "TH" stored under LOCALE. setRequest must be called before processManual.
 */
package com.syvaza.feature;

import com.master.util.ManualInterface;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SwitchLanguage implements ManualInterface {
private HttpServletRequest request;
	
private static final transient Logger logger = Logger.getLogger(SwitchLanguage.class);
	
	public String processManual() {
		String localVal = request.getParameter("locale");
		logger.debug("localVal==>"+localVal);
		// A missing parameter makes the StringTokenizer constructor throw, and a value with one
		// token makes the second nextToken throw. Tokens after the second are ignored.
		StringTokenizer strToken = new StringTokenizer(localVal, "_");
		Locale locale1 = new Locale(strToken.nextToken(), strToken.nextToken());
		logger.debug("locale1==>"+locale1);
		request.getSession().setAttribute("LOCALE", locale1);
		// Always returns null; the only effect is the session attribute.
		return null;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
