<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.HistoryDataM,com.master.util.MasterUtil,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The history of the open entity record (viewHistoryData): the changes that saves and deletes
     wrote to M_HISTORY_DATA, newest first, and the way back to the record. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(entityForm.getMainModuleID() + "_session");
	Vector rows = form.getVShowSearchRecord() == null ? new Vector() : form.getVShowSearchRecord();
%>
<html>
<head>
<title><%= MasterUtil.displayEntityName(entityForm.getEntityM(), request) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
</head>
<body>
<h2 id="entityName"><%= MasterUtil.displayEntityName(entityForm.getEntityM(), request) %></h2>
<table class="result" id="history">
<tr><th>Date</th><th>By</th><th>Module</th><th>Field</th><th>Old value</th><th>New value</th></tr>
<% for (int i = 0; i < rows.size(); i++) {
		HistoryDataM row = (HistoryDataM) rows.get(i); %>
<tr class="row"><td><%= DisplayFormatUtil.DateToString(row.getCreateDate(), "dd/MM/yyyy HH:mm:ss") %></td><td><%= DisplayFormatUtil.forHTML(row.getCreateBy()) %></td><td><%= DisplayFormatUtil.forHTML(row.getModuleName()) %></td><td><%= DisplayFormatUtil.forHTML(row.getFieldName()) %></td><td><%= DisplayFormatUtil.forHTML(row.getOldValue()) %></td><td><%= DisplayFormatUtil.forHTML(row.getNewValue()) %></td></tr>
<% } %>
</table>
<div class="buttons"><a href="<%= request.getContextPath() %>/FrontController?action=switchTab&amp;currentTab=<%= DisplayFormatUtil.forHTML(entityForm.getCurrentTab()) %>">Back</a></div>
</body>
</html>
