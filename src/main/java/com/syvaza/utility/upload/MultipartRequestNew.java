package com.syvaza.utility.upload;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * A multipart/form-data request, parsed with Apache Commons FileUpload into its files and its
 * fields.
 */
public class MultipartRequestNew {
	private static final transient Logger logger = Logger.getLogger(MultipartRequestNew.class);
	private HashMap files = new HashMap();
	private HashMap parameters = new HashMap();

	public MultipartRequestNew(HttpServletRequest request) throws Exception {
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding("UTF-8");
		List items = upload.parseRequest(request);
		for (Iterator it = items.iterator(); it.hasNext();) {
			FileItem item = (FileItem) it.next();
			if (item.isFormField()) {
				parameters.put(item.getFieldName(), item.getString("UTF-8"));
			} else {
				files.put(item.getFieldName(), item);
			}
		}
		logger.debug("multipart fields " + parameters.keySet() + ", files " + files.keySet());
	}

	/**
	 * The size in bytes of the file sent under the field; 0 when none was sent.
	 */
	public long getFileSize(String field) {
		FileItem item = (FileItem) files.get(field);
		return item == null ? 0 : item.getSize();
	}

	/**
	 * The name of the file sent under the field, without the folder a browser may give; null when
	 * none was sent.
	 */
	public String getFileName(String field) {
		FileItem item = (FileItem) files.get(field);
		return item == null ? null : FilenameUtils.getName(item.getName());
	}

	/**
	 * Writes the file sent under the field to the file given (its folder is made if missing).
	 */
	public void writeFile(String field, File file) throws Exception {
		file.getParentFile().mkdirs();
		((FileItem) files.get(field)).write(file);
	}
}
