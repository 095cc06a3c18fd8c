package com.megvii.lv5;

/**
 * Why a detection stopped, as the detection page reports it to the engine; {@link #code} is the
 * name reported as the error message.
 */
public enum DetectStatus {
    USER_CANCEL(1001),
    AUTHENTICATION_FAIL(1003),
    DEVICE_NOT_SUPPORT(1004),
    LIVENESS_FAILURE(1005),
    CAMERA_NOT_SUPPORT(1006),
    WINDOW_STATUS_FAIL(1007),
    NETWORK_ERROR(1008),
    LIVENESS_TIME_OUT(1009),
    GO_TO_BACKGROUND(1017);

    public final int errorCode;
    public final String code;

    DetectStatus(int errorCode) {
        this.errorCode = errorCode;
        this.code = name();
    }
}
