package com.weltetia.jdma.bean.http.exception;

/**
 * The connection or the transfer failed.
 */
public class NetworkException extends HttpException {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
