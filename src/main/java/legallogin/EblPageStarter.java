package legallogin;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

import com.talvaria.jingtong.ui.login.legal.LegalEblActivity;

/**
 * The app's web-page starters. 3: the e-business-licence page: webView the BridgeWebView, wxCallback the
 * callback for the WeChat result, activity the screen, params the page's start parameters (JSON),
 * url its URL, bridge the bridge calls. start() registers the bridge calls and loads the page;
 * back(action) goes back a page, or closes the screen on the first one.
 */
public final class EblPageStarter {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public final int kind;
    public BridgeWebView webView;
    public WxResultCallback wxCallback;
    public Activity activity;
    public String params;
    public String url;
    public BridgeSupport bridge;

    public EblPageStarter(int kind) {
        this.kind = kind;
    }

    public void start() throws Exception {
        if (kind != 3) return;
        if (webView == null || activity == null || bridge == null) throw new IllegalStateException("licence page not set up");
        LegalEblActivity ebl = (LegalEblActivity) activity;
        if (ebl.wxApi == null) ebl.wxApi = WXAPIFactory.createWXAPI(ebl, WX_APP_ID, false);
        bridge.register(webView, params, wxCallback);
        webView.loadUrl(url);
    }

    public void back(String action) {
        if (kind != 3) return;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
