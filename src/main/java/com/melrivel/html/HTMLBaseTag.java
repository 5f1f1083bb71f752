/*
 * Holds the state and helpers the input tags share: beanName and property locate the data, and the
 * other fields pass through as HTML attributes. Subclasses build markup in doStartTag. They call
 * isPageValid to choose between bean data and resubmitted request values, then
 * getBaseHtmlAttributes and getFormattedValue. doEndTag lets the page continue after every tag.
 */
package com.melrivel.html;

import com.melrivel.validation.ValidationException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base class for all input tags.
 */
public class HTMLBaseTag extends TagSupport {

	/**
	 * Compared ignoring case, so "TRUE" or "True" also turn on disabled and readOnly.
	 */
	protected final static String TRUE = "true";

	// Data attributes
	protected String property;
	protected String beanName;

	// Base html attributes
	protected String pattern = null;
	/**
	 * Copied into the markup as given; null leaves the attribute out.
	 */
	protected String maxLength = null;
	protected String cssClass = null;
	protected String size = null;
	protected String disabled = null;
	protected String readOnly;

	public int doEndTag() {
		// always continue with the rest of the page
		return EVAL_PAGE;
	}

	/**
	 * Returns true if there is no validation
	 * exception in the request.
	 */
	public boolean isPageValid( ) throws JspException {
		try {
			// Only the attribute's presence matters; its value is not inspected.
			return  pageContext.getRequest().getAttribute(ValidationException.VALIDATION_EXCEPTION_ATTRIBUTE) == null;
		}
		catch (Exception ex) {
			throw new JspException("HTML Base Tag Exception: " + ex.getMessage());
		}
	}

	/**
	 * Set all the base HTML attributes.
	 */
	public void setHtmlBaseAttributes(HTMLBaseTag baseTag) {
		// Copies every presentation setting except pattern, so one tag can reuse another's look;
		// property and beanName are not copied.
		setMaxLength(baseTag.getMaxLength());
		setCssClass(baseTag.getCssClass());
		setSize(baseTag.getSize());
		setDisabled(baseTag.getDisabled());
		setReadOnly(baseTag.getReadOnly());
	}

	/**
	 * Return all the base HTML attributes with the exception of the value
	 */
	public String getBaseHtmlAttributes() {
		StringBuffer baseHtml = new StringBuffer();
		if (maxLength != null) {
			baseHtml.append(" maxLength=\"");
			baseHtml.append(maxLength);
			baseHtml.append("\" ");
		}
		if (cssClass != null) {
			baseHtml.append(" class=\"");
			baseHtml.append(cssClass);
			baseHtml.append("\" ");
		}
		if (size != null) {
			baseHtml.append(" size=\"");
			baseHtml.append(size);
			baseHtml.append("\" ");
		}
		// Any value other than "true" in some case, including null, leaves the flag off.
		if (TRUE.equalsIgnoreCase(disabled)) {
			baseHtml.append(" disabled ");
		}
		if (TRUE.equalsIgnoreCase(readOnly)) {
			baseHtml.append(" readOnly ");
		}
		return baseHtml.toString();
	}

	/**
	 * Returns the formatted value based on the current input string.
	 * Each '#' in the pattern is replaced by the next input character.
	 */
	public String getFormattedValue(String inValue) {

		// Without a pattern, or with empty input, the value is returned unchanged.
		if (pattern == null || inValue == null || inValue.length() == 0)
			return inValue;

		char[] patternChars = pattern.toCharArray();
		char[] inValueChars = inValue.toCharArray();
		StringBuffer outString = new StringBuffer();

		int inValueIndex = 0;
		int numInChars = inValueChars.length;

		int numPatternChars = patternChars.length;
		// E.g. pattern "(###) ###-####" with "5551234567" gives "(555) 123-4567". With "55512"
		// output stops at the first '#' lacking input, giving "(555) 12". Input beyond the last
		// '#' is dropped, so "#####" turns "123456789" into "12345".
		for (int i=0; i < numPatternChars; i++) {
			char nextPatternChar = patternChars[i];

			if (nextPatternChar == '#') {
				if (inValueIndex >= numInChars)
					return outString.toString();
				outString.append(inValueChars[inValueIndex++]);
			}
			else {
				outString.append(nextPatternChar);
			}
		}

		return outString.toString();
	}

	/**
	 * Getters & setters
	 */
	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPattern() {
		return pattern;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getReadOnly() {
		return readOnly;
	}

}
