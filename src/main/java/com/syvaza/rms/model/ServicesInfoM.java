package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * Delivery settings of a service: the output folder under the server's root ("" for none) and the
 * system it belongs to.
 */
public class ServicesInfoM implements Serializable {

	private String outputPath;
	private String systemID;

	public String getOutputPath() {
		return outputPath;
	}
	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	public String getSystemID() {
		return systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
}
