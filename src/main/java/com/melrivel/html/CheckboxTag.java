/*
 * Renders a single checkbox named after the property with a fixed submit value. On a valid page it
 * is checked when the bean property reads as true. After a validation failure it is checked
 * whenever any value was submitted for the property, since an unticked box is not sent at all.
 */
package com.melrivel.html;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that creates an HTML check box from a property in a
 * bean.
 */
public class CheckboxTag extends HTMLBaseTag {

   /**
    * Sent when the box is ticked; the checked state never depends on it.
    */
   private String value = "1";

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			StringBuffer htmlOutput = new StringBuffer();
			htmlOutput.append("<input type=\"checkbox\" name=\"");
			htmlOutput.append(property);
			htmlOutput.append("\" value=\"");
			htmlOutput.append(value);
			htmlOutput.append("\"");
			if (isPageValid()) {
				Object bean = BeanHelper.getBean(pageContext, beanName);
				Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
				// Boolean.valueOf accepts only "true", ignoring case, so a property of 1 or "yes"
				// leaves the box unchecked.
				if (beanValue != null && Boolean.valueOf(beanValue.toString())) {
					htmlOutput.append(" checked ");
				}
			}
			else {
				Object parameterValue = pageContext.getRequest().getParameter(property);
				if (parameterValue != null) {
					htmlOutput.append(" checked ");
				}
			}
			htmlOutput.append(getBaseHtmlAttributes());
			htmlOutput.append(" />");
			pageContext.getOut().println(htmlOutput.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Text Tag Exception: " + ex.getMessage());
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
