<%@ page contentType="text/html;charset=UTF-8" import="com.quanelia.j2ee.pattern.util.DisplayFormatUtil,com.quanelia.j2ee.pattern.util.MessageResourceUtil" %>
<%-- The template tab (action loadTemplateTab): the tab of the entity (session entityId) drawn with
     the HTML template LoadTabModule found for it (request templatePath); the other request
     parameters are in the session for the template. --%>
<%
	String templatePath = (String) request.getAttribute("templatePath");
%>
<html>
<head>
<title><%= DisplayFormatUtil.forHTML((String) session.getAttribute("entityId")) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
</head>
<body>
<h2 id="entityId"><%= DisplayFormatUtil.forHTML((String) session.getAttribute("entityId")) %></h2>
<% if (templatePath == null) { %>
<p class="noData"><%= MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") %></p>
<% } else { %>
<jsp:include page="<%= templatePath %>"/>
<% } %>
</body>
</html>
