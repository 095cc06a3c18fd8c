/*
 * Shows a loading screen with a spinning indicator while it starts a detection run through the
 * shared DetectLauncher singleton. The static flag useAltConfig picks which static source is read:
 * detectConfig or loadingState. Those statics must be set before the activity starts, and
 * onDestroy clears them again. The back key, the close area and the BackPressListener registered
 * with LifecycleHelper all open the same quit dialog. attachBaseContext pins the font scale to 1
 * unless the active config says to follow the system.
 */
package com.evvemex.csg.lv5.sdk.loading;

import callback.ResultCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.megvii.lv5.LivenessEngine;
import com.megvii.lv5.LocationSettingsListener;
import com.megvii.lv5.LocationUtil;
import com.megvii.lv5.DetectCallback;
import com.megvii.lv5.InitRunnable;
import com.megvii.lv5.LifecycleHelper;
import com.megvii.lv5.UiRunnable;
import com.megvii.lv5.SuccessCallback;
import com.megvii.lv5.FailureCallback;
import com.megvii.lv5.UnifyInfo;
import com.megvii.lv5.LoadingProgressCallback;
import com.megvii.lv5.ModeCallback;
import com.megvii.lv5.DetectParams;
import com.megvii.lv5.ModeSuccessCallback;
import com.megvii.lv5.SdkUtils;
import com.megvii.lv5.ModeFailureCallback;
import com.megvii.lv5.BackPressListener;
import com.megvii.lv5.SdkCore;
import com.megvii.lv5.NegativeClickListener;
import com.megvii.lv5.ResourceHelper;
import com.megvii.lv5.DetectLauncher;
import com.megvii.lv5.PositiveClickListener;
import com.megvii.lv5.LoadingState;
import com.megvii.lv5.EventLogger;
import com.megvii.lv5.DetectConfig;

public class LoadingActivity extends Activity implements View.OnClickListener {

    /**
     * 口令
     */
    public String token;

    /**
     * 检测回调
     */
    public static DetectCallback callback;

    /**
     * useAltConfig 为 false 时使用的检测参数
     */
    public static LoadingState loadingState;

    /**
     * useAltConfig 为 true 时使用的检测参数
     */
    public static DetectConfig detectConfig;

    /**
     * 为 true 时使用 detectConfig，否则使用 loadingState
     */
    public static boolean useAltConfig;

    /**
     * 注册回调返回的句柄，销毁时用于注销
     */
    public Object lifecycleHandle;

    /**
     * Close button area; its clicks reach onClick, which opens the quit dialog.
     */
    public RelativeLayout closeLayout;

    /**
     * 旋转的进度条
     */
    public ProgressBar loadingProgress;

    /**
     * 加载提示文字
     */
    public TextView loadingText;

    /**
     * Holds the most recent dialog from showQuitDialog; each call builds a new one and overwrites
     * this reference.
     */
    public AlertDialog quitDialog = null;

    /**
     * Assigned only on the loadingState path. Being non-null is one of the two conditions for
     * installing the ModeCallback in onCreate.
     */
    public LivenessEngine engine;
    /**
     * Application context rather than the activity; used for resources, resource loading and
     * starting the launcher.
     */
    public Context appContext;

    /**
     * 在 UI 线程中执行 UiRunnable
     */
    public static void runOnUi(LoadingActivity activity) {
        // runOnUiThread runs the action at once when called on the UI thread, otherwise it posts
        // it to the UI queue.
        activity.runOnUiThread(new UiRunnable(activity));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = newBase;
        boolean fontFlag;
        // Reads followSystemFontScale from either the SdkCore or the UnifyInfo singleton,
        // depending on LocationSettingsListener.useSdkCore.
        if (LocationSettingsListener.useSdkCore) {
            fontFlag = SdkCore.Holder.INSTANCE.config.followSystemFontScale;
        } else {
            fontFlag = UnifyInfo.Holder.INSTANCE.config.followSystemFontScale;
        }
        Configuration config = newBase.getResources().getConfiguration();
        // The override applies only when the scale is not already 1 and the config does not follow
        // the system. For example, a system fontScale of 1.3 with the flag false gives a copied
        // configuration whose fontScale is 1.
        if (config.fontScale != 1 && !fontFlag){
            Configuration newConfig = new Configuration(newBase.getResources().getConfiguration());
            newConfig.fontScale = 1;//1为标准字体
            applyOverrideConfiguration(newConfig);
        }
        // The base context itself is passed on unchanged; the font change travels only through
        // applyOverrideConfiguration above.
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册回调，触发时弹出退出确认框
        lifecycleHandle = LifecycleHelper.register(this, new HasPermissionProcess());

        setContentView(R.layout.activity_loading);

        // The token falls back to "default-token" when the config object or its token is null, so
        // the logged events never carry a null token.
        if (useAltConfig) {
            token = detectConfig == null || detectConfig.token == null ? "default-token"
                    : detectConfig.token;
        } else {
            token = loadingState == null || loadingState.token == null ? "default-token"
                    : loadingState.token;
        }
        if (useAltConfig) {
            // The alternate path passes an empty string as the extra settings argument and leaves
            // engine unassigned.
            SdkUtils.applySettings(this, detectConfig.settings, "");
        } else {
            SdkUtils.applySettings(this, loadingState.getSettings(), loadingState.settingsExtra);
            engine = UnifyInfo.Holder.INSTANCE.engine;
        }
        appContext = getApplicationContext();
        loadingProgress = findViewById(R.id.progressBar);
        loadingProgress.setVisibility(View.VISIBLE);

        loadingText = findViewById(R.id.tv_loading);
        String loadingPageText = ResourceHelper.getInstance(appContext)
                .getText(getString(R.string.key_liveness_home_loading_page_text));
        loadingText.setText(loadingPageText);

        closeLayout = findViewById(R.id.rl_loading_close);
        closeLayout.setOnClickListener(this);

        // 加载 view 的旋转动画
        RotateAnimation animation = (RotateAnimation)AnimationUtils.loadAnimation(this, R.anim.face_liveness_progress_circle_shape);
        animation.setDuration(1000);
        // A repeat count of -1 is Animation.INFINITE, so each 1000 ms cycle repeats at constant
        // speed for as long as the view lives.
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());

