package com.quanelia.j2ee.pattern.view.form;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Runs the form kept in the session under the current key: its values are taken from the request,
 * then checked. Kept in the session under "formHandlerManager".
 */
public class FormHandleManager implements Serializable {
	private static final transient Logger logger = Logger.getLogger(FormHandleManager.class);
	private String currentFormHandler;

	public FormHandleManager() {
	}

	public void setCurrentFormHandler(String sessionKey) {
		this.currentFormHandler = sessionKey;
	}

	public String getCurrentFormHandler() {
		return currentFormHandler;
	}

	/**
	 * True when the form has no errors, or when no form stands under the current key.
	 */
	public boolean processForm(HttpServletRequest request) {
		FormHandler form = null;
		if (currentFormHandler != null) {
			form = (FormHandler) request.getSession(true).getAttribute(currentFormHandler);
		}
		if (form == null) {
			logger.debug("no form in session under " + currentFormHandler);
			return true;
		}
		form.setProperties(request);
		boolean valid = form.validateForm(request);
		return valid && !form.hasErrors();
	}
}
