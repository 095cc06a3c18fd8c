/*
 * Reads the saved config string from the SDK preferences; if one is there, it sets the config's
 * version on the manager's config bean and parses it there. It then calls the manager's update
 * callback whether or not a config was saved. Any throwable, such as a failed cast or parse, is
 * printed and swallowed, and the callback is skipped when it happens first.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltetia.jdma.common.utils.PreferenceHelper;

/**
 * Start-up: puts the strategy config saved by the last run back in force.
 */
class ConfigInitTask implements Runnable {
    private final ConfigManager manager;
    private final String siteId;
    private final String appVersion;
    private final Context context;

    ConfigInitTask(ConfigManager manager, String siteId, String appVersion, Context context) {
        this.manager = manager;
        this.siteId = siteId;
        this.appVersion = appVersion;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SharedPreferences sp = (SharedPreferences) PreferenceHelper.getInstance(context).preferences;
            String config = sp.getString(PreferenceHelper.CONFIG, "");
            if (!TextUtils.isEmpty(config)) {
                String version = EventPolicy.versionOf(config);
                manager.mConfigBean.setConfigVersion(version);
                manager.mConfigBean.parseConfig(version, config);
            }
            // The callback runs even when nothing was saved, so a listener learns that the
            // start-up load is finished either way.
            if (manager.mConfigUpdateCallback != null) {
                manager.mConfigUpdateCallback.onConfigReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
