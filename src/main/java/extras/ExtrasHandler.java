/*
 * Takes the message id and click action either from a MiPushMessage's extra map or from the flat
 * extras, reports the tap, then hands the extras to the push SDK to choose a target.
 * handleMsgClickAction is called right after uploadMsgClick returns, not from its callback, so the
 * dispatch does not depend on the report. A failed report is only logged. A page opened this way
 * gets each top-level key of its JSON params as a string extra.
 */
package extras;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldero.android.jms.push.PushAgent;
import com.eldero.android.jms.push.PushConfig;
import com.eldero.android.jms.push.api.JmsPushClickActionCallback;
import com.eldero.android.jms.push.api.JmsPushClickCallback;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import logging.AppLog;

/**
 * The extras the main screen was opened with: a tapped push message ("clickAction", or Xiaomi's
 * "key_message") is reported to the push server and goes to the push SDK, which says what to open
 * (the app, a link, or a page with its parameters).
 */
public final class ExtrasHandler {
    private ExtrasHandler() {
    }

    public static void handle(Activity activity, Bundle extras) {
        if (extras == null) return;
        // a Xiaomi tap carries its message under "key_message", the other vendors' flat extras
        Object mi = extras.getSerializable("key_message");
        Map<String, String> click = mi instanceof MiPushMessage ? ((MiPushMessage) mi).getExtra() : null;
        // Extras with neither a MiPushMessage extra map nor a clickAction key are not push taps,
        // so nothing is reported or opened.
        if (click == null && !extras.containsKey("clickAction")) return;
        PushAgent agent = PushAgent.Companion.instance(activity.getApplication());
        String msgId = click != null ? ((MiPushMessage) mi).getMessageId() : extras.getString("msgId");
        String action = click != null ? click.get("clickAction") : extras.getString("clickAction");
        // A null id or action is sent as an empty string, and the device value is sent in its
        // string form.
        agent.uploadMsgClick(Objects.toString(msgId, ""), Objects.toString(action, ""),
                String.valueOf(PushConfig.INSTANCE.getREGISTERED_DEVICE()), new JmsPushClickCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(long code, String msg) {
                        AppLog.warn("ExtrasHandler", "push click report failed " + code + " " + msg);
                    }
                });
        agent.handleMsgClickAction(extras, new JmsPushClickActionCallback() {
            @Override
            public void onOpenApp() {
                // the main screen is already open
            }

            @Override
            public void onOpenActivity(String activityName, String params) {
                // setClassName with the activity as context resolves activityName within this
                // app's own package.
                Intent intent = new Intent().setClassName(activity, activityName);
                // Params that are not a JSON object, or a page that cannot be started, end in the
                // catch: the error is logged and nothing opens.
                try {
                    JSONObject json = new JSONObject(params);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // optString turns every value into text, so a number or nested object also
                        // arrives as a string extra; for example {"id":5} gives the extra id =
                        // "5".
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
                // Links on the app's own jingtong scheme go to the deep link handler. Any other
                // scheme goes to whichever app handles ACTION_VIEW.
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
