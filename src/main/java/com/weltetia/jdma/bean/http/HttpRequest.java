/*
 * Carries one request's settings for the JDMA HTTP client as plain fields with getters and
 * setters, with no checking, so nulls and zero timeouts reach the client exactly as set.
 * JDMAImpl.flush fills url, method, headers and body, and leaves both timeouts at 0 and the host
 * replacement null.
 */
package com.weltetia.jdma.bean.http;

import java.util.Map;

/**
 * One request for JDMAHttpClient: url, method, headers, body and timeouts.
 */
public class HttpRequest {
    private String url;
    private String method;
    private Map<String, String> headers;
    private String body;
    /**
     * Both timeouts stay 0 until a setter is called, and the setters take any int as given,
     * negative values included.
     */
    private int connectTimeout;
    private int readTimeout;
    private String hostReplacement;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** The host to connect to in place of the URL's own; the Host header keeps the original. */
    public String getHostReplacement() {
        return hostReplacement;
    }

    public void setHostReplacement(String hostReplacement) {
        this.hostReplacement = hostReplacement;
    }
}
