package com.quanelia.j2ee.pattern.control.event;

import java.io.Serializable;

/**
 * A business event that a WebAction hands to the model.
 */
public interface Event extends Serializable {
}
