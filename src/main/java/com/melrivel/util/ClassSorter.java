package com.melrivel.util;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;

/**
 * @desc Sorter for arrays or collections of beans. The comparer parameter uses reflection to walk down the property hierarchy to get a value for comparison against other instances of the object. <br/>
 *       Ex: <b>x</b> <i>hibObj</i> , <b>comparer</b>="Organization.OrganizationId"<br/>
 *       <b>y</b> <i>hibObj</i> <br/>
 *       compare( <b>hibObj</b>.getOrganization().getOrganizationId() , <b>hibObj</b>.getOrganization().getOrganizationId() )<br/>
 * 
 */
public class ClassSorter implements Comparator
{
	public static final int SORT_ASCENDING = 0;

	public static final int SORT_DESCENDING = 1;

	private String sortBy;

	private int sortDirection;

	private Map lookupValues;

	private String lookupSortProperty;

	private boolean caseInsensitive = true;

	private ClassSorter lookupClassSorter = null;

	public ClassSorter(String sortBy, int sortDirection)
	{
		this(sortBy, sortDirection, null, null);
	}

	public ClassSorter(String sortBy, int sortDirection, Map lookupValues, String lookupSortProperty)
	{
		this.sortBy = sortBy;
		this.sortDirection = sortDirection;
		this.lookupValues = lookupValues;
		this.lookupSortProperty = lookupSortProperty;
	}

	/**
	 * Any failure, including a missing property, is rethrown as a plain Exception whose message
	 * names the property.
	 */
	private Object getBeanPropertyValue(Object bean, String propertyName) throws Exception
	{
		try
		{
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
			int numDescriptors = descriptors.length;

			for (int i = 0; i < numDescriptors; i++)
			{
				// Indexed properties are never used for sorting, even when the name matches.
				if (propertyName.equals(descriptors[i].getName()) && !(descriptors[i] instanceof IndexedPropertyDescriptor))
				{
					Method getMethod = descriptors[i].getReadMethod();
					if (getMethod != null)
					{
						return getMethod.invoke(bean, null);
					}
				}
			}
			throw new Exception(propertyName + " not found in " + bean.getClass().getName() + " bean.");
		} catch (Exception ex)
		{
			throw new Exception("Exception retrieving " + propertyName + " property: " + ex.getMessage());
		}
	}

	/**
	 * Nulls sort first when ascending and last when descending, both for the beans themselves and
	 * for the property values.
	 */
	protected int compareValues(Object x, Object y, String comparer) throws Exception
	{
		if (x == null && y == null)
		{
			return 0;
		}
		if (x == null)
		{
			return (sortDirection == SORT_ASCENDING) ? -1 : 1;
		}
		if (y == null)
		{
			return (sortDirection == SORT_ASCENDING) ? 1 : -1;
		}

		// recursive call to get the bean property value
		if (comparer.indexOf(".") != -1)
		{
			// Each step resolves the first segment on both beans and passes the rest of the path
			// on, so "Organization.OrganizationId" compares OrganizationId of the Organizations.
			String[] parts = StringHelper.tokenize(comparer, ".");
			return compareValues(getBeanPropertyValue(x, parts[0]), getBeanPropertyValue(y, parts[0]), comparer.substring(comparer.indexOf(".") + 1));
		}

		// compare values directly
		Comparable icx = (Comparable) getBeanPropertyValue(x, comparer);
		Comparable icy = (Comparable) getBeanPropertyValue(y, comparer);

		if (icx == null && icy == null)
		{
			return 0;
		}

		if (icx == null)
		{
			return (sortDirection == SORT_ASCENDING) ? -1 : 1;
		}

		if (icy == null)
		{
			return (sortDirection == SORT_ASCENDING) ? 1 : -1;
		}

		// The check is on x only; y is then compared through its toString form. With
		// caseInsensitive on, "abc" and "ABC" compare as equal.
		if (caseInsensitive && (icx instanceof String))
		{
			icx = icx.toString().toUpperCase();
			icy = icy.toString().toUpperCase();
		}

		// Descending order swaps the operands instead of negating the result.
		if (sortDirection == SORT_DESCENDING)
		{
			return icy.compareTo(icx);
		} else
		{
			return icx.compareTo(icy);
		}
	}

