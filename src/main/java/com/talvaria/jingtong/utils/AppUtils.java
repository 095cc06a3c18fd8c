package com.talvaria.jingtong.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * App-wide small helpers: whether the app shows its international (non-Chinese) face, and number
 * parsing with a fallback.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True when the app's language is not Chinese. */
    public static boolean isInternational(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
        return !"zh".equals(locale.getLanguage());
    }

    /** text as an int, or fallback when it is null or not a number. */
    public static int parseInt(int fallback, String text) {
        if (text == null) return fallback;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
