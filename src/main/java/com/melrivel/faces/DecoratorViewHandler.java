package com.melrivel.faces;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.jstl.core.Config;

/**
 * JSF View Handler that uses requests includes to create decorated views.
 * The actual page will be included between the content defined by a pre-
 * and post-content views, which can be set in a bean, and a request paramater.
 * 
 * After each include, processing stops if a redirect was requested or a
 * fatal error message was queued.
 */
public class DecoratorViewHandler extends ViewHandler {

  /**
   * The name of the managed bean used to manage settings for the 
   * decorator view handler.
   */
  public static final String VIEW_RENDERER_BEAN_NAME = "viewRendererSettings";
  /**
   * Name of the request parameter which is used to override the 
   * pre-content JSP file.
   */
  public static final String PRECONTENT_REQUEST_PARAM = "precontent";
  /**
   * Name of the request parameter which is used to override the 
   * post-content JSP file.
   */
  public static final String POSTCONTENT_REQUEST_PARAM = "postcontent";
  // The original view handler that this view handler 
  // is decorating.
  private final ViewHandler original;
  // Determine whether to continue processing when 
  // response committed.  If false processing will
  // halt if the response is committed at any point.
  private boolean ignoreResponseCommitted = true;
  // When an exception occurs during rendering, determines whether
  // a pending redirect is checked before fatal errors.
  private boolean ignoreExceptionOnRedirect = false;
  private final static String INVOCATION_PATH = "INVOCATION_PATH";
  private String contextDefaultSuffix;

  /**
   * Create a new DecoratorViewHandler with the provided
   * original view handler.
   * @param original The original ViewHandler being decorated.
   */
  public DecoratorViewHandler(ViewHandler original) {
    this.original = original;
  }

  /** {@inheritDoc} */
  public void writeState(FacesContext context) throws IOException {
    original.writeState(context);
  }

  /** {@inheritDoc} */
  public UIViewRoot restoreView(FacesContext context, String viewId) {
    return original.restoreView(context, viewId);
  }

  /** {@inheritDoc} */
  public String getResourceURL(FacesContext context, String path) {
    return original.getResourceURL(context, path);
  }

  /** {@inheritDoc} */
  public String getActionURL(FacesContext context, String viewId) {
    return original.getActionURL(context, viewId);
  }

  /** {@inheritDoc} */
  public UIViewRoot createView(FacesContext context, String viewId) {
    return original.createView(context, viewId);
  }

  /** {@inheritDoc} */
  public String calculateRenderKitId(FacesContext context) {
    return original.calculateRenderKitId(context);
  }

  /** {@inheritDoc} */
  public Locale calculateLocale(FacesContext context) {
    return original.calculateLocale(context);
  }

