/*
 * Holds one string, lockBy, which stays null until its setter runs.
 */
package com.master.model;

import java.io.Serializable;

public class LockEntityM implements Serializable {

	private String lockBy;

	public String getLockBy() {
		return lockBy;
	}
	public void setLockBy(String lockBy) {
		this.lockBy = lockBy;
	}
}
