<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,java.util.HashMap,java.util.ArrayList,java.net.URLEncoder,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.master.button.DisplayButton,com.master.dao.MasterDAOFactory,com.quanelia.j2ee.pattern.view.form.FormHandleManager,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- The search page of one master module: its criteria, its buttons (M_METAB_BUTTON, SEARCH),
     and the rows found, a page at a time, each with its key for update and delete. --%>
<%
	String module = (String) session.getAttribute("module");
	String entityID = (String) session.getAttribute("entityID");
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(module + "_session");
	FormHandleManager formHandleManager = (FormHandleManager) session.getAttribute("formHandlerManager");
	if (formHandleManager == null) {
		formHandleManager = new FormHandleManager();
		session.setAttribute("formHandlerManager", formHandleManager);
	}
	formHandleManager.setCurrentFormHandler(module + "_session");
	Vector criteria = form.getVMasterModelMs();
	Vector columns = form.getVShowColumnsSearch() == null ? new Vector() : form.getVShowColumnsSearch();
	Vector rows = form.getVShowSearchRecord();
	ArrayList keys = new ArrayList(MasterDAOFactory.getMasterDAO(entityID, MasterUtil.getDynamicSchema(request))
			.getFieldKeyInfo(form.getModuleM().getModuleID()).keySet());
	int perPage = form.getVolumePerPage() > 0 ? form.getVolumePerPage() : 10;
	int lastPage = (form.getAllSearchResultData() + perPage - 1) / perPage;
%>
<html>
<head>
<title><%= MasterUtil.displayModuleName(form.getModuleM(), request) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
<link rel="stylesheet" href="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.css">
<script src="<%= request.getContextPath() %>/webjars/jquery/3.7.1/jquery.min.js"></script>
<script src="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.js"></script>
<script src="<%= request.getContextPath() %>/js/eaf.js"></script>
<script src="<%= request.getContextPath() %>/js/widgets.js"></script>
</head>
<body>
<h2 id="moduleName"><%= MasterUtil.displayModuleName(form.getModuleM(), request) %></h2>
<form name="masterForm" method="post" action="<%= request.getContextPath() %>/FrontController">
<input type="hidden" name="action" value="searchMaster">
<input type="hidden" name="handleForm" value="Y">
<input type="hidden" name="page" value="<%= form.getPage() %>">
<input type="hidden" name="volumePerPage" value="<%= perPage %>">
<input type="hidden" name="orderBy" value="<%= DisplayFormatUtil.displayHTML(form.getSearchOrderBy()) %>">
<input type="hidden" name="orderByType" value="<%= DisplayFormatUtil.displayHTML(form.getSearchOrderByType()) %>">
<% if (form.hasErrors()) { %>
<ul class="errors">
<% for (int i = 0; i < form.getFormErrors().size(); i++) { %><li class="error"><%= form.getFormErrors().get(i) %></li><% } %>
</ul>
<% } %>
<table class="masterForm">
<% for (int i = 0; i < criteria.size(); i++) {
		ModuleFieldM field = (ModuleFieldM) criteria.get(i); %>
<tr><th><%= MasterUtil.displayFieldName(field, request) %></th>
<td><%= MasterUtil.displayManualTag(request, entityID, field.getFieldID(), form) %></td></tr>
<% } %>
</table>
<div class="buttons"><%= DisplayButton.displayButton(request, module, "SEARCH") %></div>
<% if (rows != null) { %>
<table class="result" id="result">
<tr><th></th>
<% for (int c = 0; c < columns.size(); c++) { %><th><%= MasterUtil.displayFieldName((ModuleFieldM) columns.get(c), request) %></th><% } %>
</tr>
<% for (int r = 0; r < rows.size(); r++) {
		HashMap row = (HashMap) rows.get(r);
		StringBuffer key = new StringBuffer();
		for (int k = 0; k < keys.size(); k++) {
			key.append(k == 0 ? "" : "|").append(keys.get(k)).append("=").append(row.get(keys.get(k)));
		}
		String link = request.getContextPath() + "/FrontController?action=loadUpdateMaster&loadUpdateValue="
				+ URLEncoder.encode(key.toString(), "UTF-8"); %>
<tr class="row">
<td><input type="checkbox" name="deleteRow" value="<%= DisplayFormatUtil.forHTML(key.toString()) %>"></td>
<% for (int c = 0; c < columns.size(); c++) { %><td><% if (c == 0) { %><a href="<%= link %>"><% } %><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(c), row, form.getHAllobjects()) %><% if (c == 0) { %></a><% } %></td><% } %>
</tr>
<% } %>
</table>
<% if (rows.size() == 0) { %><p class="noData"><%= com.quanelia.j2ee.pattern.util.MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") %></p><% } %>
<% if (lastPage > 1) { %>
<div class="paging" id="paging">
<a href="#" onclick="changePageAndSize('1')">1</a><%= MasterUtil.displayPage(5, form.getPage(), lastPage) %><a href="#" onclick="changePageAndSize('<%= lastPage %>')"><%= lastPage %></a>
</div>
<% } %>
<% } %>
</form>
</body>
</html>
