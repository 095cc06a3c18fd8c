package com.weltetia.jdma.bean.http.exception;

/**
 * Timed out waiting for the answer after the request body was sent.
 */
public class ReadTimeoutException extends HttpException {
    public ReadTimeoutException(String message) {
        super(message);
    }
}
