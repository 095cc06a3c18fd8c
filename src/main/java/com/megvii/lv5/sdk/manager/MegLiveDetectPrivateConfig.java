/*
 * Holds the caller's settings for one detection as plain fields with defaults, each with a getter
 * and setter that store and return values as given. No setter checks or converts anything, so
 * nulls, empty strings and out-of-range numbers all reach whatever code reads the config. Arrays
 * are kept by reference both ways, and the two Integer counts start null where the int fields
 * always hold a number. The nested enums supply the choices for the type, prompt and style fields.
 */
package com.megvii.lv5.sdk.manager;

/**
 * 活体检测的参数设置. Values outside the ranges MegLivePrivateManager.startDetect accepts are
 * ignored there and the SDK defaults used.
 */
public class MegLiveDetectPrivateConfig {

    /** 活体类型; the index is what the SDK matches on. */
    public enum LivenessType {
        /**
         * The indexes run 1 to 4, so getIndex is always the ordinal plus one; for example,
         * ACTION_FLASH has ordinal 2 and index 3.
         */
        ACTION(1), FLASH(2), ACTION_FLASH(3), DISTANCE(4);

        private final int index;

        LivenessType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** 提示方式: none, a line of text above the face area, or a scrolling marquee. */
    public enum TipsMode {
        /**
         * Same constants in the same order as com.megvii.lv5.TipsMode, so the ordinals 0 to 2
         * match between the two enums.
         */
        NONE, TOP, MARQUEE
    }

    /** 界面风格 */
    public enum UiStyle {
        /**
         * Same order as com.megvii.lv5.UiStyle, so HEXAGON is ordinal 0 and CIRCLE is 1 in both.
         */
        HEXAGON, CIRCLE
    }

    /**
     * url, biztoken and the path, language and package name strings all start null until set.
     */
    private String url;
    private String biztoken;
    /**
     * Starts at 1, and setMode accepts any int.
     */
    private int mode = 1;
    private String modelPath;
    private String mediaResourcePath;
    private String language;
    /**
     * Five booleans start true: showLogo, autoAdjustVolume, flashLight, enterLoadingPage and
     * splitScreenLivenessExited. Every other boolean here starts false.
     */
    private boolean showLogo = true;
    private boolean autoAdjustVolume = true;
    /**
     * Starts at 50, and no range is checked when it is set.
     */
    private int suggestVolume = 50;
    /**
     * Defaults to MegLiveUnifyManager's DETECT_VERITICAL_KEEP constant, so an untouched config
     * carries whatever value that constant holds.
     */
    private int verticalDetection = MegLiveUnifyManager.DETECT_VERITICAL_KEEP;
    /**
     * The three enum fields start non-null (ACTION_FLASH, NONE, HEXAGON), but their setters accept
     * null, so readers cannot assume a value.
     */
    private LivenessType livenessType = LivenessType.ACTION_FLASH;
    private TipsMode tipsMode = TipsMode.NONE;
    private boolean flashLight = true;
    private boolean screenCaptureDisable = false;
    private boolean SDKlogUnEncryped = false;
    private boolean hiddenActionTime = false;
    /**
     * The step timeouts start at 10 for livenessTimeout and initiativeLivenessTimeout, and at 60
     * for the flash and distance ones.
     */
    private int livenessTimeout = 10;
    /**
     * Boxed, so it is null until set, and null stays distinct from every number; unboxing a null
     * read into an int throws NullPointerException.
     */
    private Integer livenessActionCount;
    /**
     * Null by default; setActionLiveTypeList keeps the caller's array itself, so later edits to
     * that array show up here.
     */
    private int[] actionLiveTypeList;
    private int flashLivenessTimeout = 60;
    /**
     * flashColorCount, initiativeFlashColorCount and distanceFlashColorCount all start at 4.
     */
    private int flashColorCount = 4;
    /**
     * A plain int starting at 0, unlike the livenessMegliveTypes array below, which starts null.
     */
    private int livenessMegliveType = 0;
    /**
     * Null until set, like livenessActionCount.
     */
    private Integer initiativeLivenessActionCount;
    /**
     * Null by default and kept by reference, like actionLiveTypeList.
     */
    private int[] livenessMegliveTypes;
    private int initiativeLivenessTimeout = 10;
    private int initiativeLivenessFlashTimeout = 60;
    private int initiativeFlashColorCount = 4;
    private int distanceStepTimeout = 60;
    private int distanceFlashColorCount = 4;
    private int distanceFlashStepTimeout = 60;
    private boolean enterLoadingPage = true;
    private boolean mute = false;
    private boolean landscape = false;
    private UiStyle uiStyle = UiStyle.HEXAGON;
    private boolean fontFollow = false;
    private boolean distanceTipsDown = false;
    private boolean livenessVideoSeparate = false;
    private boolean splitScreenLivenessExited = true;
    /**
     * needVerifyLoading starts false and verifyLoadingTimeoutSeconds starts at 0; each is set on
     * its own, and nothing here ties them together.
     */
    private boolean needVerifyLoading = false;
    private int verifyLoadingTimeoutSeconds = 0;
    /**
     * A plain string with no check against the running app.
     */
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBiztoken() {
        return biztoken;
    }

