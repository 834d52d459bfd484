<%-- The rows of a MANY module for this template: the same as those of ProSilver. --%>
<jsp:include page="/entity/ProSilver/manyRelation.jsp"/>
