<%@ page contentType="text/html;charset=UTF-8" import="java.util.HashMap,com.master.util.EAFManualUtil,com.quanelia.j2ee.pattern.util.DisplayFormatUtil" %>
<%-- HTML template of tab TAB_PROJECT (M_TAB.HTML_TEMPLATE): the open project of module
     MD113152839 in short, in the mode of the template tab's request (session entityAction). --%>
<%
	HashMap project = EAFManualUtil.getDataHashMapFromSession("MD113152839", request);
	if (project == null) {
		project = new HashMap();
	}
%>
<table class="masterForm" id="projectTemplate">
<tr><th>Mode</th><td><%= DisplayFormatUtil.forHTML((String) session.getAttribute("entityAction")) %></td></tr>
<tr><th>Project</th><td><%= DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(project.get("PROJECT_ID"))) %></td></tr>
<tr><th>Name</th><td><%= DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(project.get("PROJECT_NAME"))) %></td></tr>
<tr><th>Type</th><td><%= DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(project.get("PROJECT_TYPE"))) %></td></tr>
</table>
