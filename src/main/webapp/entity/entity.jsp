<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,com.master.form.EntityFormHandler,com.master.form.MasterFormHandler,com.master.model.EntityM,com.master.model.EntityTabM,com.master.model.TabM,com.master.model.TabMouleM,com.master.util.MasterUtil,com.master.button.DisplayButton,com.syvaza.display.ModuleOneDisplay,com.syvaza.display.OverrideJSP,com.quanelia.j2ee.pattern.view.form.FormHandleManager" %>
<%-- The page of an entity record: its tabs, then on the current tab the form of each MAIN or ONE
     module (ModuleOneDisplay) and the rows of each MANY module (the theme's manyList page), with
     the errors of each module and the entity's buttons for its mode (M_METAB_BUTTON). --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	EntityFormHandler form = (EntityFormHandler) session.getAttribute(entityID + "_session");
	EntityM entityM = form.getEntityM();
	Vector tabs = entityM.getEntityTabs();
	String currentTab = form.getCurrentTab();
	if (currentTab == null || form.getTabHasMap().get(currentTab) == null) {
		currentTab = ((EntityTabM) tabs.get(0)).getTabID();
	}
	String templateCode = entityM.getTemplateCode();
%>
<html>
<head>
<title><%= MasterUtil.displayEntityName(entityM, request) %></title>
<link rel="stylesheet" href="<%= request.getContextPath() %>/css/eaf.css">
<link rel="stylesheet" href="<%= request.getContextPath() %>/theme/<%= templateCode %>/<%= templateCode %>_Style.css">
<script src="<%= request.getContextPath() %>/webjars/jquery/3.7.1/jquery.min.js"></script>
<script src="<%= request.getContextPath() %>/js/eaf.js"></script>
<script src="<%= request.getContextPath() %>/js/entity.js"></script>
<link rel="stylesheet" href="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.css">
<script src="<%= request.getContextPath() %>/webjars/jquery-ui/1.13.2/jquery-ui.min.js"></script>
<script src="<%= request.getContextPath() %>/webjars/jquery-form/4.3.0/dist/jquery.form.min.js"></script>
<script src="<%= request.getContextPath() %>/js/files.js"></script>
<script src="<%= request.getContextPath() %>/js/many.js"></script>
</head>
<body>
<h2 id="entityName"><%= MasterUtil.displayEntityName(entityM, request) %></h2>
<div class="tabs" id="tabs">
<% for (int i = 0; i < tabs.size(); i++) {
		String tabID = ((EntityTabM) tabs.get(i)).getTabID();
		TabM tabM = (TabM) form.getTabHasMap().get(tabID); %>
<a href="#" id="tab_<%= tabID %>" class="<%= tabID.equals(currentTab) ? "currentTab" : "tab" %>" onclick="switchTab('<%= tabID %>')"><%= MasterUtil.displayTabName(tabM, request) %></a>
<% } %>
</div>
<form name="masterForm" method="post" action="<%= request.getContextPath() %>/FrontController">
<input type="hidden" name="action" value="saveEntity">
<input type="hidden" name="handleForm" value="Y">
<input type="hidden" name="entityID" value="<%= entityID %>">
<input type="hidden" name="currentTab" value="<%= currentTab %>">
<%
	Vector tabModules = ((TabM) form.getTabHasMap().get(currentTab)).getTabModuleMs();
	for (int i = 0; i < tabModules.size(); i++) {
		TabMouleM tabModuleM = (TabMouleM) tabModules.get(i);
		String module = tabModuleM.getModuleID();
		MasterFormHandler moduleForm = (MasterFormHandler) session.getAttribute(module + "_session");
%>
<div class="module" id="<%= module %>_ModuleSection">
<h3><%= MasterUtil.displayModuleName(moduleForm.getModuleM(), request) %></h3>
<div id="<%= module %>Error">
<% for (int e = 0; e < moduleForm.getFormErrors().size(); e++) { %><span class="TextWarningNormal">* <%= moduleForm.getFormErrors().get(e) %></span><br><% } %>
</div>
<%
		if ("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()) || "ONE".equalsIgnoreCase(tabModuleM.getRelationType())) {
			session.setAttribute("module", module);
			out.print(new ModuleOneDisplay(request).oneModuleFieldHTML());
		} else {
			request.setAttribute("manyModule", module);
%><jsp:include page="<%= OverrideJSP.getFilePath(entityM.getThemeCode(), \"manyList\") %>"/><%
		}
%>
</div>
<% } %>
<div class="buttons"><%= DisplayButton.displayButton(request, entityID, form.getCurrentMode()) %></div>
<%-- the main module's buttons that the IAM service grants to each role of the user (AUTHEN Y) --%>
<div class="buttons" id="roleButtons"><% com.profile.model.MasterUserM user = (com.profile.model.MasterUserM) session.getAttribute("MasterUserDetails");
	for (int r = 0; user != null && user.getRoles() != null && r < user.getRoles().size(); r++) { %><%= DisplayButton.displayButton(form.getMainModuleID(),
		form.getCurrentMode(), ((com.profile.model.MasterRoleM) user.getRoles().get(r)).getRoleID()) %><% } %></div>
</form>
<%= new com.syvaza.feature.FT022_UploadFile().generateInitTag(entityID, request) %>
<%
	FormHandleManager formHandleManager = (FormHandleManager) session.getAttribute("formHandlerManager");
	if (formHandleManager == null) {
		formHandleManager = new FormHandleManager();
		session.setAttribute("formHandlerManager", formHandleManager);
	}
	formHandleManager.setCurrentFormHandler(entityID + "_session");
%>
</body>
</html>
