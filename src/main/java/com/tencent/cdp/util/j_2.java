package com.tencent.cdp.util;

import com.google.android.gms.internal.mlkit_vision_common.N2_2;

/**
 * The web page's callback waiting for the WeChat mini-program result (set by the page that launched
 * the mini program, answered by the WeChat entry activity).
 */
public final class j_2 {
    public static N2_2 e;

    private j_2() {
    }
}
