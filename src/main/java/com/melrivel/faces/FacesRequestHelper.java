package com.melrivel.faces;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to retrieve parameters supplied by the
 * client, such as property settings, or values in the query string.
 * 
 */
public class FacesRequestHelper {

  private static final String REFERER_HEADER = "referer";

  private static Date getDate(String value, int formatStyle) throws ParseException {
    DateFormat dateFormat = DateFormat.getDateInstance(formatStyle);
    // Parse strictly; out-of-range values are rejected.
    dateFormat.setLenient(false);
    return dateFormat.parse(value);
  }

  /**
   * Get a Date parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be
   * returned if the parameter is not found, or is
   * empty.
   * @throws ParseException if the string cannot be parsed as a Date
   */
  public static Date getDateParameter(String paramName) throws ParseException {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      String dateString = (String) param;
      try {
        return getDate(dateString, DateFormat.FULL);
      } catch (ParseException pe) {
        try {
          return getDate(dateString, DateFormat.LONG);
        } catch (ParseException pe2) {
          try {
            return getDate(dateString, DateFormat.MEDIUM);
          } catch (ParseException pe3) {

            try {
              SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
              return simpleDateFormat.parse(dateString);
            } catch (ParseException pe4) {
              return getDate(dateString, DateFormat.SHORT);
            }
          }
        }// end try smaller format
      }// end try smaller format
    } else {
      return null;
    }
  }

  /**
   * Get a double parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   */
  public static Double getDoubleParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new Double((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get a Long parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   */
  public static Long getLongParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new Long((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get a Short parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   */
  public static Short getShortParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new Short((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get a BigDecimal parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   */
  public static BigDecimal getBigDecimalParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new BigDecimal((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get a Float parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   */
  public static Float getFloatParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new Float((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get an Integer parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested. Null will be 
   * returned if the parameter is not found, or is 
   * empty.
   * @throws NumberFormatException If the value is not a number.
   */
  public static Integer getIntegerParameter(String paramName) {
    Object param = null;
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return new Integer((String) param);
    }// end if parameter found
    else {
      return null;
    }// end else parameter not found
  }

  /**
   * Get an int parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   * @throws NumberFormatException If the value is not set,
   * or null or empty.
   */
  public static int getintParameter(String paramName) {
    return new Integer((String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName)).intValue();
  }

  /**
   * Get a float parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   * @throws NumberFormatException If the value is not set,
   * or null or empty.
   */
  public static float getfloatParameter(String paramName) {
    return new Float((String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName)).floatValue();
  }

  /**
   * Get an object parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   */
  public static Object getObjectParameter(String paramName) {
    return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
  }

  /**
   * Get a double parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   * @throws NumberFormatException If the value is not set,
   * or null or empty.
   */
  public static double getdoubleParameter(String paramName) {
    return new Double((String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName)).doubleValue();
  }

  /**
   * Get a short parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   * @throws NumberFormatException If the value is not set,
   * or null or empty.
   */
  public static short getshortParameter(String paramName) {
    return new Short((String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName)).shortValue();
  }

  /**
   * Get a long parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   * @throws NumberFormatException If the value is not set,
   * or null or empty.
   */
  public static long getlongParameter(String paramName) {
    return new Long((String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName)).longValue();
  }

  /**
   * Get a String parameter.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   */
  public static String getStringParameter(String paramName) {
    Object param = null;
    // If the param exists but is blank, we'll want to 
    // allow the user to skip it easily.
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      return (String) param;
    } else {
      return null;
    }
  }

  /**
   * Determine if the current request contains the provided 
   * parameter.
   * @param paramName The name of the parameter to check for.
   * @return true if the parameter exists. false otherwise (the
   * parameter doesn't exist).
   */
  public static boolean containsParameter(String paramName) {
    Object paramValue = FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName);
    return paramValue != null && paramValue.toString().length() > 0;
  }

  /**
   * Get the HTTP Method that is being used for the current request.
   * @return The HTTP method of the current request.
   */
  public static String getMethod() {
    return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
        .getMethod();
  }

  /**
   * Determine if a request is a Postback. This will be true
   * if the current request method is POST, and the request 
   * originated from the same URL in the browser.
   * @return true if the request is a postback.
   */
  public static boolean isPostBack() {
    HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance()
        .getExternalContext().getRequest();
    if (!"POST".equals(request.getMethod().toUpperCase())) {
      return false; // If it's not a post request, then a postback didn't occur.
    }

    String referer = request.getHeader(REFERER_HEADER);
    if (referer != null) {
      // strip out the query string, as users may jump to another
      // page that has the same url, but with a parameter, and 
      // that is obviously not a postback.
      int paramIndex = referer.indexOf("?");
      if (paramIndex != -1) {
        referer = referer.substring(0, paramIndex);
      }
      String jsfPath = request.getRequestURI();
      return referer.indexOf(jsfPath) != -1;
    } else {
      return false; // If we don't know the referer, then we
      // should probably bring up the whole page.
    }
  }

  /**
   * Get a Boolean parameter. Returns Boolean.TRUE 
   * as long as the parameter is present, except if it is
   * "false" in any case. Strings such as "-1" will be treated as true!
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   */
  public static Boolean getBooleanParameter(String paramName) {
    String param = (String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName);
    if (param != null && param.toString().length() > 0 && !"FALSE".equalsIgnoreCase(param)) {
      return Boolean.TRUE;
    } else {
      return Boolean.FALSE;
    }
  }

  /**
   * Get a boolean parameter. Returns true 
   * as long as the parameter is present, except if it is
   * "false" in any case. Strings such as "-1" will be treated as true!
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   */
  public static boolean getbooleanParameter(String paramName) {
    return getBooleanParameter(paramName).booleanValue();
  }

  /**
   * This method retrieves a comma delimited string of values
   * and creates a Collection of parsed strings. Note that 
   * it will return an empty List (not null) if the parameter 
   * isn't present.
   * @param paramName The name of the parameter.
   * @return The parsed values.
   */
  public static Collection getStringCollection(String paramName) {
    String delimitedVals = (String) FacesContext.getCurrentInstance().getExternalContext()
        .getRequestParameterMap().get(paramName);
    if (delimitedVals != null) {
      ArrayList values = new ArrayList();
      StringTokenizer stringTokenizer = new StringTokenizer(delimitedVals, ",");
      while (stringTokenizer.hasMoreElements())
        values.add(stringTokenizer.nextElement());
      return values;
    } else
      return new ArrayList();
  }

  /**
   * Get a String parameter, and return a new String containing
   * only the digits in the string.
   * @param paramName The name of the parameter.
   * @return The parameter requested.
   */
  public static String getDigitsFromStringParameter(String paramName) {
    Object param = null;
    // If the param exists but is blank, we'll want to 
    // allow the user to skip it easily.
    param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(
        paramName);
    if (param != null && param.toString().length() > 0) {
      char[] characters = param.toString().toCharArray();
      int numChars = characters.length;
      StringBuffer outString = new StringBuffer();
      for (int i = 0; i < numChars; i++) {
        if (Character.isDigit(characters[i])) {
          outString.append(characters[i]);
        }
      }
      if (outString != null && outString.length() > 0) {
        return outString.toString();
      }
    }
    return null;
  }

  public static String getWebApplicationName() {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    String contextPath = facesContext.getExternalContext().getRequestContextPath();
    return contextPath;
  }

  /**
   * Get the url to the current request. Includes 
   * the query string as sent, for convenient usage as a redirect.
   * @return The request URI, with parameters.
   */
  public static String getRelativeUrl() throws Exception {
    String baseUri = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
        .getRequest()).getRequestURI();
    String queryStringParams = ((HttpServletRequest) FacesContext.getCurrentInstance()
        .getExternalContext().getRequest()).getQueryString();
    if (queryStringParams != null && queryStringParams.length() > 0) {
      baseUri += "?" + queryStringParams;
    }
    return baseUri;
  }

  /**
   * Remove query string parameter from url.
   * @param queryString The url, containing an optional query string.
   * @param parameterName The name of the parameter to remove.
   * @return The provided query string, minus the provided parameter.
   */
  public static String RemoveQueryStringParameter(String queryString, String parameterName) {
    int paramIndex = queryString.indexOf("&" + parameterName + "=");
    boolean firstParam = false;
    if (paramIndex == -1) {
      paramIndex = queryString.indexOf("?" + parameterName + "=");
      firstParam = true;
    }
    if (paramIndex != -1) {
      // find the next parameter.  If none exists, 
      // we'll cut off the remainder of the query string.
      int nextParamIndex = queryString.indexOf("&", paramIndex + 1);
      if (nextParamIndex == -1) {
        queryString = queryString.substring(0, paramIndex);
      } else {
        queryString = queryString.substring(0, paramIndex) + (firstParam ? "?" : "&")
            + queryString.substring(nextParamIndex + 1);
      }
    }
    return queryString;
  }

  /**
   * Add a parameter to a query string, or url.  The parameter 
   * will be appended to the existing query string, using the 
   * proper operator (&, or ?).  This method cannot be used to
   * change the value of query string parameters.
   * @param queryString The url, with an optional query string.
   * @param paramName The name of the parameter to append.
   * @param paramValue The value of the parameter.  toString()
   * will be called on the object to get the parameter value.
   * @return The url, with an appended parameter.  If the url
   * or parameter already exists in the query string, then two 
   * copies of the parameter will exist.
   */
  public static String AddQueryStringParameter(String queryString, String paramName,
      Object paramValue) {
    String outQueryString = queryString + (queryString.indexOf("?") != -1 ? "&" : "?") + paramName
        + "=";
    if (paramValue != null) {
      outQueryString = outQueryString + paramValue;
    }
    return outQueryString;
  }
}
