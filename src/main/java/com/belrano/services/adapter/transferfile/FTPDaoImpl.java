/*
 * Uploads one local file to an FTP server in binary mode using Apache Commons Net. The steps are
 * to connect, log in, set the file type and directory, stream the bytes, then wait for the
 * server's final reply. Errors are printed rather than thrown, so callers see no difference
 * between success and failure. The connection is closed whenever one was opened.
 */
package com.belrano.services.adapter.transferfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPDaoImpl {

	public FTPDaoImpl() {
	}

	public void transferFileInputFTP(String server, String user, String passwd, String fileName, String directory) {
		FTPClient ftpClient = new FTPClient();
		
		try {
			ftpClient.connect(server);
			// Commons Net answers false (or a null stream) where the server refuses: end in the catch
			if (!ftpClient.login(user,passwd) || !ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
					|| !ftpClient.changeWorkingDirectory(directory)) {
				throw new IOException(ftpClient.getReplyString());
			}

			// The remote name is the same fileName string that opens the local file below, so both
			// sides use one name.
			OutputStream netOut = ftpClient.storeFileStream(fileName);
			if (netOut == null) {
				throw new IOException(ftpClient.getReplyString());
			}

			File file = new File(fileName);
			try (InputStream fileIn = new FileInputStream(file)) {
				byte[] c = new byte[1000];
				int read = 0;

				// Copies in 1000-byte chunks; a 2500-byte file is written as 1000, 1000 and 500
				// bytes.
				while((read = fileIn.read(c)) != -1) {
					netOut.write(c,0,read);
				}
			} finally {
				// The data stream must be closed before completePendingCommand, which waits for
				// the server to finish the transfer.
				netOut.close();
			}

			ftpClient.completePendingCommand();
		} catch (Exception excp) {
			excp.printStackTrace();
		} finally {
			// Runs on both the success and failure paths, so a refused login still disconnects.
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
