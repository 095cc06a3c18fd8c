/*
 * Serves as the common base for face liveness detection screens. onCreate reads config from the
 * intent and the chosen service, then sets the theme, window flags, orientation, brightness and
 * style fields. It then inflates the subclass layout and calls initData and initViews in that
 * order. Screen size is classified into an expand mode on creation and on every configuration
 * change, and half-expanded screens are reported to the subclass as unsupported. The back key and
 * a registered exit callback both go through handleExit to the subclass's start or finish hooks.
 * Results leave through dispatchResult or sendResult, which report to the service at most once per
 * activity and then close the page.
 */
package com.evvemex.csg.lv5.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evvemex.csg.lv5.sdk.R;
import com.megvii.lv5.DetectConfig;
import com.megvii.lv5.DetectResultCode;
import com.megvii.lv5.DetectState;
import com.megvii.lv5.EventReporter;
import com.megvii.lv5.ExitCallback;
import com.megvii.lv5.ExitCallbackRegistry;
import com.megvii.lv5.ExpandMode;
import com.megvii.lv5.ExpandModeHolder;
import com.megvii.lv5.FaceCameraManager;
import com.megvii.lv5.LivenessConfig;
import com.megvii.lv5.LivenessDetector;
import com.megvii.lv5.LoadingState;
import com.megvii.lv5.LocationSettingsListener;
import com.megvii.lv5.LocationUtil;
import com.megvii.lv5.LogHelper;
import com.megvii.lv5.NativeBridge;
import com.megvii.lv5.ResultDispatcher;
import com.megvii.lv5.ScreenHelper;
import com.megvii.lv5.SdkCore;
import com.megvii.lv5.SdkGuard;
import com.megvii.lv5.SdkLogSwitch;
import com.megvii.lv5.SdkSession;
import com.megvii.lv5.SdkUtils;
import com.megvii.lv5.StyleResources;
import com.megvii.lv5.UnifyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

public abstract class DetectBaseActivity extends Activity {
    public static final int INITIAL_STATE = 0;
    public FaceCameraManager faceCameraManager;
    public boolean enableFrontalCheck = false;
    public String sdkAppId;
    public String configName;
    public String licenseKey;
    public boolean enableVoice = false;
    public boolean enableRecord = false;
    public boolean enableEyeCheck = false;
    /**
     * Both configs are read from the intent extras "config" and "configP"; either may be null, and
     * the multi-window check prefers liveConfigParams when both are present.
     */
    public LoadingState liveConfig;
    public DetectConfig liveConfigParams;
    public Drawable logoIcon;
    public Drawable verticalRemindIcon;
    public Drawable closeIcon;
    public Drawable closeWhiteIcon;
    public Drawable successIcon;
    /**
     * The size fields hold dimen resource ids, not pixel values, so users must resolve them
     * through the resources before applying them.
     */
    public int verticalRemindSize;
    public int loadingTextSize;
    public int remindTextSize;
    public int actionRemindSize;
    public int actionTimeTextSize;
    public int verticalRemindColor;
    public int progressBarColor;
    public int normalTextColor;
    public int failedTextColor;
    public int promptBackgroundColor;
    public int promptTextColor;
    public int backgroundColor;
    public boolean showRemindBox;
    public int enableBrightness;
    public int livenessMode;
    public ExpandMode expandMode;
    public Context activityContext;
    /**
     * Real display metrics from the last accepted layout, kept as the baseline that
     * onConfigurationChanged compares aspect ratios against.
     */
    public DisplayMetrics displayMetrics;
    public int statusBarHeight = 0;
    public View statusBarStub;
    public LivenessDetector detector;
    /**
     * Set once a result has been reported to detectService, so that sendResult and dispatchResult
     * never report twice for this activity.
     */
    public boolean callbackSent = false;
    /**
     * mainHandler is not assigned in this class, so a subclass must set it before an ordered
     * success result reaches dispatchResult.
     */
    public Handler mainHandler;
    /**
     * This is the handle returned by ExitCallbackRegistry.register in onCreate, and onDestroy
     * passes it back to unregister.
     */
    public Object loadingHandle;
    public AlertDialog dialog;
    public SdkGuard detectService;
    public String traceId = "";

