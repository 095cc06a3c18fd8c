/*
 * Holds one liveness result, meaning its code, trace id, message, payload and extras, together
 * with the activity that produced it. DetectBaseActivity.dispatchResult hands it to the result
 * dispatcher when an ordered success result is sent.
 */
package com.evvemex.csg.lv5.sdk.base;

import com.megvii.lv5.ResultDispatcher;

import java.util.HashMap;

public class DelayedResult implements ResultDispatcher.Callback {
    public final DetectBaseActivity outer;
    public final int resultCode;
    public final String traceId;
    public final String message;
    public final byte[] data;
    public final HashMap extras;

    public DelayedResult(final DetectBaseActivity outer, final int resultCode, final String traceId, final String message, final byte[] data, final HashMap extras) {
        this.outer = outer;
        this.resultCode = resultCode;
        this.traceId = traceId;
        this.message = message;
        this.data = data;
        this.extras = extras;
    }
}
