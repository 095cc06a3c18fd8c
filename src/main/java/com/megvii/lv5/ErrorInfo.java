/*
 * Holds one error as an immutable pair of numeric code and message.
 */
package com.megvii.lv5;

public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
