/*
 * Contract for a request handler that receives the servlet request and response and returns an
 * ActionResponse. The constants name the HTTP methods, the request parameter that selects an
 * action, the action values, and a request attribute name.
 */
package com.melrivel.servlets;

public interface RazorCommand {
    public static final String POST_METHOD = "POST";
    public static final String GET_METHOD = "GET";
    public static final String ACTION_PARAM_NAME = "action";
    public static final String ADD_ACTION = "add";
    public static final String EDIT_ACTION = "edit";
    public static final String LIST_ACTION = "list";
    public static final String DELETE_ACTION = "delete";
    public static final String VIEW_ACTION = "view";
    public static final String SEARCH_ACTION = "search";
    public static final String VALIDATION_EXCEPTION_ATTRIBUTE = "ValidationException";

    /**
     * Any exception may propagate to the caller.
     */
    public com.melrivel.servlets.ActionResponse execute(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
                                          throws java.lang.Exception;

}
