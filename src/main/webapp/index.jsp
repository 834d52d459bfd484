<%@ page contentType="text/html;charset=UTF-8" %>
<%-- The start page: who is signed in, the session's locale, and the entry points. --%>
<html>
<head><title>EAF</title></head>
<body>
<h1>EAF</h1>
<p id="user">User: <%= session.getAttribute("userName") == null ? "(not signed in)" : session.getAttribute("userName") %></p>
<p id="locale">Locale: <%= session.getAttribute("LOCALE") == null ? "" : session.getAttribute("LOCALE") %></p>
<% if (session.getAttribute("ERROR_MESSAGE") != null) { %><p class="error"><%= session.getAttribute("ERROR_MESSAGE") %></p><% } %>
<ul>
	<li><a href="SignIn">Sign in</a></li>
	<li><a href="FrontController?action=switchToEN">English</a></li>
	<li><a href="FrontController?action=loadSearchMaster&amp;entityID=ENT_CUSTOMER&amp;moduleName=CUSTOMER">Customers (master screens)</a></li>
</ul>
</body>
</html>
