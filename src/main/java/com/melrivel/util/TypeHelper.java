/*
 * Converts text into typed values. The capitalized getters return null for null or empty input.
 * The numeric and char primitive getters parse directly and throw on null, empty or malformed
 * text. getDate tries a fixed series of date formats in turn and returns the first that parses.
 */
package com.melrivel.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @desc Converts to the identified type from a given string value.   The wrapper getters return null if the string is empty or null.   Obvious exceptions always thrown for number types.
 */
public class TypeHelper
{
	public static Boolean getBoolean(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Boolean.valueOf(value);
		}
		return null;
	}

	public static boolean getboolean(String value)
	{
		// Boolean.valueOf gives true only for "true" in any case, so null, empty and "yes" all
		// give false rather than an error.
		return Boolean.valueOf(value);
	}

	public static Byte getByte(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Byte.valueOf(value);
		}
		return null;
	}

	public static byte getbyte(String value)
	{
		return Byte.parseByte(value);
	}

	public static Short getShort(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Short.valueOf(value);
		}
		return null;
	}

	public static short getshort(String value)
	{
		return Short.parseShort(value);
	}

	public static Long getLong(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Long.valueOf(value);
		}
		return null;
	}

	public static long getlong(String value)
	{
		return Long.parseLong(value);
	}

	public static Character getChar(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			// Keeps only the first character, so "abc" gives 'a'.
			return new Character(value.toCharArray()[0]);
		}
		return null;
	}

	public static char getchar(String value)
	{
		// For null or empty input getChar returns null, so charValue throws NullPointerException.
		return getChar(value).charValue();
	}

	public static Float getFloat(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Float.valueOf(value);
		}
		return null;
	}

	public static float getfloat(String value)
	{
		return Float.parseFloat(value);
	}

	public static Double getDouble(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Double.valueOf(value);
		}
		return null;
	}

	public static double getdouble(String value)
	{
		return Double.parseDouble(value);
	}

	public static Integer getInteger(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return Integer.valueOf(value);
		}
		return null;
	}

	public static int getint(String value)
	{
		return Integer.parseInt(value);
	}

	public static BigDecimal getBigDecimal(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return new BigDecimal(value);
		}
		return null;
	}

	public static String getString(String value)
	{
		if (value != null && value.toString().length() > 0)
		{
			return value;
		}
		return null;
	}

	/**
	 * 
	 * @param formatStyle (e.g.
	 *            DateFormat.SHORT)
	 * @throws ParseException
	 */
	private static Date getDate(String value, int formatStyle) throws ParseException
	{
		// A fresh formatter per call means no formatter is shared between callers; it uses the
		// default locale, and non-lenient mode rejects out-of-range fields such as a 32nd day
		// instead of rolling them over.
		DateFormat dateFormat = DateFormat.getDateInstance(formatStyle);
		dateFormat.setLenient(false);
		// parse(String) reads from the start of the text and ignores anything after a successful
		// match.
		return dateFormat.parse(value);
	}

	/**
	 * 
	 * @pre parsing has already handled any commas
	 * @throws ParseException
	 */
	public static Date getDate(String value) throws ParseException
	{
		// Styles go from most to least detailed, and each failure falls through to the next; the
		// first style that parses returns at once, so the order decides which reading wins.
		if (value != null && value.toString().length() > 0)
		{
			// these have no parse inspection methods
			try
			{
				// full date style
				return getDate(value, DateFormat.FULL);
			} catch (ParseException pe)
			{
				try
				{
					// long date style
					return getDate(value, DateFormat.LONG);
				} catch (ParseException pe2)
				{
					try
					{
						// medium date style
						return getDate(value, DateFormat.MEDIUM);
					} catch (ParseException pe3)
					{
						try
						{
							// probably a formated browser date
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
							return simpleDateFormat.parse(value);

						} catch (ParseException pe4)
						{
							// finally try the short date format
							return getDate(value, DateFormat.SHORT);
						}
					}
				}
			}
		}
		return null;
	}
}
