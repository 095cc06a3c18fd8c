/*
 * Runnable that clears the pending ordered result in SdkCore's ResultDispatcher, then closes the
 * detection page through sendResult with the code, trace id, message and data it was built with.
 */
package com.megvii.lv5;

import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;

import java.util.HashMap;

/**
 * Closing step of an ordered result: the result was reported already, so sendResult only closes
 * the page.
 */
public class NativeBridge implements Runnable {
    private final DetectBaseActivity activity;
    private final int code;
    private final String traceId;
    private final String message;
    private final byte[] data;
    private final HashMap<String, byte[]> extData;

    public NativeBridge(DetectBaseActivity activity, int code, String traceId, String message, byte[] data, HashMap<String, byte[]> extData) {
        this.activity = activity;
        this.code = code;
        this.traceId = traceId;
        this.message = message;
        this.data = data;
        this.extData = extData;
    }

    @Override
    public void run() {
        // Cleared first, so the dispatcher no longer holds this result while sendResult closes the
        // page.
        SdkCore.Holder.INSTANCE.resultDispatcher.pending = null;
        activity.sendResult(code, traceId, message, data, extData);
    }
}