    /**
     * originalVolume is the music stream volume read by the last setMediaVolume call; onPause
     * writes it back, but only once audioManager is non-null.
     */
    public int originalVolume;
    public AudioManager audioManager;

    /**
     * Called with CAMERA_NOT_SUPPORT whenever the screen is classified as HALF_EXPAND, both on
     * creation and after a configuration change.
     */
    public abstract void onStatusChanged(DetectResultCode status, String traceId);

    /**
     * The inflated layout must contain a view with id stubView, which onCreate resizes to the
     * status bar height; if that view is missing, creation fails and the page reports
     * LIVENESS_FAILURE.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    /**
     * startDetection and finishDetection are reached only through handleExit, and which one runs
     * depends on whether the SDK session is active.
     */
    public abstract void startDetection();

    public abstract void finishDetection();


    /**
     * Any device that is neither the one listed model nor foldable is always Normal. Otherwise the
     * real pixel size picks the mode. 1080x2520 counts as Normal only when the device is foldable,
     * so the listed model at 1080x2520 falls through to FULL_EXPAND. 2232x2048 in either
     * orientation is HALF_EXPAND, and any size not listed is FULL_EXPAND.
     */
    public final void updateExpandMode(final DisplayMetrics displayMetrics) {
        if (!"GRL-AL10".equals(Build.MODEL) && !SdkUtils.isFoldableDevice()) {
            expandMode = ExpandMode.Normal;
            return;
        }

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if ((SdkUtils.isFoldableDevice() && width == 1080 && height == 2520)
                || (width == 2232 && height == 1008)
                || (width == 1008 && height == 2232)) {
            expandMode = ExpandMode.Normal;
        } else if ((width == 2232 && height == 2048) || (width == 2048 && height == 2232)) {
            expandMode = ExpandMode.HALF_EXPAND;
        } else {
            expandMode = ExpandMode.FULL_EXPAND;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            {
                // This picks the same service as onCreate does later, because the font-scale
                // setting is needed here, before onCreate runs.
                if (LocationSettingsListener.useSdkCore) {
                    detectService = SdkCore.Holder.INSTANCE;
                } else {
                    detectService = UnifyInfo.Holder.INSTANCE;
                }
                // Keep the standard font size unless the system scale is allowed
                if (!detectService.state.followSystemFontScale) {
                    // A configuration context is built with fontScale forced to 1.0 so that text
                    // sizes ignore the user's system font setting. Any throwable here is printed
                    // and swallowed.
                    Configuration configuration = newBase.getResources().getConfiguration();
                    configuration.fontScale = 1.0f;
                    newBase = newBase.createConfigurationContext(configuration);
                }
            }
            super.attachBaseContext(newBase);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The percent is clamped to 0..100 and scaled to the stream maximum. The volume is only ever
     * raised, never lowered. For example, with percent 80 and a maximum of 15, the target is 12,
     * and a current volume of 5 becomes 12. Each call first stores the current volume in
     * originalVolume for onPause to restore.
     */
    public void setMediaVolume(int percent) {
        int target = percent;
        if (percent > 100) {
            target = 100;
        }
        try {
            if (target < 0) {
                target = 0;
            }
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int current = (int) (target * 1.0f / 100.0f * (float) maxVolume);
            if (originalVolume < current) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_PLAY_SOUND);
            }
            LogHelper.debug("changeVolume", "maxVolume:" + maxVolume + ",currentVolume:" + originalVolume);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 a translucent activity must not request a fixed orientation
        if (Build.VERSION.SDK_INT == 26) {
            boolean fix = false;
            try {
                // This reads the hidden Window styleable through reflection and asks
                // ActivityInfo.isTranslucentOrFloating about this activity's theme; any reflection
                // failure leaves fix false.
                TypedArray o = this.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
                Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                fix = (boolean) method.invoke(null, o);
                o.recycle();
            } catch (Throwable ignore) {
            }
            if (fix) {
                try {
                    // The orientation in the activity's own ActivityInfo is reset before
                    // super.onCreate, which is where that platform version rejects a fixed
                    // orientation on a translucent activity.
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo o = (ActivityInfo) field.get(this);
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                } catch (Throwable ignore) {
                }
            }
        }

        this.displayMetrics = new DisplayMetrics();
        activityContext = this;
        liveConfig = (LoadingState) getIntent().getSerializableExtra("config");
        liveConfigParams = (DetectConfig) getIntent().getSerializableExtra("configP");
        // The expand mode is computed from the real screen size, including system bars, and
        // published to the shared ExpandModeHolder for other components.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        updateExpandMode(displayMetrics);
        ExpandModeHolder.getInstance().mode = expandMode;
        int width = displayMetrics.widthPixels;
        Objects.toString(expandMode);
        try {
            String model = Build.MODEL;
            // setTheme has to run before super.onCreate and setContentView for the theme to apply;
            // two listed models get the alternate theme.
            setTheme("2201123G".equals(model)
                    || "M2011J18C".equals(model) ? R.style.sdkTheme2 : R.style.sdkTheme);
        } catch (Throwable ignore) {
        }
        super.onCreate(savedInstanceState);
        // The exit callback routes to handleExit, the same path as the back key.
        loadingHandle = ExitCallbackRegistry.register(this, new ExitCallback() {
            @Override
            public void onExit() {
                handleExit();
            }
        });
        try {
            // These flags let the page show over the lock screen, turn the screen on and keep it
            // on during detection.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The first two modes follow the config switch, the third always goes landscape
            int ordinal = expandMode.ordinal();
            // The mode check relies on ExpandMode's declaration order: ordinals 0 and 1 follow
            // forceLandscape, ordinal 2 forces landscape, and any other ordinal leaves orientation
            // alone.
            if (ordinal != 0 && ordinal != 1 ? ordinal == 2 : SdkLogSwitch.getConfig(this).forceLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Throwable ignore) {
        }

        try {
            String model = Build.MODEL;
            faceCameraManager = new FaceCameraManager(this);
            traceId = SdkLogSwitch.getTraceId(this);
            final LivenessConfig config = SdkLogSwitch.getConfig(this);
            // FLAG_SECURE blocks screenshots and keeps the window out of non-secure displays while
            // detection runs.
            if (config.secureScreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            livenessMode = config.livenessType;
            // The eye check is on when either config switch is set; getPromptText reads it for
            // hint 11.
            enableEyeCheck = config.eyeCheckEnabled || config.eyeCheckExtended;

            LocationUtil.moduleName = "liveness-sdk";
            EventReporter.report(LocationUtil.Holder.INSTANCE.buildEvent("enter_page", traceId, config.livenessType));

            if (LocationSettingsListener.useSdkCore) {
                detectService = SdkCore.Holder.INSTANCE;
            } else {
                detectService = UnifyInfo.Holder.INSTANCE;
            }

            showRemindBox = config.showRemindBox;

            enableFrontalCheck = config.frontalCheck;
            enableBrightness = config.brightnessLevel;
            DetectState state = detectService.state;
            String stateId = state.id;
            sdkAppId = state.appId;
            configName = state.configName;
            licenseKey = state.licenseKey;
            enableVoice = state.voiceEnabled;
            enableRecord = state.recordEnabled;
            SdkUtils.init(this, sdkAppId, configName);

            // Any argument other than -1 applies the configured brightness percentage, and the
            // value 255 itself is not used; onDestroy passes -1 to clear it.
            setScreenBrightness(255);
            model = Build.MODEL;
            if ("2201123G".equals(model)
                    || "M2011J18C".equals(model)) {
                SdkUtils.setupWindowCompat(this);
            } else {
                SdkUtils.setupWindow(this);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            // Style fields are loaded after the layout is set and before initData and initViews,
            // so the subclass hooks can read them.
            setContentView(getLayoutId());

            loadStyleResources();

            // The system status_bar_height dimen sizes the stub view, which reserves space at the
            // top because the layout is drawn fullscreen behind the status bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            statusBarStub = findViewById(R.id.stubView);
            ViewGroup.LayoutParams params = statusBarStub.getLayoutParams();
            params.height = statusBarHeight;
            statusBarStub.setLayoutParams(params);

            Window window = getWindow();
            // On API 28 and above, the window may extend into the display cutout along the short
            // edges.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            ScreenHelper.setup(this);
            initData();
            initViews();
            if (expandMode == ExpandMode.HALF_EXPAND) {
                onStatusChanged(DetectResultCode.CAMERA_NOT_SUPPORT, traceId);
            }
            // The multi-window check runs here for an activity that starts already split, and
            // onMultiWindowModeChanged covers entering that mode later. When the active config
            // enables the check, WINDOW_STATUS_FAIL is reported and the page closes.
            if (this.isInMultiWindowMode()) {
                boolean recheck = false;
                if (liveConfigParams != null) {
                    recheck = liveConfigParams.checkMultiWindow;
                } else {
                    if (liveConfig != null) {
                        recheck = liveConfig.checkMultiWindow;
                    }
                }
                if (recheck) {
                    detectService.reportStatus(DetectResultCode.WINDOW_STATUS_FAIL, traceId,
                            null, "".getBytes(), null);
                    finish();
                }
            }
        } catch (Throwable e) {
            // Any failure during setup is reported as LIVENESS_FAILURE, provided a service was
            // chosen, and the page is closed.
            e.printStackTrace();
            if (detectService != null) {
                detectService.reportStatus(DetectResultCode.LIVENESS_FAILURE, traceId, null, "".getBytes(), null);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        ExitCallbackRegistry.unregister(this, loadingHandle);
        loadingHandle = null;
        super.onDestroy();
        // Passing -1 clears the window brightness override, so the system brightness applies
        // again.
        setScreenBrightness(-1);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is consumed, so the activity is not closed directly; the subclass decides
        // through handleExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back key and the registered exit callback. An active SDK session ends
     * detection; otherwise detection starts.
     */
    public void handleExit() {
        if (SdkSession.getInstance().active) {
            finishDetection();
        } else {
            startDetection();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        updateExpandMode(metrics);
        ExpandModeHolder.getInstance().mode = expandMode;
        // A half-expanded screen returns early, before displayMetrics is updated, so the next
        // change is still compared with the last accepted size.
        if (expandMode == ExpandMode.HALF_EXPAND) {
            onStatusChanged(DetectResultCode.CAMERA_NOT_SUPPORT, traceId);
            return;
        }
        int dpi = newConfig.densityDpi;
        // Each ratio is the short side over the long side, so rotation alone never triggers a
        // pause. For example, 1080x2400 and 2400x1080 both give 0.45, while a change to 2200x2480
        // gives about 0.887 and calls onPause, which restores the saved volume.
        float rate0 = (float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                / (float) Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        float rate1 = (float) Math.min(metrics.widthPixels, metrics.heightPixels) / (float) Math.max(metrics.widthPixels, metrics.heightPixels);
        displayMetrics = metrics;
        // Pause when the screen aspect ratio has changed
        if (rate0 != rate1) {
            onPause();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only entering multi-window mode is checked, with the same config rule as in onCreate.
        if (isInMultiWindowMode) {
            boolean recheck = false;
            if (liveConfigParams != null) {
                recheck = liveConfigParams.checkMultiWindow;
            } else {
                if (liveConfig != null) {
                    recheck = liveConfig.checkMultiWindow;
                }
            }
            if (recheck) {
                detectService.reportStatus(DetectResultCode.WINDOW_STATUS_FAIL, traceId,
                        null, "".getBytes(), null);
                finish();
            }
        }
    }

    public final void loadStyleResources() {
        getResources().getColor(R.color.face_liveness_progress_failure);
        // Colors come from StyleResources by key strings held in resources, so a host app can
        // restyle the page through its keys.
        progressBarColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_progressbar_color));
        normalTextColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_normal_remind_text_color));
        failedTextColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_failed_remind_text_color));
        verticalRemindColor = StyleResources.getInstance(this).getColor(getResources().getString(LocationSettingsListener.longMode ?
                R.string.key_liveness_home_device_vertical_long_mode_remind_color : R.string.key_liveness_home_device_vertical_remind_color));
        promptBackgroundColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_custom_prompt_background_color));
        promptTextColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_custom_prompt_text_color));
        backgroundColor = StyleResources.getInstance(this).getColor(getResources().getString(R.string.key_liveness_home_background_color));

        remindTextSize = R.dimen.face_liveness_home_remind_size;
        actionRemindSize = R.dimen.face_liveness_home_action_remind_size;
        loadingTextSize = R.dimen.face_liveness_home_loading_text_size;
        verticalRemindSize = R.dimen.face_liveness_home_device_vertical_remind_size;
        // The static longMode flag switches the vertical reminder color and four text sizes to
        // their long-mode variants; the action time size has no variant.
        if (LocationSettingsListener.longMode) {
            remindTextSize = R.dimen.face_liveness_home_long_mode_remind_size;
            loadingTextSize = R.dimen.face_liveness_home_loading_long_mode_text_size;
            actionRemindSize = R.dimen.face_liveness_home_action_long_mode_remind_size;
            verticalRemindSize = R.dimen.face_liveness_home_device_vertical_long_mode_remind_size;
        }
        actionTimeTextSize = R.dimen.face_liveness_home_action_time_text_size;

        String logoIconKey = getResources().getString(R.string.key_liveness_logo_icon);
        logoIcon = StyleResources.getInstance(this).getDrawable(logoIconKey);

        String verticalRemindKey = getResources().getString(R.string.key_liveness_home_vertical_remind);
        verticalRemindIcon = StyleResources.getInstance(this).getDrawable(verticalRemindKey);

        String closeIconKey = getResources().getString(R.string.key_liveness_home_close);
        closeIcon = StyleResources.getInstance(this).getDrawable(closeIconKey);

        String closeWhiteIconKey = getResources().getString(R.string.key_liveness_home_close_white);
        closeWhiteIcon = StyleResources.getInstance(this).getDrawable(closeWhiteIconKey);

        String successIconKey = getResources().getString(R.string.key_liveness_action_success_icon);
        successIcon = StyleResources.getInstance(this).getDrawable(successIconKey);

    }

