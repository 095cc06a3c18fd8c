/*
 * Holds the identifiers that make up the remote config download address, namely the site id, the
 * app version and the current config version. It also hands non-empty config text to a background
 * parse task on the shared ThreadPoolManager executor.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltetia.jdma.common.utils.ThreadPoolManager;

import java.util.concurrent.ThreadPoolExecutor;

import task.ConfigParseTask;

@Keep
public class ConfigBean {
    public static final String MODIFY_TIME = "modify_time";

    /**
     * A reset puts this value back into configVersion, marking that no downloaded config is in
     * effect.
     */
    private static final String DEFAULT_VERSION = "0.0";

    private Context mContext;

    private String configVersion = DEFAULT_VERSION;
    private String siteId = "";
    private String appVersion = "";

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setConfigVersion(String version) {
        this.configVersion = version;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setSiteId(String id) {
        this.siteId = id;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getSiteId() {
        return this.siteId;
    }

    /**
     * For example, siteId "s1" and appVersion "2.3" produce ".../s1_2.3.json". With both left at
     * their defaults, the file name is just "_.json".
     */
    public String getUrl() {
        return "https://policy.example/download/policy_eids/" + siteId + "_" + appVersion + ".json";
    }

    public String getConfigVersion() {
        return this.configVersion;
    }

    /**
     * Null or empty config text does nothing, and a failed submission is swallowed.
     */
    public void parseConfig(String version, String config) {
        if(!TextUtils.isEmpty(config)){
            ThreadPoolManager manager = ThreadPoolManager.getInstance();
            ConfigParseTask task = new ConfigParseTask(12);
            try {
                ((ThreadPoolExecutor) manager.executor).execute(task);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 重置本地配置
     */
    public void resetDefaultStrategy() {
        // Only the config version is reset; siteId, appVersion and the context keep their values.
        configVersion = DEFAULT_VERSION;
    }
}
