/*
 * Introspects a bean class once and keeps only the properties that have both a getter and a
 * setter. Those method pairs are then reused, either to copy each such value from one instance to
 * another or to turn empty String values into null on a single instance. The constructor fills the
 * shared arrays, and copy and fixEmptyString read only their first numReadWriteProperties slots.
 */
package com.melrivel.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Finds all the read/write property pairs in a class. Then copies values between two instances of the classes.
 * 
 */
public class ClassValueCopier
{
	private Class objectClass;

	private Method[] readMethods;

	private Method[] writeMethods;

	private PropertyDescriptor[] readWriteDescriptors;

	private int numReadWriteProperties = 0;

	public ClassValueCopier(Class objectClass) throws IntrospectionException
	{
		BeanInfo beanInfo = Introspector.getBeanInfo(objectClass);
		PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
		int numProperties = descriptors.length;
		readMethods = new Method[numProperties];
		writeMethods = new Method[numProperties];
		readWriteDescriptors = new PropertyDescriptor[numProperties];

		/* Now we determine some things about the class fields */
		for (int i = 0; i < numProperties; i++)
		{
			Method getMethod = descriptors[i].getReadMethod();
			Method setMethod = descriptors[i].getWriteMethod();
			// Matches are packed at the front, so index i in the three arrays refers to the same
			// property; the arrays keep their full length, and slots past numReadWriteProperties
			// stay null.
			if (getMethod != null && setMethod != null)
			{
				readMethods[numReadWriteProperties] = getMethod;
				writeMethods[numReadWriteProperties] = setMethod;
				readWriteDescriptors[numReadWriteProperties] = descriptors[i];
				numReadWriteProperties++;
			}
		}
	}

	public void copy(Object source, Object destination) throws IllegalAccessException, InvocationTargetException
	{
		for (int i = 0; i < numReadWriteProperties; i++)
		{
			// The getter's result goes straight to the setter with no conversion, so source and
			// destination must both be instances of the introspected class.
			writeMethods[i].invoke(destination, readMethods[i].invoke(source, null));
		}
	}

	public void fixEmptyString(Object source) throws IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
		for (int i = 0; i < numReadWriteProperties; i++)
		{
			if (readWriteDescriptors[i].getPropertyType() == String.class)
			{
				String nextStringVal = (String) readMethods[i].invoke(source, null);
				// Only a zero-length string is cleared; null stays null, and a blank string such
				// as " " is kept.
				if (nextStringVal != null && nextStringVal.length() == 0)
				{
					writeMethods[i].invoke(source, new Object[] { null });
				}
			}
		}
	}
}
