<%@ page contentType="text/html;charset=UTF-8" import="java.io.File,java.util.Arrays,com.syvaza.utility.FileUtil,com.syvaza.utility.upload.MultipartRequestNew,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- app_addimage.jsp?id=<field>&moduleID=<module>: the window that attaches a picture to a picture
     field (PIC). A post (multipart, the file under "fileName") keeps it under the repository's
     folder PICTURE_TEMP_PATH, within PICTURE_FILE_SIZE bytes (0: any size) and of a type of
     PICTURE_FILE_TYPE (those of the field, set when it is shown), as PICTURE_TEMP of the session
     (cancelEntity deletes it), and hands its name to the field of the page that opened the window. --%>
<%
	String id = DisplayFormatUtil.addSlashAtFrontOfSpecialChar(request.getParameter("id"));
	String message = "";
	String picture = null;
	if ("POST".equals(request.getMethod())) {
		MultipartRequestNew parser = new MultipartRequestNew(request);
		String name = parser.getFileName("fileName");
		String limit = (String) session.getAttribute("PICTURE_FILE_SIZE");
		String types = (String) session.getAttribute("PICTURE_FILE_TYPE");
		String folder = (String) session.getAttribute("PICTURE_TEMP_PATH");
		if (name == null || "".equals(name)) {
			message = "Select a picture.";
		} else if (limit != null && !"0".equals(limit) && parser.getFileSize("fileName") > Long.parseLong(limit)) {
			message = "File size should be less than " + limit + " bytes.";
		} else if (types != null && !"".equals(types.trim())
				&& !Arrays.asList(types.toLowerCase().split("\\s*,\\s*")).contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
			message = "Only pictures of these types can be attached: " + types;
		} else {
			picture = System.currentTimeMillis() + "_" + name;
			parser.writeFile("fileName", new File(FileUtil.getOneWebUploadPath() + (folder == null ? "oneweb_pic" : folder), picture));
			session.setAttribute("PICTURE_TEMP", picture);
		}
	}
%>
<html>
<head><title>Attach a picture</title></head>
<body>
<% if (picture != null) { %>
<p id="picture"><%= DisplayFormatUtil.forHTML(picture) %></p>
<script>window.opener.setPicture('<%= id %>', '<%= DisplayFormatUtil.addSlashAtFrontOfSpecialChar(picture) %>'); window.close();</script>
<% } else { %>
<form method="post" enctype="multipart/form-data" action="app_addimage.jsp?id=<%= java.net.URLEncoder.encode(request.getParameter("id"), "UTF-8") %>">
<input type="file" name="fileName"> <input type="submit" value="Attach">
</form>
<p id="message" style="color:red"><%= DisplayFormatUtil.forHTML(message) %></p>
<% } %>
</body>
</html>
