/*
 * Each start call sends one configuration request on a daemon worker thread. It posts the bizToken
 * and some of the caller's settings as JSON, then reads a JSON reply. On code 1000 it writes the
 * server's settings into the params and calls the success listener; any other code, or any
 * exception, goes to the failure listener. The progress listener hears the start on the caller's
 * thread and the finish on the worker thread, just before success or failure. A shared generation
 * counter lets cancel, or a newer start, silence an older request.
 */
package com.megvii.lv5;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches one detection's configuration from the caller's liveness server (POST to the config
 * url with the bizToken) on a worker thread, applies it and hands over to the next step. The
 * server refuses unknown bizTokens; that refusal is reported as AUTHENTICATION_FAIL.
 */
public class DetectLauncher {
    public static final class Holder {
        public static final DetectLauncher INSTANCE = new DetectLauncher();
    }

    /**
     * A second name for the same instance, so both holders hand out one object.
     */
    public static final class InstanceHolder {
        public static final DetectLauncher INSTANCE = Holder.INSTANCE;
    }

    /** The configuration has been applied to params. */
    public interface SuccessListener {
        void onConfigReady(DetectParams params);
    }

    public interface FailureListener {
        void onConfigFailed(int code, String message);
    }

    public interface ProgressListener {
        void onConfigStart();

        void onConfigFinish(String bizToken, int code, String message);
    }

    /**
     * Used for both the connect and the read timeout.
     */
    static final int TIMEOUT_MS = 10000;

    public volatile Context context;
    /** Told the server configuration of a mode 5 (unify) detection. */
    public volatile ModeCallback modeCallback;
    /**
     * Bumped by every start and cancel; a worker delivers its result only if its own number is
     * still the latest.
     */
    private final AtomicInteger generation = new AtomicInteger();

    public void start(Context context, final DetectParams params, final SuccessListener success,
                      final FailureListener failure, final ProgressListener progress) {
        // Keeping the application context stops this process-wide singleton from holding on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Example: two starts get runs 1 and 2; when run 1's reply arrives the counter reads 2, so
        // run 1 ends with no finish, success or failure callback.
        final int run = generation.incrementAndGet();
        if (progress != null) {
            progress.onConfigStart();
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    JSONObject reply = request(params);
                    // A reply without a code field counts as success, so a 200 with an empty body
                    // (read as {}) succeeds.
                    int status = reply.optInt("code", 1000);
                    if (status == 1000) {
                        apply(params, reply);
                        code = 1000;
                        message = "SUCCESS";
                    } else {
                        code = status;
                        message = reply.optString("message", "AUTHENTICATION_FAIL");
                    }
                } catch (Exception e) {
                    LogHelper.debug("DetectLauncher", "config request failed: " + e);
                    code = DetectResultCode.NETWORK_ERROR.code;
                    message = DetectResultCode.NETWORK_ERROR.name();
                }
                // The check comes after the request, so a cancelled request still runs to the end
                // on the network; only its callbacks are skipped.
                if (run != generation.get()) {
                    return; // cancelled while waiting
                }
                if (progress != null) {
                    progress.onConfigFinish(params.bizToken, code, message);
                }
                if (code == 1000) {
                    // Neither listener is null-checked, and both run on the worker thread.
                    success.onConfigReady(params);
                } else {
                    failure.onConfigFailed(code, message);
                }
            }
        }, "meglive-config");
        // As a daemon, the thread does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    /** Drops the answer of the request in flight. */
    public void cancel() {
        generation.incrementAndGet();
    }

    private JSONObject request(DetectParams params) throws Exception {
        if (TextUtils.isEmpty(params.url)) {
            throw new IllegalArgumentException("no config url");
        }
        JSONObject body = new JSONObject();
        // A null bizToken is sent as an empty string rather than left out.
        body.put("biz_token", params.bizToken == null ? "" : params.bizToken);
        if (params.config != null) {
            body.put("liveness_type", ((LivenessConfig) params.config).livenessType);
            body.put("action_count", params.config.livenessActionCount);
            body.put("flash_color_count", params.config.flashColorCount);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(params.url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // From status 400 up the error stream is read, which can be null; in that case the
            // text stays empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = stream.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                    text = bytes.toString("UTF-8");
                }
            }
            // An empty body becomes an empty object; a body that is not JSON throws and ends as
            // NETWORK_ERROR.
            JSONObject reply = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            // An HTTP error with no code of its own becomes AUTHENTICATION_FAIL; a code in the
            // error body is kept, so a 403 with {"code":4003} reports 4003.
            if (status >= 400 && !reply.has("code")) {
                reply.put("code", DetectResultCode.AUTHENTICATION_FAIL.code);
                reply.put("message", DetectResultCode.AUTHENTICATION_FAIL.name());
            }
            return reply;
        } finally {
            // Disconnecting in finally releases the connection whether the request succeeded or
            // threw.
            connection.disconnect();
        }
    }

    /** Applies the server's settings: the liveness type, eye check, actions and flash colours. */
    private void apply(DetectParams params, JSONObject reply) throws Exception {
        JSONObject server = reply.optJSONObject("config");
        // A reply without a config object changes no server setting here, but the action-type
        // default below still applies.
        if (server == null) {
            server = new JSONObject();
        }
        DetectConfig config = params.config;
        // Without a caller config, the raw server object goes to the mode callback only in mode 5
        // with a callback set; nothing else is applied.
        if (config == null) {
            ModeCallback callback = modeCallback;
            if (params.state != null && params.state.mode == 5 && callback != null) {
                callback.onModeConfig(server);
            }
            return;
        }
        LivenessConfig liveness = config;
        liveness.livenessType = server.optInt("liveness_type", liveness.livenessType);
        liveness.eyeCheckEnabled = server.optBoolean("eye_check", liveness.eyeCheckEnabled);
        // Action types set by the caller win; the server's list is used only when none were set.
        if (config.actionTypes == null) {
            JSONArray actions = server.optJSONArray("action_types");
            // Example: livenessActionCount 0 and server list [2,3,4] give count 1, so [2]; a count
            // of 2 gives [2,3]; an absent or empty list gives [1].
            int count = Math.max(1, config.livenessActionCount);
            if (actions != null && actions.length() > 0) {
                int n = Math.min(count, actions.length());
                int[] list = new int[n];
                for (int i = 0; i < n; i++) {
                    list[i] = actions.getInt(i);
                }
                config.actionTypes = list;
            } else {
                config.actionTypes = new int[]{1};
            }
        }
        JSONArray colors = server.optJSONArray("flash_colors");
        if (colors != null) {
            // Example: a count of 4 with six colours keeps the first four. A present list replaces
            // any colours already set, while an absent one leaves them as they were.
            int n = Math.min(config.flashColorCount, colors.length());
            String[] list = new String[n];
            for (int i = 0; i < n; i++) {
                list[i] = colors.getString(i);
            }
            config.flashColors = list;
        }
        // A prompt text changes only when its key is present, so a missing key keeps the earlier
        // text.
        if (server.has("flash_prompt_text")) {
            config.flashPromptText = server.optString("flash_prompt_text");
        }
        if (server.has("action_prompt_text")) {
            config.actionPromptText = server.optString("action_prompt_text");
        }
    }
}
