package com.talvaria.jingtong.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import permission.PermissionChecks;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.EventCenter;

import java.util.HashMap;
import java.util.Map;

import webext.WebExtension;

/**
 * The app's web screen: shows the page of the intent's WebBean ("webBean"), or of its "url" (a URL, or
 * HTML text) with its "title". A title given by the intent stays; without one the page's title shows.
 * Pulling the page down reloads it (ClassicsHeader over the page).
 * Back leaves a full-screen video, then goes back in the page's history, then closes the screen.
 * Pages that hand a login back end here: JD's OAuth page redirects to jingtong://jddispatch?code=...
 * (a login event for the login screen), and a page opened for a result (the social-security card's,
 * request 1001) hands back the URL it ends on, the one carrying an actionType.
 */
public class WebActivity extends Activity implements FocusWebViewInterface {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_WEB_BEAN = "webBean";

    public ChromeWebView webView;
    public TextView titleView;
    public WebBean webBean;

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    public static void open(Context context, String url, String title) {
        WebBean bean = new WebBean(url, title);
        open(context, bean);
    }

    public static void open(Context context, WebBean webBean) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_WEB_BEAN, webBean);
        intent.putExtra(EXTRA_URL, webBean.url);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleView = findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.web_close).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        webBean = (WebBean) intent.getSerializableExtra(EXTRA_WEB_BEAN);
        if (webBean == null) {
            webBean = new WebBean(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE));
        }
        webView = new ChromeWebView(this);
        webView.webExtension = new WebExtension(webView);
        webView.setWebBean(webBean);
        webView.setFocusWebViewInterface(this);
        FrameLayout container = findViewById(R.id.web_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SmartRefreshLayout refresh = findViewById(R.id.web_refresh);
        refresh.setOnRefreshListener(layout -> {
            webView.scheduleReload();
            layout.finishRefresh();
        });
        titleView.setText(webBean.title);
        if (!TextUtils.isEmpty(webBean.url)) {
            webView.loadUrl(webBean.url);
        }
    }

    /** Whether url is a hand-back this screen consumes (see the class comment); then it closes. */
    public boolean overrideUrl(Uri url) {
        if ("jingtong".equals(url.getScheme()) && "jddispatch".equals(url.getHost())) {
            Map<String, String> event = new HashMap<>();
            event.put("type", "jd");
            event.put("code", url.getQueryParameter("code"));
            EventCenter.instance.loginEvent.setValue(event);
        } else if (getCallingActivity() == null || !url.isHierarchical() || url.getQueryParameter("actionType") == null) {
            return false;
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, url.toString()));
        }
        finish();
        return true;
    }

    @Override
    public void onTitleChanged(String title) {
        if (TextUtils.isEmpty(webBean.title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void setFullscreen(boolean isFull) {
        findViewById(R.id.web_title_bar).setVisibility(isFull ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (webView != null && (webView.webExtension.chromeClient.onBackPressed() || webView.goBackIfPossible())) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionChecks.onResult(requestCode, grantResults);
    }
}
