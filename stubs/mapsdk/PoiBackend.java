// Part of the stand-ins for the Baidu and AMap POI-search services (not served): the search goes to the
// backend stand-in's map module (stubs/backend/MapApi.java, GET <base>map/poi/search) at the base URL of
// the manifest's MAP_SEARCH_BASE_URL meta-data, off the main thread; the answer comes back on the main
// thread.
package mapsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds a GET query from the non-null map entries, URL-encoding them as UTF-8, and parses a 200
 * response body as JSON on a pooled thread. A missing base URL, any other status or any exception
 * gives the callback null. Every answer is posted to the main-thread handler.
 */
public final class PoiBackend {
    public interface Answer {
        /** body: the server's JSON, or null when the call failed. */
        void onAnswer(JSONObject body);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PoiBackend() {
    }

    public static void search(Context context, Map<String, String> query, Answer answer) {
        final String base = baseUrl(context);
        if (base == null) {
            MAIN.post(() -> answer.onAnswer(null));
            return;
        }
        POOL.execute(() -> {
            JSONObject body = null;
            try {
                StringBuilder url = new StringBuilder(base).append("map/poi/search?");
                for (Map.Entry<String, String> e : query.entrySet()) {
                    if (e.getValue() == null) {
                        continue;
                    }
                    url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        body = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                body = null;
            }
            final JSONObject result = body;
            MAIN.post(() -> answer.onAnswer(result));
        });
    }

    private static String baseUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString("MAP_SEARCH_BASE_URL");
            if (url != null) {
                return url.endsWith("/") ? url : url + "/";
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
