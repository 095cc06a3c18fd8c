package com.megvii.lv5;

/**
 * Failure codes the SDK reports to the caller (1000 is success, 1002 an illegal parameter).
 * DetectStatus carries the same names.
 */
public enum DetectResultCode {
    USER_CANCEL(1001),
    AUTHENTICATION_FAIL(1003),
    DEVICE_NOT_SUPPORT(1004),
    LIVENESS_FAILURE(1005),
    CAMERA_NOT_SUPPORT(1006),
    WINDOW_STATUS_FAIL(1007),
    NETWORK_ERROR(1008),
    LIVENESS_TIME_OUT(1009),
    GO_TO_BACKGROUND(1017);

    public final int code;

    DetectResultCode(int code) {
        this.code = code;
    }
}
