/*
 * Activity that receives WeChat OpenSDK callbacks. onCreate builds the IWXAPI and passes the
 * launching intent to handleIntent, which dispatches to onReq or onResp; onNewIntent reuses the
 * same api for later intents. onReq finishes at once. onResp handles mini-program launch responses
 * by storing a jtServiceCode return in AppStateHolder or by sending a JSON result to the pending
 * EblWxResultCallback.
 */
package com.talvaria.jingtong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvaria.jingtong.business.AppStateHolder;
import legallogin.WxResultCallback;
import legallogin.EblWxResultCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import org.json.JSONObject;
import logging.AppLog;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    public IWXAPI api;

    // 微信开放平台 appid
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.info("WXEntryActivity", "WXEntryActivity onCreate, action: " + getIntent().getAction() + ", data: " + getIntent().getData());

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // 处理从微信客户端返回时的回调
        boolean res = api.handleIntent(getIntent(), this);
        AppLog.info("WXEntryActivity", "handleIntent result: " + res);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent);
        // 当activity已经在运行时，处理新的intent
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        // Requests are only logged; the activity closes without handling them.
        AppLog.info("WXEntryActivity", "onReq called, openId: " + baseReq.openId);
        this.finish();
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        AppLog.info("WXEntryActivity", String.format("onResp called - Type: %d, ErrCode: %d, ErrStr: %s",
                baseResp.getType(), baseResp.errCode, baseResp.errStr));
        // Only mini-program launch responses are processed; every other type goes straight to
        // finish below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            // 确保response是正确的类型
            if (!(baseResp instanceof WXLaunchMiniProgram.Resp)) {
                AppLog.error("WXEntryActivity", "Response type mismatch: expected WXLaunchMiniProgram.Resp");
                return;
            }

            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProgramResp.extMsg;
            AppLog.info("WXEntryActivity", "MiniProgram resp data: " + extraData);

            // 检查是否是微信小程序回跳的jtServiceCode
            if (!TextUtils.isEmpty(extraData) && extraData.contains("jtServiceCode=")) {
                // 这是微信小程序的回跳
                AppLog.info("WXEntryActivity", "微信小程序回跳 - extraData: " + extraData);

                // An extMsg such as "jtServiceCode=abc" is stored under this key and the activity
                // finishes without invoking the pending callback.
                AppStateHolder.instance.put("wx_mini_program_callback", extraData);
                finish();
                return;
            }

            // 将结果封装为 JSONObject
            JSONObject resp = new JSONObject();
            try {
                // result 字段承载微信小程序返回的数据
                resp.put("result", extraData);
                // These fields are fixed success values; baseResp.errCode is only logged.
                resp.put("errorCode", "0");
                resp.put("errorInfo", "成功");
                resp.put("success", true);
                AppLog.debug("WXEntryActivity", EblWxResultCallback.pending + ",loadPage.safeCoreListen");
                // When nothing is pending, the result is dropped.
                WxResultCallback callback = EblWxResultCallback.pending;
                if (callback != null){
                    callback.onResult(resp.toString());
                }
            } catch (Exception e) {
                // A failure from put or from the callback is logged, and finish still runs.
                AppLog.error("WXEntryActivity", "onResp error: " + e.getMessage(), e);
            }
        }
        this.finish();
    }
}
