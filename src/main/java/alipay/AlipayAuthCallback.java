/*
 * Passes each authorisation result unchanged to the handler, gated on the login activity, which is
 * held weakly.
 */
package alipay;

import android.os.Bundle;

import com.talvaria.jingtong.ui.login.natural.LoginActivity;

import java.lang.ref.WeakReference;

import handler.AuthResultHandler;
import y0.c_2;

/** Hands Alipay's authorisation result to the login screen's handler while the screen lives. */
public final class AlipayAuthCallback implements c_2.Callback {
    /**
     * Held weakly so that a pending result doesn't keep the login activity in memory; a collected,
     * finishing or destroyed activity drops the result.
     */
    private final WeakReference<LoginActivity> activity;
    private final AuthResultHandler handler;

    public AlipayAuthCallback(WeakReference<LoginActivity> activity, AuthResultHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(int resultCode, String memo, Bundle bundle) {
        LoginActivity a = activity.get();
        if (a == null || a.isFinishing() || a.isDestroyed()) return;
        handler.handle(resultCode, memo, bundle);
    }
}
