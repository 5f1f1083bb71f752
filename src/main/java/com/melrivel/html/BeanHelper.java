/*
 * Static helpers the tags use to find a named bean in any JSP scope and to read one property from
 * it through JavaBeans introspection.
 */
package com.melrivel.html;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class BeanHelper {

	   /**
		* Returns a bean with the specified name from the page, request,
		* session, or application scope.
		*/
	   public static Object getBean(PageContext pageContext, String beanName) throws JspException {
			// Searches the page, request, session and application scopes in turn.
			Object bean = pageContext.findAttribute(beanName);
			if (bean == null) {
				throw new JspException("A bean with the name " + beanName + " could not be found");
			}
			return bean;
	   }

	   /**
		* Returns the value of the named property in the specified bean.
		*/
	   public static Object getBeanPropertyValue(Object bean, String propertyName) throws JspException {
			try {
				// Introspection includes getters inherited from superclasses; a null bean fails
				// here, and the failure is rewrapped below.
				BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
				PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
				int numDescriptors = descriptors.length;

				for (int i=0; i < numDescriptors; i++) {
					// Indexed properties are skipped because their getter needs an index, and a
					// match without a getter is passed over.
					if (propertyName.equals(descriptors[i].getName()) && !(descriptors[i] instanceof IndexedPropertyDescriptor)) {
						Method getMethod = descriptors[i].getReadMethod();
						if (getMethod != null) {
							return getMethod.invoke(bean, null);
						}
					}
				}

				// This exception is caught by the handler below, so callers see the "Exception
				// retrieving" message with this text inside it.
				throw new JspException(propertyName + " not found in " + bean.getClass().getName() + " bean.");
		   }
		   catch (Exception ex) {
				throw new JspException("Exception retrieving " + propertyName + " property: " + ex.getMessage());
		   }
	   }

	
}
