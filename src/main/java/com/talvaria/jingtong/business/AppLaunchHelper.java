package com.talvaria.jingtong.business;

/**
 * The app's launch and session helpers: report switch, login state, user info.
 */
public final class AppLaunchHelper {
    private static volatile boolean reportEnabled;

    private AppLaunchHelper() {
    }

    /** Event reporting is on once the user has agreed to the privacy policy. */
    public static boolean isReportEnabled() {
        return reportEnabled;
    }
}
