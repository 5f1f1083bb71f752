/*
 * Renders a time entry as hour and minute text inputs followed by an AM/PM select, each named from
 * the tag's property plus a suffix. doStartTag prints the hour input, a colon and the minute input
 * as one line, then hands the AM/PM choice to a SelectTag that writes its own output. When
 * isPageValid returns true, the values come from the bean property read as a java.util.Date;
 * otherwise the submitted parameters are echoed back. RequestHelper.getTimeParameter reads the
 * same suffixed parameters to rebuild a Date.
 */
package com.melrivel.html;

import com.melrivel.html.models.TextValuePair;
import com.melrivel.html.util.HtmlEncoder;

import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.jsp.JspException;

public class TimeTag extends HTMLBaseTag
{
	/**
	 * RequestHelper reads the submitted time through these same suffixes, so changing one here
	 * changes what it finds.
	 */
	public static final String HOUR_SUFFIX = "_hour";
	public static final String MINUTE_SUFFIX = "_minute";

	public static final String AM_PM_SUFFIX = "_amPm";
	private static final String AM_PM_VALUES_ATTRIBUTE = "amPmValuesAttribute";

	/**
	 * In the bean branch only Calendar.HOUR and Calendar.MINUTE fill the value attribute; any
	 * other field, or a null bean value, leaves it empty.
	 */
	private void writeTimeComponent(StringBuffer htmlOutput,int timeField,String suffix)
				throws JspException
	{
		htmlOutput.append("<input size=\"2\" maxLength=\"2\" type=\"text\" name=\"");

		htmlOutput.append(property);
		htmlOutput.append(suffix);
		htmlOutput.append("\" value=\"");


		if (isPageValid())
		{
			Object bean = BeanHelper.getBean(pageContext,beanName);

			Object beanValue = BeanHelper.getBeanPropertyValue(bean,property);

			if (beanValue != null)
			{
				Calendar calendarValue = Calendar.getInstance();
				calendarValue.setTime((java.util.Date)beanValue);

				if (timeField == Calendar.MINUTE)
				{
					int timeValue = calendarValue.get(timeField);
					
					// Pads single-digit minutes, e.g. 5 becomes "05".
					htmlOutput.append((timeValue < 10 ? "0" : "") + timeValue);
				}
				else
				if (timeField == Calendar.HOUR)
				{
					int timeValue = calendarValue.get(timeField);
					
					// Calendar.HOUR runs 0 to 11, so noon and midnight read 0 and are shown as 12;
					// getTimeParameter maps 12 back to 0.
					htmlOutput.append(timeValue == 0 ? 12 : timeValue);
				}

			}
		}
		else
		{
		///////////////////
		// get values from request if invalid
			htmlOutput.append(HtmlEncoder.escapeHTML(pageContext.getRequest().getParameter(property + suffix)));
		}
		htmlOutput.append("\"");
		htmlOutput.append(getBaseHtmlAttributes());
		htmlOutput.append("/>");
	}

	// escapes request text for use inside a quoted HTML attribute
	private static String escapeAttribute(String value)
	{
		if (value == null)
		{
			return(null);
		}
		return(value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
				.replace("\"","&quot;").replace("'","&#39;"));
	}

    private ArrayList getAmPmValues()
    {
    	TextValuePair amPair = new TextValuePair("AM",new Integer(Calendar.AM));
    	TextValuePair pmPair = new TextValuePair("PM",new Integer(Calendar.PM));

    	ArrayList values = new ArrayList();

    	values.add(amPair);
    	values.add(pmPair);

    	return(values);
    }

	private void writeAmPm()
				throws JspException      
	{


		int selectedAmPm = Calendar.AM;

		if (isPageValid())
		{
			Object bean = BeanHelper.getBean(pageContext,beanName);

			Object beanValue = BeanHelper.getBeanPropertyValue(bean,property);

			if (beanValue != null)
			{
				Calendar calendarValue = Calendar.getInstance();
				calendarValue.setTime((java.util.Date)beanValue);
				selectedAmPm  = calendarValue.get(Calendar.AM_PM);
			}
		}
		else
		///////////////////
		// get values from request if invalid
		{
			try
			{
				// A missing or non-numeric parameter throws here and falls back to AM.
				selectedAmPm = Integer.parseInt(pageContext.getRequest().getParameter(property + AM_PM_SUFFIX));
			}
			catch (Exception ex)
			{
				selectedAmPm = Calendar.AM;
			}
		}
		
		SelectTag selectTag = new SelectTag(new Integer(selectedAmPm));

		selectTag.setPageContext(pageContext);

		// The select finds its options by this attribute name, so the list must be stored before
		// doStartTag runs; each call stores a new AM-then-PM list whose values are the Calendar.AM
		// and Calendar.PM constants.
		pageContext.setAttribute(AM_PM_VALUES_ATTRIBUTE,getAmPmValues());

		selectTag.setItems(AM_PM_VALUES_ATTRIBUTE);
		selectTag.setItemTextProperty("text");
		selectTag.setItemValueProperty("value");
		selectTag.setBeanName(beanName);
		selectTag.setProperty(property + AM_PM_SUFFIX);
		selectTag.setHtmlBaseAttributes(this);
		selectTag.doStartTag();
	}

	@Override
	public int doStartTag()
				throws JspException
	{
		try
		{
			StringBuffer htmlOutput = new StringBuffer();

			writeTimeComponent(htmlOutput,Calendar.HOUR,HOUR_SUFFIX);

			htmlOutput.append(":");

			writeTimeComponent(htmlOutput,Calendar.MINUTE,MINUTE_SUFFIX);

			pageContext.getOut().println(htmlOutput.toString());

			writeAmPm();      

			return(SKIP_BODY);
		}
    	catch (Exception ex)
    	{
    		throw new JspException("Time Tag Exception: " + ex.getMessage());
    	}
	}
}
