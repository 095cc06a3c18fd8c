package com.weltetia.jdsdk;

import android.app.Application;

/**
 * The SDKs' shared environment, set once by the host app.
 */
public final class JdSdk {
    public static final int PKG_TYPE_DEV = 1;
    public static final int PKG_TYPE_RELEASE = 2;
    private static final JdSdk INSTANCE = new JdSdk();
    private volatile GlobalEnvConfig config = new GlobalEnvConfig(null);

    private JdSdk() {
    }

    public static JdSdk getInstance() {
        return INSTANCE;
    }

    public void init(GlobalEnvConfig config) {
        this.config = config == null ? new GlobalEnvConfig(null) : config;
    }

    public Application getApplication() {
        return config.application;
    }

    /** The host's display modes, or null when the host set none. */
    public IPlatformEnv getPlatformEnv() {
        return config.platformEnv;
    }
}
