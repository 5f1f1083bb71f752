/*
 * Renders one checkbox of a group that shares the name attribute. The box's value is the bean's
 * property, and its checked state depends on the bean's checkProperty. On a valid page, the check
 * value is tested against selectedItems, an EL expression evaluated when the attribute is set.
 * After a validation failure, it is tested against the values submitted under the group name, so
 * the user's ticks survive the redisplay.
 */
package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.tag.common.core.NullAttributeException;
import org.apache.taglibs.standard.tag.el.core.ExpressionUtil;

/**
 * Custom tag that creates an HTML check box from a property in a
 * bean.
 */
public class CheckboxArrayTag extends HTMLBaseTag {

	   private String name;
	   /**
	    * Evaluated result of the selectedItems expression, a single value or a Collection; null
	    * when the expression yields null.
	    */
	   private Object selectedItems;
	   private String checkProperty;

		// Start of the tag
		public int doStartTag () throws JspException {
			try {
				StringBuffer htmlOutput = new StringBuffer();
				htmlOutput.append("<input type=\"checkbox\" name=\"");
				htmlOutput.append(name);
				htmlOutput.append("\" value=\"");
				Object bean = BeanHelper.getBean(pageContext, beanName);
				Object beanValue = BeanHelper.getBeanPropertyValue(bean, property);
				// Both properties are read up front, so a missing checkProperty fails the tag even
				// on paths that would not use it.
				Object checkValue = BeanHelper.getBeanPropertyValue(bean, checkProperty);
				if (beanValue != null) {
					htmlOutput.append(HtmlEncoder.escapeHTML(beanValue.toString()));
				}
				else {
					htmlOutput.append("");
				}
				htmlOutput.append("\"");
				if (isPageValid()) {
					if (checkValue != null && LookupHelper.isItemSelected(checkValue, selectedItems)) {
						htmlOutput.append(" checked ");
					}
				}
				else {
					String[] parameterValues = pageContext.getRequest().getParameterValues(name);

					// Matching is by string form, e.g. check value 7 matches a submitted "7"; if
					// nothing in the group was ticked the array is null and no box is checked.
					if (checkValue != null && LookupHelper.isStringItemSelected(checkValue.toString(), parameterValues)) {
						htmlOutput.append(" checked ");
					}
				}
				htmlOutput.append(getBaseHtmlAttributes());
				htmlOutput.append(" />");
				pageContext.getOut().println(htmlOutput.toString());
				return SKIP_BODY;
			}
			catch (Exception ex) {
				throw new JspException("Check Box Array Tag Exception: " + ex.getMessage());
			}
		}

	public String getSelectedItems() {
		// Gives the string form of the evaluated object, not the expression text.
		return selectedItems.toString();
	}

	public void setSelectedItems(String selectedItems) throws JspException {
		try {
			// Evaluation uses pageContext, which the container sets before any attribute setter; a
			// null result raises NullAttributeException, handled below.
			this.selectedItems = ExpressionUtil.evalNotNull(
				"checkboxArray",
				"selectedItems",
				 selectedItems,
				 Object.class,
				 this,
				 pageContext);
		} catch (NullAttributeException nae) {
			this.selectedItems = null;
		}
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCheckProperty(String checkProperty) {
		this.checkProperty = checkProperty;
	}

	public String getCheckProperty() {
		return checkProperty;
	}
}
