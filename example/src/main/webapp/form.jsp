<%@ page isELIgnored="true" import="com.melrivel.html.FormatPatterns" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<%@ taglib uri="http://www.melrivel.com/tags/html" prefix="m" %>
<f:view>
<h2>Profile of <h:outputText value="#{exampleBean.name}"/></h2>
<c:set var="choices" value="${exampleBean.choices}"/>
<c:set var="origin" value="example form" scope="request"/>
<m:validationExceptionMessage/>
<h:form id="example" onsubmit="selectAllAssigned(assignedChoices)">
<table>
<tr><td>Name</td><td><input type="text" name="name" value="<c:out value='${param.name}' default='${exampleBean.name}'/>"></td></tr>
<tr><td>Phone</td><td><input type="text" name="phone" value="<c:out value='${param.phone}' default='${exampleBean.phone}'/>">
 saved as <m:format beanName="exampleBean" property="phone" pattern="<%= FormatPatterns.PHONE_NUMBER %>"/></td></tr>
<tr><td>Zip</td><td><input type="text" name="zip" value="<c:out value='${param.zip}' default='${exampleBean.zip}'/>"></td></tr>
<tr><td>Newsletter</td><td><m:checkbox beanName="exampleBean" property="subscribed"/>
 saved as <m:checkboxFormat beanName="exampleBean" property="subscribed"/></td></tr>
<tr><td>Birth date</td><td><m:date beanName="exampleBean" property="birthDate" excludePopup="true"/></td></tr>
<tr><td>Meeting time</td><td><m:time beanName="exampleBean" property="meetingTime"/></td></tr>
<tr><td>Favorite</td><td><m:select beanName="exampleBean" property="favoriteChoice" items="choices" itemValueProperty="value" itemTextProperty="text"/></td></tr>
<tr><td colspan="2"><m:availableAssigned title="Assigned" beanName="exampleBean" property="assignedChoices" items="choices" itemValueProperty="value" itemTextProperty="text" size="4"/></td></tr>
<tr><td>Checked</td><td><c:forEach var="choice" items="${choices}">
 <m:checkboxArray beanName="choice" property="value" checkProperty="value" name="checkedChoices" selectedItems="${exampleBean.checkedChoices}"/><c:out value="${choice.text}"/>
</c:forEach></td></tr>
</table>
<m:hidden beanName="exampleBean" property="revision"/>
<m:hiddenAttribute property="origin"/>
<h:commandButton id="save" value="Save" action="#{exampleBean.submit}"/>
</h:form>
</f:view>
