package com.melrivel.validation;

import com.melrivel.html.TimeTag;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a helper class for validating data in a request
 * and returning appropriate messages for errors encountered.
 */
public class ValidationHelper {
    /**
     * The regular expression for US/Canada phone numbers.
     * This matches optional statements such as '(111) 111-1253'
     */
    public static final String PHONE_NUMBER_REGULAR_EXPRESSION = "^\\D?(\\d{3})\\D?\\D?(\\d{3})\\D?(\\d{4})$";

    /**
     * The phone number regular expression message. This can get sent to the end user
     * when their phone number is not valid
     */
    private static final String PHONE_NUMBER_REGULAR_EXPRESSION_MESSAGE = "10-digit phone number";
    
    /**
     * The regular expression for US zip codes, can be in the format of 10115 or 10115-1234.
     * Alternatively, can also be in the format of 101151234, as no hyphen is required as a separator.
     */
    public static final String ZIP_CODE_REGULAR_EXPRESSION = "^((\\d{5})|(\\d{5}-\\d{4})|(\\d{9}))$";
    
    /**
     * The zip code regular expression message. This can get sent to the end user
     * when their zip code is not valid
     */
    private static final String ZIP_CODE_REGULAR_EXPRESSION_MESSAGE = "##### or #####-####";
    
    /**
     * Default method to return a message when a field is required.
     * @param paramMessageName The parameter message name
     * @return A message that the messageName parameter
     * is a required field.
     */
    private static String getRequiredMessage(String paramMessageName) {
        // For example, paramMessageName "Email" gives "Email is required."
        return new StringBuffer()
            .append(paramMessageName)
            .append(" is required.")
            .toString();
    }
    
