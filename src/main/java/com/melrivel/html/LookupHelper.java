package com.melrivel.html;

import java.util.Collection;

public class LookupHelper {

	/**
	 * Returns true if the specified item is in the selected value. The
	 * selected value parameter can be either a single value or a collection of
	 * values.
	 */
	public static boolean isItemSelected(Object value, Object selectedValue) {
		if (selectedValue == null)
			return false;
		// A collection is matched with contains, which uses equals. A single value is compared by
		// string form, so the Integer 5 matches "5".
		if (selectedValue instanceof Collection)
			return ((Collection)selectedValue).contains(value);
		else {
			if (selectedValue == null && value == null)
				return true;
			if (selectedValue == null || value == null)
				return false;
			return selectedValue.toString().equals(value.toString());
		}
	}

	/**
	 * Returns true if the specified string item is in the selected value. The
	 * selected value parameter is an array of string values.
	 */
	public static boolean isStringItemSelected(String value, String[] selectedValues) {
		// No submitted values means nothing is selected.
		if (selectedValues == null || selectedValues.length == 0)
			return false;
		int itemCt = selectedValues.length;
		for (int i=0; i<itemCt; i++) {
			// Exact, case-sensitive string match.
			if (selectedValues[i].equals(value)) {
				return true;
			}
		}
		return false;
	}


}
