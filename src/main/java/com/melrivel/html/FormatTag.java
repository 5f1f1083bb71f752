/*
 * Prints a bean property after passing it through the base pattern formatter and HTML escaping, or
 * prints nullValue when the property is null or empty.
 */
package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that prints the HTML escaped, pattern formatted value of a
 * bean property.
 */
public class FormatTag extends HTMLBaseTag {

	/**
	 * Printed without escaping, so it can hold markup such as the default entity.
	 */
	protected String nullValue = "&nbsp;";

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			Object bean = BeanHelper.getBean(pageContext, beanName);
			Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
			if (beanValue != null && beanValue.toString().length() > 0) {
				// Formatting runs before escaping, so pattern literals are escaped along with the
				// input characters.
				pageContext.getOut().println(HtmlEncoder.escapeHTML(getFormattedValue(beanValue.toString())));
			}
			else {
				pageContext.getOut().print(nullValue);
			}
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Format Tag Exception: " + ex.getMessage());
		}
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
	}

	public String getNullValue() {
		return nullValue;
	}


	
 }
