/*
 * Declares a public class with no fields or methods.
 */
package com.melrivel.validation;

public class RegexFormatter
{
}
