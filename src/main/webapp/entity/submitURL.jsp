<%@ page contentType="text/html;charset=UTF-8" %>
<%-- submitURL: goes to the entity's URL for the finished action (session "linkURL", from
     M_ENTITY_URL); a URL without scheme or leading slash is taken from the application's root. --%>
<%
	String url = (String) session.getAttribute("linkURL");
	if (url == null) {
		url = "index.jsp";
	}
	response.sendRedirect(url.startsWith("/") || url.indexOf("://") > 0 ? url : request.getContextPath() + "/" + url);
%>