    public void setBiztoken(String biztoken) {
        this.biztoken = biztoken;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public String getMediaResourcePath() {
        return mediaResourcePath;
    }

    public void setMediaResourcePath(String mediaResourcePath) {
        this.mediaResourcePath = mediaResourcePath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isAutoAdjustVolume() {
        return autoAdjustVolume;
    }

    public void setAutoAdjustVolume(boolean autoAdjustVolume) {
        this.autoAdjustVolume = autoAdjustVolume;
    }

    public int getSuggestVolume() {
        return suggestVolume;
    }

    public void setSuggestVolume(int suggestVolume) {
        this.suggestVolume = suggestVolume;
    }

    public int getVerticalDetection() {
        return verticalDetection;
    }

    public void setVerticalDetection(int verticalDetection) {
        this.verticalDetection = verticalDetection;
    }

    public LivenessType getLivenessType() {
        return livenessType;
    }

    public void setLivenessType(LivenessType livenessType) {
        this.livenessType = livenessType;
    }

    public TipsMode getTipsMode() {
        return tipsMode;
    }

    public void setTipsMode(TipsMode tipsMode) {
        this.tipsMode = tipsMode;
    }

    public boolean isFlashLight() {
        return flashLight;
    }

    public void setFlashLight(boolean flashLight) {
        this.flashLight = flashLight;
    }

    public boolean isScreenCaptureDisable() {
        return screenCaptureDisable;
    }

    public void setScreenCaptureDisable(boolean screenCaptureDisable) {
        this.screenCaptureDisable = screenCaptureDisable;
    }

    public boolean isSDKlogUnEncryped() {
        return SDKlogUnEncryped;
    }

    public void setSDKlogUnEncryped(boolean SDKlogUnEncryped) {
        this.SDKlogUnEncryped = SDKlogUnEncryped;
    }

    public boolean isHiddenActionTime() {
        return hiddenActionTime;
    }

    public void setHiddenActionTime(boolean hiddenActionTime) {
        this.hiddenActionTime = hiddenActionTime;
    }

    public int getLivenessTimeout() {
        return livenessTimeout;
    }

    public void setLivenessTimeout(int livenessTimeout) {
        this.livenessTimeout = livenessTimeout;
    }

    /**
     * May return null, so check before unboxing.
     */
    public Integer getLivenessActionCount() {
        return livenessActionCount;
    }

    public void setLivenessActionCount(Integer livenessActionCount) {
        this.livenessActionCount = livenessActionCount;
    }

    /**
     * Returns the stored array itself, not a copy, so a reader that edits it changes this config
     * too.
     */
    public int[] getActionLiveTypeList() {
        return actionLiveTypeList;
    }

    /**
     * Stores the reference, so the array stays shared with the caller.
     */
    public void setActionLiveTypeList(int[] actionLiveTypeList) {
        this.actionLiveTypeList = actionLiveTypeList;
    }

    public int getFlashLivenessTimeout() {
        return flashLivenessTimeout;
    }

    public void setFlashLivenessTimeout(int flashLivenessTimeout) {
        this.flashLivenessTimeout = flashLivenessTimeout;
    }

    public int getFlashColorCount() {
        return flashColorCount;
    }

    public void setFlashColorCount(int flashColorCount) {
        this.flashColorCount = flashColorCount;
    }

    public int getLivenessMegliveType() {
        return livenessMegliveType;
    }

    public void setLivenessMegliveType(int livenessMegliveType) {
        this.livenessMegliveType = livenessMegliveType;
    }

    /**
     * May return null, like getLivenessActionCount.
     */
    public Integer getInitiativeLivenessActionCount() {
        return initiativeLivenessActionCount;
    }

    public void setInitiativeLivenessActionCount(Integer initiativeLivenessActionCount) {
        this.initiativeLivenessActionCount = initiativeLivenessActionCount;
    }

    /**
     * Returns the stored array itself, as getActionLiveTypeList does.
     */
    public int[] getLivenessMegliveTypes() {
        return livenessMegliveTypes;
    }

    public void setLivenessMegliveTypes(int[] livenessMegliveTypes) {
        this.livenessMegliveTypes = livenessMegliveTypes;
    }

    public int getInitiativeLivenessTimeout() {
        return initiativeLivenessTimeout;
    }

    public void setInitiativeLivenessTimeout(int initiativeLivenessTimeout) {
        this.initiativeLivenessTimeout = initiativeLivenessTimeout;
    }

    public int getInitiativeLivenessFlashTimeout() {
        return initiativeLivenessFlashTimeout;
    }

    public void setInitiativeLivenessFlashTimeout(int initiativeLivenessFlashTimeout) {
        this.initiativeLivenessFlashTimeout = initiativeLivenessFlashTimeout;
    }

    public int getInitiativeFlashColorCount() {
        return initiativeFlashColorCount;
    }

    public void setInitiativeFlashColorCount(int initiativeFlashColorCount) {
        this.initiativeFlashColorCount = initiativeFlashColorCount;
    }

    public int getDistanceStepTimeout() {
        return distanceStepTimeout;
    }

    public void setDistanceStepTimeout(int distanceStepTimeout) {
        this.distanceStepTimeout = distanceStepTimeout;
    }

    public int getDistanceFlashColorCount() {
        return distanceFlashColorCount;
    }

    public void setDistanceFlashColorCount(int distanceFlashColorCount) {
        this.distanceFlashColorCount = distanceFlashColorCount;
    }

    public int getDistanceFlashStepTimeout() {
        return distanceFlashStepTimeout;
    }

    public void setDistanceFlashStepTimeout(int distanceFlashStepTimeout) {
        this.distanceFlashStepTimeout = distanceFlashStepTimeout;
    }

    public boolean isEnterLoadingPage() {
        return enterLoadingPage;
    }

    public void setEnterLoadingPage(boolean enterLoadingPage) {
        this.enterLoadingPage = enterLoadingPage;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public UiStyle getUiStyle() {
        return uiStyle;
    }

    public void setUiStyle(UiStyle uiStyle) {
        this.uiStyle = uiStyle;
    }

    public boolean isFontFollow() {
        return fontFollow;
    }

    public void setFontFollow(boolean fontFollow) {
        this.fontFollow = fontFollow;
    }

    public boolean isDistanceTipsDown() {
        return distanceTipsDown;
    }

    public void setDistanceTipsDown(boolean distanceTipsDown) {
        this.distanceTipsDown = distanceTipsDown;
    }

    public boolean isLivenessVideoSeparate() {
        return livenessVideoSeparate;
    }

    public void setLivenessVideoSeparate(boolean livenessVideoSeparate) {
        this.livenessVideoSeparate = livenessVideoSeparate;
    }

    public boolean isSplitScreenLivenessExited() {
        return splitScreenLivenessExited;
    }

    public void setSplitScreenLivenessExited(boolean splitScreenLivenessExited) {
        this.splitScreenLivenessExited = splitScreenLivenessExited;
    }

    public boolean isNeedVerifyLoading() {
        return needVerifyLoading;
    }

    public void setNeedVerifyLoading(boolean needVerifyLoading) {
        this.needVerifyLoading = needVerifyLoading;
    }

    public int getVerifyLoadingTimeoutSeconds() {
        return verifyLoadingTimeoutSeconds;
    }

    public void setVerifyLoadingTimeoutSeconds(int verifyLoadingTimeoutSeconds) {
        this.verifyLoadingTimeoutSeconds = verifyLoadingTimeoutSeconds;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
