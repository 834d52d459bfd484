<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,java.util.HashMap,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.master.button.DisplayButton,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The rows of a MANY module (parameter requestModule, else request attribute "manyModule"): the
     commands its form keeps, shown by the module's result columns, each opening its edit dialog;
     rows to be deleted are not shown. A module with paging shows its page and orders by a column
     (PaggingManyClass); then its filter fields (FilterCriteriaServlet) and its buttons
     (M_METAB_BUTTON, page action MANY). The scripts called are in js/many.js. --%>
<%
	String module = request.getParameter("requestModule");
	if (module == null) {
		module = (String) request.getAttribute("manyModule");
	}
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(module + "_session");
	Vector columns = form.getVShowColumnsSearch() == null ? new Vector() : form.getVShowColumnsSearch();
	Vector rows = form.getStoreActionList();
	boolean paging = form.getModuleM().isPagingFlag();
	int perPage = form.getVolumePerPage() > 0 ? form.getVolumePerPage() : 10;
	int lastPage = (form.getAllSearchResultData() + perPage - 1) / perPage;
	HashMap filter = (HashMap) form.getFilterValue().get(form.getModuleM().getTableName());
	String js = DisplayFormatUtil.forHTML(module);
%>
<table class="result" id="<%= module %>_rows">
<tr><% for (int c = 0; c < columns.size(); c++) {
		ModuleFieldM column = (ModuleFieldM) columns.get(c);
		String order = column.getFieldID().equals(form.getSearchOrderBy()) && "ASC".equals(form.getSearchOrderByType()) ? "DESC" : "ASC";
		if (paging) { %><th><a href="#" onclick="pageManyRows('<%= js %>', 'page=1&amp;volumePerPage=<%= perPage %>&amp;manyOrderBy=<%= column.getFieldID() %>&amp;manyOrderByType=<%= order %>'); return false;"><%= MasterUtil.displayFieldName(column, request) %></a></th><%
		} else { %><th><%= MasterUtil.displayFieldName(column, request) %></th><% }
	} %><th></th></tr>
<% for (int r = 0; rows != null && r < rows.size(); r++) {
		HashMap command = (HashMap) rows.get(r);
		if (command.containsKey("DELETE")) {
			continue;
		}
		HashMap tables = (HashMap) command.values().iterator().next();
		HashMap row = (HashMap) tables.get(form.getModuleM().getTableName()); %>
<tr class="row"><% for (int c = 0; c < columns.size(); c++) { %><td><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(c), row, form.getHAllobjects()) %></td><% } %><td><a href="#" class="editRow" onclick="editManyRow('<%= js %>', <%= r %>); return false;">Edit</a></td></tr>
<% } %>
</table>
<% if (paging && lastPage > 1) { %>
<div class="paging" id="<%= module %>_paging">Page <b><%= form.getPage() %></b> of <b><%= lastPage %></b>
<input type="button" name="previous" value="|&lt;" onclick="pageManyRows('<%= js %>', 'page=<%= form.getPage() - 1 %>&amp;volumePerPage=<%= perPage %>')"<%= form.getPage() > 1 ? "" : " disabled" %>>
<input type="button" name="next" value="&gt;|" onclick="pageManyRows('<%= js %>', 'page=<%= form.getPage() + 1 %>&amp;volumePerPage=<%= perPage %>')"<%= form.getPage() < lastPage ? "" : " disabled" %>>
</div>
<% } %>
<div class="filter" id="<%= module %>_filter">
<% for (int f = 0; form.getFilterFields() != null && f < form.getFilterFields().size(); f++) {
		ModuleFieldM field = (ModuleFieldM) form.getFilterFields().get(f); %>
<%= MasterUtil.displayFieldName(field, request) %> <input type="text" data-field="<%= field.getFieldID() %>" value="<%= DisplayFormatUtil.displayHTML(filter == null ? null : filter.get(field.getFieldID())) %>">
<% } %>
</div>
<div class="buttons"><%= DisplayButton.displayDivButton(request, module, "MANY") %></div>
