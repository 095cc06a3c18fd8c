/*
 * Holds the persisted app_end_data string in private preferences. DbAdapter's constructor calls
 * initLoader, and PersistentString reads or writes the value.
 */
package com.tencent.cdp.data.persistent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The CDP values that outlive the process, kept in the "com.tencent.cdp.android.sdk" preferences.
 */
public final class PersistentLoader {
    public static volatile PersistentLoader instance;
    public final PersistentString appEndData;

    private PersistentLoader(Context context) {
        // The application context ties the preferences to the app rather than to whatever Activity
        // or wrapper was passed in.
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("com.tencent.cdp.android.sdk", Context.MODE_PRIVATE);
        appEndData = new PersistentString(sp, "app_end_data");
    }

    public static PersistentLoader initLoader(Context context) {
        // Each call builds a fresh loader and replaces instance.
        instance = new PersistentLoader(context);
        return instance;
    }

    /** One string value under a key. */
    public static final class PersistentString {
        private final SharedPreferences sp;
        private final String key;

        PersistentString(SharedPreferences sp, String key) {
            this.sp = sp;
            this.key = key;
        }

        public String get() {
            // Null when the key was never set.
            return sp.getString(key, null);
        }

        public void set(String value) {
            // apply updates the in-memory value at once and writes it to disk in the background.
            sp.edit().putString(key, value).apply();
        }
    }
}
