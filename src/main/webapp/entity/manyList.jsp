<%@ page contentType="text/html;charset=UTF-8" %>
<%-- The rows of a MANY module (request attribute "manyModule"): the theme's manyRelation page,
     which the module's dialogs load again after a change. --%>
<div id="<%= request.getAttribute("manyModule") %>MG">
<jsp:include page="/entity/ProSilver/manyRelation.jsp"/>
</div>
