package com.quanelia.j2ee.pattern.view.form;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A form kept in the session: it takes the request's values (setProperties), checks them
 * (validateForm) and holds the error messages of the last check.
 */
public abstract class FormHandler implements Serializable {
	private Vector formErrors = new Vector();

	public abstract boolean validInSessionScope();

	public abstract boolean validateForm(HttpServletRequest request);

	public abstract boolean validateFormList(HttpServletRequest request);

	public abstract void postProcessForm(HttpServletRequest request);

	public abstract void setProperties(HttpServletRequest request);

	public abstract void setPropertiesList(HttpServletRequest request);

	public abstract void clearForm();

	public Vector getFormErrors() {
		return formErrors;
	}

	public void setFormErrors(Vector formErrors) {
		this.formErrors = formErrors;
	}

	public Vector getErrors() {
		return formErrors;
	}

	public boolean hasErrors() {
		return formErrors != null && formErrors.size() > 0;
	}
}
