package com.weltetia.jdma.bean.http.exception;

/**
 * A failed JDMA request, with the HTTP status when one was received (0 otherwise).
 */
public class HttpException extends Exception {
    private int responseCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
