package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import javax.servlet.jsp.JspException;

/**
 * Takes an attribute from the request scope
 * and creates an html hidden tag out of it.
 */
public class HiddenAttributeTag extends HTMLBaseTag {

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			StringBuffer htmlOutput = new StringBuffer();
			htmlOutput.append("<input type=\"hidden\" name=\"");
			htmlOutput.append(property);
			htmlOutput.append("\" value=\"");
			if (isPageValid()) {
				// The value comes from a request attribute named like the field itself, not from a
				// bean, so beanName is never used.
				Object attributeValue = pageContext.getRequest().getAttribute(property);
				// An absent attribute leaves the value empty.
				if (attributeValue != null) {
					htmlOutput.append(HtmlEncoder.escapeHTML(attributeValue));
				}
			}
			else {
				// After a validation failure the submitted parameter is echoed back instead.
				htmlOutput.append(HtmlEncoder.escapeHTML(pageContext.getRequest().getParameter(property)));
			}
			htmlOutput.append("\" />");
			pageContext.getOut().println(htmlOutput.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Hidden Attribute Tag Exception: " + ex.getMessage());
		}
	}

}
