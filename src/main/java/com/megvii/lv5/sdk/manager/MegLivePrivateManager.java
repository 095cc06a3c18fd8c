/*
 * Entry point for liveness detection. Callers get the one shared instance, register callbacks,
 * then call startDetect. startDetect copies the caller's private config into an internal
 * DetectConfig, keeping range-limited numbers only when they fall inside their bounds. Callbacks
 * go into the shared CallbackHolder singleton, while config, context and display state go onto the
 * shared SdkCore from SdkHolder, where other SDK parts read them. A static guard flag blocks a new
 * run while one is active; a run then either opens a loading activity or hands converted
 * parameters and three adapters to the detection launcher, and the log and file queries read from
 * that same core.
 */
package com.megvii.lv5.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.TipsMode;
import com.megvii.lv5.UiStyle;
import com.megvii.lv5.DetectState;
import com.megvii.lv5.CallbackHolder;
import com.megvii.lv5.SdkGuard;
import com.megvii.lv5.DetectCallbackAdapter;
import com.megvii.lv5.DetectParams;
import com.megvii.lv5.DetectErrorAdapter;
import com.megvii.lv5.SdkUtils;
import com.megvii.lv5.DetectResultAdapter;
import com.megvii.lv5.SdkCore;
import com.megvii.lv5.DetectLauncher;
import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.listener.MegLiveVerifyLoadingCallback;
import com.megvii.lv5.sdk.result.LivenessFileResult;
import com.megvii.lv5.DetectConfig;
import com.megvii.lv5.LivenessType;
import com.megvii.lv5.SdkSession;
import com.megvii.lv5.SdkLogSwitch;
import com.megvii.lv5.SdkHolder;

/**
 * 活体检测的入口类
 */
public class MegLivePrivateManager extends MegLiveUnifyManager {

    /**
     * Holder-class idiom: INSTANCE is built when this class is first loaded, on the first
     * getInstance call, and class initialization makes that creation happen only once.
     */
    public static final class InstanceHolder {
        public static final MegLivePrivateManager INSTANCE = new MegLivePrivateManager();
    }

    public static MegLivePrivateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取sdk的活体检测文件内容
     * @param bizToken  本次活体检测校验时传递的bizToken
     * @param filePath  调用方存储的文件路径
     * @return  文件内容
     */
    public LivenessFileResult getLivenessFiles(String bizToken,String filePath)
    {
        // Asks the shared core for the raw liveness data tied to this bizToken and path, then
        // converts it to the public result type.
        return SdkUtils.toLivenessFileResult(SdkHolder.core.getLivenessData(bizToken,filePath));
    }

    /**
     * 获取sdk运行过程中的log
     * @return  log的内容
     */
    public String getSDKLog(){
        return SdkHolder.core.getSdkLog();
    }

    /**
     * Returns the same build string as the base class.
     */
    @Override
    public String getBuildInfo() {
        return "fdc306baadaa5826a6b018afb2456a62067112b9,695,20260611165237";
    }

    @Override
    public String getVersion() {
        return "MegLiveStill 5.8.16A";
    }

    /**
     * 设置服务端结果loading页回调
     * @param callback  将要设置的回调对象
     */
    public void setVerifyLoadingCallback(MegLiveVerifyLoadingCallback callback) {
        // The loading callback is stored in the same CallbackHolder singleton that startDetect
        // fills, and the core is pointed at that holder so it can reach the callback.
        CallbackHolder callbackHolder = CallbackHolder.InstanceHolder.INSTANCE;
        callbackHolder.loadingCallback = callback;
        SdkCore core = SdkHolder.core;
        core.callbackHolder = callbackHolder;
    }

