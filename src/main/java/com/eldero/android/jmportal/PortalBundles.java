package com.eldero.android.jmportal;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import bridge.BridgeCallback;
import kotlin.Pair;
import logging.AppLog;

/**
 * The app's bundle helpers for its React Native pages: the installed bundles live in
 * files/bundles/NAME with their version in files/bundles/NAME/version; installedBundle(name) reads
 * it, isNewer(a, b) compares versions, callSdkBridge(...) calls the app's native SDK bridge
 * (SDKBridge.updateInternalBundle installs the bundles shipped in the app's assets under
 * bundles/NAME.zip with NAME.version); callGateway(...) calls an api of the portal gateway (POST /api/gateway/APP/API on the app's backend, JSON in and out).
 */
public final class PortalBundles {
    /** The gateway's answer (its JSON text) or failure, on the main thread. */
    public interface Callback {
        void onResult(String json);

        void onError(int code, String message);
    }

    public static void callGateway(Activity activity, String token, String appId, String api, Map<String, Object> params, Callback callback) {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(new org.json.JSONObject(params).toString(),
                okhttp3.MediaType.parse("application/json; charset=utf-8"));
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        if (token != null && !token.isEmpty()) headers.put("token", token);
        com.talvaria.jingtong.base.mvvm.BaseRepository.createService(com.talvaria.jingtong.base.network.DynamicApiService.class)
                .postRequest("api/gateway/" + appId + "/" + api, body, headers)
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                String json = response.body().string();
                                appcore.ActivityGuard.runOnMain(() -> callback.onResult(json));
                            } else {
                                appcore.ActivityGuard.runOnMain(() -> callback.onError(response.code(), response.message()));
                            }
                        } catch (java.io.IOException e) {
                            appcore.ActivityGuard.runOnMain(() -> callback.onError(-1, String.valueOf(e.getMessage())));
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        appcore.ActivityGuard.runOnMain(() -> callback.onError(-1, String.valueOf(t.getMessage())));
                    }
                });
    }
    private PortalBundles() {
    }

    /** (version, directory) of the installed bundle, version "" when none is installed. */
    public static Pair<String, String> installedBundle(String name) {
        File dir = new File(appcore.AppHolder.context.getFilesDir(), "bundles/" + name);
        File version = new File(dir, "version");
        try {
            String v = version.exists() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim() : "";
            return new Pair<>(v, dir.getAbsolutePath());
        } catch (Exception e) {
            return new Pair<>("", dir.getAbsolutePath());
        }
    }

    /** True when version a is newer than version b (dotted numbers, missing parts count as 0). */
    public static boolean isNewer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Calls module.method of the native SDK bridge with params; the answer goes to callback. */
    public static void callSdkBridge(Activity activity, String module, String method, Map<String, Object> params, BridgeCallback callback) {
        if ("SDKBridge".equals(module) && "updateInternalBundle".equals(method)) {
            callback.onResult(updateInternalBundles(activity));
        } else {
            AppLog.warn("PortalBundles", "no native bridge method " + module + "." + method);
            callback.onResult(null);
        }
    }

    /** Installs each asset bundle whose version is newer than the installed one; true if any was. */
    static boolean updateInternalBundles(Context context) {
        boolean updated = false;
        try {
            String[] files = context.getAssets().list("bundles");
            if (files == null) return false;
            for (String f : files) {
                if (!f.endsWith(".zip")) continue;
                String name = f.substring(0, f.length() - 4);
                String shipped;
                try (InputStream in = context.getAssets().open("bundles/" + name + ".version")) {
                    shipped = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                }
                String installed = installedBundle(name).getFirst();
                if (!installed.isEmpty() && !isNewer(shipped, installed)) continue;
                File dir = new File(context.getFilesDir(), "bundles/" + name);
                try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("bundles/" + f))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File out = new File(dir, entry.getName()).getCanonicalFile();
                        if (!out.getPath().startsWith(dir.getCanonicalPath())) continue;
                        if (entry.isDirectory()) {
                            out.mkdirs();
                            continue;
                        }
                        out.getParentFile().mkdirs();
                        try (OutputStream o = new FileOutputStream(out)) {
                            zip.transferTo(o);
                        }
                    }
                }
                Files.write(new File(dir, "version").toPath(), shipped.getBytes(StandardCharsets.UTF_8));
                updated = true;
            }
        } catch (Exception e) {
            AppLog.error("PortalBundles", e);
        }
        return updated;
    }
}
