<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,java.util.HashMap,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil" %>
<%-- The rows of a MANY module (request attribute "manyModule"): the commands its form keeps,
     shown by the module's result columns; rows to be deleted are not shown. --%>
<%
	String module = (String) request.getAttribute("manyModule");
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(module + "_session");
	Vector columns = form.getVShowColumnsSearch() == null ? new Vector() : form.getVShowColumnsSearch();
	Vector rows = form.getStoreActionList();
%>
<div id="<%= module %>MG">
<table class="result" id="<%= module %>_rows">
<tr><% for (int c = 0; c < columns.size(); c++) { %><th><%= MasterUtil.displayFieldName((ModuleFieldM) columns.get(c), request) %></th><% } %></tr>
<% for (int r = 0; rows != null && r < rows.size(); r++) {
		HashMap command = (HashMap) rows.get(r);
		if (command.containsKey("DELETE")) {
			continue;
		}
		HashMap tables = (HashMap) command.values().iterator().next();
		HashMap row = (HashMap) tables.get(form.getModuleM().getTableName()); %>
<tr class="row"><% for (int c = 0; c < columns.size(); c++) { %><td><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(c), row, form.getHAllobjects()) %></td><% } %></tr>
<% } %>
</table>
</div>
