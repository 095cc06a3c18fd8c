package com.tencent.bugly.proguard;

import android.app.Activity;

import legallogin.WxResultCallback;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import legallogin.BridgeSupport;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.talvaria.jingtong.ui.login.legal.LegalEblActivity;

/**
 * The app's web-page starters. 3: the e-business-licence page: b the BridgeWebView, c the callback
 * for the WeChat result, d the screen, e the page's start parameters (JSON), f its URL, g the
 * bridge calls. e() registers the bridge calls and loads the page; d(action) goes back a page, or
 * closes the screen on the first one.
 */
public final class B_2 {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public final int a;
    public BridgeWebView b;
    public WxResultCallback c;
    public Activity d;
    public String e;
    public String f;
    public BridgeSupport g;

    public B_2(int kind) {
        this.a = kind;
    }

    public void e() throws Exception {
        if (a != 3) return;
        if (b == null || d == null || g == null) throw new IllegalStateException("licence page not set up");
        LegalEblActivity activity = (LegalEblActivity) d;
        if (activity.wxApi == null) activity.wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        g.register(b, e, c);
        b.loadUrl(f);
    }

    public void d(String action) {
        if (a != 3) return;
        if (b != null && b.canGoBack()) {
            b.goBack();
        } else if (d != null && !d.isFinishing()) {
            d.finish();
        }
    }
}
