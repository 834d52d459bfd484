/*
 * Wraps one LockEntityM, held by reference and null until set, so callers must check for null.
 */
package com.master.model;

import java.io.Serializable;

public class LockEntityResultM implements Serializable {

	private LockEntityM lockEntityM;

	public LockEntityM getLockEntityM() {
		return lockEntityM;
	}
	public void setLockEntityM(LockEntityM lockEntityM) {
		this.lockEntityM = lockEntityM;
	}
}
