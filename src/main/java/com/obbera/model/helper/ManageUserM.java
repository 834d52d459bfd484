package com.obbera.model.helper;

import java.io.Serializable;

/**
 * A user excluded from a role, sent by value to the remote UserDetailManager
 * (createUserExcludeEJB). The EAF code reads none of its fields.
 */
public class ManageUserM implements Serializable {
}
