package com.quanelia.j2ee.pattern.control.event;

import java.io.Serializable;

/**
 * The model's answer to an Event: getResult() is 0 on success and -1 on failure.
 */
public interface EventResponse extends Serializable {

	public int getResult();
}
