package com.melrivel.html;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that prints a true or false text for a boolean property
 * in a bean.
 */
public class CheckboxFormatTag extends HTMLBaseTag {

	   /**
	    * Defaults used when the page sets no text.
	    */
	   private String trueText = "Yes";
	   private String falseText = "No";

		// Start of the tag
		public int doStartTag () throws JspException {
			try {
				Object bean = BeanHelper.getBean(pageContext, beanName);
				Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
				// Only a string form equal to "true", ignoring case, prints trueText. Null and
				// every other value print falseText.
				if (beanValue != null && Boolean.valueOf(beanValue.toString())) {
					pageContext.getOut().println(trueText);
				}
				else {
					pageContext.getOut().println(falseText);
				}
				return SKIP_BODY;
			}
			catch (Exception ex) {
				throw new JspException("Checkbox Format Tag Exception: " + ex.getMessage());
			}
		}

	public void setTrueText(String trueText) {
		this.trueText = trueText;
	}

	public String getTrueText() {
		return trueText;
	}

	public void setFalseText(String falseText) {
		this.falseText = falseText;
	}

	public String getFalseText() {
		return falseText;
	}

}
