package extras;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldero.android.jms.push.PushAgent;
import com.eldero.android.jms.push.api.JmsPushClickActionCallback;
import com.talvaria.jingtong.business.AppLaunchHelper;

import org.json.JSONObject;

import java.util.Iterator;

import logging.AppLog;

/**
 * The extras the main screen was opened with: a tapped push message ("clickAction") goes to the push
 * SDK, which says what to open (the app, a link, or a page with its parameters).
 */
public final class ExtrasHandler {
    private ExtrasHandler() {
    }

    public static void handle(Activity activity, Bundle extras) {
        if (extras == null || !extras.containsKey("clickAction")) return;
        PushAgent.Companion.instance(activity.getApplication()).handleMsgClickAction(extras, new JmsPushClickActionCallback() {
            @Override
            public void onOpenApp() {
                // the main screen is already open
            }

            @Override
            public void onOpenActivity(String activityName, String params) {
                Intent intent = new Intent().setClassName(activity, activityName);
                try {
                    JSONObject json = new JSONObject(params);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        intent.putExtra(key, json.optString(key));
                    }
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AppLog.error("ExtrasHandler", "push page " + activityName, e);
                }
            }

            @Override
            public void onOpenUrl(String url) {
                if (url == null || url.isEmpty()) return;
                Uri uri = Uri.parse(url);
                if ("jingtong".equals(uri.getScheme())) AppLaunchHelper.handleDeepLink(uri, activity);
                else activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            @Override
            public void onCustomAction(String json) {
                AppLog.info("ExtrasHandler", "push custom action " + json);
            }
        });
    }
}
