package com.quanelia.j2ee.pattern.control.action;

import com.quanelia.j2ee.pattern.control.event.Event;
import com.quanelia.j2ee.pattern.control.event.EventResponse;

/**
 * The model side of the front controller: performs one business Event.
 */
public interface Action {

	public EventResponse perform(Event event);
}
