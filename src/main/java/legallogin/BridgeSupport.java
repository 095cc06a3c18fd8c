package legallogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.legal.LegalEblActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;
import toast.ToastUtils;

/**
 * The e-business-licence page's bridge calls: getInitParams (the page's start parameters: codes
 * from EBL_CODE, the QR code, ...), openWxMiniProgram (the licence's WeChat mini program; its
 * result comes back through the WeChat entry activity), eblLogin (the licence login with what the
 * page collected; the legal token ends the page with RESULT_OK) and closePage. Every answer is a
 * JSON text with success, errorCode and errorInfo.
 */
public final class BridgeSupport {
    /** The licence page being shown (weak, so a closed page is not kept). */
    public static WeakReference<LegalEblActivity> activityRef;

    /** Registers the page's handlers on webView; params is the JSON getInitParams answers. */
    public void register(BridgeWebView webView, String params, WxResultCallback wxResultCallback) {
        webView.registerHandler("getInitParams", (data, function) -> function.onCallBack(params));
        webView.registerHandler("openWxMiniProgram", (data, function) -> openMiniProgram(data, wxResultCallback, function));
        webView.registerHandler("eblLogin", this::eblLogin);
        webView.registerHandler("closePage", (data, function) -> {
            LegalEblActivity activity = activity();
            if (activity != null) activity.finish();
            function.onCallBack(answer(true, "0", "成功"));
        });
    }

    static LegalEblActivity activity() {
        LegalEblActivity activity = activityRef == null ? null : activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    void openMiniProgram(String data, WxResultCallback wxResultCallback, CallBackFunction function) {
        LegalEblActivity activity = activity();
        if (activity == null || activity.wxApi == null) {
            function.onCallBack(answer(false, "-1", "页面已关闭"));
            return;
        }
        JSONObject request = parse(data);
        if (!activity.wxApi.isWXAppInstalled()) {
            function.onCallBack(answer(false, "-2", "请先安装微信"));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = request.optString("userName");
        req.path = request.optString("path");
        req.miniprogramType = request.optInt("miniprogramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
        // The WeChat entry activity hands the mini program's result to this callback.
        EblWxResultCallback.pending = wxResultCallback;
        boolean sent = activity.wxApi.sendReq(req);
        function.onCallBack(sent ? answer(true, "0", "成功") : answer(false, "-3", "打开微信失败"));
    }

    void eblLogin(String data, CallBackFunction function) {
        LegalEblActivity activity = activity();
        if (activity == null) {
            function.onCallBack(answer(false, "-1", "页面已关闭"));
            return;
        }
        JSONObject fields = parse(data);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, fields.opt(key));
        }
        LegalLoginRequest request = new LegalLoginRequest();
        request.request(request.service.eblLogin(map), new BaseRepository$DataCallback<LoginBean>() {
            @Override
            public void onSuccess(Object result) {
                String token = result instanceof LoginBean ? ((LoginBean) result).getAccessToken() : null;
                if (TextUtils.isEmpty(token)) {
                    function.onCallBack(answer(false, "-4", "登录失败"));
                    return;
                }
                LegalLoginRequest.saveToken(token);
                function.onCallBack(answer(true, "0", "成功"));
                activity.loginSuccess = true;
                Intent intent = new Intent();
                intent.putExtra("legalToken", token);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onError(int code, String message, Object raw) {
                ToastUtils.show(message);
                function.onCallBack(answer(false, String.valueOf(code), message));
            }
        }, null);
    }

    static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) return new JSONObject();
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static String answer(boolean success, String errorCode, String errorInfo) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success);
            o.put("errorCode", errorCode);
            o.put("errorInfo", errorInfo);
        } catch (JSONException ignored) {
            // put with a string key never fails
        }
        return o.toString();
    }
}
