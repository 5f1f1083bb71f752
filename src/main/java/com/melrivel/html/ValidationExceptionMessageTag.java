/*
 * Prints the messages of the ValidationException stored as a request attribute: a header span,
 * then a list with one item per message. Nothing is written when the attribute is absent or holds
 * no messages.
 */
package com.melrivel.html;

import com.melrivel.validation.ValidationException;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ValidationExceptionMessageTag extends TagSupport
{
	/**
	 * Default header text; setMessageHeader replaces it.
	 */
	private String messageHeader = "The following items need to be corrected:";

	@Override
	public int doStartTag()
				throws JspException
	{
		try
		{
			ValidationException validationException = (ValidationException)pageContext.getRequest().getAttribute(ValidationException.VALIDATION_EXCEPTION_ATTRIBUTE);

			if (validationException != null &&
				!validationException.isEmpty())
			{
				StringBuffer htmlOutput = new StringBuffer();

				Iterator messages = validationException.getMessages().iterator();

				htmlOutput.append("<span class=\"errorHeaderText\">");

				htmlOutput.append(messageHeader);

				htmlOutput.append("</span>");

				htmlOutput.append("<ul class=\"errorText\"");

				htmlOutput.append(">");

				while (messages.hasNext())
				{
					String nextValidationMessage = (String)messages.next();
					htmlOutput.append("<li>");
					htmlOutput.append(nextValidationMessage);
				}

				htmlOutput.append("</ul>");

				pageContext.getOut().println(htmlOutput.toString());
			}
			return(SKIP_BODY);
		}
    	catch (Exception ex)
    	{
    		// Any failure, including a message that is not a String, is rethrown as a JspException
    		// carrying only the original message text.
    		throw new JspException("Validation Exception Message Exception: " + ex.getMessage());
    	}
	}
	public void setMessageHeader(String messageHeader)
	{
		this.messageHeader = messageHeader;
	}

	public String getMessageHeader()
	{
		return messageHeader;
	}

}
