package com.talvaria.jingtong.business;

import android.app.Activity;
import android.content.Intent;

import appcore.AppHolder;

/**
 * Opens the login screens: the natural-person login for a result (with the service that asked),
 * or the legal-person login from anywhere.
 */
public final class LoginNavigator {
    static final String LOGIN = "com.talvaria.jingtong.ui.login.natural.LoginActivity";
    static final String LEGAL_LOGIN = "com.talvaria.jingtong.ui.login.legal.LegalLoginActivity";

    private LoginNavigator() {
    }

    public static void navigate(Activity activity, int requestCode, String serviceCode) {
        Intent intent = new Intent().setClassName(activity, LOGIN);
        intent.putExtra("serviceCode", serviceCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toLegalLogin() {
        Intent intent = new Intent().setClassName(AppHolder.context, LEGAL_LOGIN);
        // the ways offered, one bit each: account, institution, licence
        intent.putExtra("type", 0b111);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.context.startActivity(intent);
    }
}