  /** {@inheritDoc} */
  public void renderView(FacesContext context, UIViewRoot viewToRender) throws IOException, FacesException {
    if (null == context || null == viewToRender) {
      throw new NullPointerException("Context or view to render was null. Context: " + context + " viewToRender: " + viewToRender);
    }
    String requestURI = viewToRender.getViewId();
    String mapping = getFacesMapping(context);
    String newViewId = requestURI;
    if (mapping != null && !isPrefixMapped(mapping)) {
      newViewId = convertViewId(context, requestURI);
    }
    viewToRender.setViewId(newViewId);
    if (context.getExternalContext().getRequest() instanceof ServletRequest) {
      Config
          .set((ServletRequest) context.getExternalContext().getRequest(),
              "javax.servlet.jsp.jstl.fmt.locale", context.getViewRoot().getLocale());
    }
    ServletRequest request = (ServletRequest) context.getExternalContext().getRequest();
    ServletResponse response = (ServletResponse) context.getExternalContext().getResponse();

    try {
      String precontentTemplate = this.getPrecontentTemplate(context);
      String postcontentTemplate = this.getPostcontentTemplate(context);

      if (precontentTemplate != null && precontentTemplate.length() > 0
          && (ignoreResponseCommitted || !response.isCommitted())) {
        request.getRequestDispatcher(precontentTemplate).include(request, response);
        response.flushBuffer();
        if (this.haltProcessing(context, request, response, true))
          return;
      }// end if 

      if (ignoreResponseCommitted || !response.isCommitted()) {
        request.getRequestDispatcher(newViewId).include(request, response);
        response.flushBuffer();
        if (this.haltProcessing(context, request, response, true))
          return;
      }// end if 

      if (postcontentTemplate != null && postcontentTemplate.length() > 0
          && (ignoreResponseCommitted || !response.isCommitted())) {

        request.getRequestDispatcher(postcontentTemplate).include(request, response);
        response.flushBuffer();
        if (this.haltProcessing(context, request, response, true))
          return;
      }// end if postcontent exists and continue on errors
    } catch (Exception se) {
      FacesUtils.addExceptionMessage(context, se);
      if (!this.haltProcessing(context, request, response, this.ignoreExceptionOnRedirect)) {
        throw new FacesException("Unhandled exception in DecoratorViewHandler. View ID: "
            + newViewId + " Error Message:" + se.getMessage(), se);
      }// end if we shouldn't ignore a redirect
    }// end try catch exceptions
  }

  /**
   * Determine if we should halt processing.  If this method returns
   * true, then the renderer will stop processing.
   * @param context The faces context associated with the request.
   * @param request The request being processed.
   * @param response The response being written.
   * @param redirectFirst If true, check for redirects first.  If false,
   * check for fatal errors first.
   * @return true if processing should halt, and the page should not
   * be rendered.  False otherwise.
   */
  protected boolean haltProcessing(FacesContext context, ServletRequest request,
      ServletResponse response, boolean redirectFirst) throws IOException {
    if (redirectFirst) {
      if (this.redirect(context, request, response))
        return true;
      else if (this.fatalErrorOccurred(context, request, response))
        return true;
    } else {
      if (this.fatalErrorOccurred(context, request, response))
        return true;
      else if (this.redirect(context, request, response))
        return true;
    }
    return false;
  }

  /**
   * Determine if a redirect is being requested by the web application.
   * @param context The faces context for the current request.
   * @param request The servlet request being processed.
   * @param response The servlet response being written.
   * @return true if a redirect was issued and processing should halt. False
   * otherwise.
   * @throws IOException If an error occurs performing the redirect, or writing the response.
   */
  protected boolean redirect(FacesContext context, ServletRequest request, ServletResponse response)
      throws IOException {
    String redirectUrl = this.getRedirectUrl(context);
    if (redirectUrl != null) {
      this.clearRedirectUrl(context);
      // A committed response cannot be redirected, so in that
      // case write a javascript redirect and a link instead.
      if (!response.isCommitted()) {
        response.reset();
        context.getExternalContext().redirect(redirectUrl);
        return true;
      } else {
        response.getWriter().write(
            redirectUrl + "<script type=\"text/javascript\">document.location='"
                + redirectUrl + "';</script><br>"
                + "You should be automatically redirected. If you are not, click <a href='"
                + redirectUrl + "'>here</a>.");
        return true;
      }// end if we can't redirect, try a javascript redirect
    }// end if redirecting
    return false;
  }

  /**
   * Determine if we should halt processing due to a fatal error
   * in the processing of the page.
   * @param context The FacesContext associated with the current request.
   * @param request The request being processed.
   * @param response The response being written.
   * @return true if a fatal error occurred. False otherwise.
   */
  protected boolean fatalErrorOccurred(FacesContext context, ServletRequest request,
      ServletResponse response) throws IOException {
    Iterator messagesIt = context.getMessages();
    FacesMessage nextFacesMessage;
    boolean fatalErrorFound = false;
    while (messagesIt.hasNext()) {
      nextFacesMessage = (FacesMessage) messagesIt.next();
      if (nextFacesMessage.getSeverity() == FacesMessage.SEVERITY_FATAL) {
        response.getWriter().write(
            "A Fatal Exception occurred: " + nextFacesMessage.getSummary() + ". <!--"
                + nextFacesMessage.getDetail() + "-->");
        fatalErrorFound = true;
      }
    }
    if (fatalErrorFound) {
      this.clearRedirectUrl(context);
    }
    return fatalErrorFound;
  }

