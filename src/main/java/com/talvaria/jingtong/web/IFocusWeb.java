/*
 * Contract for a web page holder that exposes its DWebView, HTML title, URL, vertical scroll
 * position and WebBean, and accepts a FocusWebViewInterface callback.
 */
package com.talvaria.jingtong.web;

import com.talvaria.jingtong.web.dsbridge.DWebView;

public interface IFocusWeb {

    String getTitle();//获取html的title

    DWebView getWebView();//获取webview

    String getUrl();//获取url

    int getWebViewScrollY();//获取当前的scrollY

    WebBean getWebBean();//获取webBean

    void setWebBean(WebBean webBean);//设置当前的webBean

    void setFocusWebViewInterface(FocusWebViewInterface focusWebViewInterface);

}
