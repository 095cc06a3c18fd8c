package com.weltetia.app.mall.bundle.mobileConfig;

/**
 * The app's read access to the remote switches.
 */
public final class JDMobileConfig {
    private static final JDMobileConfig INSTANCE = new JDMobileConfig();

    private JDMobileConfig() {
    }

    public static JDMobileConfig getInstance() {
        return INSTANCE;
    }

    /** The switch's value from the basic config, or defaultValue. */
    public String getConfig(String key, String defaultValue) {
        return MobileConfigHolder.getInstance().getValue(key, defaultValue);
    }
}
