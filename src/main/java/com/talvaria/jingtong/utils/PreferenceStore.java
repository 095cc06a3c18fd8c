package com.talvaria.jingtong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * The app's key-value store: one SharedPreferences file named after the package (prefs, with its
 * editor), JSON through Gson for the values kept as text, and the small view and collection helpers
 * that sit with it.
 */
public final class PreferenceStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private static final Gson GSON = new Gson();

    private PreferenceStore() {
    }

    /** Opens the store; JtApp calls it first thing. */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The value JSON text holds, read as type (a Class or a TypeToken's type); null for null text. */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when this install's first install time equals its last update time (never updated). */
    public static boolean isFirstInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static void setTopMargin(int px, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = px;
            view.setLayoutParams(lp);
        }
    }

    public static void setTopPadding(int px, View view) {
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }
}
