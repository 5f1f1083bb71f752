/*
 * Renders a hidden field named after the property. It holds the escaped bean property on a valid
 * page, or the submitted parameter after a validation failure, so values carry through a
 * redisplayed form.
 */
package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that creates an HTML hidden field from a property in a
 * bean.
 */
public class HiddenTag extends HTMLBaseTag {

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			StringBuffer htmlOutput = new StringBuffer();
			htmlOutput.append("<input type=\"hidden\" name=\"");
			htmlOutput.append(property);
			htmlOutput.append("\" value=\"");
			if (isPageValid()) {
				Object bean = BeanHelper.getBean(pageContext, beanName);
				Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
				// A null property leaves the value attribute empty instead of writing "null".
				if (beanValue != null) {
					htmlOutput.append(HtmlEncoder.escapeHTML(beanValue));
				}
			}
			else {
				// After a failed validation the value the browser posted is echoed back, escaped.
				htmlOutput.append(HtmlEncoder.escapeHTML(pageContext.getRequest().getParameter(property)));
			}
			htmlOutput.append("\" />");
			pageContext.getOut().println(htmlOutput.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Hidden Tag Exception: " + ex.getMessage());
		}
	}
 }
