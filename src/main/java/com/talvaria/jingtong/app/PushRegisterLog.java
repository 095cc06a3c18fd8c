package com.talvaria.jingtong.app;

import androidx.annotation.NonNull;

import com.eldero.android.jms.push.api.JmsPushRegisterCallback;

import logging.AppLog;

/**
 * Logs the outcome of the push registration JtApp starts (PushAgent.init retries on its own).
 */
final class PushRegisterLog implements JmsPushRegisterCallback {
    private static final String TAG = "JtPush";

    @Override
    public void onSuccess() {
        AppLog.i(TAG, "push registered, token reported");
    }

    @Override
    public void onFailed(long code, @NonNull String msg) {
        AppLog.error(TAG, "push registration failed: " + code + " " + msg);
    }
}
