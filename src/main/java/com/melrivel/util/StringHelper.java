/*
 * Splits a string on a literal delimiter and turns each empty piece into null.
 */
package com.melrivel.util;

import java.util.ArrayList;

public class StringHelper
{
	public static String[] tokenize(String inString, String delimiter)
	{
		ArrayList values = new ArrayList();
		if (delimiter == null || delimiter.length() == 0)
		{
			values.add(inString);
			return (String[])values.toArray(new String[values.size()]);
		}
		String parsingString = inString;
		int delimiterIndex = parsingString.indexOf(delimiter);
		while(delimiterIndex != -1)
		{
			// TypeHelper.getString maps empty pieces to null, so tokenize("a..b", ".") gives [a,
			// null, b], and a trailing delimiter adds a final null.
			values.add(TypeHelper.getString(parsingString.substring(0, delimiterIndex)));
			parsingString = parsingString.substring(delimiterIndex + delimiter.length());
			delimiterIndex = parsingString.indexOf(delimiter);
		}
		values.add(TypeHelper.getString(parsingString));
		return (String[])values.toArray(new String[values.size()]);
	}
}
