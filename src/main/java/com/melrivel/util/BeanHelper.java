/*
 * Looks up a bean's property getter through java.beans introspection and calls it;
 * getBeanPropertyValue relies on getBeanAccesorMethod for the lookup.
 */
package com.melrivel.util;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanHelper
{
	/**
	 * Scans the property descriptors of the bean's runtime class for a non-indexed property whose
	 * name equals propertyName and that has a getter; an unknown name, an indexed property or a
	 * write-only property all end in NoSuchMethodException.
	 */
	public static Method getBeanAccesorMethod(Object bean, String propertyName) throws IntrospectionException, NoSuchMethodException
	{
		BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
		PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
		int numDescriptors = descriptors.length;
		for (int i = 0; i < numDescriptors; i++)
		{
			if (propertyName.equals(descriptors[i].getName()) && !(descriptors[i] instanceof IndexedPropertyDescriptor))
			{
				Method getMethod = descriptors[i].getReadMethod();
				if (getMethod != null)
				{
					return getMethod;
				}
			}
		}
		throw new NoSuchMethodException("Property " + propertyName + " not found.");
	}

	public static Object getBeanPropertyValue(Object bean, String propertyName)
			throws IntrospectionException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		// A null argument array calls the getter with no arguments, and anything the getter throws
		// arrives wrapped in InvocationTargetException.
		return getBeanAccesorMethod(bean, propertyName).invoke(bean, null);
	}
}
