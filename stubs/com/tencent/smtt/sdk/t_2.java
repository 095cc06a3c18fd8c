/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;

/** The system WebView inside an X5 WebView; it hands page events on to the X5 client set on its owner. */
public final class t_2 extends android.webkit.WebView {
    public final WebView owner;
    public WebViewClient client;

    public t_2(WebView owner, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.owner = owner;
    }

    void setClient(WebViewClient x5Client) {
        client = x5Client;
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return x5Client.shouldOverrideUrlLoading(owner, request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return x5Client.shouldOverrideUrlLoading(owner, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                x5Client.onPageStarted(owner, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                x5Client.onPageFinished(owner, url);
            }
        });
    }
}
