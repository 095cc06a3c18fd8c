package com.talvaria.jingtong.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.main.bean.MainTabType;
import com.talvaria.jingtong.utils.PreferenceStore;
import com.talvaria.jingtong.web.WebActivity;

import appcore.ActivityGuard;
import logging.AppLog;

/**
 * The app's launch and session state, kept in the preference store: whether the user agreed to
 * the privacy policy (which allows the launch and turns on event reporting), the login (its
 * LoginBean and the user's info), the gesture password and biometric key with their lock times,
 * the agreement urls, the standard / enterprise version, and the jingtong:// deep links.
 */
public final class AppLaunchHelper {
    public static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    public static final String KEY_LOGIN_BEAN = "login_bean";
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_GESTURE_PASSWORD = "login_gesture_password";
    public static final String KEY_BIOMETRIC_KEY = "login_biometric_key";
    public static final String KEY_GESTURE_LOCK_TIME = "login_gesture_lock_end_time";
    public static final String KEY_FINGERPRINT_LOCK_TIME = "login_fingerprint_lock_end_time";
    public static final String KEY_FINGERPRINT_ENABLED = "login_fingerprint_enabled";
    public static final String KEY_FACE_ENABLED = "login_face_enabled";
    public static final String KEY_VERSION = "version_code";
    public static final String KEY_ENCRYPTION_KEY = "encryption_key";
    public static final String KEY_USER_AGREEMENT_URL = "user_agreement_url";
    public static final String KEY_PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String VERSION_STANDARD = "standard";
    public static final String VERSION_ENTERPRISE = "enterprise";

    /** Set by the album pages while they are open; the home page hides its bottom bar then. */
    public static volatile boolean inAlbumPage;
    public static volatile boolean inLogAlbumPage;
    /** The test backend is in use (the legal-person e-licence page picks its test url). */
    public static volatile boolean testEnvironment;

    private AppLaunchHelper() {
    }

