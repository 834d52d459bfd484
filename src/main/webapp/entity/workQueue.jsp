<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,java.util.HashMap,java.util.Iterator,java.net.URLEncoder,com.quanelia.j2ee.pattern.util.DisplayFormatUtil,com.quanelia.j2ee.pattern.util.MessageResourceUtil" %>
<%-- The result of a search through the workflow (entity with REQUIRE_WF and WF_WQ): the work items
     of the user (session wfWorkQueueList), each opening its record for update by its key fields. --%>
<%
	String entityID = (String) session.getAttribute("entityID");
	ArrayList items = (ArrayList) session.getAttribute("wfWorkQueueList");
	if (items == null) {
		items = new ArrayList();
	}
%>
<table class="result" id="workQueue">
<tr><th>Work item</th><th>Activity</th></tr>
<% for (int i = 0; i < items.size(); i++) {
		HashMap item = (HashMap) items.get(i);
		StringBuffer link = new StringBuffer(request.getContextPath() + "/FrontController?action=loadUpdateEntity&entityID="
				+ URLEncoder.encode(entityID, "UTF-8"));
		for (Iterator it = item.keySet().iterator(); it.hasNext();) {
			String field = (String) it.next();
			if (!"WORK_ITEM_ID".equals(field) && !"ACTIVITY".equals(field)) {
				link.append("&").append(field).append("=").append(URLEncoder.encode((String) item.get(field), "UTF-8"));
			}
		} %>
<tr class="row"><td><a href="<%= DisplayFormatUtil.forHTML(link.toString()) %>"><%= DisplayFormatUtil.forHTML((String) item.get("WORK_ITEM_ID")) %></a></td>
<td><%= DisplayFormatUtil.forHTML((String) item.get("ACTIVITY")) %></td></tr>
<% } %>
</table>
<% if (items.size() == 0) { %><p class="noData"><%= MessageResourceUtil.getTextDescription(request, "DEFAULT_ROW_NO_DATA_FOUND") %></p><% } %>
