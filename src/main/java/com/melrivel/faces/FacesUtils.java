package com.melrivel.faces;

import com.melrivel.util.BeanHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class FacesUtils {
  /**
   * Populate a List of SelectItems with the supplied items.
   * Calls the getters for valueProperty and textProperty on each
   * object to get the value and text bound to the SelectItem.
   * @throws Exception - If there's a problem calling the getter for 
   * the value or text properties.
   * @param valueProperty The name of the property supplying the value.
   * This is the actual property name, without the "get.." 
   * @param textProperty The name of the property supplying the text.
   * @return The list of SelectItems.
   */
  public static List getSelectItems(Collection items, String valueProperty, String textProperty)
      throws Exception {
    return getSelectItems(items, valueProperty, textProperty, false, "");
  }

  public static List getSelectItems(Collection items, String valueProperty, String textProperty,
      boolean addBlank) throws Exception {
    return getSelectItems(items, valueProperty, textProperty, addBlank, "");
  }

  public static List getSelectItems(Collection items, String valueProperty, String textProperty,
      boolean addBlank, String blankText) throws Exception {
    List selectItems = new ArrayList();
    if (addBlank) {
      selectItems.add(new SelectItem("", blankText));
    }
    Iterator it = items.iterator();
    Method getValueMethod = null;
    Method getTextMethod = null;
    while (it.hasNext()) {
      Object nextObject = it.next();
      if (getValueMethod == null) {
        getValueMethod = BeanHelper.getBeanAccesorMethod(nextObject, valueProperty);
        getTextMethod = BeanHelper.getBeanAccesorMethod(nextObject, textProperty);
      }
      selectItems.add(new SelectItem(getValueMethod.invoke(nextObject, (Object[]) null),
          getTextMethod.invoke(nextObject, (Object[]) null).toString()));
    }
    return selectItems;
  }

  public static String getSubmittedValue(String inputName) {
    UIInput uiInput = (UIInput) FacesContext.getCurrentInstance().getViewRoot().findComponent(
        inputName);
    Object textValue = uiInput.getSubmittedValue();
    if (textValue != null && textValue.toString().length() > 0) {
      return textValue.toString();
    } else {
      return null;
    }
  }

  /**
   * Get the maximum page index in a DataModel. This value 
   * will always be >= 0 (if no rows returned, will return 0).
   */
  public static int getMaxPageIndex(UIData uiData) {
    int rows = uiData.getRows();
    int rowCount = uiData.getRowCount();
    if (rows == 0 || rowCount == 0)
      return 0;
    int delta = rowCount % rows;
    return (rowCount / rows - 1) + (delta > 0 ? 1 : 0);
  }

  /**
   * Get a String from a ResourceBundle.
   * @param bundleName The fully qualified name of the ResourceBundle.
   * This value will be passed directly to ResourceBundle.getBundle.
   * @param key The key into the ResourceBundle.  This value will be 
   * passed directly to ResourceBundle.getString.
   * @return The value of the string stored in the ResourceBundle
   * with the provided key.
   * @throws MissingResourceException - Thrown if no resource bundle 
   * has been found or if the key was not found within the resource 
   * bundle.
   */
  public static String getBundleString(String bundleName, String key) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    Locale locale = facesContext.getViewRoot().getLocale();
    ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName, locale);
    return resourceBundle.getString(key);
  }

  public static String getBundleString(String key) throws Exception {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    String bundleName = facesContext.getApplication().getMessageBundle();
    if (bundleName != null) {
      return getBundleString(bundleName, key);
    } else {
      throw new Exception("Faces Message Bundle is not configured.");
    }
  }

  public static void addExceptionMessage(Exception ex) {
    FacesUtils.addExceptionMessage(FacesContext.getCurrentInstance(), ex);
  }

  public static void addExceptionMessage(FacesContext facesContext, Exception ex) {
    StringBuffer stackTrace = new StringBuffer();
    if (ex.getStackTrace() != null) {
      int numStackItems = ex.getStackTrace().length;
      for (int i = 0; i < numStackItems; i++) {
        stackTrace.append(ex.getStackTrace()[i]);
        stackTrace.append("\r\n");
      }
    }
    facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL, ex.getMessage(),
        stackTrace.toString()));
  }
}
