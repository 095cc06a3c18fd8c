/*
 * Reports an answer other than 200. The constructor writes the status both into the message (503
 * gives "http status 503") and into the inherited responseCode, which JDMAImpl.flush logs on
 * failure. The response message and request length are optional extras.
 */
package com.weltetia.jdma.bean.http.exception;

/**
 * An answer other than 200.
 */
public class HttpStatusException extends HttpException {
    private String responseMessage;
    private long requestLength;

    public HttpStatusException(int responseCode) {
        super("http status " + responseCode);
        setResponseCode(responseCode);
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public long getRequestLength() {
        return requestLength;
    }

    public void setRequestLength(long requestLength) {
        this.requestLength = requestLength;
    }
}
