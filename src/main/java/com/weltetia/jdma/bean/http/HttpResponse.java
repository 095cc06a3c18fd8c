/*
 * Holds the parts of a 200 answer that the JDMA client hands to HttpCallback.onSuccess.
 * JDMAImpl.flush only notes that onSuccess ran and reads none of these fields. All four stay at
 * their defaults (0 or null) until the client sets them.
 */
package com.weltetia.jdma.bean.http;

/**
 * A 200 answer: status, message, body and the Last-Modified header.
 */
public class HttpResponse {
    private int responseCode;
    private String responseMessage;
    private String body;
    private String lastModified;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
