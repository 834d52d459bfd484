package com.syvaza.rms.utility;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Puts the output file of a job on an SFTP server.
 */
public class ServiceSFTPConnector {

	private static final transient Logger logger = Logger.getLogger(ServiceSFTPConnector.class);

	/**
	 * Signs in to the file server with its account and puts the file, under its own name, into the
	 * output root (and the service's output folder, if any). Returns the SFTP status: 0 (SSH_FX_OK)
	 * when the file is put, else the server's status code. A failed connection or sign-in throws, as
	 * does a server whose host key is not in the user's known hosts file (~/.ssh/known_hosts).
	 */
	public int connectSFTP(ServiceJobM serviceJobM, ServicesInfoM servicesInfoM, FileServerM fileServerM, String reportOutputFile) throws Exception {
		JSch jsch = new JSch();
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		Session session = jsch.getSession(fileServerM.getUserName(), fileServerM.getHostName(), fileServerM.getPort());
		session.setPassword(fileServerM.getPassword());
		session.setConfig("StrictHostKeyChecking", "yes");
		session.connect();
		try {
			ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect();
			String directory = fileServerM.getOutputRootPath();
			if (!"".equals(servicesInfoM.getOutputPath())) {
				directory = directory + "/" + servicesInfoM.getOutputPath();
			}
			channel.cd(directory);
			channel.put(reportOutputFile, new File(reportOutputFile).getName());
			logger.debug("RPID = " + serviceJobM.getServiceID() + ": " + reportOutputFile + " put in " + directory);
			return ChannelSftp.SSH_FX_OK;
		} catch (SftpException e) {
			logger.error("RPID = " + serviceJobM.getServiceID() + ": " + reportOutputFile, e);
			return e.id;
		} finally {
			session.disconnect();
		}
	}
}