	/**
	 * Same null ordering and path walking as compareValues, but the final property values are keys
	 * into lookupValues. The mapped objects are then compared by lookupSortProperty.
	 */
	protected int compareLookup(Object x, Object y, String comparer) throws Exception
	{
		if (x == null && y == null)
		{
			return 0;
		}
		if (x == null)
		{
			return (sortDirection == SORT_ASCENDING) ? -1 : 1;
		}
		if (y == null)
		{
			return (sortDirection == SORT_ASCENDING) ? 1 : -1;
		}

		// recursive call to get the bean property value
		if (comparer.indexOf(".") != -1)
		{
			String[] parts = StringHelper.tokenize(comparer, ".");
			return compareLookup(getBeanPropertyValue(x, parts[0]), getBeanPropertyValue(y, parts[0]), comparer.substring(comparer.indexOf(".") + 1));
		}

		// get the keys, then compare the looked up values
		Comparable icx = (Comparable) getBeanPropertyValue(x, comparer);
		Comparable icy = (Comparable) getBeanPropertyValue(y, comparer);

		if (icx == null && icy == null)
		{
			return 0;
		}

		if (icx == null)
		{
			return (sortDirection == SORT_ASCENDING) ? -1 : 1;
		}

		if (icy == null)
		{
			return (sortDirection == SORT_ASCENDING) ? 1 : -1;
		}

		// A key with no entry maps to null, and the nested sorter places it like any other null.
		Object lookupValueX = lookupValues.get(icx);
		Object lookupValueY = lookupValues.get(icy);

		return compareLookupObjects(lookupValueX, lookupValueY);
	}

	/**
	 * The nested sorter is created on first use and reused. It takes this sorter's direction and
	 * sorts case-insensitively by default.
	 */
	protected int compareLookupObjects(Object lookupX, Object lookupY)
	{
		if (lookupClassSorter == null)
		{
			lookupClassSorter = new ClassSorter(lookupSortProperty, sortDirection);
		}
		return lookupClassSorter.compare(lookupX, lookupY);
	}

	public boolean getCaseInsensitive()
	{
		return this.caseInsensitive;
	}

	public void setCaseInsensitive(boolean caseInsensitive)
	{
		this.caseInsensitive = caseInsensitive;
	}

	/**
	 * Any exception during comparison, including a ClassCastException from a non-Comparable value,
	 * makes the pair compare as equal.
	 */
	public int compare(Object o1, Object o2)
	{
		try
		{
			if (lookupValues == null)
			{
				return compareValues(o1, o2, sortBy);
			} else
			{
				return compareLookup(o1, o2, sortBy);
			}
		} catch (Exception ex)
		{
			// values that cannot be compared are treated as equal
			return 0;
		}
	}

	/**
	 * 
	 * @desc calculates the next sort direction based on the last sort direction, the last sort property name, and the selected sort property name
	 * @param lastSortDirection the last sort direction
	 * @param lastSortProperty the last sort property name
	 * @param newSortProperty the new sort property name selected
	 * @param toggleSort whether to toggle the sort direction
	 * @return new sort direction
	 */
	public static int getSortDirection(Integer lastSortDirection, String lastSortProperty, String newSortProperty, boolean toggleSort)
	{
		// Without toggling, the last direction is kept; null or unknown values fall back to
		// ascending.
		if (!toggleSort)
		{
			return (lastSortDirection != null && lastSortDirection.intValue() == SORT_DESCENDING) ? SORT_DESCENDING : SORT_ASCENDING;
		}
		// Choosing the same property again flips the direction; for example last ascending on
		// "name" and new "name" gives descending. A different property always restarts at
		// ascending.
		if (lastSortProperty == null ? newSortProperty == null : lastSortProperty.equals(newSortProperty))
		{
			return (lastSortDirection != null && lastSortDirection.intValue() == SORT_ASCENDING) ? SORT_DESCENDING : SORT_ASCENDING;
		} else
		{
			return SORT_ASCENDING;
		}
	}

}
