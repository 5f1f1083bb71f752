/*
 * Renders each custom tag against Spring's MockPageContext, with a Person bean in the request
 * attribute person and a colors list of TextValuePair items. Each test first checks the output
 * built from the bean. invalidate then stores a ValidationException in the request, after which
 * the tags are expected to echo the submitted parameters instead. All tags share one page context,
 * so render returns only the text a tag added since the previous render, using consumed as the
 * offset. The last tests call HTMLBaseTag.getFormattedValue and LookupHelper directly.
 */
package com.melrivel.html;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivel.html.models.TextValuePair;
import com.melrivel.validation.ValidationException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

class TagsTest {

	/**
	 * Fixed values, so the expected output can be written out in full.
	 */
	public static class Person {
		public String getPhone() { return "5551234567"; }
		public String getNote() { return "a <b> & \"c\""; }
		public String getEmpty() { return ""; }
		public Boolean getSubscribed() { return Boolean.TRUE; }
		public String getSubscribedText() { return "yes"; }
		public Date getBirthDate() { return new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(); }
		/**
		 * 00:07 shows as hour 12 with AM, and 13:30 selects PM in the time tag test.
		 */
		public Date getMeeting() { return new GregorianCalendar(2001, Calendar.MARCH, 4, 0, 7).getTime(); }
		public Date getLunch() { return new GregorianCalendar(2001, Calendar.MARCH, 4, 13, 30).getTime(); }
		public String getColor() { return "green"; }
		public List getColors() { return Arrays.asList("red", "blue"); }
		public String getName() { return "Ada"; }
	}

	private MockHttpServletRequest request;
	private MockPageContext pageContext;
	/**
	 * Length of the page output already returned by render.
	 */
	private int consumed;

	@BeforeEach
	void setUp() {
		MockServletContext servletContext = new MockServletContext();
		request = new MockHttpServletRequest(servletContext);
		pageContext = new MockPageContext(servletContext, request, new MockHttpServletResponse());
		request.setAttribute("person", new Person());
		request.setAttribute("colors", Arrays.asList(new TextValuePair("Red", "red"), new TextValuePair("Green", "green"), new TextValuePair("Blue", "blue")));
	}

	private void invalidate() {
		// With this attribute present the page counts as invalid, and the tests expect the tags to
		// take their values from the request parameters rather than from the bean.
		request.setAttribute(ValidationException.VALIDATION_EXCEPTION_ATTRIBUTE, new ValidationException("Phone is required."));
	}

	private <T extends HTMLBaseTag> T tag(T tag, String property) {
		tag.setPageContext(pageContext);
		tag.setBeanName("person");
		tag.setProperty(property);
		return tag;
	}

	// What the tag wrote, after what earlier tags wrote
	private String render(TagSupport tag) throws Exception {
		// Every tag here is expected to return SKIP_BODY from doStartTag.
		assertEquals(TagSupport.SKIP_BODY, tag.doStartTag());
		String content = pageContext.getContentAsString();
		// Cuts off what earlier renders wrote: after 40 characters, the next render returns the
		// text from offset 40 on.
		String written = content.substring(consumed);
		consumed = content.length();
		return written;
	}

	private <T extends SelectTag> T select(T tag, String property) {
		tag(tag, property);
		// SelectTag resolves this through findAttribute, so it names the request attribute set in
		// setUp.
		tag.setItems("colors");
		tag.setItemValueProperty("value");
		tag.setItemTextProperty("text");
		return tag;
	}

