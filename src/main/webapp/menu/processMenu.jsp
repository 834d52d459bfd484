<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,com.master.model.ProcessMenuM,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The process menu (action loadProcessMenu): the rows of M_PROCESS_MENU in SEQ order that the
     web action keeps in the session as ProcessMenus; ACTION_MAPPING is the link, relative to the
     application. --%>
<%
	Vector menus = (Vector) session.getAttribute("ProcessMenus");
%>
<html>
<head>
<title>Menu</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
</head>
<body>
<h2>Menu</h2>
<p id="user">User: <%= DisplayFormatUtil.forHTML((String) session.getAttribute("userName")) %></p>
<ul class="processMenu">
<% for (int i = 0; menus != null && i < menus.size(); i++) {
	ProcessMenuM menu = (ProcessMenuM) menus.get(i); %>
<li id="<%= DisplayFormatUtil.forHTML(menu.getMenuID()) %>"><a href="<%= request.getContextPath() %>/<%= DisplayFormatUtil.forHTML(menu.getActionMapping()) %>"><%= DisplayFormatUtil.forHTML(menu.getDescription()) %></a></li>
<% } %>
</ul>
</body>
</html>
