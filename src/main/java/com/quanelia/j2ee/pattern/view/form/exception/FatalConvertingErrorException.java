/*
 * Checked exception carrying an optional message, so any method that throws it must declare it and
 * callers must catch it or pass it on.
 */
package com.quanelia.j2ee.pattern.view.form.exception;

public class FatalConvertingErrorException extends Exception{
	public FatalConvertingErrorException() {
		super();
	}

	public FatalConvertingErrorException(String pMessage) {
		super(pMessage);
	}

}
