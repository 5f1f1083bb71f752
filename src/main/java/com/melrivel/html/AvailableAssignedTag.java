/*
 * Renders two list boxes side by side in a fieldset and splits the collection found under the
 * items attribute between them. Items whose value property matches the current selection go into
 * the list built from the property name, and the rest go into the one built from the suffixed
 * name. The selection comes from the bean property when the page is valid, and from the submitted
 * request values after a validation failure. Two buttons call the page scripts selectAvailable and
 * deselectAssigned with both list identifiers.
 */
package com.melrivel.html;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

/**
 * Custom tag that creates a pair of HTML list boxes (available and assigned)
 * from a collection of items, with buttons to move items between them.
 */
public class AvailableAssignedTag extends SelectTag {

	/**
	 * Appended to the property to form the second list's identifier, e.g. property "roles" gives
	 * "roles_Available"; the buttons pass the same string, so the two uses must stay in step.
	 */
	protected final static String AVAILABLE_BOX_SUFFIX = "_Available";

	/**
	 * Placed in the fieldset legend as given; a null title prints as "null".
	 */
	protected String title;
   
	// Start of the tag
	public int doStartTag () throws JspException {
		try {
			Object selectedValue;
			// On a valid page the selection comes from the bean property. After a validation
			// failure it comes from every submitted value instead, matched by string form.
			if (isPageValid())
				selectedValue = BeanHelper.getBeanPropertyValue(BeanHelper.getBean(pageContext,beanName), property);
			else {
				// Null when nothing was submitted, and then isItemSelected returns false for every
				// item, so all items land in the available list.
				selectedValue = pageContext.getRequest().getParameterValues(property);
			}

			StringBuffer boxesHtml = new StringBuffer("<FIELDSET><legend>");
			boxesHtml.append(title);
			boxesHtml.append("</legend><TABLE width=\"100%\" border=\"0\">"); // fieldset table
			boxesHtml.append("<TR><TD colspan=\"3\" style=\"border-width: 0;\"><TABLE align=\"center\">"); // header table
			boxesHtml.append("<TR><TD align=\"center\" style=\"border-width: 0;\">Available</TD>");	// header
			boxesHtml.append("<TD style=\"border-width: 0;\"></TD>");												// header
			boxesHtml.append("<TD align=\"center\" style=\"border-width: 0;\">Assigned</TD></TR>");	// header
			boxesHtml.append("<TR><TD rowspan=\"2\"style=\"border-width: 0;\">");	// row 1
			// Both lists start from the opening markup returned by getSelectHtml and are closed
			// only after every option has been appended.
			StringBuffer availableBox = new StringBuffer(getSelectHtml(property + AVAILABLE_BOX_SUFFIX));
			StringBuffer assignedBox = new StringBuffer(getSelectHtml(property));
			// findAttribute searches the page, request, session and application scopes; a missing
			// attribute leaves both lists empty instead of failing.
			Collection selectItems = (Collection)pageContext.findAttribute(items);
			if (selectItems != null) {
				Iterator itemsIterator = selectItems.iterator();
				while (itemsIterator.hasNext()) {
					Object nextItem = itemsIterator.next();
					Object itemValue = BeanHelper.getBeanPropertyValue(nextItem, itemValueProperty);
					// Submitted values are strings, so items are compared by String.valueOf, e.g.
					// item value 3 matches a submitted "3"; a bean value is compared directly or
					// by collection membership.
					if (selectedValue instanceof String[] ? LookupHelper.isStringItemSelected(String.valueOf(itemValue), (String[])selectedValue)
							: LookupHelper.isItemSelected(itemValue, selectedValue)) {
						assignedBox.append(getOptionTag(nextItem, null));
					}
					else {
						availableBox.append(getOptionTag(nextItem, null));
					}
				}
			}
			availableBox.append("</select>");
			assignedBox.append("</select>");
			boxesHtml.append(availableBox);	// available box
			boxesHtml.append("</TD><TD align=\"center\" valign=\"center\" style=\"border-width: 0;\">");	// row 1
			// The identifiers are written unquoted as bare script names, e.g.
			// selectAvailable(roles_Available, roles).
			boxesHtml.append("<input type=\"button\" value=\"Assign >\" style=\"width: 85\" onClick=\"javascript:selectAvailable(");
			boxesHtml.append(property + AVAILABLE_BOX_SUFFIX);
			boxesHtml.append(", ");
			boxesHtml.append(property);
			boxesHtml.append(");\"></TD><TD rowspan=\"2\" style=\"border-width: 0;\">");
			boxesHtml.append(assignedBox);
			boxesHtml.append("</TD></TR><TR><TD align=\"center\" valign=\"center\" style=\"border-width: 0;\">");	// row 2
			boxesHtml.append("<input type=\"button\" style=\"width: 85\" value=\"< Unassign\" onClick=\"javascript:deselectAssigned(");
			boxesHtml.append(property + AVAILABLE_BOX_SUFFIX);
			boxesHtml.append(", ");
			boxesHtml.append(property);
			boxesHtml.append(");\"></TD></TR>");
			boxesHtml.append("</TABLE></TD></TR>");
			boxesHtml.append("</TABLE></FIELDSET>");
			pageContext.getOut().println(boxesHtml.toString());
			return SKIP_BODY;
		}
		catch (Exception ex) {
			// Any failure, including a ClassCastException when the items attribute is not a
			// Collection, is rethrown carrying only its message.
			throw new JspException("Select Tag Exception: " + ex.getMessage());
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

 }