        Drawable drawable = ResourceHelper.getInstance(appContext)
                .getDrawable(getString(R.string.key_liveness_loading_icon));

        // Without a drawable from ResourceHelper, the bar keeps its default indeterminate drawable
        // and the rotation animation is never started.
        if (drawable != null) {
            loadingProgress.setIndeterminateDrawable(drawable);
            loadingProgress.startAnimation(animation);
        }

        // 在 UI 线程中执行初始化
        runOnUiThread(new InitRunnable(this));


        // This path passes SuccessCallback and FailureCallback. It passes a
        // LoadingProgressCallback only when the static callback is set, and null otherwise.
        if (useAltConfig) {

            DetectParams params = SdkUtils.paramsFromConfig(detectConfig);
            params.resource = SdkUtils.loadResource(appContext, detectConfig.resourceName);

            DetectLauncher.Holder.INSTANCE.start(
                    appContext,
                    params,
                    new SuccessCallback(this),
                    new FailureCallback(this),
                    callback != null ? new LoadingProgressCallback(this) : null);
        } else {
            DetectParams params = SdkUtils.paramsFromState(loadingState);
            params.resource = SdkUtils.loadResource(appContext, (String) null);
            // The launcher's modeCallback is set only for mode 5 with an engine present. Otherwise
            // this code leaves that singleton field as it was.
            if (loadingState.mode == 5 && engine != null) {
                ModeCallback modeCallback = new ModeCallback(this);
                DetectLauncher.Holder.INSTANCE.modeCallback = modeCallback;
            }
            com.megvii.lv5.DetectLauncher detectLauncher = DetectLauncher.Holder.INSTANCE;
            Context context = appContext;
            ModeSuccessCallback successCallback = new ModeSuccessCallback(this);
            ModeFailureCallback failureCallback = new ModeFailureCallback(this);
            // No progress callback is passed on the loadingState path.
            detectLauncher.start(
                    context,
                    params,
                    successCallback,
                    failureCallback,
                    null);
        }

        // 记录埋点
        LocationUtil.sdkName = "liveness-sdk";
        // sdkName is assigned before each buildEvent call here and in showQuitDialog.
        EventLogger.log(LocationUtil.Holder.INSTANCE.buildEvent(
                "enter_loading_page",
                token,
                4));
    }

    /**
     * The click_quit_icon event is logged before the dialog is built. Because the dialog is not
     * cancelable, only its two buttons can close it.
     */
    public final void showQuitDialog() {
        String dialogtips = getString(R.string.face_loadingpage_dialog_tips);
        LocationUtil.sdkName = "liveness-sdk";
        EventLogger.log(LocationUtil.Holder.INSTANCE.buildEvent("click_quit_icon", token, 4));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogtips)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.face_loadingpage_dialog_yes),
                        new PositiveClickListener(this))
                .setNegativeButton(getString(R.string.face_loadingpage_dialog_no),
                        new NegativeClickListener(this));
        quitDialog = builder.create();
        quitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone does not finish the activity;
        // leaving goes through the dialog.
        showQuitDialog();
    }

    @Override
    public void onClick(View view) {
        showQuitDialog();
        ResultCallback.onViewClicked(view);
    }

    @Override
    public void onDestroy() {
        // Uses the handle from onCreate and runs before super.onDestroy; the handle is then
        // dropped.
        LifecycleHelper.unregister(this, lifecycleHandle);
        lifecycleHandle = null;

        super.onDestroy();

        // The three static fields are cleared after destruction, so a later launch has to set them
        // again. useAltConfig is not reset and keeps its last value.
        loadingState = null;
        detectConfig = null;
        callback = null;
    }

    /**
     * 回调重写
     **/
    private class HasPermissionProcess implements BackPressListener {
        /**
         * The back signal delivered through LifecycleHelper goes to the same quit dialog as the
         * back key and the close button.
         */
        @Override
        public void onBack() {
            showQuitDialog();
        }
    }
}
