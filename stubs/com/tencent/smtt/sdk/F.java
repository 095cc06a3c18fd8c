/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

import core.SdkCore;

/**
 * The X5 core engine (f(): the one instance; c(...) initialises it; g(): whether a core loaded,
 * never here) and, as separate instances, a WebView's load statistics (e/d record values and
 * steps by name).
 */
public final class F {
    private static F engine;

    public boolean a;
    public boolean b;
    /** The statistics map, or for the engine its core (SdkCore). */
    public Object c;

    public static synchronized F f() {
        if (engine == null) {
            engine = new F();
            engine.c = new SdkCore();
        }
        return engine;
    }

    /** Initialises the core for context; without an X5 core nothing loads. */
    public void c(Context context, F stats) {
        if (stats != null) stats.d("x5_core_engine_init_sync", (byte) 2);
    }

    /** Whether an X5 core is loaded: no core can be had, so the system WebView is used. */
    public boolean g() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void e(String name, long value) {
        if (c instanceof HashMap) ((HashMap<String, Object>) c).put(name, value);
    }

    @SuppressWarnings("unchecked")
    public void d(String step, byte phase) {
        if (c instanceof HashMap) ((HashMap<String, Object>) c).put(step, phase);
    }
}
