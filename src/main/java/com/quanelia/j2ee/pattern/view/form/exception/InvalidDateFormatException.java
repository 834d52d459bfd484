/*
 * Checked exception carrying an optional message, which callers must either catch or declare.
 */
package com.quanelia.j2ee.pattern.view.form.exception;

public class InvalidDateFormatException extends Exception{
	public InvalidDateFormatException() {
		super();
	}

	public InvalidDateFormatException(String pMessage) {
		super(pMessage);
	}

}
