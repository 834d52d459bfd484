package com.syvaza.rms.utility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * Output folders of the report jobs.
 */
public class RMSUtil {

	private static final transient Logger logger = Logger.getLogger(RMSUtil.class);

	/**
	 * The user's folder for the system under thePath: thePath/userName/systemID.
	 */
	public static String getIdenticalPath(String thePath, String theUserName, String theSystemID) {
		return thePath + "/" + theUserName + "/" + theSystemID;
	}

	/**
	 * Moves the file into theDirectory (made if missing), replacing a file of the same name.
	 */
	public static void moveFilesToDirectory(String theFile, String theDirectory) throws Exception {
		Path source = new File(theFile).toPath();
		Path directory = Files.createDirectories(new File(theDirectory).toPath());
		Path target = Files.move(source, directory.resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		logger.debug("moved " + theFile + " to " + target);
	}
}
