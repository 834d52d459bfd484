<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,java.util.HashMap,java.util.Iterator,java.net.URLEncoder,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.master.button.DisplayButton,com.quanelia.j2ee.pattern.view.form.FormHandleManager,com.quanelia.j2ee.pattern.util.DisplayFormatUtil,com.quanelia.j2ee.pattern.util.MessageResourceUtil" %>
<%-- The search page of an entity: the criteria of its main module, the entity's search buttons
     (M_METAB_BUTTON, ENTITY_SEARCH) and the records found, a page at a time in the chosen order,
     each opening the record for update by its key (through the workflow: workQueue.jsp). --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	String module = entityForm.getMainModuleID();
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
	int perPage = form.getVolumePerPage() > 0 ? form.getVolumePerPage() : 10;
	int lastPage = (form.getAllSearchResultData() + perPage - 1) / perPage;
	String templateCode = entityForm.getEntityM().getTemplateCode();
%>
<html>
<head>
<title><%= MasterUtil.displayEntityName(entityForm.getEntityM(), request) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
<link rel="stylesheet" href="<%= request.getContextPath() %>/theme/<%= templateCode %>/<%= templateCode %>_Style.css">
<script src="<%= request.getContextPath() %>/webjars/jquery/3.7.1/jquery.min.js"></script>
<script src="<%= request.getContextPath() %>/js/eaf.js"></script>
<script src="<%= request.getContextPath() %>/js/entity.js"></script>
</head>
<body>
<h2 id="entityName"><%= MasterUtil.displayEntityName(entityForm.getEntityM(), request) %></h2>
<form name="masterForm" method="post" action="<%= request.getContextPath() %>/FrontController">
<input type="hidden" name="action" value="searchEntity">
<input type="hidden" name="handleForm" value="Y">
<input type="hidden" name="entityID" value="<%= DisplayFormatUtil.forHTML(entityID) %>">
<input type="hidden" name="page" value="<%= form.getPage() %>">
<input type="hidden" name="volumePerPage" value="<%= perPage %>">
<input type="hidden" name="orderBy" value="<%= DisplayFormatUtil.displayHTML(form.getSearchOrderBy()) %>">
<input type="hidden" name="orderByType" value="<%= DisplayFormatUtil.displayHTML(form.getSearchOrderByType()) %>">
<% if (form.hasErrors()) { %>
<ul class="errors">
<% for (int i = 0; i < form.getFormErrors().size(); i++) { %><li class="error"><%= form.getFormErrors().get(i) %></li><% } %>
</ul>
<% } %>
<% if (!form.hasErrors() && entityForm.hasErrors()) { %>
<ul class="errors">
<% for (int i = 0; i < entityForm.getFormErrors().size(); i++) { %><li class="error"><%= entityForm.getFormErrors().get(i) %></li><% } %>
</ul>
<% } %>
<table class="masterForm">
<% for (int i = 0; i < criteria.size(); i++) {
		ModuleFieldM field = (ModuleFieldM) criteria.get(i); %>
<tr><th><%= MasterUtil.displayFieldName(field, request) %></th>
<td><%= MasterUtil.displayManualTag(request, entityID, field.getFieldID(), form) %></td></tr>
<% } %>
</table>
<div class="buttons"><%= DisplayButton.displayButton(request, entityID, "ENTITY_SEARCH") %></div>
<% if (entityForm.isClickSearch() && rows == null) { %>
<jsp:include page="/entity/workQueue.jsp"/>
<% } else if (entityForm.isClickSearch()) { %>
<table class="result" id="result">
<tr>
<% for (int c = 0; c < columns.size(); c++) {
		ModuleFieldM column = (ModuleFieldM) columns.get(c); %>
<th><a href="#" onclick="orderEntity('<%= column.getFieldID() %>')"><%= MasterUtil.displayFieldName(column, request) %></a></th>
<% } %>
</tr>
<% for (int r = 0; r < rows.size(); r++) {
		HashMap row = (HashMap) rows.get(r);
		HashMap key = (HashMap) row.get("KEY");
		StringBuffer link = new StringBuffer(request.getContextPath() + "/FrontController?action=loadUpdateEntity&entityID="
				+ URLEncoder.encode(entityID, "UTF-8"));
		for (Iterator it = key.keySet().iterator(); it.hasNext();) {
			String keyField = (String) it.next();
			link.append("&").append(keyField).append("=").append(URLEncoder.encode(String.valueOf(key.get(keyField)), "UTF-8"));
		} %>
<tr class="row">
<% for (int c = 0; c < columns.size(); c++) { %><td><% if (c == 0) { %><a href="<%= DisplayFormatUtil.forHTML(link.toString()) %>"><% } %><%= MasterUtil.displaySearchResult((ModuleFieldM) columns.get(c), row, form.getHAllobjects()) %><% if (c == 0) { %></a><% } %></td><% } %>
</tr>
<% } %>
</table>
<% if (rows.size() == 0) { %><p class="noData"><%= MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") %></p><% } %>
<% if (lastPage > 1) { %>
<div class="paging" id="paging">
<a href="#" onclick="changePageAndSize('1')">1</a><%= MasterUtil.displayPage(5, form.getPage(), lastPage) %><a href="#" onclick="changePageAndSize('<%= lastPage %>')"><%= lastPage %></a>
</div>
<% } %>
<% } %>
</form>
</body>
</html>
