package com.megvii.lv5.sdk.listener;

/**
 * 服务端结果loading页回调: told when a successful detection keeps its page open (the verify
 * loading page) while the caller checks the liveness data with its server.
 */
public interface MegLiveVerifyLoadingCallback {
    void onVerifyLoadingStart(String bizToken, int timeoutSeconds);
}
