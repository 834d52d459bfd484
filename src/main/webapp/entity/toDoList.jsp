<%@ page contentType="text/html;charset=UTF-8" import="com.master.form.EntityFormHandler,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The to-do list (action loadToDoList): the search of entity TODOLIST, which the frame runs
     through cancelToSearch (the web action's next action); TODOLIST searches through the
     workflow (REQUIRE_WF, WF_WQ), so it lists the user's work items. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler form = (EntityFormHandler) session.getAttribute(entityID + "_session");
%>
<html>
<head>
<title>To-do list</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
</head>
<body class="<%= DisplayFormatUtil.forHTML(form.getEntityM().getThemeCode()) %>">
<h2>To-do list</h2>
<p id="user">User: <%= DisplayFormatUtil.forHTML((String) session.getAttribute("userName")) %></p>
<iframe id="toDoList" src="<%= request.getContextPath() %>/FrontController?action=cancelToSearch" width="100%" height="400" frameborder="0"></iframe>
</body>
</html>
