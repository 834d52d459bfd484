<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,java.util.HashMap,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.DuplicationFuncM,com.master.util.MasterUtil,com.quanelia.j2ee.pattern.control.ScreenFlowManager,com.quanelia.j2ee.pattern.util.MessageResourceUtil" %>
<%-- The existing records of the open entity's main module that match its duplicate-check fields
     (loadListExistData), a page at a time, for a dialog of the entity page (js/many.js). The
     entity page stays the current screen, so a refused form or save shows it again. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler entityForm = (EntityFormHandler) session.getAttribute(entityID + "_session");
	MasterFormHandler form = (MasterFormHandler) session.getAttribute(entityForm.getMainModuleID() + "_session");
	ScreenFlowManager screenFlowManager = (ScreenFlowManager) session.getAttribute("screenFlowManager");
	screenFlowManager.setCurrentScreen(screenFlowManager.getScreen("loadEntity"));
	Vector columns = form.getVShowColumnsSearch();
	Vector rows = form.getVShowSearchRecord();
	int perPage = form.getVolumePerPage() > 0 ? form.getVolumePerPage() : 10;
	int lastPage = (form.getAllSearchResultData() + perPage - 1) / perPage;
%>
<table class="result" id="existData">
<tr><% for (int c = 0; c < columns.size(); c++) { %><th><%= MasterUtil.displayFieldName((DuplicationFuncM) columns.get(c), request) %></th><% } %></tr>
<% for (int r = 0; rows != null && r < rows.size(); r++) { %>
<tr class="row"><% for (int c = 0; c < columns.size(); c++) { %><td><%= MasterUtil.displaySearchResult((DuplicationFuncM) columns.get(c), (HashMap) rows.get(r), form.getHAllobjects()) %></td><% } %></tr>
<% } %>
</table>
<% if (rows == null || rows.size() == 0) { %><p class="noData"><%= MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") %></p><% } %>
<% if (lastPage > 1) { %>
<div class="paging">Page <b><%= form.getPage() %></b> of <b><%= lastPage %></b>
<input type="button" name="previous" value="|&lt;" onclick="listExistData(<%= form.getPage() - 1 %>, 'N')"<%= form.getPage() > 1 ? "" : " disabled" %>>
<input type="button" name="next" value="&gt;|" onclick="listExistData(<%= form.getPage() + 1 %>, 'N')"<%= form.getPage() < lastPage ? "" : " disabled" %>>
</div>
<% } %>
