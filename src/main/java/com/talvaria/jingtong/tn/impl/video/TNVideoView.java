/*
 * Hosts an ExoPlayer-backed PlayerView inside a FrameLayout whose position, size and padding come
 * from Yoga values pushed in through updateSize, which onMeasure and onLayout then impose
 * regardless of the parent's constraints. Playback pauses when the window is hidden and resumes on
 * return only if that pause came from hiding. While a progress listener is set and the player
 * plays, dispatchProgress reports position in thousandths of the duration and re-posts
 * progressRunnable every progressIntervalMs. State changes go out through notifyPlaybackState as a
 * JSON payload fired via the EventTrigger of the bound VideoEventBinding. Work that must touch the
 * view from other threads goes through runOnMainThread.
 */
package com.talvaria.jingtong.tn.impl.video;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;

import logging.AppLog;

import org.json.JSONObject;

/**
 * Once registered with a lifecycle, only its ON_DESTROY event has an effect.
 */
@UnstableApi
public class TNVideoView extends FrameLayout implements YogaLayoutInfo, YogaChildLayoutInfo, LifecycleEventObserver {

    // ==================== 常量定义 ====================
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "TNVideoView";

    /**
     * Each state has an integer key, sent as the "state" value in playback events, and a lowercase
     * name; keys run 0 to 7 in declaration order.
     */
    public enum PlaybackState {
        INITIALIZED(0,"initialized"),      // 已初始化
        PREPARING(1,"preparing"),         // 准备中
        PREPARED(2,"prepared"),         // 准备完成
        PLAYING(3,"playing"),          // 播放中
        PAUSE(4, "pause"),            //暂停
        COMPLETED(5,"completed"),        //播放完成
        ERROR(6,"error"),           // 播放error
        END(7,"end");          //播放结束

        PlaybackState(int key, String name) {
            this.key = key;
            this.name = name;
        }

        private final int key;
        private final String name;
        /**
         * Linear scan over values(); a code with no matching key, such as 8 or -1, yields null
         * rather than throwing, so callers must null-check.
         */
        public static PlaybackState fromKey(int code) {
            for (PlaybackState type : values()) {
                if (type.key() == code) return type;
            }
            return null;
        }
        public String getName() {
            return name;
        }
        public int key(){
            return key;
        }
    }

    /**
     * The long is the event id and the JSONObject the payload, as passed through by triggerEvent.
     */
    public interface EventTrigger {
        void fire(long paramLong, JSONObject paramJSONObject);
    }

    // ==================== 核心组件 ====================
    public PlayerView playerView;
    public ImageView coverView;
    /**
     * Not created in this class; every method here that reads it null-checks it first.
     */
    public ExoPlayer player;

    // ==================== 数据与状态 ====================
    public String sourceTag;
    public String videoUrl;
    public BaseViewStyles styles;
    public ImageView.ScaleType scaleType;
    public VideoStateHolder stateHolder;
    /**
     * Supplies the event id, trigger and target view used by notifyPlaybackState; while null, no
     * state events are sent.
     */
    public VideoEventBinding eventBinding;
    /**
     * Its scaleMode selects getAspectRatio's value; set to null on ON_DESTROY.
     */
    public VideoLayoutConfig layoutConfig;
    public VideoPlayerListener playerListener;
    public VideoMediaState mediaState;

    public OnPlayerStateListener playerStateListener;
    public IPlaybackStateListener playbackStateListener;

    // ==================== 进度更新 ====================
    public IProgressUpdateListener progressListener;
    /**
     * Created lazily by startProgressUpdates and kept afterwards, so stopProgressUpdates can
     * remove it and a later start reuses the same instance.
     */
    public Runnable progressRunnable;
    /**
     * Delay handed to postDelayed between progress dispatches; it has no initializer here, so it
     * is 0 until assigned.
     */
    public long progressIntervalMs;

    // ==================== 标志位 ====================
    public boolean isFullscreen;
    public boolean isPrepared;
    /**
     * When true, dispatchProgress reports nothing and stops the updates.
     */
    public boolean released;
    /**
     * Set only when a hidden window paused a playing player; it marks the one pause that becoming
     * visible may undo, so a pause made before hiding is never resumed.
     */
    private boolean pausedByVisibility;

    // ==================== 布局尺寸（YogaLayoutInfo）====================
    public int left, top, width, height;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public interface IPlaybackStateListener {

    }

    /**
     * Receives progress in thousandths of the duration, clamped to 0..1000, from dispatchProgress.
     */
    public interface IProgressUpdateListener {
        void onProgressUpdate(int currentPercent);
    }

    // ==================== 进度更新逻辑 ====================
    public final void startProgressUpdates() {
        if (progressRunnable == null) {
            progressRunnable = new VideoRunnable(this, 3);
        }
        post(progressRunnable);
    }

