package com.obbera.model;

import java.io.Serializable;

/**
 * A used password, sent by value to the remote UserDetailManager (createHistoryPassword). The EAF
 * code reads none of its fields.
 */
public class HistoryPasswordM implements Serializable {
}
