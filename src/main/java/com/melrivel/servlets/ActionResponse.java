/*
 * Describes what an action returns: the URL to forward to, a complete-page flag, flags for
 * including a date picker and a text editor, a page title, and the pre-content and post-content
 * template paths. RazorCommand.execute returns one of these. Every field can be set through a
 * constructor or a setter. The template paths start at the two WEB-INF defaults unless replaced.
 */
package com.melrivel.servlets;

public class ActionResponse {
    /**
     * Used unless the seven-argument constructor or a setter replaces them.
     */
    public final static String DEFAULT_PRE_CONTENT_PAGE = "/WEB-INF/precontent.jsp";
    public final static String DEFAULT_POST_CONTENT_PAGE = "/WEB-INF/postcontent.jsp";

    private String forwardUrl;
    /**
     * False for the no-argument and one-argument constructors.
     */
    private boolean completePage = false;
    private boolean datePickerIncluded;
    private boolean textEditorIncluded;
    private String title;
    private String precontentTemplate = DEFAULT_PRE_CONTENT_PAGE;
    private String postcontentTemplate = DEFAULT_POST_CONTENT_PAGE;

    public ActionResponse() {
    }

    public ActionResponse(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    /**
     * The date picker and text editor flags stay false and the title stays null.
     */
    public ActionResponse(String forwardUrl, boolean isCompletePage) {
        this.forwardUrl = forwardUrl;
        completePage = isCompletePage;
    }

    /**
     * The template paths keep their defaults here.
     */
    public ActionResponse(String forwardUrl, boolean isCompletePage, boolean isDatePickerIncluded, boolean isTextEditorIncluded, String title) {
        this.forwardUrl = forwardUrl;
        completePage = isCompletePage;
        datePickerIncluded = isDatePickerIncluded;
        textEditorIncluded = isTextEditorIncluded;
        this.title = title;
    }

    /**
     * Delegates to the five-argument constructor and then overwrites both templates. Passing null
     * here replaces a default with null.
     */
    public ActionResponse(String forwardUrl, boolean isCompletePage, boolean isDatePickerIncluded, boolean isTextEditorIncluded, String title, String precontentTemplate, String postcontentTemplate) {
        this(forwardUrl, isCompletePage, isDatePickerIncluded, isTextEditorIncluded, title);
        this.precontentTemplate = precontentTemplate;
        this.postcontentTemplate = postcontentTemplate;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setCompletePage(boolean completePage) {
        this.completePage = completePage;
    }

    public boolean isCompletePage() {
        return completePage;
    }

    public void setDatePickerIncluded(boolean datePickerIncluded) {
        this.datePickerIncluded = datePickerIncluded;
    }

    public boolean isDatePickerIncluded() {
        return datePickerIncluded;
    }

    public void setTextEditorIncluded(boolean textEditorIncluded) {
        this.textEditorIncluded = textEditorIncluded;
    }

    public boolean isTextEditorIncluded() {
        return textEditorIncluded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPrecontentTemplate(String precontentTemplate) {
        this.precontentTemplate = precontentTemplate;
    }

    public String getPrecontentTemplate() {
        return precontentTemplate;
    }

    public void setPostcontentTemplate(String postcontentTemplate) {
        this.postcontentTemplate = postcontentTemplate;
    }

    public String getPostcontentTemplate() {
        return postcontentTemplate;
    }


}