  /**
   * Get a String parameter.
   * @param facesContext The faces context for the current request.
   * @param paramName The name of the parameter.
   * @return The parameter, as the container decoded it, or null if it is missing or empty.
   */
  protected String getStringParameter(FacesContext facesContext, String paramName) {
    Object param = null;
    // If the param exists but is blank, we'll want to 
    // allow the user to skip it easily.
    param = facesContext.getExternalContext().getRequestParameterMap().get(paramName);
    if (param != null && param.toString().length() > 0) {
      return (String) param;
    } else {
      return null;
    }
  }

  /**
   * Get the page that will be included above the current page.
   * A request parameter naming a page in the folder of the one in the
   * settings bean overrides it.
   */
  protected String getPrecontentTemplate(FacesContext facesContext) {
    String requestOverride = this.getStringParameter(facesContext, PRECONTENT_REQUEST_PARAM);
    ViewRendererSettings viewRendererSettings = (ViewRendererSettings) facesContext
        .getApplication().createValueBinding("#{" + VIEW_RENDERER_BEAN_NAME + "}").getValue(
            facesContext);
    // if the request is overriding the view, then get it.
    if (requestOverride != null) {
      // Add a leading slash if the request omitted it.
      if (!requestOverride.startsWith("/")) {
        requestOverride = "/" + requestOverride;
      }// end if the request is override,

      if (isInTemplateFolder(requestOverride, viewRendererSettings.getPrecontent()))
        return requestOverride;
    }// end if  overriden
    return viewRendererSettings.getPrecontent();
  }

  /**
   * Get the page that will be included below the current page.
   * A request parameter naming a page in the folder of the one in the
   * settings bean overrides it.
   * @return The post-content JSP to render.
   */
  protected String getPostcontentTemplate(FacesContext facesContext) {
    String requestOverride = this.getStringParameter(facesContext, POSTCONTENT_REQUEST_PARAM);
    ViewRendererSettings viewRendererSettings = (ViewRendererSettings) facesContext
        .getApplication().createValueBinding("#{" + VIEW_RENDERER_BEAN_NAME + "}").getValue(
            facesContext);
    // if the request is overriding the view, then get it.
    if (requestOverride != null) {
      // Add a leading slash if the request omitted it.
      if (!requestOverride.startsWith("/")) {
        requestOverride = "/" + requestOverride;
      }// end if the request is override,

      if (isInTemplateFolder(requestOverride, viewRendererSettings.getPostcontent()))
        return requestOverride;
    }
    return viewRendererSettings.getPostcontent();
  }

  /**
   * Determine if a page named by the request is a plain file name in the
   * folder of the configured template, or in the top folder when there is none.
   */
  private static boolean isInTemplateFolder(String page, String template) {
    String folder = template == null ? "/" : template.substring(0, template.lastIndexOf('/') + 1);
    return page.startsWith(folder) && page.substring(folder.length()).matches("[\\w-]+(\\.[\\w-]+)*");
  }

  /**
   * Get the redirect URL to redirect the user after processing is 
   * complete, as held in the settings bean.
   */
  protected String getRedirectUrl(FacesContext facesContext) {
    ViewRendererSettings viewRendererSettings = (ViewRendererSettings) facesContext
        .getApplication().createValueBinding("#{" + VIEW_RENDERER_BEAN_NAME + "}").getValue(
            facesContext);
    return viewRendererSettings.getRedirectUrl();
  }

