package com.talvaria.jingtong.web;

/**
 * Callbacks a web page sends its host for title, fullscreen, reload and visibility.
 */
public interface FocusWebViewInterface {

    void onTitleChanged(String title);//title改变的回调

    void setFullscreen(boolean isFull);//是否全屏处理

    void onReload();//重新加载

    void onShow();//展示时处理

    void onHide();//失去焦点

}
