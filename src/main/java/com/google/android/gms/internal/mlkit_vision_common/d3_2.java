package com.google.android.gms.internal.mlkit_vision_common;

/** a: whether the open gallery may pick videos (the "allowSelectVideo" extra; 0: pictures only). */
public final class d3_2 {
    public static volatile int a = 1;

    private d3_2() {
    }
}
