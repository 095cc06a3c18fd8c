/*
 * Mutable attribute bag for a live video view: an autoplay mode, a placeholder image, the live
 * state, a screen orientation, callback event ids where -1 means none, and mall and app links.
 * hasEvent reports whether any playback callback is registered.
 */
package com.talvaria.jingtong.tn.impl.video.bean;

public class LiveVideoAttrs extends BaseVideoInfo {

    public static final String MODE_NONE = "none"; // 全不自动播放
    public static final String MODE_WIFI = "wifi"; // wifi下自动播放
    public static final String MODE_ALL = "all"; // 全自动播放

    public String mpdJson;

    public int[] mpdRange;

    public String source;

    public String autoPlayMode = MODE_WIFI;

    // 视频加载占位图
    public String placeholder;

    // 直播在线状态
    public int liveState;

    public int orientation = 0;

    //播放开始回调事件
    public int onPlayStartEvent = -1;

    //播放销毁回调事件
    public int onPlayDestroyEvent = -1;

    //播放出现错误时触发的事件
    public int onPlayErrorEvent = -1;

    //点击进入商城的购物地址
    public String skuUrl;

    //点击跳转app
    public String openApp;

    public boolean hasEvent() {

        boolean result = false;
        // Each of the three playback callbacks counts. Setting only onPlayErrorEvent, for example,
        // still makes this return true.
        if (onPlayStartEvent != -1
                || onPlayDestroyEvent != -1
                || onPlayErrorEvent != -1) {
            result = true;
        }

        return result;
    }

    public boolean mute;

    public LiveVideoAttrs() {
        // liveState starts at 1 rather than the int default of 0, so a freshly built instance
        // reports a non-zero state before any value is parsed in.
        liveState = 1;
    }
}