	@Test
	void selectMarksTheBeanValueOrTheSubmittedOne() throws Exception {
		SelectTag tag = select(new SelectTag(), "color");
		tag.setSize("3");
		// The bean's green is selected, and the size attribute comes from the base attributes.
		assertEquals("<select name=\"color\" id=\"color\" size=\"3\" ><option value=\"red\">Red</option>"
			+ "<option value=\"green\" selected>Green</option><option value=\"blue\">Blue</option></select>", render(tag).trim());

		invalidate();
		// After invalidate, with no color parameter, no option is selected even though the bean
		// still says green.
		assertFalse(render(select(new SelectTag(), "color")).contains("selected"));
		request.addParameter("color", "blue");
		assertTrue(render(select(new SelectTag(), "color")).contains("<option value=\"blue\" selected>"));
	}

	@Test
	void selectPrefersTheHandedInValueAndReportsErrors() throws Exception {
		// A value handed in through the constructor wins over the bean's green.
		assertTrue(render(select(new SelectTag("red"), "color")).contains("<option value=\"red\" selected>"));

		SelectTag missing = select(new SelectTag(), "color");
		missing.setBeanName("nobody");
		JspException error = assertThrows(JspException.class, missing::doStartTag);
		// The cause's message is wrapped after the tag's prefix.
		assertEquals("Select Tag Exception: A bean with the name nobody could not be found", error.getMessage());
	}

	@Test
	void availableAssignedSplitsTheItemsBetweenTheBoxes() throws Exception {
		AvailableAssignedTag tag = select(new AvailableAssignedTag(), "colors");
		tag.setTitle("Colors");
		String html = render(tag);
		assertTrue(html.contains("<legend>Colors</legend>"));
		// Items in the bean's list go to the assigned box named after the property, and the rest
		// go to the box with the _Available suffix.
		assertTrue(html.contains("<select name=\"colors_Available\" id=\"colors_Available\"><option value=\"green\">Green</option></select>"), html);
		assertTrue(html.contains("<select name=\"colors\" id=\"colors\"><option value=\"red\">Red</option><option value=\"blue\">Blue</option></select>"), html);
		assertTrue(html.contains("selectAvailable(colors_Available, colors);"));
		assertTrue(html.contains("deselectAssigned(colors_Available, colors);"));

		invalidate();
		request.addParameter("colors", "green", "blue");
		// With the page invalid, the submitted values decide which items are in the assigned box.
		assertTrue(render(select(new AvailableAssignedTag(), "colors")).contains("<select name=\"colors\" id=\"colors\"><option value=\"green\">Green</option><option value=\"blue\">Blue</option></select>"));
	}

	@Test
	void checkboxIsCheckedByTheBeanOrByAnySubmittedValue() throws Exception {
		CheckboxTag tag = tag(new CheckboxTag(), "subscribed");
		tag.setDisabled("TRUE");
		// The bean's true gives value 1 and checked, and the disabled text TRUE yields the
		// disabled attribute.
		assertEquals("<input type=\"checkbox\" name=\"subscribed\" value=\"1\" checked  disabled  />", render(tag).trim());

		invalidate();
		assertFalse(render(tag(new CheckboxTag(), "subscribed")).contains("checked"));
		request.addParameter("subscribed", "anything");
		// Once the page is invalid, any submitted value checks the box and no value leaves it
		// unchecked.
		assertTrue(render(tag(new CheckboxTag(), "subscribed")).contains("checked"));
	}

	private CheckboxArrayTag checkboxArray(String selectedItems) throws JspException {
		// The box's value comes from the name property, Ada; selectedItems is an EL expression
		// evaluated against the page.
		CheckboxArrayTag tag = tag(new CheckboxArrayTag(), "name");
		tag.setName("picked");
		tag.setCheckProperty("color");
		tag.setSelectedItems(selectedItems);
		return tag;
	}

	@Test
	void checkboxArrayEvaluatesSelectedItemsOrReadsTheSubmittedValues() throws Exception {
		// The person's color, green, is not in [red, blue], so the box is unchecked. Selecting the
		// color itself checks it, and an expression naming no attribute leaves it unchecked.
		assertEquals("<input type=\"checkbox\" name=\"picked\" value=\"Ada\" />", render(checkboxArray("${person.colors}")).trim());
		assertTrue(render(checkboxArray("${person.color}")).contains("value=\"Ada\" checked"));
		assertFalse(render(checkboxArray("${nobody}")).contains("checked"));

		invalidate();
		request.addParameter("picked", "red", "green");
		// Once the page is invalid, green is among the submitted picked values, so the box is
		// checked.
		assertTrue(render(checkboxArray("${person.colors}")).contains("checked"));
	}

