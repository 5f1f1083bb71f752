/*
 * Tests the reflection-based sorter, the bean property copier, the query-string and text
 * conversion helpers, the literal tokenizer and the getter lookup. The tests run against one small
 * bean, Node, which can be chained through its child property so that dotted property paths have
 * something to walk.
 */
package com.melrivel.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilTest {

	/**
	 * Plain bean used for the reflection tests; getLabel has no field or setter, so label is a
	 * read-only property.
	 */
	public static class Node {
		private String name;
		private Node child;
		private Integer code;

		public Node() {
		}

		Node(String name, Node child, Integer code) {
			this.name = name;
			this.child = child;
			this.code = code;
		}

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Node getChild() { return child; }
		public void setChild(Node child) { this.child = child; }
		public Integer getCode() { return code; }
		public void setCode(Integer code) { this.code = code; }
		public String getLabel() { return "label"; }
	}

	/**
	 * Builds a three-level chain top, middle, leaf so that the path child.child.name reaches
	 * leafName.
	 */
	private static Node chain(String leafName) {
		return new Node("top", new Node("middle", new Node(leafName, null, null), null), null);
	}

	/**
	 * Reads each node's leaf name two children down, in list order, so a test can check the order
	 * a sort produced.
	 */
	private static List<String> leafNames(List<Node> nodes) {
		List<String> names = new ArrayList<>();
		for (Node node : nodes)
			names.add(node.getChild().getChild().getName());
		return names;
	}

	@Test
	void sorterWalksTheWholeDottedPath() {
		List<Node> nodes = new ArrayList<>(Arrays.asList(chain("b"), chain("C"), chain("a")));
		// Ascending sort ignores case by default, so C lands after b.
		Collections.sort(nodes, new ClassSorter("child.child.name", ClassSorter.SORT_ASCENDING));
		assertEquals(Arrays.asList("a", "b", "C"), leafNames(nodes));
		Collections.sort(nodes, new ClassSorter("child.child.name", ClassSorter.SORT_DESCENDING));
		assertEquals(Arrays.asList("C", "b", "a"), leafNames(nodes));
		ClassSorter caseSensitive = new ClassSorter("child.child.name", ClassSorter.SORT_ASCENDING);
		caseSensitive.setCaseInsensitive(false);
		Collections.sort(nodes, caseSensitive);
		// With case sensitivity on, plain character order applies: C (67) comes before a (97) and
		// b (98).
		assertEquals(Arrays.asList("C", "a", "b"), leafNames(nodes));
	}

	@Test
	void sorterPlacesNullsFirstAscendingAndTreatsFailuresAsEqual() {
		ClassSorter ascending = new ClassSorter("name", ClassSorter.SORT_ASCENDING);
		// A null property value, and also a null object in the next check, sort before any value
		// when ascending; descending reverses this.
		assertTrue(ascending.compare(new Node(null, null, null), new Node("a", null, null)) < 0);
		assertTrue(ascending.compare(null, new Node("a", null, null)) < 0);
		assertTrue(new ClassSorter("name", ClassSorter.SORT_DESCENDING).compare(new Node(null, null, null), new Node("a", null, null)) > 0);
		// An unknown property cannot be read, and the sorter then reports the two objects as
		// equal.
		assertEquals(0, new ClassSorter("missing", ClassSorter.SORT_ASCENDING).compare(new Node("a", null, null), new Node("b", null, null)));
	}

	@Test
	void sorterComparesLookedUpValuesAlongThePath() {
		Map<Integer, Node> lookup = new HashMap<>();
		lookup.put(1, new Node("zebra", null, null));
		lookup.put(2, new Node("apple", null, null));
		Node first = new Node("x", new Node("y", new Node("z", null, 1), null), null);
		Node second = new Node("x", new Node("y", new Node("z", null, 2), null), null);
		// Each leaf code is used as a key into lookup and the looked-up node's name is compared.
		// Codes 1 and 2 map to zebra and apple, so first sorts after second even though 1 < 2.
		ClassSorter sorter = new ClassSorter("child.child.code", ClassSorter.SORT_ASCENDING, lookup, "name");
		assertTrue(sorter.compare(first, second) > 0);
		assertTrue(new ClassSorter("child.child.code", ClassSorter.SORT_DESCENDING, lookup, "name").compare(first, second) < 0);
	}

	@Test
	void sortDirectionTogglesOnlyForTheSameProperty() {
		// The direction flips only when the old and new property match and the last argument is
		// true. A different property with true resets to ascending, and with false keeps the
		// current direction; all-null input gives ascending.
		assertEquals(ClassSorter.SORT_DESCENDING, ClassSorter.getSortDirection(ClassSorter.SORT_ASCENDING, "name", "name", true));
		assertEquals(ClassSorter.SORT_ASCENDING, ClassSorter.getSortDirection(ClassSorter.SORT_DESCENDING, "name", "name", true));
		assertEquals(ClassSorter.SORT_ASCENDING, ClassSorter.getSortDirection(ClassSorter.SORT_DESCENDING, "name", "code", true));
		assertEquals(ClassSorter.SORT_DESCENDING, ClassSorter.getSortDirection(ClassSorter.SORT_DESCENDING, "name", "code", false));
		assertEquals(ClassSorter.SORT_ASCENDING, ClassSorter.getSortDirection(null, null, null, false));
	}

	@Test
	void copierCopiesReadWritePropertiesAndNullsEmptyStrings() throws Exception {
		// Source name is the empty string and child is a fresh Node, so the checks show what the
		// copy keeps unchanged.
		Node source = new Node("", new Node(), 7);
		Node copy = new Node("old", null, null);
		ClassValueCopier copier = new ClassValueCopier(Node.class);
		copier.copy(source, copy);
		assertEquals("", copy.getName());
		// The child reference itself is copied, not a new object.
		assertSame(source.getChild(), copy.getChild());
		assertEquals(new Integer(7), copy.getCode());
		// fixEmptyString turns the empty name into null and leaves the non-string code untouched.
		copier.fixEmptyString(copy);
		assertNull(copy.getName());
		assertEquals(new Integer(7), copy.getCode());
	}

	@Test
	void queryStringParametersAreFoundByName() {
		// Fixture holds an encoded space, a list with an empty item, a flag and an empty value.
		String url = "page?a=1&b=x%20y&list=a,,b&flag=no&empty=";
		assertEquals("1", QueryStringHelper.getParamValue(url, "a"));
		// getObjectParameter returns the raw, still-encoded text, while getStringParameter decodes
		// %20 to a space.
		assertEquals("x%20y", QueryStringHelper.getObjectParameter(url, "b"));
		assertEquals("x y", QueryStringHelper.getStringParameter(url, "b"));
		assertEquals(1, QueryStringHelper.getintParameter(url, "a"));
		assertNull(QueryStringHelper.getIntegerParameter(url, "empty"));
		assertNull(QueryStringHelper.getParamValue(url, "c"));
		// An absent parameter gives null for wrapper getters, but the primitive long getter throws
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> QueryStringHelper.getlongParameter(url, "c"));
		// The value no reads as true, while an empty value reads as false.
		assertTrue(QueryStringHelper.getbooleanParameter(url, "flag"));
		assertFalse(QueryStringHelper.getbooleanParameter(url, "empty"));
		// The empty item between the two commas is dropped from the collection.
		assertEquals(Arrays.asList("a", "b"), QueryStringHelper.getStringCollection(url, "list"));
		// A parameter present with an empty value is not counted as contained.
		assertFalse(QueryStringHelper.containsParameter(url, "empty"));
	}

	@Test
	void queryStringParametersAreRemovedAndAdded() {
		// Removal covers the first, last and middle parameter, and the joining ampersands stay
		// correct in each case.
		assertEquals("p?b=2", QueryStringHelper.RemoveQueryStringParameter("p?a=1&b=2", "a"));
		assertEquals("p?a=1", QueryStringHelper.RemoveQueryStringParameter("p?a=1&b=2", "b"));
		assertEquals("p?a=1&c=3", QueryStringHelper.RemoveQueryStringParameter("p?a=1&b=2&c=3", "b"));
		// Adding starts the query with ? when there is none, or appends with & otherwise; a null
		// value gives an empty one.
		assertEquals("p?a=1", QueryStringHelper.AddQueryStringParameter("p", "a", "1"));
		assertEquals("p?a=1&b=", QueryStringHelper.AddQueryStringParameter("p?a=1", "b", null));
	}

	@Test
	void typeHelperConvertsTextAndGivesNullForEmpty() throws ParseException {
		// Wrapper getters return null for empty or null text, and getChar returns the first
		// character.
		assertNull(TypeHelper.getInteger(""));
		assertNull(TypeHelper.getBoolean(null));
		assertEquals(new Short((short) 3), TypeHelper.getShort("3"));
		assertEquals(new BigDecimal("1.50"), TypeHelper.getBigDecimal("1.50"));
		assertEquals(new Character('x'), TypeHelper.getChar("xyz"));
		assertFalse(TypeHelper.getboolean("yes"));
		assertThrows(NumberFormatException.class, () -> TypeHelper.getint("x"));
		// Primitive getters do not map empty input to a default: int parsing throws
		// NumberFormatException and char on empty throws NullPointerException.
		assertThrows(NullPointerException.class, () -> TypeHelper.getchar(""));
		// Both the long month form and the short m/d/yy form parse to midnight of the same day.
		assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(), TypeHelper.getDate("March 4, 2001"));
		assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(), TypeHelper.getDate("3/4/01"));
		// Day 32 is rejected rather than rolled over into April.
		assertThrows(ParseException.class, () -> TypeHelper.getDate("3/32/01"));
	}

	@Test
	void tokenizeSplitsOnTheLiteralDelimiter() {
		// The delimiter is taken literally, not as a regex; an empty token between two delimiters
		// becomes null.
		assertArrayEquals(new String[] {"a", null, "b"}, StringHelper.tokenize("a..b", "."));
		// Only the full two-character delimiter splits, so the single pipe stays inside b|c.
		assertArrayEquals(new String[] {"a", "b|c"}, StringHelper.tokenize("a||b|c", "||"));
		// An empty delimiter leaves the whole string as one token.
		assertArrayEquals(new String[] {"a.b"}, StringHelper.tokenize("a.b", ""));
	}

	@Test
	void beanHelperFindsGettersByPropertyName() throws Exception {
		// The getter is found from the property name alone, so label works even without a backing
		// field.
		assertEquals("label", BeanHelper.getBeanPropertyValue(new Node(), "label"));
		assertThrows(NoSuchMethodException.class, () -> BeanHelper.getBeanAccesorMethod(new Node(), "nothing"));
	}
}
