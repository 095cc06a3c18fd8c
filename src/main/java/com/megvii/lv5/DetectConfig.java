package com.megvii.lv5;

import java.io.Serializable;

/**
 * One detection's settings: the caller's (copied by MegLivePrivateManager.startDetect, then
 * derived by SdkUtils.paramsFromConfig) and the server's (applied by DetectLauncher).
 */
public class DetectConfig extends LivenessConfig {

    /** Marks which settings the caller set explicitly. */
    public static class UserSet implements Serializable {
        public boolean showLogo;
        public boolean autoAdjustVolume;
        public boolean suggestVolume;
        public boolean verticalDetection;
        public boolean mute;
    }

    public final UserSet userSet = new UserSet();

    public String url;
    public String biztoken;
    public int mode = 1;
    public String modelPath;
    public String mediaResourcePath;
    public String language;
    public boolean showLogo = true;
    public boolean autoAdjustVolume = true;
    public int suggestVolume = 50;
    public int verticalDetection = 1;
    public LivenessType livenessType = LivenessType.ACTION_FLASH;
    public TipsMode tipsMode = TipsMode.NONE;
    public boolean flashLight = true;
    public boolean screenCaptureDisable;
    public boolean sdkLogUnencrypted;
    public boolean hiddenActionTime;
    public int livenessTimeout = 10;
    public int livenessActionCount = 1;
    public int[] actionLiveTypeList;
    public int flashLivenessTimeout = 60;
    public int flashColorCount = 4;
    public int livenessMegliveType;
    public int initiativeLivenessActionCount = 1;
    public int[] livenessMegliveTypes;
    public int initiativeLivenessTimeout = 10;
    public int initiativeLivenessFlashTimeout = 60;
    public int initiativeFlashColorCount = 4;
    public int distanceStepTimeout = 60;
    public int distanceFlashColorCount = 4;
    public int distanceFlashStepTimeout = 60;
    public boolean enterLoadingPage;
    public boolean mute;
    public boolean landscape;
    public UiStyle uiStyle = UiStyle.HEXAGON;
    public boolean fontFollow;
    public boolean distanceTipsDown;
    public boolean livenessVideoSeparate;
    public boolean splitScreenLivenessExited;
    public boolean needVerifyLoading;
    public int verifyLoadingTimeoutSeconds;
    public String packageName;

    // Derived from the settings above (SdkUtils.paramsFromConfig) or sent by the server.
    /** Token of the tracking events of the loading page. */
    public String token;
    /** Language of the pages ("" or null for the system's). */
    public String settings;
    /** Name of the model resource in the assets. */
    public String resourceName;
    public boolean followSystemFontScale;
    public boolean checkMultiWindow;
    /** Report success at once and close the page resultDelaySeconds later. */
    public boolean orderedResult;
    public int resultDelaySeconds;
    /** TipsMode ordinal. */
    public int promptMode;
    public String dynamicPromptText;
    public boolean skipAudio;
    /** Seconds of the countdown shown for each action. */
    public int countdownSeconds = 10;
    public boolean closeEnabled = true;
    /** Leave the detection only when the page stops, not when it pauses. */
    public boolean keepAlive;
    public boolean whitePrompt;
    public String flashPromptText;
    public String blinkText;
    public String openMouthText;
    public String shakeHeadText;
    public String nodText;
    public String actionPromptText;
    /** Action types to ask for (1 blink, 2 open mouth, 3 shake head, 4 nod). */
    public int[] actionTypes;
    /** Flash colours ("#RRGGBB") of the flash step, as the server sent them. */
    public String[] flashColors;
    /** Camera preview size: width, height. */
    public int[] previewSize = {640, 480};
}
