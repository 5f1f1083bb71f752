/*
 * Exercises the static helpers FacesRequestHelper and FacesUtils, which take their data from
 * FacesContext.getCurrentInstance. setUp builds a mocked context whose external context returns a
 * Spring mock POST request and the shared parameter map, then installs it as the current instance.
 * tearDown clears it so no later test sees a stale context. The tests cover parameter conversion,
 * post-back detection, query-string editing, building select items, bundle lookup and turning an
 * exception into a message.
 */
package com.melrivel.faces;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.*;

import com.melrivel.html.models.TextValuePair;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.mock.web.MockHttpServletRequest;

class FacesHelpersTest {

	// FacesContext.setCurrentInstance is protected
	abstract static class CurrentFacesContext extends FacesContext {
		/**
		 * A static method of a subclass may call the protected static setter; the class is
		 * abstract and is never instantiated.
		 */
		static void set(FacesContext context) {
			setCurrentInstance(context);
		}
	}

	/**
	 * Public and static so that ResourceBundle.getBundle can load it by its binary class name,
	 * which the tests pass in.
	 */
	public static class Messages extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {{"greeting", "Hello"}};
		}
	}

	private final Map<String, String> parameters = new HashMap<>();
	private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/page.faces");
	private final FacesContext context = mock(FacesContext.class);
	private final Application application = mock(Application.class);

	@BeforeEach
	void setUp() {
		ExternalContext external = mock(ExternalContext.class);
		UIViewRoot viewRoot = new UIViewRoot();
		viewRoot.setLocale(Locale.US);
		when(context.getExternalContext()).thenReturn(external);
		when(context.getApplication()).thenReturn(application);
		when(context.getViewRoot()).thenReturn(viewRoot);
		when(external.getRequest()).thenReturn(request);
		// Parameter conversions read this map, while the post-back and URL helpers read the
		// servlet request.
		when(external.getRequestParameterMap()).thenReturn(parameters);
		CurrentFacesContext.set(context);
	}

	@AfterEach
	void tearDown() {
		// The current instance is held per thread in JSF, so leaving it set would carry this mock
		// into later tests on the same thread.
		CurrentFacesContext.set(null);
	}

	@Test
	void requestHelperConvertsParameters() throws ParseException {
		parameters.put("n", "42");
		// An empty value counts as absent: getLongParameter gives null and containsParameter gives
		// false.
		parameters.put("empty", "");
		parameters.put("text", "50% + tax");
		// The text False reads as false, and -1 reads as true.
		parameters.put("off", "False");
		parameters.put("on", "-1");
		// The empty segment between the commas is dropped, giving [a, b]; an absent name gives an
		// empty collection rather than null.
		parameters.put("list", "a,,b");
		parameters.put("phone", "(555) 123-4567");
		// With the view root set to Locale.US, this text is expected to give 4 March 2001 at
		// midnight.
		parameters.put("date", "Mar 4, 2001");
		assertEquals(new Integer(42), FacesRequestHelper.getIntegerParameter("n"));
		assertEquals(42.0, FacesRequestHelper.getdoubleParameter("n"));
		assertNull(FacesRequestHelper.getLongParameter("empty"));
		// The container has decoded the value already
		assertEquals("50% + tax", FacesRequestHelper.getStringParameter("text"));
		assertFalse(FacesRequestHelper.getbooleanParameter("off"));
		assertTrue(FacesRequestHelper.getbooleanParameter("on"));
		assertEquals(Arrays.asList("a", "b"), FacesRequestHelper.getStringCollection("list"));
		assertTrue(FacesRequestHelper.getStringCollection("absent").isEmpty());
		assertEquals("5551234567", FacesRequestHelper.getDigitsFromStringParameter("phone"));
		assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(), FacesRequestHelper.getDateParameter("date"));
		assertFalse(FacesRequestHelper.containsParameter("empty"));
		// A non-numeric value throws NumberFormatException instead of falling back to a default.
		assertThrows(NumberFormatException.class, () -> FacesRequestHelper.getintParameter("text"));
	}

	@Test
	void postBackNeedsAPostFromTheSamePage() {
		// The referer's query string does not matter: its path must match the request URI and the
		// method must be POST.
		request.addHeader("referer", "http://host/app/page.faces?x=1");
		assertTrue(FacesRequestHelper.isPostBack());
		request.setMethod("GET");
		assertFalse(FacesRequestHelper.isPostBack());
		MockHttpServletRequest other = new MockHttpServletRequest("POST", "/app/page.faces");
		// Re-stubbing the external context switches to a request with no referer, which does not
		// count as a post-back.
		when(context.getExternalContext().getRequest()).thenReturn(other);
		assertFalse(FacesRequestHelper.isPostBack());
		other.addHeader("referer", "http://host/app/other.faces");
		assertFalse(FacesRequestHelper.isPostBack());
	}

	@Test
	void urlsKeepTheQueryStringAsSent() throws Exception {
		// The query string is returned still encoded, so %26 stays inside the value of a.
		request.setQueryString("a=1%262&b=2");
		assertEquals("/app/page.faces?a=1%262&b=2", FacesRequestHelper.getRelativeUrl());
		assertEquals("/page?b=2", FacesRequestHelper.RemoveQueryStringParameter("/page?a=1&b=2", "a"));
		// The Integer value is appended in its string form.
		assertEquals("/page?a=1&b=2", FacesRequestHelper.AddQueryStringParameter("/page?a=1", "b", new Integer(2)));
	}

	@Test
	void selectItemsComeFromTheItemProperties() throws Exception {
		// The true flag adds a leading item with value "" and label Pick, so two pairs give three
		// items.
		List items = FacesUtils.getSelectItems(Arrays.asList(new TextValuePair("Red", "r"), new TextValuePair("Blue", "b")), "value", "text", true, "Pick");
		assertEquals(3, items.size());
		assertEquals("", ((SelectItem) items.get(0)).getValue());
		assertEquals("Pick", ((SelectItem) items.get(0)).getLabel());
		assertEquals("b", ((SelectItem) items.get(2)).getValue());
		assertEquals("Blue", ((SelectItem) items.get(2)).getLabel());
		// Naming a property that TextValuePair lacks lets the reflection failure propagate as
		// NoSuchMethodException.
		assertThrows(NoSuchMethodException.class, () -> FacesUtils.getSelectItems(Arrays.asList(new TextValuePair("Red", "r")), "id", "text"));
	}

	@Test
	void bundleStringsComeFromTheNamedOrTheMessageBundle() throws Exception {
		assertEquals("Hello", FacesUtils.getBundleString(Messages.class.getName(), "greeting"));
		// With no message bundle configured, the unstubbed mock returns null and the one-argument
		// form throws.
		Exception missing = assertThrows(Exception.class, () -> FacesUtils.getBundleString("greeting"));
		assertEquals("Faces Message Bundle is not configured.", missing.getMessage());
		when(application.getMessageBundle()).thenReturn(Messages.class.getName());
		assertEquals("Hello", FacesUtils.getBundleString("greeting"));
	}

	@Test
	void exceptionsBecomeFatalMessages() {
		FacesUtils.addExceptionMessage(new IllegalStateException("Broken"));
		ArgumentCaptor<FacesMessage> message = ArgumentCaptor.forClass(FacesMessage.class);
		// The message is added with a null client id, which JSF treats as a global message not
		// tied to any component.
		verify(context).addMessage(isNull(), message.capture());
		assertEquals(FacesMessage.SEVERITY_FATAL, message.getValue().getSeverity());
		assertEquals("Broken", message.getValue().getSummary());
		// The detail carries the stack trace, which names this test method.
		assertTrue(message.getValue().getDetail().contains("FacesHelpersTest.exceptionsBecomeFatalMessages"));
	}
}
