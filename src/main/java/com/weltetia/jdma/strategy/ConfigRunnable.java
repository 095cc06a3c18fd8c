/*
 * Downloads the remote config with a GET request through JDMAHttpClient. If a modification time
 * was stored earlier under ConfigBean.MODIFY_TIME, it is sent as if-modified-since. The response
 * is handed to a ConfigResponseCallback built around this runnable, and subclasses supply the
 * success and failure hooks.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.common.utils.PreferenceHelper;
import com.weltetia.jdma.http.JDMAHttpClient;

import java.util.HashMap;

import callback.ConfigResponseCallback;

/**
 * 应用配置请求接口回调抽象类
 */
@Keep
public abstract class ConfigRunnable implements Runnable {
    private Context mContext;
    private String url;
    private String siteId;
    private String version;//config的版本
    private String appVersion;// app的版本

    public ConfigRunnable(Context context, String url, String siteId,String version,String appVersion) {
        this.mContext = context;
        this.url = url;
        this.siteId = siteId;
        this.version = version;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        try {
            // If the URL or site id is empty, or the context is null, run does nothing, and
            // neither hook is reached from here.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(siteId) && mContext != null) {
                JDMAHttpClient client = new JDMAHttpClient();
                HttpRequest req = new HttpRequest();
                req.setUrl(url);
                req.setMethod("GET");
                PreferenceHelper helper = PreferenceHelper.getInstance(mContext);
                String modifyTime = "";
                // If the preferences are null, or no time was stored, modifyTime stays empty and
                // the request is sent without a conditional header.
                SharedPreferences preferences = (SharedPreferences) helper.preferences;
                if (preferences != null) {
                    modifyTime = preferences.getString(ConfigBean.MODIFY_TIME, "");
                }
                HashMap<String, String> headers = new HashMap<>();
                // This lets the server answer that the config is unchanged since the last stored
                // time, instead of sending it again.
                if (!TextUtils.isEmpty(modifyTime)) {
                    headers.put("if-modified-since", modifyTime);
                }
                req.setHeaders(headers);
                // The client applies its own timeouts and takes the get path, because the method
                // was set to exactly "GET".
                client.execute(req, new ConfigResponseCallback(this));
            }
        } catch (Throwable e) {
            // Any error while building or sending the request is only printed and never reaches
            // the caller's thread.
            e.printStackTrace();
        }
    }

    /**
     * 应用配置接口回调成功操作
     *
     * @param modTime 数据更新时间
     * @param config  配置字符串
     */
    public abstract void configSuccess(String modTime, String config);

    /**
     * 应用配置接口回调失败操作
     */
    public abstract void configFail();
}
