package com.syvaza.utility;

import com.belrano.properties.EAFProperties;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Files kept by the web application (uploaded files and pictures).
 */
public class FileUtil {
	private static final transient Logger logger = Logger.getLogger(FileUtil.class);

	private FileUtil() {
	}

	/**
	 * The folder uploaded files are kept in, ending with a separator: the constant
	 * UPLOAD_REPOSITORY of M_METAB_CONSTANT, or else UPLOAD_PATH of EAF.properties ("upload" when
	 * absent), a relative path being taken from the working folder.
	 */
	public static String getOneWebUploadPath() {
		String path = null;
		if (ConstantSystem.constantList != null) {
			ConstantSystemM constantSystemM = (ConstantSystemM) ConstantSystem.constantList.get(ConstantSystem.UPLOAD_REPOSITORY);
			if (constantSystemM != null) {
				path = constantSystemM.getConStantValue();
			}
		}
		if (path == null || "".equals(path.trim())) {
			path = EAFProperties.getProperty("UPLOAD_PATH", "upload");
		}
		File folder = new File(path.trim());
		if (!folder.isAbsolute()) {
			folder = new File(System.getProperty("user.dir"), path.trim());
		}
		String result = folder.getPath();
		if (!result.endsWith(File.separator)) {
			result = result + File.separator;
		}
		return result;
	}

	/**
	 * Deletes a file, or a folder with all it holds. True when nothing is left at the path.
	 */
	public static boolean deleteDir(String path) {
		if (path == null || "".equals(path)) {
			return false;
		}
		return deleteDir(new File(path));
	}

	private static boolean deleteDir(File file) {
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					deleteDir(children[i]);
				}
			}
		}
		boolean deleted = file.delete();
		logger.debug("delete " + file.getPath() + " : " + deleted);
		return deleted;
	}
}
