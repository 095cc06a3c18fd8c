/*
 * Gives one shared access point to the SDK's private preference file, and builds it again whenever
 * a different application context asks for it. ConfigInitTask reads the saved config through it,
 * and ConfigRequestTask writes the new config and its modify time.
 */
package com.weltetia.jdma.common.utils;

import android.content.Context;

/**
 * The SDK's own preferences ("jdma_config"): the strategy config and its modify time.
 */
public final class PreferenceHelper {
    public static final String NAME = "jdma_config";
    public static final String CONFIG = "config";
    private static volatile PreferenceHelper instance;
    /**
     * Typed as Object, so callers cast it to SharedPreferences before use, as both config tasks
     * do.
     */
    public final Object preferences;

    private PreferenceHelper(Context context) {
        appContext = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private final Context appContext;

    public static PreferenceHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares application contexts, so every activity of one app shares one helper. The check
        // is repeated under the lock so that two threads racing here build only one helper.
        if (instance == null || instance.appContext != app) {
            synchronized (PreferenceHelper.class) {
                if (instance == null || instance.appContext != app) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    /** The helper made last, or null before any getInstance(Context). */
    public static PreferenceHelper peek() {
        return instance;
    }
}
