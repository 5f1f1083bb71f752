package com.melrivel.html.util;

/**
 * Escapes text for HTML content and for a quoted attribute value.
 */
public class HtmlEncoder {

	/**
	 * Escapes the string form of the value. Null, such as a parameter that was not submitted,
	 * gives an empty string.
	 */
	public static String escapeHTML(Object value) {
		if (value == null)
			return "";
		String text = value.toString();
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i=0; i < text.length(); i++) {
			char nextChar = text.charAt(i);
			switch (nextChar) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(nextChar);
			}
		}
		return escaped.toString();
	}

}
