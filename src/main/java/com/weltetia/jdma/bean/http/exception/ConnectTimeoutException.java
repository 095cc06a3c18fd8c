package com.weltetia.jdma.bean.http.exception;

/**
 * Timed out before the request body was sent.
 */
public class ConnectTimeoutException extends HttpException {
    public ConnectTimeoutException(String message) {
        super(message);
    }
}
