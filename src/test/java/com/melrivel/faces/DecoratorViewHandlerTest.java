/*
 * Checks DecoratorViewHandler.renderView against a mocked FacesContext whose request and response
 * are Spring mocks, reading the included URLs that the mock response records. The settings, the
 * parameter map and the message list are plain fields that the mocks read live, so each test
 * changes them before rendering and the handler sees the change. Together the tests cover the
 * include order of precontent, view and postcontent, overriding the templates through request
 * parameters, a redirect, a fatal message and an include that fails.
 */
package com.melrivel.faces;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class DecoratorViewHandlerTest {

	/**
	 * Returned by the #{viewRendererSettings} binding, so the handler reads the templates and the
	 * redirect URL set here.
	 */
	private final ViewRendererSettings settings = new ViewRendererSettings();
	private final Map<String, String> parameters = new HashMap<>();
	private final List<FacesMessage> messages = new ArrayList<>();
	private final MockHttpServletResponse response = new MockHttpServletResponse();
	private final UIViewRoot viewRoot = new UIViewRoot();
	private final FacesContext context = mock(FacesContext.class);
	/**
	 * The wrapped ViewHandler is a bare mock; these tests call renderView on the decorator only.
	 */
	private final DecoratorViewHandler handler = new DecoratorViewHandler(mock(ViewHandler.class));

	// The view "/broken.jsp" fails to include with "missing"
	private final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page.faces") {
		public RequestDispatcher getRequestDispatcher(String path) {
			// Any other path gets the mock's normal dispatcher, whose include adds the path to
			// response.getIncludedUrls.
			return !"/broken.jsp".equals(path) ? super.getRequestDispatcher(path) : new RequestDispatcher() {
				public void forward(ServletRequest req, ServletResponse res) {
				}

				// Throwing before anything is recorded keeps /broken.jsp out of the included URLs.
				public void include(ServletRequest req, ServletResponse res) throws ServletException {
					throw new ServletException("missing");
				}
			};
		}
	};

	@BeforeEach
	void setUp() {
		ExternalContext external = mock(ExternalContext.class);
		Application application = mock(Application.class);
		ValueBinding binding = mock(ValueBinding.class);
		when(context.getExternalContext()).thenReturn(external);
		when(context.getApplication()).thenReturn(application);
		when(context.getViewRoot()).thenReturn(viewRoot);
		// A fresh iterator on each call lets later calls see messages added after setup, including
		// those the handler adds.
		when(context.getMessages()).thenAnswer(invocation -> messages.iterator());
		// Argument 1 of addMessage is the FacesMessage, and storing it here makes messages the
		// handler adds visible through getMessages.
		doAnswer(invocation -> messages.add(invocation.getArgument(1))).when(context).addMessage(any(), any());
		when(application.createValueBinding("#{viewRendererSettings}")).thenReturn(binding);
		when(binding.getValue(context)).thenReturn(settings);
		when(external.getRequest()).thenReturn(request);
		when(external.getResponse()).thenReturn(response);
		when(external.getRequestMap()).thenReturn(new HashMap());
		when(external.getRequestParameterMap()).thenReturn(parameters);
		// The servlet path and view id use the .faces suffix, which the handler is expected to
		// turn into /page.jsp.
		when(external.getRequestServletPath()).thenReturn("/page.faces");
		viewRoot.setViewId("/page.faces");
		viewRoot.setLocale(Locale.US);
		settings.setPrecontent("/WEB-INF/precontent.jsp");
		settings.setPostcontent("/WEB-INF/postcontent.jsp");
	}

	@Test
	void includesPrecontentViewAndPostcontentInOrder() throws Exception {
		handler.renderView(context, viewRoot);
		// The view is included between the two templates, and the root's view id is left as the
		// .jsp path.
		assertEquals(Arrays.asList("/WEB-INF/precontent.jsp", "/page.jsp", "/WEB-INF/postcontent.jsp"), response.getIncludedUrls());
		assertEquals("/page.jsp", viewRoot.getViewId());
	}

	@Test
	void requestParametersOverrideTheTemplatesOnlyWithPagesInTheirFolder() throws Exception {
		settings.setPrecontent("/WEB-INF/templates/precontent.jsp");
		settings.setPostcontent("/WEB-INF/templates/postcontent.jsp");
		// The first render accepts a path that lacks its leading slash but lies inside the
		// templates folder, and ignores /WEB-INF/web.xml because it lies outside. The second
		// render ignores a path that climbs out with .., so both defaults return.
		parameters.put("precontent", "WEB-INF/templates/top.jsp");
		parameters.put("postcontent", "/WEB-INF/web.xml");
		handler.renderView(context, viewRoot);
		parameters.put("precontent", "/WEB-INF/templates/../web.xml");
		parameters.remove("postcontent");
		handler.renderView(context, viewRoot);
		assertEquals(Arrays.asList("/WEB-INF/templates/top.jsp", "/page.jsp", "/WEB-INF/templates/postcontent.jsp",
				"/WEB-INF/templates/precontent.jsp", "/page.jsp", "/WEB-INF/templates/postcontent.jsp"), response.getIncludedUrls());
	}

	@Test
	void redirectStopsAfterTheIncludeThatRequestedIt() throws Exception {
		settings.setRedirectUrl("/next.faces");
		handler.renderView(context, viewRoot);
		// Rendering stops after the precontent include and writes a script that moves the browser.
		// It also clears the URL, so the next render does not redirect again.
		assertEquals(Arrays.asList("/WEB-INF/precontent.jsp"), response.getIncludedUrls());
		assertTrue(response.getContentAsString().contains("document.location='/next.faces';"));
		assertNull(settings.getRedirectUrl());
	}

	@Test
	void fatalMessageIsWrittenAndHaltsProcessing() throws Exception {
		// As in Jetty and Tomcat, the output stream is refused once the includes used the writer
		response.setOutputStreamAccessAllowed(false);
		// Only the fatal message is written, its summary followed by its detail in an HTML
		// comment; the error-level message does not appear.
		messages.add(new FacesMessage(FacesMessage.SEVERITY_FATAL, "Boom", "detail"));
		messages.add(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Minor", "ignored"));
		settings.setRedirectUrl(null);
		handler.renderView(context, viewRoot);
		assertEquals(Arrays.asList("/WEB-INF/precontent.jsp"), response.getIncludedUrls());
		assertEquals("A Fatal Exception occurred: Boom. <!--detail-->", response.getContentAsString());
	}

	@Test
	void failingIncludeBecomesAFatalMessage() throws Exception {
		response.setOutputStreamAccessAllowed(false);
		viewRoot.setViewId("/broken.jsp");
		handler.renderView(context, viewRoot);
		// The failed view include is not recorded, and its exception message becomes the fatal
		// summary.
		assertEquals(Arrays.asList("/WEB-INF/precontent.jsp"), response.getIncludedUrls());
		assertTrue(response.getContentAsString().startsWith("A Fatal Exception occurred: missing. <!--"));
	}
}
