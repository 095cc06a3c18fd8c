package com.megvii.lv5.sdk.manager;

/**
 * 检测过程及结果的回调
 */
public interface MegLiveDetectPrivateListener {
    /**
     * @param bizToken     the bizToken of the detection
     * @param errorCode    1000 for success, otherwise the SDK's error code
     * @param errorMessage the error name, "SUCCESS" on success
     * @param livenessData the liveness data of a successful detection, else null or empty
     */
    void onDetectFinish(String bizToken, int errorCode, String errorMessage, byte[] livenessData);
}
