/*
 * Holds three strings for rendering a view: pre-content, post-content and a redirect URL. The
 * class only stores and copies them and applies no rules to their values.
 */
package com.melrivel.faces;

public class ViewRendererSettings {

    private String precontent;
    private String postcontent;
    private String redirectUrl;

    public String getPrecontent() {
        return precontent;
    }

    public void setPrecontent(String precontent) {
        this.precontent = precontent;
    }

    public String getPostcontent() {
        return postcontent;
    }

    public void setPostcontent(String postcontent) {
        this.postcontent = postcontent;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Builds a new instance and copies the three fields through the setters, without calling
     * super.clone. The copy shares the same String objects, which cannot change, so later setters
     * on one object do not affect the other.
     */
    public Object clone() {
        ViewRendererSettings clonedViewRendererSettings = new ViewRendererSettings();
        clonedViewRendererSettings.setPrecontent(this.precontent);
        clonedViewRendererSettings.setPostcontent(this.postcontent);
        clonedViewRendererSettings.setRedirectUrl(this.redirectUrl);

        return clonedViewRendererSettings;
    }
}
