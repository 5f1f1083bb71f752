/*
 * Tests request validation and parsing. ValidationHelper methods return one user-facing message or
 * null, and ValidationException collects the non-null ones. RequestHelper converts request
 * parameters to typed values and edits query strings. A final round trip renders a TimeTag and
 * feeds the fields it emits back into RequestHelper.getTimeParameter to get the original time.
 */
package com.melrivel.validation;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivel.html.TimeTag;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

class ValidationTest {

	/**
	 * Bean whose start time is fixed at 12:45 on 1 January 1970, local time, for the TimeTag round
	 * trip.
	 */
	public static class Meeting {
		public Date getStart() { return new GregorianCalendar(1970, Calendar.JANUARY, 1, 12, 45).getTime(); }
	}

	/**
	 * JUnit 5 makes a new test instance per method by default, so each test starts with an empty
	 * request.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest();

	/**
	 * Adds parameters from alternating name and value arguments, so the count must be even. Calls
	 * add to the same request, so parameters from earlier calls stay.
	 */
	private MockHttpServletRequest with(String... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2)
			request.addParameter(namesAndValues[i], namesAndValues[i + 1]);
		return request;
	}

	@Test
	void validationsCollectTheirMessagesInAValidationException() {
		with("name", "", "zip", "123456", "age", "x");
		ValidationException validationException = new ValidationException();
		validationException.addMessage(ValidationHelper.validateString(request, "name", "Name", 40, true));
		validationException.addMessage(ValidationHelper.validateString(request, "zip", "Zip", 5, false));
		validationException.addMessage(ValidationHelper.validateInteger(request, "age", "Age", false));
		// An optional missing field with no length limit gives null, and addMessage leaves it out,
		// so only three messages appear.
		validationException.addMessage(ValidationHelper.validateString(request, "missing", "Note", null, false));
		assertEquals(Arrays.asList("Name is required.", "Zip may not be greater than 5 characters.", "Age must be a valid integer."),
			validationException.getMessages());
		assertTrue(new ValidationException().isEmpty());
	}

	@Test
	void integerBoundsAreInclusive() {
		// 2147483648 is one above Integer.MAX_VALUE, so it fails parsing even with no bounds.
		with("low", "0", "one", "1", "twelve", "12", "high", "13", "huge", "2147483648");
		// Both bounds are inclusive: 1 and 12 pass, 0 and 13 fail.
		assertEquals("Hour may not be less than 1.", ValidationHelper.validateint(request, "low", new Integer(1), new Integer(12), "Hour"));
		assertNull(ValidationHelper.validateint(request, "one", new Integer(1), new Integer(12), "Hour"));
		assertNull(ValidationHelper.validateint(request, "twelve", new Integer(1), new Integer(12), "Hour"));
		assertEquals("Hour may not be more than 12.", ValidationHelper.validateint(request, "high", new Integer(1), new Integer(12), "Hour"));
		assertEquals("Hour must be a valid integer.", ValidationHelper.validateint(request, "huge", null, null, "Hour"));
		// The shorter overload treats the value as required.
		assertEquals("Hour is required.", ValidationHelper.validateint(request, "absent", "Hour"));
	}

	@Test
	void timeNamesTheMissingPartAndChecksEachRange() {
		// A time is read from the parameters prefix_hour, prefix_minute and prefix_amPm; when
		// required and both numbers are missing, the message names both.
		assertEquals("Start hour and minute is required.", ValidationHelper.validateTime(request, "start", "Start", true));
		assertNull(ValidationHelper.validateTime(request, "start", "Start", false));
		with("start_hour", "9");
		assertEquals("Start minute is required.", ValidationHelper.validateTime(request, "start", "Start", true));
		// start_hour 9 from the earlier call is still present, so only the minute range fails,
		// with 59 as its maximum.
		with("start_minute", "60");
		assertEquals("Start minute may not be more than 59.", ValidationHelper.validateTime(request, "start", "Start", true));
	}

	@Test
	void timeAlwaysRequiresAmPm() {
		with("start_hour", "9", "start_minute", "5");
		// Hour and minute are present, so AM/PM is demanded even though the field is optional.
		assertEquals("Start AM/PM is required.", ValidationHelper.validateTime(request, "start", "Start", false));
		with("start_amPm", "1");
		assertNull(ValidationHelper.validateTime(request, "start", "Start", true));
	}

	@Test
	void dateIsParsedStrictly() {
		// 13/45/01 has no valid month or day and is rejected rather than rolled over.
		with("good", "3/4/01", "bad", "13/45/01");
		assertNull(ValidationHelper.validateDate(request, "good", "Birth date", true));
		assertEquals("Birth date is not a valid date format.", ValidationHelper.validateDate(request, "bad", "Birth date", true));
		assertNull(ValidationHelper.validateDate(request, "absent", "Birth date", false));
	}

	@Test
	void eachNumberTypeHasItsMessage() {
		with("n", "40000", "f", "abc", "d", "5.5", "b", "200", "dec", "1,5");
		// 40000 exceeds the short maximum of 32767 but is a valid long.
		assertEquals("N must be a valid short.", ValidationHelper.validateShort(request, "n", "N", true));
		assertNull(ValidationHelper.validatelong(request, "n", "N"));
		assertEquals("F must be a valid long.", ValidationHelper.validatelong(request, "f", "F"));
		assertEquals("F must be a valid float.", ValidationHelper.validatefloat(request, "f", "F"));
		// 200 exceeds the byte maximum of 127.
		assertEquals("B must be a valid byte.", ValidationHelper.validatebyte(request, "b", "B"));
		assertEquals("F must be a valid double.", ValidationHelper.validatedouble(request, "f", "F"));
		// 5.5 fails a maximum of 5.4 and a minimum of 5.6, but passes 5.1 to 5.9.
		assertEquals("D may not be more than 5.4.", ValidationHelper.validateDouble(request, "d", "D", null, new Double(5.4), true));
		assertEquals("D may not be less than 5.6.", ValidationHelper.validateDouble(request, "d", "D", new Double(5.6), null, true));
		assertNull(ValidationHelper.validateDouble(request, "d", "D", new Double(5.1), new Double(5.9), true));
		// A comma as decimal separator is not accepted.
		assertEquals("Dec must be a valid big decimal.", ValidationHelper.validateBigDecimal(request, "dec", "Dec", true));
		assertEquals("X is required.", ValidationHelper.validateboolean(request, "x", "X"));
	}

	@Test
	void integerCollectionStopsAtTheFirstBadValue() {
		// Two bad values give a single message, because checking stops at x.
		request.addParameter("ids", "1", "x", "y");
		assertEquals("Ids must be a valid integer.", ValidationHelper.validateIntegerCollection(request, "ids", "Ids", true));
		assertEquals("Ids is required.", ValidationHelper.validateIntegerCollection(request, "none", "Ids", true));
	}

	@Test
	void requestHelperConvertsParameters() throws ParseException {
		with("n", "42", "empty", "", "price", "1.50", "off", "False", "on", "-1", "phone", "(555) 123-4567", "date", "3/4/01");
		assertEquals(new Integer(42), RequestHelper.getIntegerParameter(request, "n"));
		assertEquals(42L, RequestHelper.getlongParameter(request, "n"));
		assertNull(RequestHelper.getIntegerParameter(request, "empty"));
		assertNull(RequestHelper.getStringParameter(request, "empty"));
		assertEquals(new BigDecimal("1.50"), RequestHelper.getBigDecimalParameter(request, "price"));
		// False with a capital F still gives Boolean.FALSE.
		assertEquals(Boolean.FALSE, RequestHelper.getBooleanParameter(request, "off"));
		// -1 reads as true, while an absent parameter reads as false.
		assertTrue(RequestHelper.getbooleanParameter(request, "on"));
		assertFalse(RequestHelper.getbooleanParameter(request, "absent"));
		// Every non-digit character, including brackets, space and hyphen, is stripped.
		assertEquals("5551234567", RequestHelper.getDigitsFromStringParameter(request, "phone"));
		assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(), RequestHelper.getDateParameter(request, "date"));
		// The primitive int getter throws on an empty value instead of returning null.
		assertThrows(NumberFormatException.class, () -> RequestHelper.getintParameter(request, "empty"));
		request.addParameter("ids", "1", "2");
		assertEquals(Arrays.asList("1", "2"), RequestHelper.getStringCollection(request, "ids"));
		// A missing multi-valued parameter gives an empty list, not null.
		assertTrue(RequestHelper.getStringCollection(request, "none").isEmpty());
	}

	@Test
	void requestHelperEditsQueryStrings() {
		assertEquals("?a=1&c=3", RequestHelper.RemoveQueryStringParameter("?a=1&b=2&c=3", "b"));
		assertEquals("?b=2&c=3", RequestHelper.RemoveQueryStringParameter("?a=1&b=2&c=3", "a"));
		assertEquals("p?a=1&b=", RequestHelper.AddQueryStringParameter("p?a=1", "b", null));
		request.setServerPort(8080);
		request.setContextPath("/app");
		// The mock request's default scheme is http and its default server name is localhost; the
		// base URL includes the port and ends at the context path.
		assertEquals("http://localhost:8080/app", RequestHelper.getWebApplicationBaseUrl(request));
	}

	@Test
	void getTimeParameterReadsBackWhatTimeTagWrites() throws Exception {
		// The tag writes its HTML into the page context's response, which getContentAsString then
		// returns.
		MockPageContext pageContext = new MockPageContext(new MockServletContext(), new MockHttpServletRequest(), new MockHttpServletResponse());
		pageContext.setAttribute("meeting", new Meeting());
		TimeTag tag = new TimeTag();
		tag.setPageContext(pageContext);
		tag.setBeanName("meeting");
		tag.setProperty("start");
		tag.doStartTag();
		String html = pageContext.getContentAsString();

		// Collects each start_ field with a numeric value into the request. The pattern expects
		// name before value, as the tag writes them.
		Matcher inputs = Pattern.compile("name=\"(start_\\w+)\" value=\"(\\d+)\"").matcher(html);
		while (inputs.find())
			request.addParameter(inputs.group(1), inputs.group(2));
		// The selected AM/PM option supplies start_amPm; on failure the rendered HTML is shown.
		Matcher amPm = Pattern.compile("<option value=\"(\\d)\" selected>").matcher(html);
		assertTrue(amPm.find(), html);
		request.addParameter("start_amPm", amPm.group(1));

		assertEquals(new Meeting().getStart(), RequestHelper.getTimeParameter(request, "start"));
		// A request with none of the time fields gives null.
		assertNull(RequestHelper.getTimeParameter(new MockHttpServletRequest(), "start"));
	}
}
