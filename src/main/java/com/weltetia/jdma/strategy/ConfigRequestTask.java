/*
 * Extends ConfigRunnable, handing it the policy URL after JDMAImpl.policyUrl has rewritten it, and
 * handles its two outcomes. configSuccess saves the fetched config and puts it in force.
 * configFail only logs, with the request id. It writes the same preference key that ConfigInitTask
 * reads at start-up, so a config saved here is what the next run loads first.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.jdma.common.utils.PreferenceHelper;
import com.weltetia.jdma.iml.JDMAImpl;

/**
 * Fetches the strategy config (conditionally, with the saved modify time) and, on a new one,
 * saves it with its Last-Modified and puts it in force. On failure or 304 the config in force
 * stays.
 */
class ConfigRequestTask extends ConfigRunnable {
    private final ConfigManager manager;
    private final Context context;
    private final String requestId;

    ConfigRequestTask(ConfigManager manager, Context context, String requestId, String siteId, String configVersion,
                      String appVersion, boolean isNewThread, Context appContext) {
        // The URL is rewritten once, at construction, so a later change of the policy base does
        // not affect this task.
        super(appContext, JDMAImpl.policyUrl(manager.mConfigBean.getUrl()), siteId, configVersion, appVersion);
        this.manager = manager;
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public void configSuccess(String modTime, String config) {
        // An empty body is ignored, leaving both the saved config and the one in force as they
        // were.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        SharedPreferences sp = (SharedPreferences) PreferenceHelper.getInstance(context).preferences;
        // commit writes synchronously and before parsing, so the config is stored even if applying
        // it fails later. A null modTime is stored as "".
        sp.edit().putString(ConfigBean.MODIFY_TIME, modTime == null ? "" : modTime)
                .putString(PreferenceHelper.CONFIG, config).commit();
        String version = EventPolicy.versionOf(config);
        manager.mConfigBean.setConfigVersion(version);
        manager.mConfigBean.parseConfig(version, config);
        if (manager.mConfigUpdateCallback != null) {
            manager.mConfigUpdateCallback.onConfigReady();
        }
    }

    @Override
    public void configFail() {
        Log.d("JDMA_ConfigRequestTask", "config not changed or not fetched, request " + requestId);
    }
}
