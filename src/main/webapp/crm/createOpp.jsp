<%@ page contentType="text/html;charset=UTF-8" %>
<%-- A new opportunity: the fields CreateOppWebAction (action createOpp) reads; the name goes in
     FIRST_NAME. The key OPP_ID is generated. --%>
<html>
<head>
<title>New opportunity</title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
</head>
<body>
<h2>New opportunity</h2>
<form name="oppForm" method="post" action="<%= request.getContextPath() %>/FrontController">
<input type="hidden" name="action" value="createOpp">
<table class="masterForm">
<tr><th>Opportunity name</th><td><input type="text" name="FIRST_NAME"></td></tr>
<tr><th>Account</th><td><input type="text" name="ACCOUNT_NAME"></td></tr>
<tr><th>Lead source</th><td><input type="text" name="LEAD_SOURCE"></td></tr>
<tr><th>Campaign</th><td><input type="text" name="CAMPAIGN_ID"></td></tr>
<tr><th>Assigned to</th><td><input type="text" name="ASSIGN_TO"></td></tr>
</table>
<div class="buttons"><input type="submit" class="button" value="Save"></div>
</form>
</body>
</html>
