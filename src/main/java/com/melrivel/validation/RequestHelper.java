/*
 * Static helpers that turn servlet request parameters into typed values and build or edit URL
 * strings. The boxed getters return null for a missing or empty parameter, while the primitive
 * getters parse directly and throw when the parameter is missing or not a number. getTimeParameter
 * reassembles the hour, minute and AM/PM fields that TimeTag writes, and getDateParameter tries
 * several date styles in turn.
 */
package com.melrivel.validation;

import com.melrivel.html.TimeTag;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class RequestHelper 
{
 
	/**
	 * Uses the default locale's style; setLenient(false) rejects out-of-range fields such as a
	 * 31st of February instead of rolling them over.
	 */
	private static Date getDate(String parameter,int style) throws ParseException
	{
		DateFormat formatter = DateFormat.getDateInstance(style);
		formatter.setLenient(false);
		return(formatter.parse(parameter));
	}


	/**
	 * Tries FULL, LONG, MEDIUM, the pattern Date.toString produces, then SHORT, returning the
	 * first that parses; only the SHORT failure propagates, and a missing or empty parameter
	 * yields null.
	 */
	public static Date getDateParameter(HttpServletRequest request, String paramName) throws ParseException
	{
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0)
		{
			String dateString = (String)param;
			try
			{
				return(getDate(dateString,DateFormat.FULL));
			}
			catch (ParseException pe)
			{
				try
				{
					return (getDate(dateString,DateFormat.LONG));
				}
				catch (ParseException pe2)
				{
					try
					{
						return (getDate(dateString,DateFormat.MEDIUM));
					}
					catch(ParseException pe3)
					{
						try
						{
							SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
							return (formatter.parse(dateString));
						}
						catch (ParseException pe4)
						{
							return (getDate(dateString,DateFormat.SHORT));
						}
					}
				}
			}
		}
		
		return null;
	}
	public static  Date getTimeParameter(HttpServletRequest request, String paramName)
	{

    	//the corresponding fields in time tag

    	Object hourParam   = request.getParameter(paramName + TimeTag.HOUR_SUFFIX);
		Object minuteParam = request.getParameter(paramName + TimeTag.MINUTE_SUFFIX);
		Object amPmParam   = request.getParameter(paramName + TimeTag.AM_PM_SUFFIX);

		int hour = -1;
		int minute = -1;
		int amPm = -1;


		if((hourParam == null || hourParam.toString().length() == 0) &&
				(hourParam == null || hourParam.toString().length() == 0))
		{
			return (null);

    	}

		if(hourParam != null && hourParam.toString().length() > 0)
		{
			// The form shows 12 for the zero hour, so 12 becomes 0 to fit Calendar.HOUR; e.g. 12
			// with PM (1) gives noon.
			hour = getintParameter(request,paramName + TimeTag.HOUR_SUFFIX);
			if(hour == 12)
			{
			   hour = 0;
			}
		}

		if(minuteParam != null && minuteParam.toString().length() > 0)
		{
			minute = getintParameter(request,paramName + TimeTag.MINUTE_SUFFIX);
		}


		if(amPmParam != null && amPmParam.toString().length() > 0)
		{
			amPm = getintParameter(request,paramName + TimeTag.AM_PM_SUFFIX);
		}


		// clear() puts the date at the epoch day so only the time fields matter; being
		// non-lenient, a field left at -1 or out of range, such as minute 75, makes getTime throw
		// IllegalArgumentException.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setLenient(false);		
		calendar.set(Calendar.HOUR,hour);
		calendar.set(Calendar.MINUTE,minute);
		calendar.set(Calendar.AM_PM,amPm);
		return (calendar.getTime());
	}

	public static Double getDoubleParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new Double((String)param);
		}
		else return null;
	}

	public static Long getLongParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new Long((String)param);
		}
		else return null;
	}

	public static Short getShortParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new Short((String)param);
		}
		else return null;
	}

	public static BigDecimal getBigDecimalParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new BigDecimal((String)param);
		}
		else return null;
	}

	public static Float getFloatParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new Float((String)param);
		}
		else
		{
			return null;
		}
	}

	public static Integer getIntegerParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return new Integer((String)param);
		}
		else return null;
	}

	/**
	 * This and the primitive getters below do no null or empty check, so such input throws
	 * NumberFormatException or NullPointerException.
	 */
	public static int getintParameter(HttpServletRequest request, String paramName){
		return new Integer(request.getParameter(paramName)).intValue();
	}

	public static float getfloatParameter(HttpServletRequest request, String paramName){
		return new Float(request.getParameter(paramName)).floatValue();
	}

	public static Object getObjectParameter(HttpServletRequest request, String paramName){
		return request.getParameter(paramName);
	}

	public static double getdoubleParameter(HttpServletRequest request, String paramName){
		return new Double(request.getParameter(paramName)).doubleValue();
	}

	public static short getshortParameter(HttpServletRequest request, String paramName){
		return new Short(request.getParameter(paramName)).shortValue();
	}

	public static long getlongParameter(HttpServletRequest request, String paramName){
		return new Long(request.getParameter(paramName)).longValue();
	}

	public static String getStringParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			return (String)param;
		}
		return null;
	}

	/**
	 * Any non-empty value except "false" in any case counts as true, e.g. "no" gives TRUE; a
	 * missing or empty parameter gives FALSE, never null.
	 */
	public static Boolean getBooleanParameter(HttpServletRequest request, String paramName){
		String param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			if("FALSE".equalsIgnoreCase(param)) return Boolean.FALSE;
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static boolean getbooleanParameter(HttpServletRequest request, String paramName){
		return getBooleanParameter(request, paramName).booleanValue();
	}

	/**
	 * Never returns null: an absent parameter gives an empty Vector, otherwise a fixed-size list
	 * over the submitted values.
	 */
	public static Collection getStringCollection(HttpServletRequest request, String paramName){
		String[] vals = request.getParameterValues(paramName);
		if (vals != null) {
			return Arrays.asList(vals);
		} else {
			return new Vector();
		}
	}

	/**
	 * Keeps only digit characters, e.g. "(555) 123-4567" gives "5551234567"; returns null when no
	 * digits remain.
	 */
	public static String getDigitsFromStringParameter(HttpServletRequest request, String paramName){
		Object param = request.getParameter(paramName);
		if(param != null && param.toString().length() > 0){
			char[] chars = param.toString().toCharArray();
			int numChars = chars.length;
			StringBuffer outString = new StringBuffer();
			for(int i = 0; i < numChars; i++){
				if(Character.isDigit(chars[i])){
					outString.append(chars[i]);
				}
			}
			if(outString != null && outString.length() > 0){
				return outString.toString();
			}
			else return null;
		}
		else return null;
	}
	
	public static String getWebApplicationBaseUrl(HttpServletRequest request)
	{
		StringBuffer url = new StringBuffer();

		url.append(request.getScheme());
		url.append("://");
		url.append(request.getServerName());
		url.append(":");
		url.append(request.getServerPort());
		url.append(request.getContextPath());

		return(url.toString());
	}

	/**
	 * Matches "&name=" first and "?name=" only if that fails, so a name preceded by neither is
	 * left alone. Removing b from page?a=1&b=2&c=3 finds index 8, the next & at 12, and joins
	 * page?a=1 + & + c=3; from page?b=2&c=3 it keeps the ? and gives page?c=3. With no following
	 * &, everything from the separator on is cut.
	 */
	public static String RemoveQueryStringParameter(String queryString,String parameterName)
	{
		int paramIndex = queryString.indexOf("&" + parameterName + "=");
    	boolean firstParam = false;

    	if (paramIndex == -1)
    	{
    		firstParam = true;
    		paramIndex = queryString.indexOf("?" + parameterName + "=");
    	}

		if (paramIndex != -1)
		{
			int nextParamIndex = queryString.indexOf("&",paramIndex + 1);

			if (nextParamIndex == -1)
			{
				queryString = queryString.substring(0,paramIndex);
			}
			else
			{
				queryString = queryString.substring(0,paramIndex) + (firstParam ? "?" : "&") + queryString.substring(nextParamIndex + 1);
			}
		}
		return(queryString);
	}

	/**
	 * Uses ? when the string has none yet, else &; a null value leaves "name=" with nothing after
	 * it, e.g. page?a=5 plus b and null gives page?a=5&b=.
	 */
	public static String AddQueryStringParameter(String queryString,String paramName,Object paramValue)
	{
		String outQueryString = queryString;

		outQueryString += (queryString.indexOf("?") != -1 ? "&" : "?") + paramName + "=";

		if (paramValue != null)
		{
			outQueryString += paramValue;
		}
		return(outQueryString);
	}
}