    /**
     * The early return for a missing listener sits outside the try, so it skips the finally and
     * schedules nothing; returns inside the try still reach the finally, which stops updates when
     * the player is null or released.
     */
    public static void dispatchProgress(TNVideoView view) {
        if (view.progressListener == null) return;
        try {
            ExoPlayer player = view.player;
            if (player == null || view.released) return;

            long durationMs = player.getDuration();
            long positionMs = player.getCurrentPosition();

            // Long.MIN_VALUE + 1 is media3's C.TIME_UNSET, returned while duration or position is
            // unknown; either becomes 0, and a 0 duration then gives percent 0.
            int durationSec = durationMs == -9223372036854775807L ? 0 : (int) durationMs;
            int positionSec = positionMs == -9223372036854775807L ? 0 : (int) positionMs;

            // Position 30000 ms of 120000 ms gives 30000 * 1000 / 120000 = 250; the 1000L makes
            // the product a long so it cannot overflow int before dividing, and the clamps keep
            // the result in 0..1000.
            int percent = durationSec > 0 ? (int) (positionSec * 1000L / durationSec) : 0;
            if (percent < 0) percent = 0;
            if (percent > 1000) percent = 1000;

            IProgressUpdateListener listener = view.progressListener;
            if (listener != null) {
                listener.onProgressUpdate(percent);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "dispatchProgress error", e);
        } finally {
            // Re-posts only while not released, a listener is set and the player is playing; any
            // failing condition, such as a pause or the end of playback, removes pending callbacks
            // so the loop ends until startProgressUpdates runs again.
            if (!view.released && view.progressListener != null && view.player != null && view.player.isPlaying()) {
                view.postDelayed(view.progressRunnable, view.progressIntervalMs);
            } else {
                view.stopProgressUpdates();
            }
        }
    }


