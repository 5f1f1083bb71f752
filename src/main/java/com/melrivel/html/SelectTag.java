package com.melrivel.html;

import com.melrivel.html.util.HtmlEncoder;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that creates an HTML select from a collection of items,
 * with the option matching the selected value marked selected.
 */
public class SelectTag extends HTMLBaseTag {

	// Name of the page, request, session or application attribute holding the items
	protected String items;
	protected String itemValueProperty;
	protected String itemTextProperty;

	/**
	 * A value handed in by another tag; when null the selection comes from the bean or request.
	 */
	private Object selectedValue;

	public SelectTag() {
	}

	public SelectTag(Object selectedValue) {
		this.selectedValue = selectedValue;
	}

	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			Object selected = selectedValue;
			if (selected == null) {
				if (isPageValid())
					selected = BeanHelper.getBeanPropertyValue(BeanHelper.getBean(pageContext, beanName), property);
				else
					selected = pageContext.getRequest().getParameter(property);
			}
			StringBuffer htmlOutput = new StringBuffer(getSelectHtml(property));
			Collection selectItems = (Collection)pageContext.findAttribute(items);
			if (selectItems != null) {
				Iterator itemsIterator = selectItems.iterator();
				while (itemsIterator.hasNext()) {
					htmlOutput.append(getOptionTag(itemsIterator.next(), selected));
				}
			}
			htmlOutput.append("</select>");
			pageContext.getOut().println(htmlOutput.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			throw new JspException("Select Tag Exception: " + ex.getMessage());
		}
	}

	/**
	 * Returns the opening select element, named and identified by the given name, without options.
	 */
	public String getSelectHtml(String name) {
		StringBuffer selectHtml = new StringBuffer("<select name=\"");
		selectHtml.append(name);
		selectHtml.append("\" id=\"");
		selectHtml.append(name);
		selectHtml.append("\"");
		selectHtml.append(getBaseHtmlAttributes());
		selectHtml.append(">");
		return selectHtml.toString();
	}

	/**
	 * Returns the option for one item, selected when its value is in the selected value.
	 */
	public String getOptionTag(Object item, Object selectedValue) throws JspException {
		Object itemValue = BeanHelper.getBeanPropertyValue(item, itemValueProperty);
		StringBuffer optionHtml = new StringBuffer("<option value=\"");
		optionHtml.append(HtmlEncoder.escapeHTML(itemValue));
		optionHtml.append("\"");
		if (LookupHelper.isItemSelected(itemValue, selectedValue)) {
			optionHtml.append(" selected");
		}
		optionHtml.append(">");
		optionHtml.append(HtmlEncoder.escapeHTML(BeanHelper.getBeanPropertyValue(item, itemTextProperty)));
		optionHtml.append("</option>");
		return optionHtml.toString();
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setItemValueProperty(String itemValueProperty) {
		this.itemValueProperty = itemValueProperty;
	}

	public void setItemTextProperty(String itemTextProperty) {
		this.itemTextProperty = itemTextProperty;
	}

}
