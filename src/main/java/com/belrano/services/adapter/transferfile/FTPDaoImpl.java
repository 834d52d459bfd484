package com.belrano.services.adapter.transferfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sun.net.ftp.FtpClient;

public class FTPDaoImpl {

	public FTPDaoImpl() {
	}

	/**
	 * Uploads the local file in binary mode into the given directory under fileName. Errors are
	 * printed and not rethrown.
	 */
	public void transferFileInputFTP(String server, String user, String passwd, String fileName, String directory) {
		FtpClient ftpClient = new FtpClient();
		
		try {
			ftpClient.openServer(server);
			ftpClient.binary();
			ftpClient.login(user,passwd);
			ftpClient.cd(directory);

			OutputStream netOut = ftpClient.put(fileName);

			File file = new File(fileName);
			InputStream fileIn = new FileInputStream(file);

			// The file is copied in 1000-byte chunks, and only the bytes read are written, so the
			// last chunk carries no padding.
			byte[] c = new byte[1000];
			int read = 0;

			while((read = fileIn.read(c)) != -1) {
				netOut.write(c,0,read);
			}

			fileIn.close();
			netOut.close();

			ftpClient.closeServer();
		} catch (Exception excp) {
			excp.printStackTrace();
		}
	}
}
