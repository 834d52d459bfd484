package com.syvaza.rms.model;

import java.io.Serializable;

/**
 * A file server the results of a job are delivered to: its host, the SSH port and account for
 * SFTP, and the root folder of the output.
 */
public class FileServerM implements Serializable {

	private String hostName;
	private int port;
	private String userName;
	private String password;
	private String outputRootPath;

	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getOutputRootPath() {
		return outputRootPath;
	}
	public void setOutputRootPath(String outputRootPath) {
		this.outputRootPath = outputRootPath;
	}
}
