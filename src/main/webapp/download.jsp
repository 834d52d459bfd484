<%@ page trimDirectiveWhitespaces="true" import="com.syvaza.feature.FT022_UploadFile,com.syvaza.utility.EncryptUtil,com.syvaza.utility.FileUtil" %><%--
 download.jsp?a=<EncryptUtil.enCrypt(link)>: the file of an upload field (UL), by its link under
 UPLOAD_URL (UPLOAD_URL/<upload path>/<file>), read from the same place under UPLOAD_REPOSITORY.
--%><%
	String link = new EncryptUtil().deCrypt(request.getParameter("a"));
	FT022_UploadFile ft022_UploadFile = new FT022_UploadFile();
	String uploadURL = ft022_UploadFile.getUploadURL();
	if (link == null || uploadURL == null || !link.startsWith(uploadURL + "/") || link.contains("..")) {
		response.sendError(HttpServletResponse.SC_NOT_FOUND, "no such file");
		return;
	}
	String path = FileUtil.getOneWebUploadPath() + link.substring(uploadURL.length() + 1);
	if (!new java.io.File(path).isFile()) {
		response.sendError(HttpServletResponse.SC_NOT_FOUND, "no such file");
		return;
	}
	ft022_UploadFile.downloadFile(path, application.getMimeType(path), null, 65536, response);
%>