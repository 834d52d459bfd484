<%@ page contentType="text/html;charset=UTF-8" import="java.util.Vector,com.master.form.MasterFormHandler,com.master.model.ModuleFieldM,com.master.util.MasterUtil,com.master.button.DisplayButton,com.quanelia.j2ee.pattern.view.form.FormHandleManager" %>
<%-- The new-record / update form of one master module: its fields (MasterUtil.displayManualTag),
     its errors and its buttons (M_METAB_BUTTON for the form's mode). --%>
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
	Vector fields = form.getVMasterModelMs();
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
<input type="hidden" name="action" value="saveMaster">
<input type="hidden" name="handleForm" value="Y">
<% if (form.hasErrors()) { %>
<ul class="errors">
<% for (int i = 0; i < form.getFormErrors().size(); i++) { %><li class="error"><%= form.getFormErrors().get(i) %></li><% } %>
</ul>
<% } %>
<table class="masterForm">
<%
	Vector dependencies = new Vector();
	for (int i = 0; i < fields.size(); i++) {
		ModuleFieldM field = (ModuleFieldM) fields.get(i);
		if (field.getVDependencyFields().size() > 0) {
			dependencies.add(field);
		}
		if ("HD".equalsIgnoreCase(field.getObjType())) {
%><tr style="display:none"><td colspan="2"><%= MasterUtil.displayManualTag(request, entityID, field.getFieldID(), form) %></td></tr><%
		} else {
%>
<tr><th><%= MasterUtil.displayFieldName(field, request) %></th>
<td id="<%= module %>_<%= field.getFieldID() %>_InputField"><%= MasterUtil.displayManualTag(request, entityID, field.getFieldID(), form) %></td></tr>
<%
		}
	}
%>
</table>
<div class="buttons"><%= DisplayButton.displayButton(request, module, form.getProcessMode()) %></div>
</form>
<%= MasterUtil.generateJavaScript(dependencies, request) %>
</body>
</html>
