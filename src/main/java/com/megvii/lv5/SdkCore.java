/*
 * Shared instance (Holder.INSTANCE) behind MegLivePrivateManager: it holds the caller's callback
 * holders and context, keeps a bounded in-memory log and stores successful liveness data per
 * bizToken. notifyError and reportResult both end a detection by clearing SdkGuard.detecting and
 * resetting SdkSession before calling the detect listener. launchDetection's posted task checks
 * that flag on the main thread, so a detection ended before the task runs opens no page.
 */
package com.megvii.lv5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.listener.MegLiveVerifyLoadingCallback;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * State of MegLivePrivateManager: the caller's callbacks and config, the SDK log and the liveness
 * data of finished detections.
 */
public class SdkCore extends SdkGuard {
    public static final class Holder {
        public static final SdkCore INSTANCE = new SdkCore();
    }

    /**
     * Length in characters above which appendLog drops the older half of the log before appending.
     */
    private static final int MAX_LOG = 64 * 1024;

    /**
     * Supplies the verify loading callback used in reportResult; detectCallbackHolder supplies the
     * detect listener.
     */
    public volatile CallbackHolder callbackHolder;
    public volatile CallbackHolder detectCallbackHolder;
    /**
     * Context the detection page is started from; while it is null, launchDetection opens nothing.
     */
    public volatile Context context;
    public final ResultDispatcher resultDispatcher = new ResultDispatcher();
    private final StringBuilder log = new StringBuilder();
    /**
     * Successful liveness data keyed by bizToken, guarded by its own lock; a new success for the
     * same token replaces the old bytes.
     */
    private final Map<String, byte[]> livenessData = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SdkCore() {
        // Created at once so biztoken reads find an object; the readers below still check config
        // for null.
        config = new DetectConfig();
    }

    /** Ends the current detection with an error before or instead of the detection page. */
    public void notifyError(int code, String message) {
        appendLog("error " + code + " " + message);
        // Cleared before the listener runs, so a launchDetection task still queued finds detecting
        // false and opens no page.
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
        MegLiveDetectPrivateListener listener = listener();
        if (listener != null) {
            // The listener gets no data on error; the token is null when config is.
            listener.onDetectFinish(config == null ? null : config.biztoken, code, message, null);
        }
    }

    /** Opens the detection page once the configuration has arrived (no loading page). */
    public void launchDetection(final DetectParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Context and flag are read when the task runs on the main thread, not at post
                // time, so an error or result reported in between stops the launch.
                Context launchContext = context;
                if (launchContext == null || !SdkGuard.detecting) {
                    return;
                }
                Intent intent = new Intent(launchContext, ActionFlashLivenessActivity.class);
                // Needed because the context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("configP", params.config);
                launchContext.startActivity(intent);
            }
        });
    }

    /**
     * Ends a detection with the page's result: logs it, keeps successful data, resets the shared
     * state, starts verify loading when asked, then tells the detect listener.
     */
    @Override
    public void reportResult(int code, String message, String token, LivenessDetector detector, byte[] data, HashMap<String, byte[]> extData) {
        String bizToken = config == null ? null : config.biztoken;
        appendLog("result " + code + " " + message + " " + token);
        // Only a success (1000) with a token and data is stored; e.g. code 1005 stores nothing,
        // and getLivenessData keeps returning whatever that token held before.
        if (code == 1000 && bizToken != null && data != null) {
            synchronized (livenessData) {
                livenessData.put(bizToken, data);
            }
        }
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
        CallbackHolder holder = callbackHolder;
        MegLiveVerifyLoadingCallback loadingCallback = holder == null ? null : holder.loadingCallback;
        // Signalled only on success when the config asks for it, with the config's timeout in
        // seconds, and before onDetectFinish.
        if (code == 1000 && config != null && config.needVerifyLoading && loadingCallback != null) {
            loadingCallback.onVerifyLoadingStart(bizToken, config.verifyLoadingTimeoutSeconds);
        }
        MegLiveDetectPrivateListener listener = listener();
        if (listener != null) {
            // The page's data goes to the listener whatever the code, unlike notifyError, which
            // passes null.
            listener.onDetectFinish(bizToken, code, message, data);
        }
    }

    /**
     * The liveness data kept for bizToken; when filePath is given it is also written there as
     * {@code <bizToken>.dat}. Null when no successful detection of that token is kept.
     */
    public byte[] getLivenessData(String bizToken, String filePath) {
        byte[] data;
        synchronized (livenessData) {
            // A null bizToken yields null without a map lookup.
            data = bizToken == null ? null : livenessData.get(bizToken);
        }
        if (data != null && !TextUtils.isEmpty(filePath)) {
            File dir = new File(filePath);
            // The folder is created when missing; if that fails, the bytes are still returned but
            // not written.
            if (dir.isDirectory() || dir.mkdirs()) {
                // E.g. token "abc" and path "/x" write /x/abc.dat, replacing an existing file;
                // try-with-resources closes the stream even when the write fails.
                try (FileOutputStream out = new FileOutputStream(new File(dir, bizToken + ".dat"))) {
                    out.write(data);
                } catch (IOException e) {
                    // A write failure is only logged; the caller still gets the bytes.
                    appendLog("write liveness file failed: " + e.getMessage());
                }
            }
        }
        return data;
    }

    public String getSdkLog() {
        // Same lock as appendLog, so no half-appended line is returned.
        synchronized (log) {
            return log.toString();
        }
    }

    public void appendLog(String line) {
        synchronized (log) {
            // Trimming happens before the append, once the log exceeds 65,536 characters; e.g. at
            // 65,600 the first 32,800 go, which can cut a line in half.
            if (log.length() > MAX_LOG) {
                log.delete(0, log.length() / 2);
            }
            log.append(line).append('\n');
        }
    }

    /**
     * The detect listener comes from detectCallbackHolder, read once into a local; null when no
     * holder or no listener is set.
     */
    private MegLiveDetectPrivateListener listener() {
        CallbackHolder holder = detectCallbackHolder;
        return holder == null ? null : holder.detectListener;
    }
}
