/*
 * Abstract RelativeLayout base for an embedded web page: it holds the page's WebBean settings, the
 * error and loading views, the JS bridge handler and an optional share popup, and leaves the real
 * web view to a subclass through getWebView, releaseWebView and registerWebReceiver. loadUrl
 * records history and then hands off to ChromeWebView.loadData, so a concrete subclass must be a
 * ChromeWebView. Error display runs through showErrorPage, which calls updateErrorText for extra
 * WebBean details. Attaching to a window registers the receiver and restores the popup; detaching
 * releases the web view and drops the popup and bridge references.
 */
package com.talvaria.jingtong.web;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.talvaria.jingtong.R;
import com.talvaria.jingtong.utils.keybord.KeyboardHeightObserver;
import com.talvaria.jingtong.web.dsbridge.CompletionHandler;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import java.util.ArrayList;

import logging.AppLog;
import jsbridge.DsBridgeHandler;
import sharepopup.SharePopup;
import webext.WebExtension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础WebView抽象类，提供通用功能实现
 */
public abstract class BaseWebView extends RelativeLayout implements KeyboardHeightObserver, IFocusWeb {

    // 网页配置信息
    public WebBean webBean;
    // 聚焦接口
    public FocusWebViewInterface focusWebViewInterface;

    // 广播接收器
    public com.talvaria.jingtong.web.NetworkReconnectReceiver receiverHelper;
    // 广播过滤器
    public IntentFilter receiverFilter;

    // 容器视图
    public ViewGroup container;
    // 错误提示视图
    public View errorView;
    // 错误提示文本
    public TextView errorMessageText;
    // 错误图标
    public ImageView errorImage;

    // 错误代码标签
    public TextView errorCodeLabel;
    // 错误代码文本
    public TextView errorCodeText;
    // 错误标题标签
    public TextView errorTitleLabel;
    // 错误标题文本
    public TextView errorTitleText;
    // 错误详情标签
    public TextView errorDetailLabel;
    // 错误详情文本
    public TextView errorDetailText;

    // 内容视图
    public View contentView;
    // 加载视图
    public View loadingView;
    // WebBean有History属性时，保存跳转过的url
    public final ArrayList<String> urlHistory = new ArrayList<>();

    // DsBridge处理器
    public DsBridgeHandler dsBridgeHandler;
    // JS桥接帮助类
    public JsBridgeHelper jsBridgeHelper;
    public WebExtension webExtension;
    // 当前URL
    public String currentUrl;

    public ProgressBar loadingProgress;

    public String pendingUrl;


    // 分享弹窗
    public SharePopup sharePopup;
    // 滚动Y轴位置
    public int scrollY;

    // 占位符绘制工具
    public ShapeDrawable placeholderDrawable;
    // 主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * 构造函数
     */
    public BaseWebView(Context context) {
        // Only the parent constructor runs, so the views used by showErrorPage and updateErrorText
        // start null and must be assigned before those methods are called.
        super(context);
    }

    /**
     * 加载URL
     *
     * @param url 要加载的URL
     */
    public final void loadUrl(String url) {
        // URL历史记录功能开启时，记录未出现过的URL
        if (webBean != null && webBean.keepHistory && !urlHistory.contains(url)) {
            // With keepHistory on, each distinct URL is stored once in first-load order; loading
            // A, B, A leaves [A, B]. The load itself happens either way.
            urlHistory.add(url);
        }
        ((ChromeWebView) this).loadData(url);
    }


    /**
     * 释放WebView资源
     */
    public abstract void releaseWebView();

    /**
     * 注册网页相关的广播接收器
     */
    public abstract void registerWebReceiver();

    /**
     * 取消指定的JS回调
     *
     * @param uniqueId JS回调的唯一ID
     * @return 是否成功取消
     */
    public final boolean cancelJsCallback(String uniqueId) {
        DsBridgeHandler handler = dsBridgeHandler;
        if (handler != null) {
            CompletionHandler completionHandler = handler.handlers
                    .get(uniqueId + handler.webView.getUrl());
            if (completionHandler != null) {
                JSONObject object = new JSONObject();
                try {
                    // The JS side receives {"statusCode":2}; if put fails, the error is only
                    // logged and complete still runs with the object as it stands.
                    object.put("statusCode", 2);
                } catch (JSONException e) {
                    AppLog.error("JtBridge_JS", "JsBrowser exception", e);
                }
                completionHandler.complete(object);
                // True means a matching callback was completed; false covers both a missing bridge
                // handler and an unknown key.
                return true;
            }
        }
        return false;
    }

