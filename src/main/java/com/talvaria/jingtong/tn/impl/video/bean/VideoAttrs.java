/*
 * Configuration for a video player view: loop, volume, autoplay, poster display, caching,
 * resuming, pooling, background play, callback event ids (-1 meaning none) and a progress
 * interval. hasEvent tells whether a core player callback is set. equals and hashCode compare the
 * same set of playback fields, so two instances with matching settings are interchangeable as map
 * keys or when checking whether attributes changed.
 */
package com.talvaria.jingtong.tn.impl.video.bean;

import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONObject;

public class VideoAttrs extends BaseVideoInfo {

    public String playId;

    public String vid;

    public boolean isLoop;

    //宽高比
    public String aspectRatio = "fill";

    // 音量
    public float volume = -1;

    // 自动播放
    public boolean autoPlay = true;

    //视频封面
    public String poster;

    //视频封面显示方式
    public String posterMode;

    //是否开启缓存
    public boolean isUseCache;

    //从上次播放位置继续播放，默认false
    public boolean continuePlay;

    public JSONObject reportInfo;

    public int onPlayerCreatedEvent = -1; //播放器实例化完成事件
    //播放器准备完成事件
    public int onPlayerPreparedEvent = -1;
    public int onPlayerCompletionEvent = -1; //当前播放内容播放完毕事件
    public int onPlayerErrorEvent = -1; //播放出现错误时触发的事件
    public int onInfoEvent = -1; //视频信息事件
    public int onProgressEvent = -1; //播放器进度事件
    // 切换视频时回调
    public int onPlayerChange = -1;

    //预加载视频
    public boolean preDraw;

    public String poolId = null;

    public boolean backgroundPlay = true;

    //播放进度事件回调时间间隔 默认300
    public long progressInterval = 300;

    public boolean hasEvent() {

        boolean result = false;
        // Only five callbacks are checked. onProgressEvent and onPlayerChange are not, so an
        // instance with only those set reports false.
        if (onPlayerCreatedEvent != -1
                || onPlayerPreparedEvent != -1
                || onPlayerCompletionEvent != -1
                || onPlayerErrorEvent != -1
                || onInfoEvent != -1) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoAttrs that = (VideoAttrs) o;
        // url, liveId, poster, posterMode and reportInfo are not compared, so instances that
        // differ only in those fields are equal. TextUtils.equals treats two null strings as
        // equal.
        return isLoop == that.isLoop && Float.compare(volume, that.volume) == 0 && autoPlay == that.autoPlay && isUseCache == that.isUseCache && continuePlay == that.continuePlay && onPlayerCreatedEvent == that.onPlayerCreatedEvent && onPlayerPreparedEvent == that.onPlayerPreparedEvent && onPlayerCompletionEvent == that.onPlayerCompletionEvent && onPlayerErrorEvent == that.onPlayerErrorEvent && onInfoEvent == that.onInfoEvent && onProgressEvent == that.onProgressEvent && onPlayerChange == that.onPlayerChange && preDraw == that.preDraw && backgroundPlay == that.backgroundPlay && progressInterval == that.progressInterval && TextUtils.equals(playId, that.playId) && TextUtils.equals(vid, that.vid) && TextUtils.equals(aspectRatio, that.aspectRatio) && TextUtils.equals(poolId, that.poolId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal instances' hash codes
        // equal. The primitives are boxed into the array first.
        return Objects.hash(new Object[]{playId, vid, isLoop, aspectRatio, volume, autoPlay, isUseCache, continuePlay, onPlayerCreatedEvent, onPlayerPreparedEvent, onPlayerCompletionEvent, onPlayerErrorEvent, onInfoEvent, onProgressEvent, onPlayerChange, poolId, preDraw, backgroundPlay, progressInterval});
    }
}
