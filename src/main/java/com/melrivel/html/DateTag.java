/*
 * Renders a ten-character text field for a date property and, unless the field is read-only or
 * disabled or excludePopup is "true", a calendar icon that calls the page's popUpCalendar script.
 * On a valid page the bean value is formatted with dateFormat. After a validation failure the
 * submitted text is shown again so the user can correct it.
 */
package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that creates a HTML date field.
 */
public class DateTag extends HTMLBaseTag {

	/**
	 * SimpleDateFormat pattern; the script receives its lowercased form, e.g. "MM/dd/yyyy" becomes
	 * "mm/dd/yyyy".
	 */
	protected String dateFormat = "MM/dd/yyyy";
	protected String excludePopup = null;
	

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			StringBuffer htmlOutput = new StringBuffer();
			// Size and maxLength of 10 match the ten characters of the default pattern.
			htmlOutput.append("<input size=\"10\" maxLength=\"10\" type=\"text\" name=\"");
			htmlOutput.append(property);
			htmlOutput.append("\" value=\"");
			if (isPageValid()) {
				Object bean = BeanHelper.getBean(pageContext, beanName);
				Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
				if (beanValue != null) {
					SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
					// DateFormat.format accepts a Date or a Number of milliseconds; any other type
					// throws and becomes the Date Tag Exception.
					String formattedDate = dateFormatter.format(beanValue);
					htmlOutput.append(formattedDate);
				}
			}
			else {
				htmlOutput.append(HtmlEncoder.escapeHTML(pageContext.getRequest().getParameter(property)));
			}
			htmlOutput.append("\"");
			htmlOutput.append(getBaseHtmlAttributes());
			htmlOutput.append("/>");

			// Append the icon to launch the popup calendar.
			if (!"true".equalsIgnoreCase(readOnly) && !"true".equalsIgnoreCase(disabled) && !"true".equalsIgnoreCase(excludePopup)){
				htmlOutput.append("<img src=\"datepicker/calendaricon.gif\" height=\"17\"");
				htmlOutput.append("width=\"17\" border=\"0\"");
				// The field is looked up through document.all by its name, so property must work
				// as a script identifier.
				htmlOutput.append("onClick=\"popUpCalendar(this, document.all.");
				htmlOutput.append(property);
				htmlOutput.append(", '");
				htmlOutput.append(dateFormat.toLowerCase());
				htmlOutput.append("', 0, 0)\">");
			}

			pageContext.getOut().println(htmlOutput.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Date Tag Exception: " + ex.getMessage());
		}
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getExcludePopup() {
		return excludePopup;
	}

	public void setExcludePopup(String excludePopup) {
		this.excludePopup = excludePopup;
	}
}
