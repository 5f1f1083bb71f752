package com.melrivel.html;

/**
 * Constants to be used with format tags.
 */
public class FormatPatterns {

	/**
	 * Patterns for getFormattedValue: each '#' takes the next input character and other characters
	 * are copied as they stand.
	 */
	public static final String PHONE_NUMBER = "(###) ###-####";
	public static final String ZIP_CODE_LONG = "#####-####";
	public static final String ZIP_CODE_SHORT = "#####";

}
