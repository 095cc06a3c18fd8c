/*
 * Loads the electronic business licence web page in a bridge-enabled WebView and handles the
 * WeChat result that returns to it. initData builds the page URL and a JSON parameter string from
 * the EBL_CODE config and the qrInfo extra, then hands both, with the WebView and bridge, to an
 * EblPageStarter and starts it. Back presses and the back key go to the starter's back call. A
 * wxResult extra in onNewIntent with success true sets loginSuccess; without it, onDestroy reports
 * a login click event after tearing down the WebView.
 */
package com.talvaria.jingtong.ui.login.legal;

import analytics.AdFlagUpdater;
import analytics.Analytics;

import legallogin.BridgeSupport;

import base.ResultCallback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import com.talvaria.jingtong.utils.HashMaps;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.data.SystemConfigResponse;
import legallogin.EblPageStarter;
import legallogin.EblWxResultCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import sysconfig.SystemConfigManager;

/**
 * 法人 - 电子营业执照网页
 */
public class LegalEblActivity extends ResultCallback {
    public final String initialAction = "";
    /**
     * Created in initViews and read in initData when the starter is filled in, so the starter gets
     * a non-null bridge only if initViews has already run.
     */
    public BridgeSupport bridgeSupport;
    public BridgeWebView webView;
    public IWXAPI wxApi;
    public boolean loginSuccess = false;
    public EblPageStarter bridgeHelper;
    /**
     * Set only from restored state; since onSaveInstanceState always stores true, it is true
     * whenever the activity is rebuilt from its saved Bundle.
     */
    public boolean hasError = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ebl;
    }

    @Override
    public final void initData() {
        getIntent().getStringExtra("serviceCode");
        String qrInfo = getIntent().getStringExtra("qrInfo");
        webView = findViewById(R.id.webView);

        // Picks the test or the production page according to AppLaunchHelper.isTestEnvironment.
        String url = AppLaunchHelper.isTestEnvironment() ? "https://ebl-test.example:16443/dzyyzzh5app/indexapp.html"
                : "https://dzyyzz.scjgj.beijing.gov.cn/e-License/dzyyzzh5app/indexapp.html";

        // 获取配置中的电子营业执照码
        SystemConfigResponse ebl = SystemConfigManager.getConfig("EBL_CODE");
        String syscode;
        String authcode;
        // Without the config or its data, both codes fall back to empty strings instead of
        // failing.
        if ((ebl != null ? ebl.getConfigData() : null) != null) {
            syscode = SystemConfigManager.getConfig("EBL_CODE").getConfigData().getSysCode();
            authcode = SystemConfigManager.getConfig("EBL_CODE").getConfigData().getAuthCode();
        } else {
            syscode = "";
            authcode = "";
        }

        // A JSONException is logged and the object keeps the keys already put; a null qrInfo
        // leaves QRcode out, since org.json's put removes a mapping whose value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("syscode", syscode);
            jsonObject.put("authcode", authcode);
            jsonObject.put("App_id", "YOUR_APP_ID");
            jsonObject.put("miniappid", "YOUR_MINIAPP_ID");
            jsonObject.put("version", "1.0");
            jsonObject.put("isBar", "0");
            jsonObject.put("businesstype", "111");
            jsonObject.put("faceReal", "0");
            jsonObject.put("isScan", "0");
            jsonObject.put("isMain", "0");
            jsonObject.put("QRcode", qrInfo);
        } catch (JSONException e) {
            AppLog.error("LegalEblActivity", e);
        }


        String params = jsonObject.toString();
        // authcode and syscode are appended without URL encoding, and sign is left with no value.
        url = url + "?authcode=" + authcode + "&syscode=" + syscode + "&sign=";


        AppLog.debug("EBLActivity", "isHah>>>>>>" + EblWxResultCallback.pending);

        bridgeHelper = new EblPageStarter(3);


        bridgeHelper.wxCallback = new EblWxResultCallback(11, false);


        bridgeHelper.activity = this;
        bridgeHelper.webView = webView;
        bridgeHelper.bridge = bridgeSupport;
        bridgeHelper.url = url;
        bridgeHelper.params = params;

        // A failure to start is rethrown unchecked, so it propagates out of initData.
        try {
            bridgeHelper.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed runs before the bridge back call.
        super.onBackPressed();
        bridgeHelper.back(initialAction);
    }

    @Override
    public final void onDestroy() {
        // The WebView is detached, stopped, cleared and destroyed, and the field nulled, all
        // before super.onDestroy; the analytics report comes after.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.clearHistory();
            webView.destroy();
            this.webView = null;
        }
        super.onDestroy();

        if (!loginSuccess) {
            String itemCode = "110000000000511211993400600000";
            HashMap props = HashMaps.of("item_code", itemCode);
            Analytics analytics = Analytics.getInstance();
            analytics.track("login_btn_click", props);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the bridge back call; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bridgeHelper.back(initialAction);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // 获取微信返回的结果JSON
            String resultJson = intent.getStringExtra("wxResult");
            AppLog.debug("EBLActivity", "resultJson=" + resultJson);
            if (!TextUtils.isEmpty(resultJson)) {
                try {
                    // 解析JSON结果
                    JSONObject resultObj = (JSONObject) new JSONTokener(resultJson).nextValue();

                    // A missing or unconvertible success field counts as failure.
                    boolean success = resultObj.optBoolean("success", false);
                    AppLog.info("EBLActivity", "微信回调结果>>>>>> " + resultObj.toString());
                    if (success) {
                        loginSuccess = true;
                        // Only after a restore from saved state; the follow-up task is posted to
                        // the main thread 500 ms later.
                        if (hasError) {
                            ToastUtils.show("内存不足，请清理后重试");
                            new Handler(Looper.getMainLooper()).postDelayed(new AdFlagUpdater(this, 4), 500);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debug("EBLActivity", "处理微信回调数据失败: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key yields false.
        hasError = savedInstanceState.getBoolean("isError");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as true regardless of hasError.
        outState.putBoolean("isError", true);
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        setFullScreen(false);

        AppLog.debug("EBLActivity", "savedInstanceState=" + savedInstanceState);

        // Created once per instance; the static WeakReference lets the bridge reach this activity
        // without keeping it from being garbage collected, and each new instance replaces it.
        if (bridgeSupport == null) {
            BridgeSupport support = new BridgeSupport();
            BridgeSupport.activityRef = new WeakReference<>(this);
            bridgeSupport = support;
        }
    }


}