	@Test
	void checkboxFormatPrintsTrueTextOnlyForTrue() throws Exception {
		CheckboxFormatTag tag = tag(new CheckboxFormatTag(), "subscribed");
		tag.setTrueText("On");
		assertEquals("On", render(tag).trim());
		// The String yes is not treated as true, so the default No is written.
		assertEquals("No", render(tag(new CheckboxFormatTag(), "subscribedText")).trim());
	}

	@Test
	void dateFormatsTheBeanDateOrEchoesTheSubmittedText() throws Exception {
		DateTag tag = tag(new DateTag(), "birthDate");
		String html = render(tag);
		assertTrue(html.startsWith("<input size=\"10\" maxLength=\"10\" type=\"text\" name=\"birthDate\" value=\"03/04/2001\"/>"), html);
		// The popup script points at the field and uses the same mm/dd/yyyy pattern as the value.
		assertTrue(html.contains("popUpCalendar(this, document.all.birthDate, 'mm/dd/yyyy', 0, 0)"));

		invalidate();
		request.addParameter("birthDate", "3/4/01<");
		tag = tag(new DateTag(), "birthDate");
		tag.setExcludePopup("true");
		// The submitted text is echoed escaped rather than reparsed, and excludePopup leaves only
		// the input.
		assertEquals("<input size=\"10\" maxLength=\"10\" type=\"text\" name=\"birthDate\" value=\"3/4/01&lt;\"/>", render(tag).trim());
	}

	@Test
	void formatAppliesThePatternThenEscapes() throws Exception {
		FormatTag tag = tag(new FormatTag(), "phone");
		tag.setPattern(FormatPatterns.PHONE_NUMBER);
		// Ten digits fill the phone pattern, giving (555) 123-4567.
		assertEquals("(555) 123-4567", render(tag).trim());
		assertEquals("a &lt;b&gt; &amp; &quot;c&quot;", render(tag(new FormatTag(), "note")).trim());
		// An empty value renders as a non-breaking space with nothing around it, so this check
		// needs no trim.
		assertEquals("&nbsp;", render(tag(new FormatTag(), "empty")));
	}

	@Test
	void formattedValueStopsAtShortInputAndDropsExtraInput() {
		HTMLBaseTag tag = new HTMLBaseTag();
		tag.setPattern(FormatPatterns.PHONE_NUMBER);
		// Formatting stops where the input runs out: three digits give the opening part of the
		// phone pattern plus its trailing space.
		assertEquals("(555) ", tag.getFormattedValue("555"));
		tag.setPattern(FormatPatterns.ZIP_CODE_SHORT);
		// Digits beyond the short zip pattern are dropped.
		assertEquals("12345", tag.getFormattedValue("123456789"));
		tag.setPattern(FormatPatterns.ZIP_CODE_LONG);
		assertEquals("12345-6789", tag.getFormattedValue("123456789"));
		assertEquals("", tag.getFormattedValue(""));
	}

	@Test
	void hiddenWritesTheEscapedBeanValueOrTheSubmittedOne() throws Exception {
		assertEquals("<input type=\"hidden\" name=\"note\" value=\"a &lt;b&gt; &amp; &quot;c&quot;\" />", render(tag(new HiddenTag(), "note")).trim());

		invalidate();
		HiddenTag tag = tag(new HiddenTag(), "note");
		tag.setBeanName("nobody");
		// With the page invalid and no note parameter, even a bean name that matches nothing gives
		// an empty value rather than an error.
		assertEquals("<input type=\"hidden\" name=\"note\" value=\"\" />", render(tag).trim());
	}

