/*
 * Static helpers around the detection pages that read and write singletons held elsewhere.
 * paramsFromConfig rewrites the caller's DetectConfig in place, copies some values into SdkCore's
 * shared DetectState and wraps that same object in a new DetectParams; paramsFromState wraps a
 * LoadingState instead. The loaders give bytes or null, and the window and locale helpers act on
 * what is passed in. isFoldableDevice and isScreenLocked answer false until DetectLauncher's
 * singleton holds a context.
 */
package com.megvii.lv5;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.megvii.lv5.sdk.result.LivenessFileResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the SDK: parameter preparation, resources, window and device queries.
 */
public class SdkUtils {
    private static final String PREFS = "megvii_lv5";

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public static LivenessFileResult toLivenessFileResult(byte[] data) {
        // Only null counts as missing: null gives 1002 with no data, while any other array, even
        // an empty one, gives 1000 carrying that array.
        if (data == null) {
            return new LivenessFileResult(1002, "NO_LIVENESS_FILE", null);
        }
        return new LivenessFileResult(1000, "SUCCESS", data);
    }

    public static DetectParams toDetectParams(DetectConfig config) {
        return paramsFromConfig(config);
    }

    /**
     * Derives the page settings from the caller's settings and wraps the config for the launcher.
     */
    public static DetectParams paramsFromConfig(DetectConfig config) {
        // A token already set wins; biztoken only fills a null token, so an empty token stays as
        // it is.
        if (config.token == null) {
            config.token = config.biztoken;
        }
        // Each of these lines copies from a field this method leaves unchanged, so running it
        // twice on one config gives the same values.
        config.settings = config.language;
        config.resourceName = config.modelPath;
        config.followSystemFontScale = config.fontFollow;
        config.checkMultiWindow = config.splitScreenLivenessExited;
        config.orderedResult = config.needVerifyLoading;
        config.resultDelaySeconds = config.verifyLoadingTimeoutSeconds;
        config.promptMode = config.tipsMode == null ? 0 : config.tipsMode.ordinal();
        config.skipAudio = config.mute;
        config.countdownSeconds = config.livenessTimeout;
        config.whitePrompt = config.flashLight;
        config.secureScreen = config.screenCaptureDisable;
        config.forceLandscape = config.landscape;
        config.showRemindBox = config.showLogo;
        config.frontalCheck = config.autoAdjustVolume;
        // After this copy comes a cast, so config must be a LivenessConfig at run time or
        // ClassCastException is thrown; a null livenessType stores 0, otherwise its index.
        config.brightnessLevel = config.suggestVolume;
        ((LivenessConfig) config).livenessType = config.livenessType == null ? 0 : config.livenessType.index;
        if (config.actionLiveTypeList != null && config.actionLiveTypeList.length > 0) {
            // For example, five actions with a count of 3 keep the first three, and a count of 8
            // keeps all five; a count of 0 gives an empty array rather than null, and a negative
            // count makes Arrays.copyOf throw.
            int count = Math.min(config.livenessActionCount, config.actionLiveTypeList.length);
            config.actionTypes = Arrays.copyOf(config.actionLiveTypeList, count);
        } else {
            // chosen by the server's configuration
            config.actionTypes = null;
        }
        // This is always SdkCore's state, whichever guard SdkLogSwitch.getConfig picks, and each
        // call overwrites the values the previous one stored.
        DetectState state = SdkCore.Holder.INSTANCE.state;
        state.voiceEnabled = config.hiddenActionTime;
        state.followSystemFontScale = config.fontFollow;
        state.licenseKey = config.mediaResourcePath;
        // Locale.ROOT keeps CIRCLE as "circle" on any device language, where a Turkish default
        // locale would give a dotless i; a null style stores "".
        state.configName = config.uiStyle == null ? "" : config.uiStyle.name().toLowerCase(Locale.ROOT);
        DetectParams params = new DetectParams();
        // The params hold the mutated config object itself, and bizToken comes from biztoken, not
        // from the token resolved above.
        params.config = config;
        params.url = config.url;
        params.bizToken = config.biztoken;
        return params;
    }

