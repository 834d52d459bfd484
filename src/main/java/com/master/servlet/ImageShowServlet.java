/*
 * Streams one picture file over GET, chosen by the fileName parameter inside a folder named in the
 * session, and answers 404 when no regular file is found.
 */
package com.master.servlet;

import com.syvaza.utility.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * ImageShowServlet?fileName=&lt;name&gt;: the picture of a picture field (PIC), read from the
 * repository's folder of the session's PICTURE_TEMP_PATH (the field's SUBFOLDER, set when the field
 * is shown).
 */
public class ImageShowServlet extends HttpServlet {
	private static final transient Logger logger = Logger.getLogger(ImageShowServlet.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		String fileName = request.getParameter("fileName");
		String folder = (String) request.getSession().getAttribute("PICTURE_TEMP_PATH");
		// The folder is appended to the upload path string with no separator added. oneweb_pic is
		// used when the session has no folder. getName() keeps only the last part of the name, so
		// both ../x.png and a/b/x.png resolve to x.png in that folder.
		File file = new File(FileUtil.getOneWebUploadPath() + (folder == null ? "oneweb_pic" : folder),
				new File(fileName == null ? "" : fileName).getName());
		logger.debug("ImageShowServlet : " + file.getPath());
		// A missing fileName leaves the folder itself as the path, which fails isFile and gets the
		// 404.
		if (!file.isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "no picture " + fileName);
			return;
		}
		// The type comes from the container's extension map, with a generic binary type when the
		// extension is unknown.
		String contentType = getServletContext().getMimeType(file.getName());
		response.setContentType(contentType == null ? "application/octet-stream" : contentType);
		response.setContentLength((int) file.length());
		Files.copy(file.toPath(), response.getOutputStream());
	}
}
