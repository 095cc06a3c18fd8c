package com.talvaria.jingtong.business;

import com.talvaria.jingtong.ui.login.bean.UserInfo;

/**
 * The user's info and the agreement urls for the identity screens; they are AppLaunchHelper's.
 */
public final class UserManager {
    private UserManager() {
    }

    public static UserInfo getUserInfo() {
        return AppLaunchHelper.getCurrentUserInfo();
    }

    public static UserInfo getLocalUserInfo() {
        return AppLaunchHelper.getCurrentUserInfo();
    }

    public static String getUserAgreementUrl() {
        return AppLaunchHelper.getUserAgreementUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return AppLaunchHelper.getPrivacyPolicyUrl();
    }

    /** Puts a certificate's number as the forms show it: no blanks, the check letter upper case. */
    public static void decodeCertInfo(UserInfo.UserCertInfo certInfo) {
        if (certInfo == null || certInfo.getCid() == null) return;
        certInfo.setCid(certInfo.getCid().replace(" ", "").toUpperCase(java.util.Locale.ROOT));
    }
}