    /**
     * resId -1 is a sentinel for "no text" and gives "". Otherwise the resource string is used as
     * a key that StyleResources maps to another string resource id, and any failure in that lookup
     * also gives "".
     */
    public final String getLocalizedString(int resId) {
        if (resId == -1) {
            return "";
        }
        try {
            return getResources().getString(StyleResources.getInstance(this).getStringResId(getString(resId)));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The fallback is tried only when the primary text is empty and a fallback id is given. For
     * example, hints 30 to 32 fall back to the no-eye-occlusion prompt when the eyes-closed text
     * resolves to "".
     */
    public String getLocalizedText(int primaryResId, int fallbackResId) {
        String text = getLocalizedString(primaryResId);
        if (text.isEmpty() && fallbackResId != -1) {
            text = getLocalizedString(fallbackResId);
        }
        return text;
    }

    // hintID is the prompt code reported by the detector
    public String getPromptText(int hintID, int condition) {
        // Hints 15 and any unlisted value return a single space rather than an empty string; hints
        // 2 to 4 share the right-pose prompt, and 30 to 32 share the eyes-closed prompt.
        if (1 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptFrontalFace_text, -1);
        } else if (2 == hintID || 3 == hintID || 4 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptRightPose_text, -1);
        } else if (5 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptFaceErea_text, -1);
        } else if (6 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptBrighter_text, -1);
        } else if (7 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptDarker_text, -1);
        } else if (8 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptCloser_text, -1);
        } else if (9 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptFurther_text, -1);
        } else if (10 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptNoBacklighting_text, -1);
        } else if (11 == hintID) {
            // Hint 11 shows the frontal-eye prompt only when the eye check is on and either
            // livenessMode is 3, or livenessMode is 7 with condition 1. For example, eye check on
            // with mode 7 and condition 0 returns the bounding-box prompt.
            String center = getLocalizedText(R.string.key_liveness_home_promptFrontalFaceInBoundingBox_text, -1);
            if (!enableEyeCheck) {
                return center;
            }
            if (livenessMode != 7 || condition != 1) {
                if (livenessMode != 3) {
                    return center;
                }
            }
            return getLocalizedText(R.string.key_liveness_home_promptFrontalEye_text, -1);
        } else if (12 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptNoEyesOcclusion_text, -1);
        } else if (30 == hintID || 31 == hintID || 32 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptEyesClose_text, R.string.key_liveness_home_promptNoEyesOcclusion_text);
        } else if (13 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptNoMouthOcclusion_text, -1);
        } else if (14 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptStayStill_text, -1);
        } else if (15 == hintID) {
            return " ";
        } else if (16 == hintID) {
            return getLocalizedText(R.string.key_livenessHomePromptMultiplayerText, -1);
        } else if (17 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptEnvBrighter_text, -1);
        } else if (18 == hintID) {
            return getLocalizedText(R.string.key_liveness_home_promptEnvDarker_text, -1);
        } else {
            return " ";
        }
    }

    /**
     * The brightness is changed only when the config's brightnessMode is 1. In that case, -1
     * clears the override and any other argument sets the configured percentage; for example,
     * brightnessPercent 80 gives 0.8.
     */
    public final void setScreenBrightness(int brightness) {
        int brightnessProportion = SdkLogSwitch.getConfig(this).brightnessMode;
        if (brightnessProportion == 1) {
            int userSetBrightness = SdkLogSwitch.getConfig(this).brightnessPercent;
            final Window window = getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = brightness == -1 ? -1 : userSetBrightness * 1f / 100;
            window.setAttributes(params);
        }
    }

    /**
     * Once the page is finishing, the call does nothing. Otherwise the result is reported only if
     * none was sent before, and the page is then closed even when an earlier report already
     * happened.
     */
    public final void sendResult(int code, String traceId, String msg, byte[] data, HashMap<String, byte[]> extData) {
        if (!isFinishing()) {
            if (!callbackSent) {
                detectService.reportResult(code, traceId, msg, detector, data, extData);
                callbackSent = true;
            }
            finish();
        }
    }

    /**
     * Without liveConfigParams, results are never ordered and go straight to sendResult. With it,
     * the delay is resultDelaySeconds times 1000, so 2 gives 2000 ms, and the dispatcher always
     * comes from the SdkCore instance, whichever service was chosen.
     */
    public void dispatchResult(int code, String traceId, String msg, byte[] data, HashMap<String, byte[]> extData) {
        long delay = 30L;
        boolean enableOrder = false;
        ResultDispatcher dispatcher = null;
        if (liveConfigParams != null) {
            enableOrder = liveConfigParams.orderedResult;
            delay = liveConfigParams.resultDelaySeconds * 1000L;
            dispatcher = SdkCore.Holder.INSTANCE.resultDispatcher;
        }
        // 1000 is the success code; it is reported first and the page closes after the delay
        if (enableOrder && code == 1000) {
            // For an ordered success, the result is reported right away. A DelayedResult goes to
            // the dispatcher when one exists, and a NativeBridge runnable is posted on mainHandler
            // after the delay.
            if (!callbackSent) {
                detectService.reportResult(code, traceId, msg, detector, data, extData);
                callbackSent = true;
            }
            if (dispatcher != null) {
                System.currentTimeMillis();
                dispatcher.dispatch(new DelayedResult(this, code, traceId, msg, data, extData));
            }
            mainHandler.postDelayed(new NativeBridge(this, code, traceId, msg, data, extData), delay);
        } else {
            sendResult(code, traceId, msg, data, extData);
        }
    }
}
