package com.master.dao.exception;

/**
 * A failure of the data layer, carrying the cause's message.
 */
public class MasterDAOException extends Exception {

	public MasterDAOException(String message) {
		super(message);
	}
}
