package com.quanelia.j2ee.pattern.view.form.exception;

/**
 * The occur while a one of attributes of session scope model is not found
 * ,which is annoted using @SessionModel,that match postfix of public method name.  
 *
 */
public class NoMatchingModelFoundException extends Exception{
	/**
	 * Checked, so every method that throws it must declare it in its throws clause.
	 */
	public NoMatchingModelFoundException() {
		super();
	}

	/**
	 * The message goes to Exception unchanged and is what getMessage later returns.
	 */
	public NoMatchingModelFoundException(String pMessage) {
		super(pMessage);
	}

}