    /**
     * 开始进行活体检测
     * @param context 用于拉起本sdk中的界面
     * @param config  活体检测的参数设置，具体参考{@link MegLiveDetectPrivateConfig}
     * @param configCallback    获取配置信息过程中的回调
     * @param listener 检测过程及结果的回调
     */
    public void startDetect(
            final Context context,
            MegLiveDetectPrivateConfig config,
            GetConfigCallback configCallback,
            MegLiveDetectPrivateListener listener) {
        // Callbacks are registered before any validation, so each later error path already has
        // this call's listener in the shared holder.
        CallbackHolder holder = CallbackHolder.InstanceHolder.INSTANCE;
        holder.configCallback = configCallback;
        holder.detectListener = listener;
        // cfg stays null when no config is passed; that case is reported only after the context
        // check and the duplicate-run guard.
        DetectConfig cfg = null;
        if (config != null) {
            cfg = new DetectConfig();
            
            cfg.url = config.getUrl();
            cfg.biztoken = config.getBiztoken();
            cfg.mode = config.getMode();
            cfg.modelPath = config.getModelPath();
            cfg.mediaResourcePath = config.getMediaResourcePath();
            cfg.language = config.getLanguage();

            // userSet 标记该项已由调用方显式设置
            boolean showLogo = config.isShowLogo();
            // These four options are flagged as caller-set whenever a config object exists,
            // whatever their values.
            cfg.userSet.showLogo = true;
            cfg.showLogo = showLogo;
            
            boolean autoAdjustVolume = config.isAutoAdjustVolume();
            cfg.userSet.autoAdjustVolume = true;
            cfg.autoAdjustVolume = autoAdjustVolume;
            int suggestVolume = config.getSuggestVolume();
            cfg.userSet.suggestVolume = true;
            cfg.suggestVolume = suggestVolume;
            int verticalDetection = config.getVerticalDetection();
            cfg.userSet.verticalDetection = true;
            cfg.verticalDetection = verticalDetection;
            
            // The internal type is matched to the public one by index; if none was given or no
            // constant shares the index, livenessType stays null.
            LivenessType livenessType = null;
            if (config.getLivenessType() != null) {
                int index = config.getLivenessType().getIndex();
                for (LivenessType type : LivenessType.values()) {
                    if (type.index == index) {
                        livenessType = type;
                        break;
                    }
                }
            }
            cfg.livenessType = livenessType;
            
            // Tips mode is mapped across enums by constant name, so both enums must use the same
            // names, or valueOf throws IllegalArgumentException.
            cfg.tipsMode = config.getTipsMode() != null ? TipsMode.valueOf(config.getTipsMode().name()) : null;
            cfg.flashLight = config.isFlashLight();
            cfg.screenCaptureDisable = config.isScreenCaptureDisable();
            cfg.sdkLogUnencrypted = config.isSDKlogUnEncryped();
            
            cfg.hiddenActionTime = config.isHiddenActionTime();

            // Out-of-range values are dropped, not clamped, leaving DetectConfig's default; a
            // timeout of 0 or 61 is ignored while 60 is kept.
            int livenessTimeout = config.getLivenessTimeout();
            if (livenessTimeout > 0 && livenessTimeout <= 60) {
                cfg.livenessTimeout = livenessTimeout;
            }

            // The getter returns an Integer, so null is checked before unboxing; only counts 1 to
            // 4 are kept.
            Integer livenessActionCount = config.getLivenessActionCount();
            if (livenessActionCount != null
                    && livenessActionCount > 0 && livenessActionCount <= 4) {
                cfg.livenessActionCount = livenessActionCount;
            }

            cfg.actionLiveTypeList = config.getActionLiveTypeList();

            // Flash timeouts accept up to 180, three times the action-timeout limit.
            int flashLivenessTimeout = config.getFlashLivenessTimeout();
            if (flashLivenessTimeout > 0 && flashLivenessTimeout <= 180) {
                cfg.flashLivenessTimeout = flashLivenessTimeout;
            }

            int flashColorCount = config.getFlashColorCount();
            // Color counts must lie from 4 to 8 inclusive; 3 or 9 leaves the default.
            if (flashColorCount >= 4 && flashColorCount <= 8) {
                cfg.flashColorCount = flashColorCount;
            }
            cfg.livenessMegliveType = config.getLivenessMegliveType();
            // Initiative settings use the same bounds as their plain counterparts: count 1 to 4,
            // timeout 1 to 60, flash timeout 1 to 180, color count 4 to 8.
            Integer initiativeLivenessActionCount = config.getInitiativeLivenessActionCount();
            if (initiativeLivenessActionCount != null
                    && initiativeLivenessActionCount > 0 && initiativeLivenessActionCount <= 4) {
                cfg.initiativeLivenessActionCount = initiativeLivenessActionCount;
            }

            cfg.livenessMegliveTypes = config.getLivenessMegliveTypes();

            int initiativeLivenessTimeout = config.getInitiativeLivenessTimeout();
            if (initiativeLivenessTimeout > 0 && initiativeLivenessTimeout <= 60) {
                cfg.initiativeLivenessTimeout = initiativeLivenessTimeout;
            }

            int initiativeLivenessFlashTimeout = config.getInitiativeLivenessFlashTimeout();
            if (initiativeLivenessFlashTimeout > 0 && initiativeLivenessFlashTimeout <= 180) {
                cfg.initiativeLivenessFlashTimeout = initiativeLivenessFlashTimeout;
            }

            int initiativeFlashColorCount = config.getInitiativeFlashColorCount();
            if (initiativeFlashColorCount >= 4 && initiativeFlashColorCount <= 8) {
                cfg.initiativeFlashColorCount = initiativeFlashColorCount;
            }

            // Distance step timeouts accept 1 to 180 and distance color counts 4 to 8, like the
            // flash settings.
            int distanceStepTimeout = config.getDistanceStepTimeout();
            if (distanceStepTimeout > 0 && distanceStepTimeout <= 180) {
                cfg.distanceStepTimeout = distanceStepTimeout;
            }
            int distanceFlashColorCount = config.getDistanceFlashColorCount();
            if (distanceFlashColorCount >= 4 && distanceFlashColorCount <= 8) {
                cfg.distanceFlashColorCount = distanceFlashColorCount;
            }
            int distanceFlashStepTimeout = config.getDistanceFlashStepTimeout();
            if (distanceFlashStepTimeout > 0 && distanceFlashStepTimeout <= 180) {
                cfg.distanceFlashStepTimeout = distanceFlashStepTimeout;
            }
            cfg.enterLoadingPage = config.isEnterLoadingPage();
            boolean mute = config.isMute();
            cfg.userSet.mute = true;
            cfg.mute = mute;
            cfg.landscape = config.isLandscape();
            
            // UI style is mapped by constant name like tips mode; getUiStyle is dereferenced
            // directly, so the config must supply a style.
            UiStyle uiStyle = UiStyle.valueOf(config.getUiStyle().name());
            cfg.uiStyle = uiStyle == null ? UiStyle.HEXAGON : uiStyle;
            cfg.fontFollow = config.isFontFollow();
            cfg.distanceTipsDown = config.isDistanceTipsDown();
            cfg.livenessVideoSeparate = config.isLivenessVideoSeparate();
            cfg.splitScreenLivenessExited = config.isSplitScreenLivenessExited();

            cfg.needVerifyLoading = config.isNeedVerifyLoading();
            cfg.verifyLoadingTimeoutSeconds = config.getVerifyLoadingTimeoutSeconds();
            cfg.packageName = config.getPackageName();
        }
        // The holder is attached to the shared core before any check, so the error reports below
        // can reach the listener.
        SdkCore core = SdkHolder.core;
        core.detectCallbackHolder = holder;
        // A null context is rejected before the guard flag is claimed.
        if (context == null) {
            core.notifyError(1002, "ILLEGAL_PARAMETER:{Context}");
            return;
        }
        core.context = context;
        // 防止重复启动检测
        synchronized (core) {
            if (SdkGuard.detecting) {
                return;
            }
            SdkGuard.detecting = true;
        }
        if (cfg == null) {
            core.notifyError(1002, "ILLEGAL_PARAMETER:{FaceLiveDetectPrivateConfig}");
            return;
        }
        // Marks the session started, stores the config on the core and enables SDK logging before
        // any UI starts.
        SdkSession.getInstance().started = true;
        core.config = cfg;
        SdkLogSwitch.setEnabled(true);
        // A non-empty package name is persisted through SdkUtils under the "app_package_name" key.
        if (!TextUtils.isEmpty(core.config.packageName)) {
            SdkUtils.putString(core.context, "app_package_name", core.config.packageName);
        }
        // Copies display options into the core's state object, so code reading the state does not
        // need the config.
        DetectState state = core.state;
        DetectConfig detectConfig = core.config;
        state.language = detectConfig.language;
        state.mediaResourcePath = detectConfig.mediaResourcePath;
        state.hiddenActionTime = detectConfig.hiddenActionTime;
        state.fontFollow = detectConfig.fontFollow;
        state.distanceTipsDown = detectConfig.distanceTipsDown;
        // With the loading page on, config and callbacks are passed through static fields on
        // LoadingActivity, because the system creates the activity later; FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it, and the return skips the direct launch.
        if (detectConfig.enterLoadingPage) {
            Context launchContext = core.context;
            Intent intent = new Intent(launchContext, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LoadingActivity.detectConfig = detectConfig;
            LoadingActivity.callback = holder;
            LoadingActivity.useAltConfig = true;
            launchContext.startActivity(intent);
            return;
        }
        // Direct path: the config becomes launch parameters, media resources are loaded from the
        // configured path, and the launcher singleton gets adapters wrapping the core, the result
        // adapter also wrapping the holder.
        DetectParams params = SdkUtils.toDetectParams(detectConfig);
        params.mediaResource = SdkUtils.loadMediaResource(core.context, core.config.mediaResourcePath);
        Context launchContext = core.context;
        DetectCallbackAdapter callbackAdapter = new DetectCallbackAdapter(core);
        DetectErrorAdapter errorAdapter = new DetectErrorAdapter(core);
        DetectResultAdapter resultAdapter = new DetectResultAdapter(core, holder);
        DetectLauncher.InstanceHolder.INSTANCE.start(launchContext, params, callbackAdapter, errorAdapter, resultAdapter);
    }
}
