/*
 * Runs one face verification in two asynchronous steps. start asks the liveness server for a
 * bizToken over Retrofit, and when a token arrives it posts detect to the main thread. detect sets
 * up the liveness SDK with that token, the config URL under the Retrofit base URL and a language,
 * then starts detection. Every outcome reaches the Callback through the shared main-thread
 * Handler.
 */
package com.talvaria.jingtong.ui.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;
import com.megvii.lv5.sdk.manager.MegLivePrivateManager;
import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.base.mvvm.BaseRepository;

import java.util.HashMap;

import logging.AppLog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's face step: gets a bizToken for one verification from the liveness server, runs the
 * liveness SDK with it and hands the liveness data (the face data the CA server compares) or the
 * SDK's failure to the callback, on the main thread.
 */
public final class FaceVerify {
    /** The SDK's code of a passed liveness check. */
    public static final int SUCCESS = 1000;
    /**
     * Every callback below posts through this Handler, so onFace and onFail run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onFace(byte[] faceData);

        void onFail(int code, String message);
    }

    private FaceVerify() {
    }

    public static void start(final Activity activity, final boolean english, final Callback callback) {
        FaceService service = BaseRepository.createService(FaceService.class);
        service.bizToken(new HashMap<>()).enqueue(new retrofit2.Callback<ResponseBean<JsonObject>>() {
            @Override
            public void onResponse(Call<ResponseBean<JsonObject>> call, Response<ResponseBean<JsonObject>> response) {
                ResponseBean<JsonObject> body = response.body();
                // A missing body, missing data or missing biz_token field all count as having no
                // token.
                JsonElement token = body == null || body.getData() == null ? null : body.getData().get("biz_token");
                if (token == null || token.isJsonNull()) {
                    // With no parsed body the message is built from the status, e.g. a 500 gives
                    // "HTTP 500"; otherwise the server's resultMsg is passed on with code -1.
                    MAIN.post(() -> callback.onFail(-1, body == null ? "HTTP " + response.code() : body.getResultMsg()));
                    return;
                }
                MAIN.post(() -> detect(activity, token.getAsString(), english, callback));
            }

            @Override
            public void onFailure(Call<ResponseBean<JsonObject>> call, Throwable t) {
                AppLog.error("FaceVerify", "no bizToken", t);
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to onFail.
                MAIN.post(() -> callback.onFail(-1, String.valueOf(t.getMessage())));
            }
        });
    }

    static void detect(Activity activity, String bizToken, boolean english, final Callback callback) {
        // The Activity may have started closing while the token was fetched; then detection never
        // starts and the callback is never called.
        if (activity.isFinishing()) return;
        MegLiveDetectPrivateConfig config = new MegLiveDetectPrivateConfig();
        // Retrofit base URLs end with a slash, so the relative CONFIG_PATH is appended directly.
        config.setUrl(BaseRepository.retrofit().baseUrl() + FaceService.CONFIG_PATH);
        config.setBiztoken(bizToken);
        config.setLanguage(english ? "en" : "zh");
        MegLivePrivateManager.getInstance().startDetect(activity, config, new GetConfigCallback() {
            @Override
            public void onConfigStart() {
            }

            @Override
            public void onConfigFinish(String token, int errorCode, String errorMessage) {
                // A config failure is only logged here; this callback itself reports nothing to
                // the caller.
                if (errorCode != SUCCESS) AppLog.warn("FaceVerify", "config " + errorCode + " " + errorMessage);
            }
        }, (token, errorCode, errorMessage, livenessData) -> MAIN.post(() -> {
            // Only SUCCESS with non-empty liveness data counts as passed; a SUCCESS code with null
            // or empty data still goes to onFail with that code.
            if (errorCode == SUCCESS && livenessData != null && livenessData.length > 0) {
                callback.onFace(livenessData);
            } else {
                callback.onFail(errorCode, errorMessage);
            }
        }));
    }
}
