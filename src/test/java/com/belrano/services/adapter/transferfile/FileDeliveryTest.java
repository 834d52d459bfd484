/*
 * Sends a binary report by three routes and checks that it arrives byte for byte: through an
 * embedded FTP server with one writable user, through an embedded SFTP server rooted in a
 * temporary folder, and as a move into a share path that points at a local folder. Each test
 * builds its own server and folders, and the temporary-folder rule deletes the folders afterwards.
 * The SFTP test also points user.home at a temporary known_hosts file and puts it back in finally.
 */
package com.belrano.services.adapter.transferfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.syvaza.rms.model.FileServerM;
import com.syvaza.rms.model.ServiceJobM;
import com.syvaza.rms.model.ServicesInfoM;
import com.syvaza.rms.utility.ServiceSFTPConnector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File delivery to servers on 127.0.0.1: FTP (Apache MINA FtpServer), SFTP (Apache MINA SSHD) and a
 * share path (AIXServerDaoImpl).
 */
public class FileDeliveryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Every byte value, CR and LF included, so a text-mode transfer would change it. */
	private static byte[] content() {
		// The cast keeps the low eight bits, so values wrap every 256 (i = 257 gives byte 1) and
		// the 2600 bytes run through all values about ten times.
		byte[] data = new byte[2600];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		return data;
	}

	private File report(File directory) throws Exception {
		// The fixed name report.bin is what every assertion looks for under the destination.
		File file = new File(directory, "report.bin");
		Files.write(file.toPath(), content());
		return file;
	}

	private static ServiceJobM job() {
		ServiceJobM job = new ServiceJobM();
		job.setServiceID("RP01");
		job.setUsername("u1");
		return job;
	}

	private static ServicesInfoM info(String outputPath) {
		ServicesInfoM info = new ServicesInfoM();
		info.setOutputPath(outputPath);
		info.setSystemID("SYS");
		return info;
	}

	/**
	 * Sends target/report.bin with FTPDaoImpl to an FTP server on 127.0.0.1:21 whose user rms
	 * (password secret) writes under home.
	 */
	private void sendByFTP(File home, String password, String directory) throws Exception {
		// FTPDaoImpl is handed the relative path target/report.bin, so the file is written under
		// the working directory's target folder and deleted in finally.
		File source = report(new File("target"));
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// The FTPDaoImpl call takes a host but no port, so the server listens on the standard FTP
		// port 21.
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("rms");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission lets the user store files under its home directory.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		FtpServer server = serverFactory.createServer();
		server.start();
		try {
			new FTPDaoImpl().transferFileInputFTP("127.0.0.1", "rms", password, "target/report.bin", directory);
		} finally {
			// Stopping in finally frees the port, since each call of this method starts a fresh
			// server on it.
			server.stop();
			source.delete();
		}
	}

	@Test
	public void ftpSendsTheFileWholeInBinary() throws Exception {
		File home = folder.newFolder("ftp");
		// the file is stored under the name it is read from: a relative one, under "out"
		new File(home, "out/target").mkdirs();
		// The wrong password must leave nothing behind; the same home then receives the file once
		// the password matches.
		sendByFTP(home, "wrong", "out");
		assertFalse(new File(home, "out/target/report.bin").exists());
		sendByFTP(home, "secret", "out");
		// Comparing every byte proves the transfer did not alter CR or LF bytes.
		assertArrayEquals(content(), Files.readAllBytes(new File(home, "out/target/report.bin").toPath()));
	}

	@Test
	public void ftpSendsNothingWhenTheDirectoryIsRefused() throws Exception {
		File home = folder.newFolder("ftp");
		// the home directory could take the file: a refused change of directory must not put it there
		new File(home, "target").mkdirs();
		sendByFTP(home, "secret", "missing");
		assertFalse(new File(home, "target/report.bin").exists());
		// The refused directory is not created either.
		assertFalse(new File(home, "missing").exists());
	}

	@Test
	public void sftpPutsTheFile() throws Exception {
		File home = folder.newFolder("sftp");
		new File(home, "out/reports").mkdirs();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, read back with getPort for the client settings
		// and the known_hosts line.
		sshd.setPort(0);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sshd.setPasswordAuthenticator((name, password, session) -> "rms".equals(name) && "secret".equals(password));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The virtual file system maps the server's root to home, so /out on the server is
		// home/out.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(home.toPath()));
		sshd.start();
		FileServerM server = new FileServerM();
		server.setHostName("127.0.0.1");
		server.setPort(sshd.getPort());
		server.setUserName("rms");
		server.setPassword("secret");
		// The output root /out joined with the job's output path reports gives /out/reports, which
		// exists; missing does not.
		server.setOutputRootPath("/out");
		File source = report(folder.getRoot());
		// the host key is checked against user.home/.ssh/known_hosts, empty at first
		String userHome = System.getProperty("user.home");
		File knownHosts = new File(folder.newFolder("user", ".ssh"), "known_hosts");
		knownHosts.createNewFile();
		// user.home now names the folder holding .ssh/known_hosts.
		System.setProperty("user.home", knownHosts.getParentFile().getParent());
		try {
			// an unknown host key is refused before the file is put
			try {
				new ServiceSFTPConnector().connectSFTP(job(), info("reports"), server, source.getPath());
				fail("connected to a server whose host key is not known");
			} catch (JSchException expected) {
			}
			assertFalse(new File(home, "out/reports/report.bin").exists());
			PublicKey key = sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
			// The host key is written in the bracketed host:port form used for a non-default port,
			// so the next connection accepts this server.
			Files.write(knownHosts.toPath(), ("[127.0.0.1]:" + sshd.getPort() + " " + PublicKeyEntry.toString(key) + "\n").getBytes(StandardCharsets.US_ASCII));
			new SFTPServerDaoImpl().putResult(job(), info("reports"), server, source.getPath());
			// a missing folder gives the server's status; a refused sign-in throws
			assertEquals(ChannelSftp.SSH_FX_NO_SUCH_FILE, new ServiceSFTPConnector().connectSFTP(job(), info("missing"), server, source.getPath()));
			server.setPassword("wrong");
			try {
				new SFTPServerDaoImpl().putResult(job(), info("reports"), server, source.getPath());
				fail("signed in with a wrong password");
			} catch (Exception expected) {
			}
		} finally {
			// Restored in finally so later tests see the real home directory.
			System.setProperty("user.home", userHome);
			sshd.stop();
		}
		// Checked after the server stops: only the put with the right password and a known host
		// key wrote this file.
		assertArrayEquals(content(), Files.readAllBytes(new File(home, "out/reports/report.bin").toPath()));
	}

	@Test
	public void shareMovesTheFileIntoTheUsersSystemFolder() throws Exception {
		// the share path "//host/root" is a folder of this machine: its first folder is the host
		String root = folder.newFolder("share").getAbsolutePath();
		FileServerM server = new FileServerM();
		// For a root of /a/b/share, the host becomes a and the output root /b/share, so the share
		// path //a/b/share names the same local folder.
		server.setHostName(root.substring(1, root.indexOf('/', 1)));
		server.setOutputRootPath(root.substring(root.indexOf('/', 1)));
		File source = report(folder.newFolder("work"));
		new AIXServerDaoImpl().putResult(job(), info("reports"), server, source.getPath());
		// The source is moved, not copied.
		assertFalse(source.exists());
		// The file lands under root, then the output path, the job's user name and the system ID.
		assertArrayEquals(content(), Files.readAllBytes(new File(root, "reports/u1/SYS/report.bin").toPath()));
		try {
			// The source was moved by the first call, so a second call has nothing to move and
			// must throw.
			new AIXServerDaoImpl().putResult(job(), info("reports"), server, source.getPath());
			fail("moved a file that is gone");
		} catch (Exception expected) {
		}
	}
}
