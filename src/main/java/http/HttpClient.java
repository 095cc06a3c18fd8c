/*
 * Sends requests through one shared OkHttp client after moving the url onto the configured portal
 * host. request parses the rebased url, builds the request and enqueues it. OkHttp's callback
 * reads the body on a background thread and posts the outcome to the main thread through MAIN.
 */
package http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import appcore.AppHolder;
import logging.AppLog;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain requests to the portal host (static JSON files and the like). The manifest meta-data
 * PORTAL_BASE_URL, when set, takes the place of the scheme, host and port of every url, so the portal
 * can be served from elsewhere (here: the backend stand-in on this machine). The answer is handed to
 * the callback on the main thread.
 */
public final class HttpClient {
    /**
     * After enqueueing, outcomes arrive on the main thread. An unparsable url is instead reported
     * at once on the calling thread, with code -1.
     */
    public interface Callback {
        void onSuccess(String body);

        void onFailure(int code, String message);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static void request(String method, String url, Map<String, String> params, Callback callback) {
        HttpUrl parsed = HttpUrl.parse(rebase(url));
        if (parsed == null) {
            callback.onFailure(-1, "bad url " + url);
            return;
        }
        Request.Builder builder = new Request.Builder();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl.Builder u = parsed.newBuilder();
            // Params are appended as query parameters, after any the url already has.
            for (Map.Entry<String, String> p : params.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
            builder.url(u.build()).get();
        } else {
            // Other methods send params as one JSON object body. The method is upper-cased, so
            // "post" becomes "POST".
            org.json.JSONObject body = new org.json.JSONObject(params);
            builder.url(parsed).method(method.toUpperCase(), RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
        }
        CLIENT.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error("HttpClient", "request failed: " + url, e);
                MAIN.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read in full before the code is checked. A read error closes the
                    // response and goes down the failure path with code -1.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                int code = response.code();
                response.close();
                // Only 2xx counts as success. For example, a 404 becomes onFailure(404, body),
                // with the server's body as the message.
                if (code >= 200 && code < 300) MAIN.post(() -> callback.onSuccess(body));
                else MAIN.post(() -> callback.onFailure(code, body));
            }
        });
    }

    /**
     * Keeps the url's path, query and fragment and takes the base's scheme, host and port. For
     * example, a base on port 8080 moves every url to that port. With no base, or an unparsable
     * url or base, the url is returned unchanged.
     */
    static String rebase(String url) {
        String base = portalBase();
        HttpUrl u = HttpUrl.parse(url);
        if (base == null || u == null) return url;
        HttpUrl b = HttpUrl.parse(base);
        if (b == null) return url;
        return u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build().toString();
    }

    private static String portalBase() {
        // Looked up from the package manager on every call. Without an app context, no rebase
        // happens.
        if (AppHolder.context == null) return null;
        try {
            ApplicationInfo info = AppHolder.context.getPackageManager()
                    .getApplicationInfo(AppHolder.context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("PORTAL_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
