/*
 * Assembles a ChromeWebView in its constructor: it creates the DWebView and the overlay views,
 * stores each in the view's fields and sets the page and chrome clients. The page client toggles
 * the loading, progress and error views as pages start, finish or fail. The chrome client feeds
 * load progress and titles back to the view.
 */
package webext;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.web.ChromeWebView;
import com.talvaria.jingtong.web.JsBridgeHelper;
import com.talvaria.jingtong.web.VideoEnabledWebChromeClient;
import com.talvaria.jingtong.web.WebActivity;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import com.talvaria.jingtong.web.NetworkReconnectReceiver;
import jsbridge.DsBridgeHandler;
import logging.AppLog;

/**
 * Builds a ChromeWebView's parts and joins them: the DWebView (content), the loading and error views
 * over it, the progress bar on top, the page and chrome clients that drive them, the bridge objects
 * (DsBridgeHandler in the default namespace, JsBridgeHelper under "jt") and the network receiver.
 */
public class WebExtension {
    private static final String TAG = "JtBridge_JS";
    public final ChromeWebView view;
    public final VideoEnabledWebChromeClient chromeClient;

    public WebExtension(ChromeWebView view) {
        this.view = view;
        DWebView webView = new DWebView(view.getContext());
        view.webView = webView;
        view.contentView = webView;
        view.container = view;
        // Children are added in the order web view, loading view, error view, progress bar, so
        // each later one draws over the earlier ones.
        view.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflated with the container as parent but not attached, so it gets RelativeLayout params
        // and is then added explicitly.
        view.loadingView = inflater.inflate(R.layout.web_loading_view, view, false);
        view.addView(view.loadingView);
        View errorView = inflater.inflate(R.layout.web_error_view, view, false);
        view.errorView = errorView;
        view.errorImage = errorView.findViewById(R.id.web_error_image);
        view.errorMessageText = errorView.findViewById(R.id.web_error_message);
        view.errorCodeLabel = errorView.findViewById(R.id.web_error_code_label);
        view.errorCodeText = errorView.findViewById(R.id.web_error_code);
        view.errorTitleLabel = errorView.findViewById(R.id.web_error_title_label);
        view.errorTitleText = errorView.findViewById(R.id.web_error_title);
        view.errorDetailLabel = errorView.findViewById(R.id.web_error_detail_label);
        view.errorDetailText = errorView.findViewById(R.id.web_error_detail);
        // The error view starts hidden; a tap anywhere on it asks the view to schedule a reload.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(v -> view.scheduleReload());
        view.addView(errorView);

        ProgressBar progress = new ProgressBar(view.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The maximum matches the 0 to 100 range WebChromeClient reports in onProgressChanged.
        progress.setMax(100);
        view.loadingProgress = progress;
        view.addView(progress, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                view.getResources().getDimensionPixelSize(R.dimen.web_progress_height)));

        webView.setWebViewClient(new PageClient());
        chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        // A long press on an image, or on an image inside a link, with a known URL opens the image
        // actions and consumes the event. Any other press returns false so default handling runs.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hit = webView.getHitTestResult();
            if (hit != null && (hit.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || hit.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) && hit.getExtra() != null) {
                ChromeWebView.showImageActions(view, hit.getExtra());
                return true;
            }
            return false;
        });

        view.dsBridgeHandler = new DsBridgeHandler(webView);
        // An empty name puts the handler's methods in the bridge's default namespace.
        webView.addJavascriptObject(view.dsBridgeHandler, "");
        view.jsBridgeHelper = new JsBridgeHelper(view);
        view.addJsObject(view.jsBridgeHelper, JsBridgeHelper.NAMESPACE);

        view.receiverHelper = new NetworkReconnectReceiver(view);
        // The receiver and its connectivity filter are only created here and stored on the view.
        view.receiverFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private final class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Returns false, letting the WebView load the URL itself, unless the host is a
            // WebActivity whose overrideUrl takes it.
            return view.getContext() instanceof WebActivity && ((WebActivity) view.getContext()).overrideUrl(request.getUrl());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Cleared at each page start and set again at finish, so webViewReady is true only
            // between a finish and the next start.
            view.webViewReady = false;
            view.errorView.setVisibility(View.GONE);
            view.loadingProgress.setVisibility(View.VISIBLE);
            // With keepHistory set, each distinct URL is recorded once, in the order its page
            // starts.
            if (view.webBean != null && view.webBean.keepHistory && url != null && !view.urlHistory.contains(url)) {
                view.urlHistory.add(url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            view.webViewReady = true;
            // The loading view is only hidden here; onPageStarted does not show it again.
            view.loadingView.setVisibility(View.GONE);
            view.loadingProgress.setVisibility(View.GONE);
            String title = webView.getTitle();
            // Only a non-empty title is passed on here, while onReceivedTitle passes any non-null
            // one.
            if (view.focusWebViewInterface != null && title != null && !title.isEmpty()) {
                view.focusWebViewInterface.onTitleChanged(title);
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
            // Subresource failures are ignored; only the main document switches to the error page.
            if (request.isForMainFrame()) {
                AppLog.warn(TAG, "http " + response.getStatusCode() + " for " + request.getUrl());
                view.showErrorPage(response.getStatusCode(), false);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                AppLog.warn(TAG, "error " + error.getErrorCode() + " for " + request.getUrl());
                // Network errors pass 0 as the status, and the second argument is false only for a
                // timeout.
                view.showErrorPage(0, error.getErrorCode() != ERROR_TIMEOUT);
            }
        }
    }

    private final class ChromeClient extends VideoEnabledWebChromeClient {
        ChromeClient() {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            view.loadingProgress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (view.focusWebViewInterface != null && title != null) {
                view.focusWebViewInterface.onTitleChanged(title);
            }
        }
    }
}
