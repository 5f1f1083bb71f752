package com.melrivel.html.models;

/**
 * An item for a select list: the text shown and the value submitted.
 */
public class TextValuePair {

	private String text;
	private Object value;

	public TextValuePair(String text, Object value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public Object getValue() {
		return value;
	}

}
