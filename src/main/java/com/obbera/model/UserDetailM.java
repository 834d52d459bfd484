package com.obbera.model;

import java.io.Serializable;

/**
 * A user's details, sent to and read from the remote UserDetailManager by value. The EAF code
 * reads none of its fields.
 */
public class UserDetailM implements Serializable {
}
