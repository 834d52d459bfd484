package com.master.event;

import com.quanelia.j2ee.pattern.control.event.EventResponse;

import org.apache.log4j.Logger;

/**
 * MasterAction's answer to a MasterEvent: the event type it ran, the result (0 done, -1 failed)
 * and the failure's message ("" when it succeeded).
 */
public class MasterEventResponse implements EventResponse {
	private static final transient Logger logger = Logger.getLogger(MasterEventResponse.class);

	private int eventType;
	private int result;
	private String message;

	public MasterEventResponse(int eventType, int result, String message) {
		this.eventType = eventType;
		this.result = result;
		this.message = message;
		logger.debug("event " + eventType + " result " + result + " " + message);
	}

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
