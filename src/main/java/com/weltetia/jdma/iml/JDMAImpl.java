/*
 * init fills the static settings, opens the event store, registers the lifecycle observer on the
 * main thread, and starts the strategy config work through ConfigManager. sendEvent filters on the
 * caller's thread and builds and stores the event on the record thread. Once the event is stored,
 * it queues flush on the business-log HTTP pool. flush drains the store one batch at a time under
 * a shared lock, and deletes a batch only after the client has reported success for it.
 */
package com.weltetia.jdma.iml;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.weltetia.jdma.common.utils.ProcessInfo;
import com.tencent.cdp.data.DbAdapter;
import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.HttpException;
import com.weltetia.jdma.common.utils.SessionManager;
import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.http.JDMAHttpClient;
import com.weltetia.jdma.http.JDMAHttpRequestThread;
import com.weltetia.jdma.strategy.ConfigManager;
import com.weltetia.jdma.strategy.EventPolicy;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The JDMA reporting entry: an event is recorded on the record thread into the CDP event store,
 * then the HTTP thread posts the stored events to the report host and deletes what was accepted.
 * The strategy config (see EventPolicy) decides which event ids are reported.
 *
 * Settings (manifest meta-data): JDMA_SITE_ID, JDMA_REPORT_URL, and JDMA_POLICY_URL, which takes
 * the place of the policy host's "https://policy.example/" prefix.
 */
public final class JDMAImpl {
    private static final String TAG = "JDMA_Impl";
    private static final String POLICY_HOST = "https://policy.example/";
    /**
     * The count passed to the store's generateDataString for each POST.
     */
    private static final int BATCH = 50;
    /**
     * Serialises flush, so two calls never post batches at the same time.
     */
    private static final Object SEND_LOCK = new Object();

    /**
     * Null until init; sendEvent returns at once while it is null. This context, not the one
     * passed to sendEvent, is the one handed to the store.
     */
    private static volatile Context appContext;
    private static volatile String siteId = "";
    /**
     * While this is null or empty, flush is a no-op and events keep building up in the store.
     */
    private static volatile String reportUrl;
    private static volatile String policyBase;

    private JDMAImpl() {
    }

    /** Starts the SDK with the manifest's settings and the app's version name. */
    public static void init(Application application) {
        // If the package lookup throws, meta stays null and all three settings are passed as null.
        // If only the version lookup fails, the version stays "".
        Bundle meta = null;
        String version = "";
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
            version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.w(TAG, "no settings", e);
        }
        init(application, meta == null ? null : meta.getString("JDMA_SITE_ID"), version,
                meta == null ? null : meta.getString("JDMA_REPORT_URL"),
                meta == null ? null : meta.getString("JDMA_POLICY_URL"));
    }

    public static void init(Application application, String site, String appVersion, String report, String policy) {
        appContext = application.getApplicationContext();
        // A null site becomes "", so every event and every report body carries a string.
        siteId = site == null ? "" : site;
        reportUrl = report;
        policyBase = policy;
        // Application.getProcessName exists only from API 28. Below that the name stays as it was,
        // and a name that is already set is kept.
        if (TextUtils.isEmpty(ProcessInfo.processName) && Build.VERSION.SDK_INT >= 28) {
            ProcessInfo.processName = Application.getProcessName();
        }
        DbAdapter.getInstance(appContext);
        Runnable observe = () -> ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        // The lifecycle library requires observers to be added on the main thread, so a call from
        // any other thread posts the registration to the main looper and it happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
        ConfigManager manager = ConfigManager.getInstance();
        manager.init(appContext, siteId, appVersion == null ? "" : appVersion, null);
        manager.requestConfig(appContext, UUID.randomUUID().toString(), false);
    }

    /** The policy URL with the policy host replaced by the JDMA_POLICY_URL setting, if any. */
    public static String policyUrl(String url) {
        // A url made of POLICY_HOST plus "cfg/a" becomes policyBase plus "cfg/a", because the
        // substring drops exactly POLICY_HOST.length() characters. An empty base, a null url or
        // any other prefix returns the url unchanged.
        if (!TextUtils.isEmpty(policyBase) && url != null && url.startsWith(POLICY_HOST)) {
            return policyBase + url.substring(POLICY_HOST.length());
        }
        return url;
    }

    /**
     * Records one event (id and optional string params); ignored before init and for event ids the
     * strategy closes.
     */
    public static void sendEvent(Context context, final String eid, final Map<String, String> params) {
        // The checks use the static context and never the context argument, and they run on the
        // caller's thread before any work is queued.
        final Context ctx = appContext;
        if (ctx == null || TextUtils.isEmpty(eid) || !EventPolicy.isReported(eid)) {
            return;
        }
        // The time is taken before queueing, so ts is when sendEvent was called, not when the
        // record thread ran the task.
        final long time = System.currentTimeMillis();
        JDMARecordThread.getInstance().execute(() -> {
            try {
                JSONObject event = new JSONObject();
                event.put("eid", eid);
                event.put("ts", time);
                event.put("sid", SessionManager.getInstance().sessionId);
                event.put("site", siteId);
                // Null params become an empty object, so "params" is always present.
                event.put("params", params == null ? new JSONObject() : new JSONObject(params));
                // A flush is queued only for a non-negative result from addJSON; a negative result
                // queues nothing for this event.
                if (DbAdapter.getInstance(ctx).addJSON(event) >= 0) {
                    JDMAHttpRequestThread.getInstance().execute(JDMAHttpRequestThread.BUSINESS_LOG, () -> flush(ctx));
                }
            } catch (Exception e) {
                Log.w(TAG, "record failed", e);
            }
        });
    }

    /** Posts the stored events in batches; stops at the first failure, leaving the rest stored. */
    public static void flush(Context context) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        synchronized (SEND_LOCK) {
            DbAdapter adapter = DbAdapter.getInstance(context);
            String[] batch;
            // Index 0 of each batch is the key later passed to cleanupEvents, and index 1 is the
            // JSON text used as the events array. The loop ends when the store returns null.
            while ((batch = adapter.generateDataString(BATCH)) != null) {
                // A one-element array so the anonymous callback can write to it. It is read right
                // after execute, so a callback that ran later would leave it false and stop the
                // loop.
                final boolean[] ok = {false};
                HttpRequest req = new HttpRequest();
                req.setUrl(reportUrl);
                req.setMethod("POST");
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                req.setHeaders(headers);
                // Site "s1" with batch[1] "[{...}]" gives {"site":"s1","events":[{...}]}, and
                // quote escapes the site id.
                req.setBody("{\"site\":" + JSONObject.quote(siteId) + ",\"events\":" + batch[1] + "}");
                new JDMAHttpClient().execute(req, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        ok[0] = true;
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        Log.w(TAG, "report failed: " + e.getResponseCode());
                    }
                });
                // A failed batch returns at once, leaving it and every later batch stored for the
                // next flush.
                if (!ok[0]) {
                    return;
                }
                // The delete comes only after success, so a failure between the POST and this line
                // leaves the batch stored, and the next flush may post it again.
                adapter.cleanupEvents(batch[0]);
            }
        }
    }
}