    /**
     * Default method to return a message when a field
     * has an invalid date
     * @param paramMessageName The parameter message name
     * @return A message that the messageName parameter
     * is not a valid date.
     */
    private static String getInvalidDateMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" is not a valid date format.")
            .toString();
    }
    
    /**
     * Default method to return a message when a field does
     * not match a regular expression
     * @param paramMessageName The parameter message name
     * @param messageFormat The description of the expected format
     * @return A message that the parameter-named parameter
     * must match the format described by messageFormat
     */
    private static String getRegularExpressionMessage(String paramMessageName, String messageFormat) {
        // With the zip code message as messageFormat and "Zip" as the name, this gives "Zip must
        // be of the format ##### or #####-####."
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be of the format ")
            .append(messageFormat)
            .append(".")
            .toString();
    }
    
    /**
     * Default method to return a message when a field exceeds
     * a maximum length
     * @param paramMessageName The parameter message name
     * @param maxLength The maximum length
     * @return A message that the field exceeds the maximum length
     */
    private static String getMaxLengthExceededMessage(String paramMessageName, int maxLength) {
        // For example, "Name" and 50 give "Name may not be greater than 50 characters."
        return new StringBuffer()
            .append(paramMessageName)
            .append(" may not be greater than ")
            .append(maxLength)
            .append(" characters.")
            .toString();
    }
    
    /**
     * Default method to return a message when a field exceeds
     * a minimum value
     * @param paramMessageName The parameter message name
     * @param minValue The minimum value
     * @return A message that the field is below the minimum value
     */
    private static String getMinValueExceededMessage(String paramMessageName, Number minValue) {
        // For example, "Hour" and 1 give "Hour may not be less than 1."
        return new StringBuffer()
            .append(paramMessageName)
            .append(" may not be less than ")
            .append(minValue)
            .append(".")
            .toString();
    }
    
    /**
     * Default method to return a message when a field exceeds
     * a maximum value
     * @param paramMessageName The parameter message name
     * @param maxValue The maximum value
     * @return A message that the field exceeds the maximum value
     */
    private static String getMaxValueExceededMessage(String paramMessageName, Number maxValue) {
        // For example, "Minute" and 59 give "Minute may not be more than 59."
        return new StringBuffer()
            .append(paramMessageName)
            .append(" may not be more than ")
            .append(maxValue)
            .append(".")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not an integer value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid integer value
     */
    private static String getInvalidIntegerMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid integer.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a long value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid long value
     */
    private static String getInvalidLongMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid long.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid float value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid float value
     */
    private static String getInvalidFloatMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid float.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid short value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid short value
     */
    private static String getInvalidShortMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid short.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid byte value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid byte value
     */
    private static String getInvalidByteMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid byte.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid boolean value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid boolean value
     */
    private static String getInvalidBooleanMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid boolean.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid double value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid double value
     */
    private static String getInvalidDoubleMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid double.")
            .toString();
    }

    /**
     * Default method to return a message when a field is
     * not a valid big decimal value
     * @param paramMessageName The parameter message name
     * @return A message that the field is not a valid big decimal value
     */
    private static String getInvalidBigDecimalMessage(String paramMessageName) {
        return new StringBuffer()
            .append(paramMessageName)
            .append(" must be a valid big decimal.")
            .toString();
    }

    /**
     * Validate a string parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter
     * @param paramMessageName The message of the parameter for the UI
     * @param maxLength The maximum allowed length of the string
     * @param isRequired True if the string is required
     * @return A validation message or null if successful validation.
     */
    public static String validateString(HttpServletRequest request, String paramName, String paramMessageName, int maxLength, boolean isRequired) {
        // The int is boxed, so this overload always applies a length limit. Use the Integer
        // overload with null for no limit.
        return validateString(request, paramName, paramMessageName, new Integer(maxLength), isRequired);
    }
    
    /**
     * Validate a string parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter
     * @param paramMessageName The message of the parameter for the UI
     * @param maxLength The maximum allowed length of the string. No limit if null.
     * @param isRequired True if the string is required
     * @return A validation message or null if successful validation.
     */
    public static String validateString(HttpServletRequest request, String paramName, String paramMessageName, Integer maxLength, boolean isRequired) {
        // Get the parameter value, setting it to null if the parameter value is empty
        String paramValue = RequestHelper.getStringParameter(request, paramName);
                
		// A missing required value gives "<name> is required." A missing optional value passes.
		if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
		}	
        if (maxLength != null) {
            // length() counts UTF-16 code units, so a character outside the Basic Multilingual
            // Plane counts as two toward maxLength. A value exactly at the limit passes: with
            // maxLength 50, 50 characters pass and 51 fail.
            if (paramValue.length() > maxLength.intValue()){
                return getMaxLengthExceededMessage(paramMessageName, maxLength.intValue());
            }
        }
        
        return null;
    }
    
    /**
     * Validate a time parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateTime(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        // Get the hour, minute and AM/PM parameters
        Object hourParam = request.getParameter(paramName + TimeTag.HOUR_SUFFIX);
        Object minuteParam = request.getParameter(paramName + TimeTag.MINUTE_SUFFIX);
        // The AM/PM field is checked last. It is always treated as required and must be 0 or 1,
        // even when the time as a whole is optional.
        Object amPmParam = request.getParameter(paramName + TimeTag.AM_PM_SUFFIX);
        
        String exceptionMessage = null;
        int hour = -1;
        int minute = -1;
        int amPm = -1;

        // Determine if the hour or minute are not populated       
        boolean isHourPopulated = hourParam != null && hourParam.toString().length() > 0;
        boolean isMinutePopulated = minuteParam != null && minuteParam.toString().length() > 0;
        
        // Verify if the hour and minute are both populated
        if (!isHourPopulated || !isMinutePopulated) {
            // Empty strings count as missing, the same as absent parameters. When the time is
            // optional, a time with only one part filled returns null here, before any range
            // check.
            if (isRequired) {
                // Figure out part of message for required field
                String timePartMessage = null;
                if (!isHourPopulated && !isMinutePopulated) {
                    // The leading space separates the part from the field name, giving for example
                    // "Start hour and minute is required."
                    timePartMessage = " hour and minute";
                } else if (!isHourPopulated) {
                    timePartMessage = " hour";
                } else {
                    timePartMessage = " minute";
                }
                // The part name is appended to the field name before the required message is
                // built, so "Start" with only the hour missing gives "Start hour is required."
                return getRequiredMessage(new StringBuffer()
                    .append(paramMessageName)
                    .append(timePartMessage)
                    .toString());
            } else {
                return null;
            }
        }
        
        // Validate the integer value of hour
        if (isHourPopulated) {
            // Hours run 1 to 12 on a twelve-hour clock, and the AM/PM field carries the half of
            // the day. By this point both parts are populated, because the branch above returns
            // otherwise.
            exceptionMessage = validateint(request, paramName + TimeTag.HOUR_SUFFIX, new Integer(1), new Integer(12), paramMessageName + " hour");
            if (exceptionMessage != null) {
                return exceptionMessage;
            }
        }
        
        // Validate the integer value of minute
        if (isMinutePopulated) {
            // Minutes run 0 to 59 inclusive.
            exceptionMessage = validateint(request, paramName + TimeTag.MINUTE_SUFFIX, new Integer(0), new Integer(59), paramMessageName + " minute");
            if (exceptionMessage != null) {
                return exceptionMessage;
            }
        }

        // Always return validation of AM/PM
        return validateint(request, paramName + TimeTag.AM_PM_SUFFIX, new Integer(Calendar.AM), new Integer(Calendar.PM), paramMessageName + " AM/PM");        
    }

    /**
     * Validate a date parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateDate(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request,paramName);

		// A missing required date gives the required message. A missing optional date passes
		// without being parsed.
		if (paramValue == null) {
		    if (isRequired)
				return getRequiredMessage(paramMessageName);
		    else
				return null;
		}
			
		try {
            // A new DateFormat is built on every call because DateFormat instances are not
            // thread-safe, and this method can run on many request threads at once. The SHORT
            // style follows the JVM default locale, so the accepted pattern depends on the
            // server's locale.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
            // Strict parsing rejects out-of-range fields, so month 13 or day 45 fails instead of
            // rolling over into a later month.
            df.setLenient(false);
            df.parse(paramValue);
            return null;
		} catch (ParseException pe) {
			return getInvalidDateMessage(paramMessageName);
		}
    }
    
    /**
     * Validate an integer parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the integer parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validateint(HttpServletRequest request, String paramName, String paramMessageName) {
        // The lowercase overloads treat the parameter as required and apply no bounds.
        return validateInteger(request, paramName, paramMessageName, true);
    }

    /**
     * Validate an integer parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the integer parameter to validate
     * @param minVal The minimum value
     * @param maxVal The maximum value
     * @param paramMessageName The name of the item to be validated
     * @return A validation message or null if successful validation.
     */
    public static String validateint(HttpServletRequest request, String paramName, Integer minVal, Integer maxVal, String paramMessageName) {
        // The parameter is required here, and the bounds are inclusive. Either bound may be null
        // to leave that side open.
        return validateInteger(request, paramName, paramMessageName, minVal, maxVal, true);
    }
    
    /**
     * Validate a integer parameters in a collection.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter collection to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateIntegerCollection(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        // Get the parameter value
        String[] vals = request.getParameterValues(paramName);
        
        // If the array isn't null, loop through each string
        if (vals != null) {
            // Loop through each value
            int valsCt = vals.length;
            for (int i = 0; i < valsCt; i++) {
                // Validate that the value is an integer
                String nextMessage = validateInteger(vals[i], paramMessageName, null, null, false);
                
                // If that failed, return the message
                if (nextMessage != null) {
                    // Validation stops at the first bad value, so at most one message is returned
                    // for the whole collection.
                    return nextMessage;
                }
            }
        }
        
        // Otherwise, if it is required return a message that the parameter is required
        else if (isRequired) {
            // The required check applies only when the parameter is absent altogether. A present
            // parameter is never reported as missing, even with no values that parse.
            return getRequiredMessage(paramMessageName);
        }
        
        return null;        
    }
    
    /**
     * Validate an integer parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateInteger(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        // Null bounds mean any value in the int range is accepted.
        return validateInteger(request, paramName, paramMessageName, null, null, isRequired);
    }
    
    /**
     * Validate an integer parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the integer parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param minVal The minimum value of the integer
     * @param maxVal The maximum value of the integer
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateInteger(HttpServletRequest request, String paramName, String paramMessageName, Integer minVal, Integer maxVal, boolean isRequired) {
        // Get the parameter value
        String paramValue = RequestHelper.getStringParameter(request,paramName);
        
        // Perform the actual validation
        return validateInteger(paramValue, paramMessageName, minVal, maxVal, isRequired);
    }
    
    /**
     * Validate an integer parameter.
     * @param paramValue The value of the parameter
     * @param paramMessageName The message of the parameter for the UI
     * @param minVal The minimum value of the integer
     * @param maxVal The maximum value of the integer
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
     private static String validateInteger(String paramValue, String paramMessageName, Integer minVal, Integer maxVal, boolean isRequired) {
        // If the parameter is required and null, return a message
        if (paramValue == null) {
            // Only null counts as missing here. An empty string goes on to parseInt and fails as
            // an invalid integer.
            if (isRequired) {
                return getRequiredMessage(paramMessageName);
            } else{
                return null;
            }
        }
        
        // Attempt to parse the parameter as an integer
        int intValue = 0;
    	try {
    	    // parseInt rejects surrounding spaces, decimal points and anything outside the int
    	    // range. For example, "2147483648" gets the invalid-integer message, not the max-value
    	    // message.
    	    intValue = Integer.parseInt(paramValue);
    	} catch (NumberFormatException nfe) {
    	    return getInvalidIntegerMessage(paramMessageName);
    	}

        // Check the min value if requested
        if (minVal != null){
            // Bounds are inclusive. With minVal 1, "1" passes and "0" fails. Either bound may be
            // null to skip that side.
            if (intValue < minVal.intValue()) {
                return getMinValueExceededMessage(paramMessageName, minVal.intValue());
            }
        }

        // Check the max value if requested
        if (maxVal != null){
            // With maxVal 12, "12" passes and "13" returns "<name> may not be more than 12."
            if (intValue > maxVal.intValue()) {
                return getMaxValueExceededMessage(paramMessageName, maxVal.intValue());
            }
        }
        
        return null;
    }
    
    /**
     * Validate a long parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validatelong(HttpServletRequest request, String paramName, String paramMessageName) {
        // The field is always treated as required.
        return validateLong(request, paramName, paramMessageName, true);
    }
    
    /**
     * Validate a long parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateLong(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);
        
        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
		}	    
    
	    try {
	        // parseLong accepts an optional sign and decimal digits only. A value outside the long
	        // range fails as invalid.
	        long longValue = Long.parseLong(paramValue);
	    } catch (NumberFormatException nfe) {
	        return getInvalidLongMessage(paramMessageName);
	    }
        
        return null;
    }
    
    /**
     * Validate a float parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validatefloat(HttpServletRequest request, String paramName, String paramMessageName) {
        return validateFloat(request, paramName, paramMessageName, true);
    }
    
    /**
     * Validate a float parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateFloat(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);
        
        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
	   }
    
	    try {
	        // parseFloat trims leading and trailing whitespace and accepts forms such as "1e3",
	        // "2.5f", "NaN" and "Infinity". An overflowing value like "1e50" parses to Infinity
	        // rather than failing.
	        float floatValue = Float.parseFloat(paramValue);
	    } catch (NumberFormatException nfe) {
	        return getInvalidFloatMessage(paramMessageName);
	    }
        
        return null;
    }
    
    /**
     * Validate a short parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validateshort(HttpServletRequest request, String paramName, String paramMessageName) {
        return validateShort(request, paramName, paramMessageName, true);
    }
    
    /**
     * Validate a short parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateShort(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);
        
        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
	   }
    
	    try {
	        // The short range is -32768 to 32767, so "40000" gets the invalid-short message rather
	        // than an out-of-range one.
	        short shortValue = Short.parseShort(paramValue);
	    } catch (NumberFormatException nfe) {
	        return getInvalidShortMessage(paramMessageName);
	    }
        
        return null;
    }
    
    /**
     * Validate a byte parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validatebyte(HttpServletRequest request, String paramName, String paramMessageName) {
        return validateByte(request, paramName, paramMessageName, true);
    }
    
    /**
     * Validate a byte parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateByte(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);
        
        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
	   }
    
	    try {
	        // The byte range is -128 to 127, so "200" is reported as an invalid byte rather than
	        // an out-of-range value.
	        byte byteValue = Byte.parseByte(paramValue);
	    } catch (NumberFormatException nfe) {
	        return getInvalidByteMessage(paramMessageName);
	    }
        
        return null;
    }
    
    /**
     * Validate a boolean parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validateboolean(HttpServletRequest request, String paramName, String paramMessageName) {
        return validateBoolean(request, paramName, paramMessageName, true);
    }
    
    /**
     * Validate a boolean parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateBoolean(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);
        
        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
	   }
    
	    try {
	        // Boolean.valueOf maps "true" in any letter case to true and every other non-null
	        // string to false.
	        boolean booleanValue = Boolean.valueOf(paramValue).booleanValue();
	    } catch (NumberFormatException nfe) {
	        return getInvalidBooleanMessage(paramMessageName);
	    }
        
        return null;
    }
    
    /**
     * Validate a double parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @return A validation message or null if successful validation.
     */
    public static String validatedouble(HttpServletRequest request, String paramName, String paramMessageName) {
        // The field is always treated as required, and no bounds apply.
        return validateDouble(request, paramName, paramMessageName, null, null, true);
    }
    
    /**
     * Validate a double parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateDouble(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        return validateDouble(request, paramName, paramMessageName, null, null, isRequired);
    }
    
    /**
     * Validate a double parameters.
     * @param request The request containing the given parameter
     * @param paramName The name of the parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param minVal The minimum value
     * @param maxVal The maximum value
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    public static String validateDouble(HttpServletRequest request, String paramName, String paramMessageName, Double minVal, Double maxVal, boolean isRequired) {
        // Get the parameter value
        String paramValue = RequestHelper.getStringParameter(request,paramName);
                
        return validateDouble(paramValue, paramMessageName, minVal, maxVal, isRequired);
    }

    /**
     * Validate a double parameters.
     * @param paramValue The string representing the double
     * @param paramMessageName The message of the parameter for the UI
     * @param minVal The minimum value
     * @param maxVal The maximum value
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */
    private static String validateDouble(String paramValue, String paramMessageName, Double minVal, Double maxVal, boolean isRequired){
        // If the parameter is required and null, return a message
        if (paramValue == null) {
            if (isRequired) {
                return getRequiredMessage(paramMessageName);
            } else{
                return null;
            }
        }
        
        // Attempt to parse the parameter as an double
        double doubleValue = 0;
    	try {
    	    // parseDouble trims surrounding whitespace and accepts exponents, so " 1e3 " parses to
    	    // 1000.0. A value too large for a double, such as "1e400", parses to Infinity rather
    	    // than failing.
    	    doubleValue = Double.parseDouble(paramValue);
    	} catch (NumberFormatException nfe) {
    	    return getInvalidDoubleMessage(paramMessageName);
    	}

        // Check the min value if requested
        if (minVal != null){
            if (doubleValue < minVal.doubleValue()) {
                return getMinValueExceededMessage(paramMessageName, minVal);
            }
        }

        // Check the max value if requested
        if (maxVal != null){
            if (doubleValue > maxVal.doubleValue()) {
                return getMaxValueExceededMessage(paramMessageName, maxVal);
            }
        }
        
        return null;
    }

    /**
     * Validate a big decimal parameter.
     * @param request The request containing the given parameter
     * @param paramName The name of the bigdecimal parameter to validate
     * @param paramMessageName The message of the parameter for the UI
     * @param isRequired True if the parameter is required
     * @return A validation message or null if successful validation.
     */

    public static String validateBigDecimal(HttpServletRequest request, String paramName, String paramMessageName, boolean isRequired) {
        String paramValue = RequestHelper.getStringParameter(request, paramName);

        if (paramValue == null) {
		    if (isRequired) return getRequiredMessage(paramMessageName);
		    else return null;
	   }

	    try {
	        // The BigDecimal constructor accepts an optional sign, digits, a decimal point and an
	        // exponent such as "1.5E+3", but not surrounding whitespace.
	        BigDecimal bigDecimalValue = new BigDecimal(paramValue);
	    } catch (NumberFormatException nfe) {
	        return getInvalidBigDecimalMessage(paramMessageName);
	    }

        return null;
    }
}