    /**
     * 更新错误提示文本
     */
    public final void updateErrorText() {
        // This method only ever turns labels visible, so a title or detail shown by an earlier
        // call stays visible when the current WebBean has none.
        WebBean webBeanObj = this.webBean;
        if (webBeanObj == null) {
            return;
        }
        
        if (!TextUtils.isEmpty(webBeanObj.errorTitle)) {
            errorTitleText.setText(webBeanObj.errorTitle);
            errorTitleLabel.setVisibility(VISIBLE);
            errorTitleText.setVisibility(VISIBLE);
        }
        String errorDetail = webBeanObj.errorDetail;
        if (!TextUtils.isEmpty(errorDetail)) {
            // Semicolons mark line breaks in the detail, so "DNS failed;retry later" shows on two
            // lines.
            errorDetail = errorDetail.replace(";", "\n");
            errorDetailText.setText(errorDetail);
            errorDetailLabel.setVisibility(VISIBLE);
            errorDetailText.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示错误页面
     *
     * @param errorCode    错误代码
     * @param isNetMissing 是否是网络问题
     */
    public final void showErrorPage(int errorCode, boolean isNetMissing) {
        // Loading indicators are hidden before the error view is shown; loadingView, errorView and
        // loadingProgress must already be assigned.
        this.loadingView.setVisibility(GONE);
        this.errorView.setVisibility(VISIBLE);

        loadingProgress.setVisibility(GONE);

        // A clickable view consumes touch events, so taps on the error page do not pass through to
        // the content beneath it.
        errorView.setClickable(true);

        // Stays empty unless the WebBean supplies an error message; the format strings are used
        // only when it is non-empty.
        String errorMessage = "";
        WebBean webBeanObj = webBean;
        if (webBeanObj != null && !TextUtils.isEmpty(webBeanObj.errorMessage)) {
            errorMessage = webBeanObj.errorMessage;
        }

        String displayMessage;
        int imageResId = R.drawable.web_error_timeout;
        // A positive code is treated as an HTTP status that picks its own image and text and is
        // shown in the code label; zero or a negative value means no status, and isNetMissing
        // alone chooses the text.
        if (errorCode > 0) {
            switch (errorCode) {
                // 408 and 504 share the timeout image and text, while 401 and 403 share the
                // forbidden ones.
                case 408 -> {
                    imageResId = R.drawable.web_error_timeout;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        displayMessage = String.format(getResources().getString(R.string.web_error_timeout_format), errorMessage);
                    } else {
                        displayMessage = getResources().getString(R.string.web_error_timeout);
                    }
                }
                case 403 -> {
                    imageResId = R.drawable.web_error_forbidden;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        displayMessage = String.format(getResources().getString(R.string.web_error_forbidden_format), errorMessage);
                    } else {
                        displayMessage = getResources().getString(R.string.web_error_forbidden);
                    }
                }
                case 401 -> {
                    imageResId = R.drawable.web_error_forbidden;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        displayMessage = String.format(getResources().getString(R.string.web_error_forbidden_format), errorMessage);
                    } else {
                        displayMessage = getResources().getString(R.string.web_error_forbidden);
                    }
                }
                case 504 -> {
                    imageResId = R.drawable.web_error_timeout;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        displayMessage = String.format(getResources().getString(R.string.web_error_timeout_format), errorMessage);
                    } else {
                        displayMessage = getResources().getString(R.string.web_error_timeout);
                    }
                }
                // Code 404 with message "x" uses web_error_load_failed_format filled with "x", not
                // a not-found format; 404 with no message uses web_error_not_found.
                case 404 -> {
                    imageResId = R.drawable.web_error_not_found;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        displayMessage = String.format(getResources().getString(R.string.web_error_load_failed_format), errorMessage);
                    } else {
                        displayMessage = getResources().getString(R.string.web_error_not_found);
                    }
                }
                // Any other positive code, such as 500, gets the common image and the load-failed
                // text.
                default -> {
                    imageResId = R.drawable.web_error_common;
                    displayMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(R.string.web_error_load_failed) :
                            String.format(getResources().getString(R.string.web_error_load_failed_format), errorMessage);
                }
            }
            // 刷新错误码
            errorCodeText.setText(String.valueOf(errorCode));

            errorCodeLabel.setVisibility(VISIBLE);
            errorCodeText.setVisibility(VISIBLE);

            // WebBean title and detail are added only here and in the network-missing case that
            // has a message.
            updateErrorText();
        } else {
            // Code 0 with isNetMissing true and no message gives web_error_net_missing with the
            // default timeout image; with isNetMissing false it gives web_error_timeout.
            if (!TextUtils.isEmpty(errorMessage)) {
                if (isNetMissing) {
                    displayMessage = String.format(getResources().getString(R.string.web_error_net_missing_format), errorMessage);
                    updateErrorText();
                } else {
                    displayMessage = String.format(getResources().getString(R.string.web_error_timeout_format), errorMessage);
                }

            } else {
                displayMessage = isNetMissing
                        ? getResources().getString(R.string.web_error_net_missing)
                        : getResources().getString(R.string.web_error_timeout);
            }
            // 隐藏错误码
            errorCodeLabel.setVisibility(GONE);
        }

        // 刷新错误提示
        errorMessageText.setText(displayMessage);
        errorImage.setImageResource(imageResId);
    }

    /**
     * 获取当前URL
     *
     * @return 当前加载页面的URL
     */
    @Override
    abstract public String getUrl();

    /**
     * 获取页面标题
     *
     * @return 页面标题
     */
    @Override
    abstract public String getTitle();

    /**
     * 获取WebView对象
     *
     * @return DWebView对象
     */
    @Override
    abstract public DWebView getWebView();

    /**
     * 获取网页配置信息
     *
     * @return WebBean对象
     */
    @Override
    public WebBean getWebBean() {
        return webBean;
    }

    // IFocusWeb接口实现

    /**
     * 设置聚焦WebView交互接口
     *
     * @param focusWebViewInterface 聚焦接口
     */
    @Override
    public void setFocusWebViewInterface(FocusWebViewInterface focusWebViewInterface) {
        this.focusWebViewInterface = focusWebViewInterface;
    }

    /**
     * 设置WebView配置
     *
     * @param webBean WebBean对象
     */
    @Override
    public void setWebBean(WebBean webBean) {
        this.webBean = webBean;
    }

    /**
     * 获取滚动条Y轴偏移量
     *
     * @return 滚动条Y轴偏移量
     */
    @Override
    public int getWebViewScrollY() {
        // Returns the stored scrollY field, not an offset read from the web view at call time.
        return scrollY;
    }

    /**
     * View附加到窗口上时触发
     */
    @Override
    public final void onAttachedToWindow() {
        // The receiver is registered on every attach, matching releaseWebView on every detach.
        super.onAttachedToWindow();
        // 注册广播接收器
        registerWebReceiver();
        
        // 尝试重新显示分享弹窗
        if (sharePopup != null) {
            // After this block the popup's webView field is pointed back at this view on each
            // attach, whether or not the popup is reshown.
            View anchorView = sharePopup.anchorView;
            // The popup is reshown only when it has an anchor, is not already showing and the
            // anchor is attached to a window, since showing a popup needs a valid window token.
            if (anchorView != null && !sharePopup.isShowing() && anchorView.getWindowToken() != null) {
                // 重新显示弹窗
                sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sharePopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
            
            // 更新webView引用
            sharePopup.webView = this;
        }
    }

    /**
     * View从窗口分离时触发
     */
    @Override
    public final void onDetachedFromWindow() {
        releaseWebView();

        // The popup is dismissed and unlinked in both directions, so neither keeps the other
        // reachable and a later attach has no popup to restore.
        if (sharePopup != null) {
            sharePopup.webView = null;  // 清理webView引用
            sharePopup.dismiss(); // 确保关闭弹窗
            sharePopup = null;    // 释放弹窗引用
        }

        // With the handler cleared, cancelJsCallback returns false until a new handler is set.
        dsBridgeHandler = null;
        placeholderDrawable = null;
        
        super.onDetachedFromWindow();
    }
}
