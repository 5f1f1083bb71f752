<%@ page isELIgnored="true" import="com.melrivel.html.FormatPatterns" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<%@ taglib uri="http://www.melrivel.com/tags/html" prefix="m" %>
<f:view>
<h2>Saved profile of <h:outputText value="#{exampleBean.name}"/></h2>
<table>
<tr><td>Phone</td><td><m:format beanName="exampleBean" property="phone" pattern="<%= FormatPatterns.PHONE_NUMBER %>"/></td></tr>
<tr><td>Zip</td><td><m:format beanName="exampleBean" property="zip"/></td></tr>
<tr><td>Newsletter</td><td><m:checkboxFormat beanName="exampleBean" property="subscribed"/></td></tr>
<tr><td>Birth date</td><td><fmt:formatDate value="${exampleBean.birthDate}" pattern="MM/dd/yyyy"/></td></tr>
<tr><td>Meeting time</td><td><fmt:formatDate value="${exampleBean.meetingTime}" pattern="h:mm a"/></td></tr>
<tr><td>Favorite</td><td><m:format beanName="exampleBean" property="favoriteChoice"/></td></tr>
<tr><td>Assigned</td><td><c:forEach var="v" items="${exampleBean.assignedChoices}"><c:out value="${v}"/> </c:forEach></td></tr>
<tr><td>Checked</td><td><c:forEach var="v" items="${exampleBean.checkedChoices}"><c:out value="${v}"/> </c:forEach></td></tr>
<tr><td>Revision</td><td><m:format beanName="exampleBean" property="revision"/></td></tr>
<tr><td>Origin</td><td><m:format beanName="exampleBean" property="origin"/></td></tr>
</table>
<a href="form.faces">Edit again</a>
</f:view>
