/*
 * Reads, adds and removes parameters in a raw URL query string by plain substring search, without
 * parsing it into a map. Every typed getter goes through getParamValue, which returns the raw text
 * after "name=" up to the next '&'. The wrapper getters return null for an absent or empty value,
 * and the primitive getters unwrap those wrappers. Only getStringParameter URL-decodes the value.
 */
package com.melrivel.util;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class QueryStringHelper
{
	public static Double getDoubleParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			// The raw text is parsed without decoding, so "1.5" works but malformed text throws
			// NumberFormatException.
			return new Double((String) param);
		}
		return null;
	}

	public static Long getLongParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return new Long((String) param);
		}
		return null;
	}

	public static Short getShortParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return new Short((String) param);
		}
		return null;
	}

	public static BigDecimal getBigDecimalParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return new BigDecimal((String) param);
		}
		return null;
	}

	public static Float getFloatParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return new Float((String) param);
		}
		return null;
	}

	public static Integer getIntegerParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return new Integer((String) param);
		}
		return null;
	}

	public static int getintParameter(String queryString, String paramName)
	{
		// Unwraps without a null check, so an absent or empty parameter throws
		// NullPointerException here and in the other primitive getters; containsParameter can be
		// used to test first.
		return getIntegerParameter(queryString, paramName).intValue();
	}

	public static float getfloatParameter(String queryString, String paramName)
	{
		return getFloatParameter(queryString, paramName).floatValue();
	}

	public static Object getObjectParameter(String queryString, String paramName)
	{
		return getParamValue(queryString, paramName);
	}

	public static double getdoubleParameter(String queryString, String paramName)
	{
		return getDoubleParameter(queryString, paramName).doubleValue();
	}

	public static short getshortParameter(String queryString, String paramName)
	{
		return getShortParameter(queryString, paramName).shortValue();
	}

	public static long getlongParameter(String queryString, String paramName)
	{
		return getLongParameter(queryString, paramName).longValue();
	}

	public static String getStringParameter(String queryString, String paramName)
	{
		Object param = getParamValue(queryString, paramName);
		if (param != null && param.toString().length() > 0)
		{
			return URLDecoder.decode((String) param);
		}
		return null;
	}

	public static Boolean getBooleanParameter(String queryString, String paramName)
	{
		String param = (String) getParamValue(queryString, paramName);
		// Any present value other than "false" in any case counts as true, so "0" and "no" both
		// give TRUE; an absent parameter gives FALSE, never null.
		if (param == null || param.toString().length() == 0 || "FALSE".equalsIgnoreCase(param))
		{
			return Boolean.FALSE;
		} else
		{
			return Boolean.TRUE;
		}
	}

	public static boolean getbooleanParameter(String queryString, String paramName)
	{
		return getBooleanParameter(queryString, paramName).booleanValue();
	}

	public static Collection getStringCollection(String queryString, String paramName)
	{
		String delimitedVals = (String) getParamValue(queryString, paramName);
		if (delimitedVals != null)
		{
			Collection values = new ArrayList();
			// StringTokenizer drops empty tokens, so "a,,b" yields [a, b], and an empty value
			// yields an empty list, just as an absent parameter does.
			StringTokenizer stringTokenizer = new StringTokenizer(delimitedVals, ",");
			while (stringTokenizer.hasMoreElements())
			{
				values.add(stringTokenizer.nextElement());
			}
			return values;
		}
		return new ArrayList();
	}

	public static boolean containsParameter(String queryString, String paramName)
	{
		// An empty value, as for x in "?x=&y=1", counts as not present.
		String paramValue = getParamValue(queryString, paramName);
		return paramValue != null && paramValue.length() > 0;
	}

	public static String getParamValue(String queryString, String parameterName)
	{
		String paramWithDelimiters = "&" + parameterName + "=";
		// The "&name=" form is tried before "?name=", and only the first match is used, so when a
		// name appears after both delimiters the value after '&' wins.
		int paramIndex = queryString.indexOf(paramWithDelimiters);
		boolean firstParam = false;// starts with "?"
		if (paramIndex == -1)
		{
			paramIndex = queryString.indexOf("?" + parameterName + "=");
			firstParam = true;
		}
		if (paramIndex != -1)
		{
			// Both prefixes are one character long, so the same offset works for either form; for
			// "page?id=5&x=2" and id, the match is at 4, the value starts at 8 and ends before the
			// '&' at 9, giving "5".
			int paramValueStartIndex = paramIndex + paramWithDelimiters.length();
			int nextParamDelimiterIndex = queryString.indexOf('&', paramValueStartIndex);
			if (nextParamDelimiterIndex == -1)
			{
				return queryString.substring(paramValueStartIndex);
			} else
			{
				return queryString.substring(paramValueStartIndex, nextParamDelimiterIndex);
			}
		}
		return null;
	}

	public static String RemoveQueryStringParameter(String queryString, String parameterName)
	{
		int paramIndex = queryString.indexOf("&" + parameterName + "=");
		boolean firstParam = false;// starts with "?"
		if (paramIndex == -1)
		{
			paramIndex = queryString.indexOf("?" + parameterName + "=");
			firstParam = true;
		}
		if (paramIndex != -1)
		{
			// Searching from just past the match finds the '&' that ends this parameter, and the
			// rest is rejoined with the delimiter that preceded the removed one; "p?a=1&b=2" minus
			// a gives "p?b=2", and "p?a=1" minus a gives "p".
			int nextParamIndex = queryString.indexOf("&", paramIndex + 1);
			if (nextParamIndex == -1)
			{
				// last param
				queryString = queryString.substring(0, paramIndex);
			} else
			{
				queryString = queryString.substring(0, paramIndex) + (firstParam ? "?" : "&") + queryString.substring(nextParamIndex + 1);
			}
		}
		return queryString;
	}

	public static String AddQueryStringParameter(String queryString, String paramName, Object paramValue)
	{
		// Appends without checking for an existing parameter and without encoding; "list" with p=3
		// gives "list?p=3", and a null value leaves "p=" with an empty value.
		String outQueryString = queryString + (queryString.indexOf("?") != -1 ? "&" : "?") + paramName + "=";
		if (paramValue != null)
		{
			outQueryString += paramValue;
		}
		return outQueryString;
	}

}