    // ==================== 生命周期管理 ====================
    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            try {
                // Off the main thread the runnable is posted, so it runs after stateHolder and
                // layoutConfig below are already null; on the main thread it runs first.
                runOnMainThread(new VideoRunnable(this, 0));
                stateHolder = null;
                layoutConfig = null;
            }catch (Throwable e){
                AppLog.error(TAG, "onStateChanged destroy error", e);
            }
        }
    }

    // ==================== Player 生命周期 ====================
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On each attach, the previous playerListener is removed from the player before a new one is
        // created and registered.
        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            // 添加新监听器
            playerListener = new VideoPlayerListener(this);
            player.addListener(playerListener);
        }
        if(player != null && player.isPlaying()){
            // Updates were stopped in onDetachedFromWindow, so they restart here only for a player
            // that is already playing.
            startProgressUpdates();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending progress callbacks so none run while the view is detached.
        stopProgressUpdates();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        AppLog.info(TAG, "onWindowVisibilityChanged: visibility=" + visibility);
        
        // 当页面切到后台时（GONE 或 INVISIBLE），暂停播放
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (player != null && player.isPlaying()) {
                AppLog.info(TAG, "窗口不可见，暂停播放");
                player.pause();
                pausedByVisibility = true;
            }
            // Updates stop on hide even when the player was already paused.
            stopProgressUpdates();
        } 
        // 当页面切回前台时（VISIBLE），恢复播放
        else if (visibility == View.VISIBLE) {
            // Any VISIBLE change reaches this branch, including the first one after attach, but
            // only a player paused when the window was hidden is resumed.
            if (player != null && pausedByVisibility && !player.isPlaying()) {
                pausedByVisibility = false;
                AppLog.info(TAG, "窗口可见，恢复播放");
                player.play();
                startProgressUpdates();
            }
        }
    }

    /**
     * Starts with no player, listeners or size; width and height stay 0 until updateSize, so the
     * view measures 0 by 0 until then.
     */
    public TNVideoView(@NonNull Context context) {
        super(context);
    }


    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Re-lays the view at its Yoga frame; that nested layout call reaches onLayout again
            // with changed false once the bounds match, which ends the repetition.
            layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are discarded: both dimensions are forced EXACTLY to the Yoga width
        // and height, e.g. a width of 300 and height of 200 measure 300 by 200 whatever the parent
        // allows.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ==================== YogaLayoutInfo 实现 ====================
    @Override
    public int getYogaLeft() {
        return left;
    }

    @Override
    public int getYogaTop() {
        return top;
    }

    @Override
    public int getYogaBottom() {
        // Derived from top plus height, e.g. top 40 and height 200 give 240; getYogaRight does the
        // same with left and width.
        return top + height;
    }

    @Override
    public int getYogaRight() {
        return left + width;
    }

    @Override
    public int getYogaPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getYogaPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getYogaPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getYogaPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public final void updateSize(int l, int t, int w, int h, int pl, int pt, int pr, int pb) {
        left = l;
        top = t;
        width = w;
        height = h;
        paddingLeft = pl;
        paddingTop = pt;
        paddingRight = pr;
        paddingBottom = pb;
        // Padding is also applied to the FrameLayout itself so children sit inside it, and
        // requestLayout makes the new size reach onMeasure and onLayout.
        setPadding(pl, pt, pr, pb);
        requestLayout();
    }

    // ==================== 公共 API ====================

    /** 获取当前播放位置（毫秒） */
    public int getCurrentPosition() {
        try {
            ExoPlayer player = this.player;
            if (player != null) {
                long position = player.getCurrentPosition();
                // The unset sentinel becomes 0, as do a missing player and any exception, so 0
                // cannot tell an unknown position from the start.
                return position != -9223372036854775807L ? (int)position : 0;
            }
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    /** 获取视频总时长（毫秒） */
    public int getDuration() {
        try {
            ExoPlayer player = this.player;
            if (player != null) {
                long duration = player.getDuration();
                // Same mapping as getCurrentPosition: unset, missing player or error all give 0.
                return duration != -9223372036854775807L ? (int)duration : 0;
            }
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    /** 获取音量 */
    public float getVolume() {
        try {
            ExoPlayer player = this.player;
            if (player != null) {
                return player.getVolume();
            }
        } catch (Exception e) {
            // ignore
        }
        // 0 also stands for no player or a failed read.
        return 0;
    }

    public void setPlaybackStateListener (IPlaybackStateListener listener) {
        playbackStateListener = listener;
    }

    public void setProgressUpdateListener(IProgressUpdateListener listener) {
        // Setting a listener starts the polling at once; passing null stops it.
        progressListener = listener;
        if (listener != null) {
            startProgressUpdates();
        } else {
            stopProgressUpdates();
        }
    }

    public void setVolume (final float volume) {
        // Handed to NativeBridge on the main thread with 0 as its third argument; setOpacity uses
        // the same type with 1.
        runOnMainThread(new NativeBridge(this, volume, 0));
    }

    public void setOpacity(final float opacity) {
        runOnMainThread(new NativeBridge(this, opacity, 1));
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        this.playerStateListener = listener;
    }
    // ==================== 内部方法 ====================

    /**
     * 通知播放状态变化
     */
    public static void notifyPlaybackState(TNVideoView view, PlaybackState state) {
        final VideoEventBinding binding;
        final VideoMediaState mediaState;
        final JSONObject data;
        try {
            binding = view.eventBinding;
            // Returns silently when no binding is set or its event id is 0 or less, so no payload
            // is built; a null mediaState throws here and is logged.
            if (binding == null) return;

            mediaState = binding.mediaState;
            if (mediaState.stateEventId <= 0L) return;

            data = new JSONObject();
        } catch (Exception e) {
            AppLog.error(TAG, "notifyPlaybackState error", e);
            return;
        }
        try {
            // The payload is {"state": key}, e.g. PLAYING sends {"state":3}. Failures here are
            // logged.
            data.put("state", state.key());
            triggerEvent(binding.videoView, mediaState.stateEventId, binding.eventTrigger, data);
        } catch (Exception e) {
            AppLog.error(TAG, "notifyPlaybackState trigger error", e);
        }
    }

    public static void triggerEvent(TNVideoView view, long paramLong, EventTrigger paramEventTrigger,
                                     JSONObject paramJSONObject) {
        // Fires only when the id is not -1 and a trigger exists, passing the payload through
        // unchanged.
        if (paramLong != -1L && paramEventTrigger != null) {
            paramEventTrigger.fire(paramLong, paramJSONObject);
        }
    }

    /**
     * 获取宽高比配置
     */
    private int getAspectRatio() {
        // Maps layoutConfig.scaleMode: "fit" gives 0, "match" gives 3, and any other value, null,
        // or an absent layoutConfig gives 1.
        if (layoutConfig != null) {
            String scale = layoutConfig.scaleMode;
            if ("fit".equals(scale)) {
                return 0;
            } else if ("match".equals(scale)) {
                return 3;
            }
        }
        return 1;
    }

    public final void stopProgressUpdates() {
        // Before the first start there is no runnable and nothing to remove.
        if (progressRunnable != null) {
            removeCallbacks(progressRunnable);
        }
    }

    public final void runOnMainThread(Runnable action) {
        final Thread currentThread = Thread.currentThread();
        final Thread mainThread = Looper.getMainLooper().getThread();
        // Compares thread ids with the main looper's thread: on the main thread the action runs
        // synchronously before this returns; elsewhere it is posted to the view and runs later on
        // the main thread.
        if (currentThread.getId() == mainThread.getId()) {
            action.run();
        } else {
            this.post(action);
        }
    }
}
