package com.google.android.gms.internal.mlkit_vision_common;

/** A page's pending JavaScript callback, answered with a JSON text. */
public interface N2_2 {
    void a(String json);
}
