/*
 * Holds a regular expression for six digits, a hyphen, then four digits.
 */
package com.melrivel.validation;

public class FormatHelper
{
	public static final String PHONE_DIGITS_FORMAT = "\\d{3}\\d{3}-\\d{4}";
}