  /**
   * Clear redirect url, so that no further redirect is attempted
   * for this request.
   */
  protected void clearRedirectUrl(FacesContext facesContext) {
    ViewRendererSettings viewRendererSettings = (ViewRendererSettings) facesContext
        .getApplication().createValueBinding("#{" + VIEW_RENDERER_BEAN_NAME + "}").getValue(
            facesContext);
    viewRendererSettings.setRedirectUrl(null);
  }

  /**
   * <p>
   * Return the facesMapping that was used to invoke the
   * {@link javax.faces.webapp.FacesServlet}for this request.
   * </p>
   * 
   * If unable to determine the mapping, return <code>null</code>.
   */
  private String getFacesMapping(FacesContext context) {
    if (context == null) {
      throw new NullPointerException("Null context in getFacesMappting.  Context: " + context);
    }

    ExternalContext extContext = context.getExternalContext();
    String mapping = (String) extContext.getRequestMap().get(INVOCATION_PATH);
    if (mapping == null) {
      Object request = extContext.getRequest();
      String servletPath = null;
      String pathInfo = null;
      if (request instanceof HttpServletRequest) {
        servletPath = extContext.getRequestServletPath();
        pathInfo = extContext.getRequestPathInfo();
      }
      mapping = getMappingForRequest(servletPath, pathInfo);
    }

    if (mapping != null) {
      extContext.getRequestMap().put(INVOCATION_PATH, mapping);
    }
    return mapping;
  }

  private static boolean isPrefixMapped(String mapping) {
    return (mapping.charAt(0) == '/');
  }

  private String convertViewId(FacesContext context, String viewId) {
    // Lazily resolve the default suffix once per handler.
    synchronized (this) {
      if (null == contextDefaultSuffix) {
        contextDefaultSuffix = context.getExternalContext().getInitParameter(
            ViewHandler.DEFAULT_SUFFIX_PARAM_NAME);
        if (null == contextDefaultSuffix) {
          contextDefaultSuffix = ".jsp";
        }
      }
    }
    String convertedViewId = viewId;
    if (!convertedViewId.endsWith(contextDefaultSuffix)) {
      StringBuffer buffer = new StringBuffer(convertedViewId);
      int extIdx = convertedViewId.lastIndexOf('.');
      if (extIdx != -1) {
        buffer.replace(extIdx, convertedViewId.length(), contextDefaultSuffix);
      } else {
        buffer.append(contextDefaultSuffix);
      }
      convertedViewId = buffer.toString();
    }
    return convertedViewId;
  }

  /**
   * Given a request in which the servletPath and pathInfo have been
   * extracted, determine the facesMapping.
   * 
   * @param servletPath the servletPath of the request
   * @param pathInfo the pathInfo of the request
   * 
   * @return If prefix mapped, return the prefix. If extension mapped return
   * the extension. If not determined return <code>null</code>
   */
  private String getMappingForRequest(String servletPath, String pathInfo) {
    if (servletPath == null) {
      return null;
    }
    if (servletPath.length() == 0) {
      return "/*";
    }
    if (pathInfo != null) {
      return servletPath;
    } else if (null == pathInfo && servletPath.indexOf('.') < 0) {
      return servletPath;
    }
    return servletPath.substring(servletPath.lastIndexOf('.'));
  }

  public void setIgnoreResponseCommitted(boolean ignoreResponseCommitted) {
    this.ignoreResponseCommitted = ignoreResponseCommitted;
  }

  public boolean isIgnoreResponseCommitted() {
    return ignoreResponseCommitted;
  }

  /**
   * @param ignoreExceptionOnRedirect the ignoreExceptionOnRedirect to set
   */
  public void setIgnoreExceptionOnRedirect(boolean ignoreExceptionOnRedirect) {
    this.ignoreExceptionOnRedirect = ignoreExceptionOnRedirect;
  }

  /**
   * @return the ignoreExceptionOnRedirect
   */
  public boolean isIgnoreExceptionOnRedirect() {
    return ignoreExceptionOnRedirect;
  }
}
