package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * One run of a service (report) job: its service ID and the user it runs for.
 */
public class ServiceJobM implements Serializable {

	private String serviceID;
	private String username;

	public String getServiceID() {
		return serviceID;
	}
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