    /** The user agreed to the privacy policy: the app may start its work. */
    public static boolean isAllowLaunch() {
        return PreferenceStore.prefs != null && PreferenceStore.prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public static void setAllowLaunch(boolean agreed) {
        PreferenceStore.putBoolean(KEY_PRIVACY_AGREED, agreed);
    }

    /** Event reporting is on once the user has agreed to the privacy policy. */
    public static boolean isReportEnabled() {
        return isAllowLaunch();
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    // ---- login ----

    public static void saveLoginBean(LoginBean bean) {
        PreferenceStore.putString(KEY_LOGIN_BEAN, bean == null ? "" : PreferenceStore.toJson(bean));
    }

    public static LoginBean getLoginBean() {
        return read(KEY_LOGIN_BEAN, LoginBean.class);
    }

    /** Logged in while a login with an access token is stored. */
    public static boolean isLoggedIn() {
        LoginBean bean = getLoginBean();
        return bean != null && !TextUtils.isEmpty(bean.getAccessToken());
    }

    public static void saveUserInfo(UserInfo info) {
        PreferenceStore.putString(KEY_USER_INFO, info == null ? "" : PreferenceStore.toJson(info));
    }

    /** The logged-in user's info, or null when none is held. */
    public static UserInfo getCurrentUserInfo() {
        return read(KEY_USER_INFO, UserInfo.class);
    }

    private static <T> T read(String key, Class<T> type) {
        if (PreferenceStore.prefs == null) return null;
        String json = PreferenceStore.prefs.getString(key, "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return PreferenceStore.fromJson(json, type);
        } catch (RuntimeException e) {
            AppLog.error("AppLaunchHelper", "unreadable " + key, e);
            return null;
        }
    }

    private static String string(String key) {
        return PreferenceStore.prefs == null ? "" : PreferenceStore.prefs.getString(key, "");
    }

    private static long longValue(String key) {
        return PreferenceStore.prefs == null ? 0L : PreferenceStore.prefs.getLong(key, 0L);
    }

    /** The key the widget encrypts the card number with, as the backend handed it out ("" when none). */
    public static String encryptionKey() {
        return string(KEY_ENCRYPTION_KEY);
    }

    // ---- gesture and biometric login ----

    public static String getGesturePassword() {
        return string(KEY_GESTURE_PASSWORD);
    }

    public static void setGesturePassword(String password) {
        PreferenceStore.putString(KEY_GESTURE_PASSWORD, password);
    }

    public static String getBiometricKey() {
        return string(KEY_BIOMETRIC_KEY);
    }

    public static void setBiometricKey(String key) {
        PreferenceStore.putString(KEY_BIOMETRIC_KEY, key);
    }

    /** Whether fingerprint login is turned on for this device. */
    public static boolean isFingerprintEnabled() {
        return PreferenceStore.prefs != null && PreferenceStore.prefs.getBoolean(KEY_FINGERPRINT_ENABLED, false);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_FINGERPRINT_ENABLED, enabled);
    }

    /** Whether face login is turned on for this device. */
    public static boolean isFaceEnabled() {
        return PreferenceStore.prefs != null && PreferenceStore.prefs.getBoolean(KEY_FACE_ENABLED, false);
    }

    public static void setFaceEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_FACE_ENABLED, enabled);
    }

    /** When gesture login was locked after too many failures (epoch ms, 0 when never). */
    public static long getGestureLockTime() {
        return longValue(KEY_GESTURE_LOCK_TIME);
    }

    /** When fingerprint login was locked after too many failures (epoch ms, 0 when never). */
    public static long getResetTime() {
        return longValue(KEY_FINGERPRINT_LOCK_TIME);
    }

    // ---- agreements ----

    /** The user agreement's url, as the privacy-policy reply last named it ("" until then). */
    public static String getUserAgreementUrl() {
        return string(KEY_USER_AGREEMENT_URL);
    }

    public static String getPrivacyPolicyUrl() {
        return string(KEY_PRIVACY_POLICY_URL);
    }

    public static void setAgreementUrls(String userAgreementUrl, String privacyPolicyUrl) {
        PreferenceStore.editor.putString(KEY_USER_AGREEMENT_URL, userAgreementUrl)
                .putString(KEY_PRIVACY_POLICY_URL, privacyPolicyUrl).apply();
    }

    // ---- version ----

    /** The enterprise version shows the copies of the templates. */
    public static boolean useCopyTemplate() {
        return VERSION_ENTERPRISE.equals(string(KEY_VERSION));
    }

    /** Stores the version (standard or enterprise); the main screen reads it when it next builds its tabs. */
    public static void switchVersion(String version) {
        PreferenceStore.putString(KEY_VERSION, version);
        ActivityGuard.resetVersion = false;
    }

    // ---- deep links ----

    /**
     * Opens what a jingtong:// link names in its "function" parameter: widgetSetting the widget
     * settings, moreNews the news tab; else a widget's service (jtServiceCode) or news detailUrl in
     * the web screen. JD's app hands its login back as jingtong://jddispatch?code=...: the code goes
     * to the open login screen (EventCenter.loginEvent). Others are logged and ignored.
     */
    public static void handleDeepLink(Uri uri, Activity activity) {
        String function = uri.getQueryParameter("function");
        AppLog.info("AppLaunchHelper", "deep link " + uri);
        if ("widgetSetting".equals(function)) {
            Intent intent = new Intent().setClassName(activity, "com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity");
            activity.startActivity(intent);
        } else if ("moreNews".equals(function)) {
            Intent intent = new Intent().setClassName(activity, "com.talvaria.jingtong.ui.main.MainActivity");
            intent.putExtra("show_target_tab_key", MainTabType.NEWS.getValue());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if ("jddispatch".equals(uri.getHost())) {
            java.util.Map<String, String> event = new java.util.HashMap<>();
            event.put("type", "jd");
            event.put("code", uri.getQueryParameter("code"));
            EventCenter.instance.loginEvent.setValue(event);
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("jtServiceCode"))) {
            WebActivity.open(activity, uri.getQueryParameter("jtServiceCode"));
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("detailUrl"))) {
            WebActivity.open(activity, uri.getQueryParameter("detailUrl"));
        } else {
            AppLog.warn("AppLaunchHelper", "unknown deep link function: " + function);
        }
    }

    public static boolean isInAlbumPage() {
        return inAlbumPage;
    }

    public static boolean isInLogAlbumPage() {
        return inLogAlbumPage;
    }
}