    /**
     * Leaves params.config null and writes no shared state, unlike paramsFromConfig.
     */
    public static DetectParams paramsFromState(LoadingState state) {
        DetectParams params = new DetectParams();
        params.state = state;
        params.url = state.url;
        params.bizToken = state.bizToken;
        return params;
    }

    /** Bytes of the media pack at path, null when there is none. */
    public static byte[] loadMediaResource(Context context, String path) {
        // A null or empty path, a missing file, a directory and a read error all give null, so the
        // caller cannot tell them apart.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Bytes of the model asset name, null when it is not bundled. */
    public static byte[] loadResource(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * With a non-empty buffer, read returns at least one byte or -1, so the > 0 test stops the
     * loop only at end of stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Shows the pages in the given language (country optional); empty keeps the system's. */
    public static void applySettings(Context context, String language, String country) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // For example, "zh" with "CN" gives zh_CN, while an empty country gives plain "zh".
        Locale locale = TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    public static boolean isFoldableDevice() {
        Context context = DetectLauncher.Holder.INSTANCE.context;
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** Selects the UI style's resources (named "<configName>_<name>") when the app has them. */
    public static void init(Context context, String appId, String configName) {
        ResourceHelper.getInstance(context).prefix = configName == null ? "" : configName;
    }

    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** For the models whose fullscreen flag hides the cutout area: draw behind the bars instead. */
    public static void setupWindowCompat(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flag changes come before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such bool, which gives false; the
        // answer is the device setting, not whether a bar is on screen now.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static int getScreenWidth(Context context) {
        // The width uses the resources' display metrics, while getScreenHeight's getRealMetrics
        // includes the system bars, so the two may measure different areas.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Limits a prompt to maxLines lines with spacingDp between them. */
    public static void applyTextLevel(TextView textView, int maxLines, int spacingDp) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLineSpacing(DensityUtils.dpToPx(textView.getContext(), spacingDp), 1.0f);
    }

    public static LivenessDetector buildDetector(DetectionResult result) {
        return new LivenessDetector(result);
    }

    public static String describeError(Throwable throwable) {
        // For example, an IOException with message "closed" gives "java.io.IOException: closed"; a
        // null message prints as "null".
        return throwable == null ? "" : throwable.getClass().getName() + ": " + throwable.getMessage();
    }

    public static ErrorInfo toErrorInfo(DetectStatus status) {
        return new ErrorInfo(status.errorCode, status.code);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static boolean isScreenLocked() {
        Context context = DetectLauncher.Holder.INSTANCE.context;
        if (context == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** Sets the actions of the next run (shuffled when asked). */
    public static void setActionList(int[] actions, boolean shuffle) {
        // The config is fetched before the null check, so even a call with null actions makes the
        // active guard create a config when it has none.
        DetectConfig config = SdkLogSwitch.getConfig(null);
        if (actions == null) {
            return;
        }
        int[] list = actions.clone();
        if (shuffle) {
            Random random = new Random();
            // Fisher-Yates shuffle: for three actions, i=2 swaps with a j in 0..2, then i=1 with a
            // j in 0..1, giving each of the six orders the same chance.
            for (int i = list.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = list[i];
                list[i] = list[j];
                list[j] = t;
            }
        }
        // If paramsFromConfig runs later on this same config object, it replaces this list with
        // one cut from actionLiveTypeList.
        config.actionTypes = list;
    }

    /** Clears the state a stopped run left, before it runs again. */
    public static void resetState(Activity activity) {
        // Both flags are static, so values a stopped run left would otherwise carry into the next
        // run.
        FaceState.stopRequested = false;
        ActionLog.backgrounded = false;
    }
}
