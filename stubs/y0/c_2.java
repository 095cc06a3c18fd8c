package y0;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay SDK's OpenAuthTask (shipped obfuscated as y0.c): one authorisation at a time
 * (a), the activity it runs from (b), the result callback (c) posted on the main thread (d), the
 * callbacks waiting by notify name (e) and the time of the last accepted start (f). It builds the
 * alipays:// scheme and the payload the Alipay app would read; nothing here talks to Alipay.
 */
public final class c_2 {
    /** Hears an authorisation's result: 9000 success (bundle holds auth_code), 4000 error, 5000 repeated, 6001 cancelled. */
    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public static final Map<String, Callback> e = new HashMap<>();
    public static long f;

    public volatile boolean a;
    public final Activity b;
    public Callback c;
    public final Handler d = new Handler(Looper.getMainLooper());

    public c_2(Activity activity) {
        this.b = activity;
    }

    /** The scheme that starts the biz in the Alipay app, with params as its query. */
    public static String b(a_2 bizType, Map<String, String> params) {
        if (bizType == null || params == null) throw new IllegalArgumentException("bizType and params are required");
        Uri.Builder builder = new Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                .appendQueryParameter("appId", bizType.appId);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The payload of an in-app start: when, under which notify name, which biz and its scheme. */
    public String a(long elapsedRealtime, String notifyName, a_2 bizType, String bizParams) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("startTime", String.valueOf(elapsedRealtime));
        o.put("session", notifyName);
        o.put("package", b.getPackageName());
        o.put("appId", bizType.appId);
        o.put("sdkVersion", "h.a.3.8.00");
        o.put("mqpURL", bizParams);
        return o.toString();
    }
}
