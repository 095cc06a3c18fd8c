/*
 * Plain holder for the fields of a code-request response: app id, bundle, CA callback URL and
 * status, code, gateway URL, SSO flag and URL. It has only getters and setters, with no validation
 * or defaults, so every field is null until it is set.
 */
package com.talvaria.jingtong.ui.auth.bean;

public class GetCodeBean {

    private String appId;

    private String bundle;

    private String caCallbackUrl;

    private String caStatus;
    private String code;

    private String gwUrl;
    /**
     * Boxed Boolean, so it can be null: unboxing getNewSso() into a boolean throws
     * NullPointerException when the flag was never set.
     */
    private Boolean newSso;

    private String url;

    public String getAppId() {
        return this.appId;
    }

    public String getBundle() {
        return this.bundle;
    }

    public String getCaCallbackUrl() {
        return this.caCallbackUrl;
    }

    public String getCaStatus() {
        return this.caStatus;
    }

    public String getCode() {
        return this.code;
    }

    public String getGwUrl() {
        return this.gwUrl;
    }

    /**
     * Returns the boxed value as stored, so a null flag is returned as null rather than false.
     */
    public Boolean getNewSso() {
        return this.newSso;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setCaCallbackUrl(String caCallbackUrl) {
        this.caCallbackUrl = caCallbackUrl;
    }

    public void setCaStatus(String caStatus) {
        this.caStatus = caStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public void setNewSso(Boolean newSso) {
        this.newSso = newSso;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
