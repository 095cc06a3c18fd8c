/*
 * Receives a push tap, reads the intent extras and, based on LaunchUtils.isAppRunning, either
 * passes them to ResultCallback.dispatch or starts StartActivity. In the second case it passes the
 * same extras and action, then closes itself without a transition. Any exception on the way takes
 * the same StartActivity path.
 */
package com.talvaria.jingtong.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvaria.jingtong.StartActivity;
import com.talvaria.jingtong.utils.LaunchUtils;

import logging.AppLog;

import callback.ResultCallback;

/**
 * 推送点击分发 Activity（无 UI）
 * <p>
 * 判断主进程是否存活：
 * <ul>
 *   <li>主进程存活 → 直接分发推送参数</li>
 *   <li>主进程不存活 → 拉起 StartActivity</li>
 * </ul>
 */
public class PushDispatchActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // The bundle stays null when there is no intent or it carries no extras.
            Bundle bundle = (intent != null) ? intent.getExtras() : null;

            boolean mainAlive = LaunchUtils.isAppRunning();
            AppLog.debug("PushDispatch", "dispatch, mainAlive=" + mainAlive + ", hasExtras=" + (bundle != null));
            if (mainAlive) {
                // 主进程存活时直接分发
                ResultCallback.dispatch(this, bundle);
            } else {
                launchStartActivity();
                finish();
                // Called after finish so the closing animation is suppressed and the hand-off
                // shows no transition.
                overridePendingTransition(0, 0);
            }

        } catch (Exception e) {
            // Any exception, including one thrown by dispatch, falls back to the same
            // launch-and-finish steps as a dead process.
            AppLog.error("PushDispatch", "dispatch error, fallback to StartActivity", e);
            launchStartActivity();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public final void launchStartActivity() {
        // 拉起 StartActivity，并透传 extras 与 action
        Intent intent = getIntent();
        Intent startIntent = new Intent(PushDispatchActivity.this, StartActivity.class);
        // With CLEAR_TOP, an existing StartActivity in the task has the activities above it
        // cleared.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                startIntent.putExtras(bundle);
            }
            String action = intent.getAction();
            if (action != null) {
                // Copies the action so StartActivity sees the same action as the push intent.
                startIntent.setAction(action);
            }
        }

        startActivity(startIntent);
    }
}