	@Test
	void hiddenAttributeWritesTheRequestAttributeOrTheSubmittedValue() throws Exception {
		request.setAttribute("origin", "it's");
		// The apostrophe is escaped as &#39;, as HtmlEncoder does.
		assertEquals("<input type=\"hidden\" name=\"origin\" value=\"it&#39;s\" />", render(tag(new HiddenAttributeTag(), "origin")).trim());

		invalidate();
		request.addParameter("origin", "form");
		assertTrue(render(tag(new HiddenAttributeTag(), "origin")).contains("value=\"form\" />"));
	}

	@Test
	void timeWritesHourMinuteAndAmPm() throws Exception {
		String html = render(tag(new TimeTag(), "meeting"));
		// Seven minutes past midnight shows hour 12, the minute padded to 07, and AM as option 0.
		assertTrue(html.contains("name=\"meeting_hour\" value=\"12\"/>:<input size=\"2\" maxLength=\"2\" type=\"text\" name=\"meeting_minute\" value=\"07\"/>"), html);
		assertTrue(html.contains("<select name=\"meeting_amPm\" id=\"meeting_amPm\"><option value=\"0\" selected>AM</option><option value=\"1\">PM</option></select>"), html);
		assertTrue(render(tag(new TimeTag(), "lunch")).contains("value=\"1\" selected>PM"));

		invalidate();
		request.addParameter("meeting_hour", "1\"");
		request.addParameter("meeting_minute", "5");
		request.addParameter("meeting_amPm", "1");
		html = render(tag(new TimeTag(), "meeting"));
		// The submitted hour text is escaped, so the quote becomes &quot;, and the amPm parameter
		// 1 selects PM.
		assertTrue(html.contains("name=\"meeting_hour\" value=\"1&quot;\"/>"));
		assertTrue(html.contains("<option value=\"1\" selected>PM</option>"));
	}

	@Test
	void timeReportsABeanPropertyThatIsNoDate() {
		// phone holds a String rather than a Date, so the time tag fails with its own prefix.
		JspException error = assertThrows(JspException.class, tag(new TimeTag(), "phone")::doStartTag);
		assertTrue(error.getMessage().startsWith("Time Tag Exception: "));
	}

	@Test
	void validationExceptionMessageListsTheMessages() throws Exception {
		ValidationExceptionMessageTag tag = new ValidationExceptionMessageTag();
		tag.setPageContext(pageContext);
		// Without a ValidationException in the request, the tag writes nothing.
		assertEquals("", render(tag));
		ValidationException validationException = new ValidationException("Name is required.");
		validationException.addMessage("Zip must be of the format ##### or #####-####.");
		request.setAttribute(ValidationException.VALIDATION_EXCEPTION_ATTRIBUTE, validationException);
		// Each message becomes an li item under the header, in the order the messages were added.
		assertEquals("<span class=\"errorHeaderText\">The following items need to be corrected:</span><ul class=\"errorText\">"
			+ "<li>Name is required.<li>Zip must be of the format ##### or #####-####.</ul>", render(tag).trim());
	}

	@Test
	void lookupMatchesSingleValuesByTextAndCollectionsByEquality() {
		// A single value matches by text, so the String 5 matches Integer 5; inside a collection
		// the comparison is by equality, so it does not match.
		assertTrue(LookupHelper.isItemSelected("5", new Integer(5)));
		assertFalse(LookupHelper.isItemSelected("5", Arrays.asList(new Integer(5))));
		assertFalse(LookupHelper.isItemSelected("5", null));
		assertTrue(LookupHelper.isStringItemSelected("b", new String[] {"a", "b"}));
		// String matching is case-sensitive.
		assertFalse(LookupHelper.isStringItemSelected("B", new String[] {"a", "b"}));
	}
}
