/*
 * Stand-in for com.heytap.msp.push.HeytapPushManager of OPPO's Heytap push SDK (not served by Maven
 * Central): register hands out this app's register id (made from the package name and app key) to the
 * app's callback, pause/resume/getPushStatus report the push status there, and deliver() hands a data
 * message to the app's message service when a test or the start command asks.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.heytap.msp.push.service.DataMessageCallbackService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public final class HeytapPushManager {
    /** Heytap codes: the call worked; invalid app key (14); push running (0) or paused (1). */
    private static final int SUCCESS = 0;
    private static final int INVALID_APP_KEY = 14;
    private static final int STATUS_RUNNING = 0;
    private static final int STATUS_PAUSED = 1;
    private static volatile Context context;
    private static volatile ICallBackResultService callback;
    private static volatile String registerId;
    private static volatile boolean paused;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean needLog) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.callback = callback;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(INVALID_APP_KEY, null);
            return;
        }
        String seed = context.getPackageName() + "/" + appKey;
        registerId = "OPPO_" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onRegister(SUCCESS, registerId);
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void pausePush() {
        paused = true;
    }

    public static void resumePush() {
        paused = false;
    }

    public static void getPushStatus() {
        ICallBackResultService cb = callback;
        if (cb != null) cb.onGetPushStatus(SUCCESS, paused ? STATUS_PAUSED : STATUS_RUNNING);
    }

    /** Hands a data message to the app's message service for this Android version (none while paused). */
    public static boolean deliver(Context context, DataMessage message) {
        if (paused) return false;
        boolean q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Intent intent = new Intent(q ? DataMessageCallbackService.ACTION : CompatibleDataMessageCallbackService.ACTION)
                .setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return false;
        try {
            Object service = Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            if (service instanceof DataMessageCallbackService) {
                ((DataMessageCallbackService) service).processMessage(context, message);
            } else {
                ((CompatibleDataMessageCallbackService) service).processMessage(context, message);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + services.get(0).serviceInfo.name, e);
        }
    }
}
