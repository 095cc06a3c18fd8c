package com.megvii.lv5.sdk.listener;

/**
 * 获取配置信息过程中的回调
 */
public interface GetConfigCallback {
    /** The configuration request for this detection has been sent. */
    void onConfigStart();

    /** The configuration request ended; errorCode 1000 means the configuration was received. */
    void onConfigFinish(String bizToken, int errorCode, String errorMessage);
}
