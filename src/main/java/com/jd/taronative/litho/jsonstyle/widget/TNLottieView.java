/*
 * Wraps LottieAnimationView so that one view can load an animation described by a LabelLottieInfo
 * and be driven through the bridge calls play, pause, pauseWithFrame and stop. setLabelInfo drives
 * loading: initLottieJson picks the source by pathType and records the outcome in loadSuccess,
 * which then decides whether the view is shown. The isPlaying and isPause flags are shared by the
 * bridge calls and window attach, so a playing view starts again on reattach unless a bridge call
 * paused it. Playback calls are moved onto the main thread, and failures in composition, drawing,
 * play and pause are reported through ErrorReporter instead of being thrown.
 */
package com.jd.taronative.litho.jsonstyle.widget;

import callback.ConfigResponseCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jd.taronative.api.interfaces.bridge.BridgeMethod;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.litho.beans.LabelLottieInfo;
import com.jd.taronative.utils.ErrorReporter;
import com.jd.taronative.utils.TNLogger;

/**
 * com.airbnb.lottie.LottieAnimationView 扩展类
 * 1.适用于json格式的lottie
 * 2.用于lottie播放控制
 */
public class TNLottieView extends LottieAnimationView {

    private final String ASSETS_PROTOCOL = "app://";
    private String mSaveKey;// 保存当前数据的信息
    public LabelLottieInfo mLabelInfo;

    /**
     * Set true by play and false by stop; onAttachedToWindow reads it together with isPause to
     * decide whether to play again.
     */
    private boolean isPlaying;//是否记录播放了

    /**
     * True after pause or pauseWithFrame; play clears it and resumes from the paused point instead
     * of starting playback, and stop also clears it.
     */
    private boolean isPause;

    /**
     * Result of the last initLottieJson run that reached a loader; setLabelInfo turns it into
     * VISIBLE or GONE.
     */
    private boolean loadSuccess;

    private TNContext tnContext;

    private boolean stateChangePay = true;

    /**
     * When false, touch events are refused by both dispatchTouchEvent and onTouchEvent.
     */
    private boolean canClick=true;

    public TNLottieView(Context context) {
        super(context);
    }

    public TNLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TNLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the animation for mLabelInfo, so mLabelInfo must already be set; setLabelInfo assigns
     * it just before calling this.
     */
    private void initLottieJson() {
        try {

            // 默认串行化，bizId是空的，所以不缓存
            String key = mLabelInfo.useCache == 1 ? mLabelInfo.getLabelKey() : null;
            // A non-empty key equal to the last loaded one skips all loading and leaves
            // loadSuccess as it was, so the same cached label is not parsed twice.
            if (TextUtils.isEmpty(key) || !TextUtils.equals(mSaveKey, key)) {

                if (TextUtils.isEmpty(mLabelInfo.labelPath)) {
                    return;
                }

                // The key is saved before loading, so if loading throws, a later call with the
                // same key is skipped and loadSuccess stays false.
                mSaveKey = key;

                int pathType = mLabelInfo.pathType;
                // pathType 1 reads a local file, 0 loads from a URL and 2 treats labelPath as the
                // JSON itself; any other value loads nothing and leaves loadSuccess unchanged.
                if (pathType == 1) {
                    // labelPath points to a local json file
                    String jsonInfo = TNLogger.readFileContent(getContext(), mLabelInfo.labelPath);
                    if (!TextUtils.isEmpty(jsonInfo)) {
                        setLottieJson(jsonInfo, mSaveKey);
                        loadSuccess = true;
                    } else {
                        loadSuccess = false;
                        setVisibility(View.GONE);
                    }

                } else if (pathType == 0) {
                    // labelPath is a url
                    setAnimationFromUrl(mLabelInfo.labelPath, key);
                    // Lottie loads URL animations asynchronously, so true here only means the
                    // request was started.
                    loadSuccess = true;

                } else if (pathType == 2) {
                    // labelPath is the json itself
                    setLottieJson(mLabelInfo.labelPath, key);
                    loadSuccess = true;

                }

            }

        } catch (Throwable r) {
            // Any Throwable, including errors raised while reading or parsing, marks the load as
            // failed so setLabelInfo hides the view.
            loadSuccess = false;
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void clearCache() {
        if (mLabelInfo != null) {
            mLabelInfo.clearCache();
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        try {
            super.setComposition(composition);
        } catch (Exception e) {
            ErrorReporter.report(tnContext, 12, "load", "lottie setComposition", e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts playback only for a view that play started and pause has not stopped.
        if (isPlaying && !isPause) {
            playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pauses without setting isPause, so when the view is attached again onAttachedToWindow
        // plays it again.
        pauseAnimation();
    }

    public void setLottieJson(String json, String bizId) {
        if (!TextUtils.isEmpty(json)) {
            setAnimationFromJson(json, bizId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the event unconsumed, so this view never
        // handles it and the parent may.
        if (canClick) {
            return super.dispatchTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canClick) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            ErrorReporter.report(tnContext, 14, "load", "lottie draw", e);
        }
    }

    private void runInMainThread(@NonNull Runnable runnable) {
        // Compares thread ids with the main looper's thread; on the main thread the runnable runs
        // at once, otherwise it is posted to this view's message queue and runs later.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            this.post(runnable);
        }
    }

    @Override
    public void playAnimation() {
        // onAttachedToWindow, playInternal and outside callers all pass through here, so the
        // superclass call always runs on the main thread.
        runInMainThread(this::playAnimationSuper);
    }

    private void playAnimationSuper() {
        try {
            super.playAnimation();
        } catch (Exception e) {
            ErrorReporter.report(tnContext, 12, "load", "lottie playAnimation", e);
        }
    }

    @BridgeMethod(name = "play")
    public void play() {
        runInMainThread(this::playInternal);
    }

    @Override
    public void pauseAnimation() {
        runInMainThread(this::pauseAnimationSuper);
    }

    private void pauseAnimationSuper() {
        try {
            super.pauseAnimation();
        } catch (Exception e) {
            ErrorReporter.report(tnContext, 12, "load", "lottie pauseAnimation", e);
        }
    }

    @BridgeMethod(name = "pause")
    public void pause() {
        runInMainThread(this::pauseInternal);
    }

    @BridgeMethod(name = "pauseWithFrame")
    public void pauseWithFrame(String viewId, Integer frame) {
        // A null frame only pauses; otherwise the frame is applied after pausing.
        runInMainThread(() -> pauseWithFrameInternal(frame));
    }

    public void setStateChangePay(boolean stateChangePay) {
        this.stateChangePay = stateChangePay;
    }

    private void playInternal() {

        setPlaying(true);

        // After a bridge pause, resumeAnimation continues from the paused point; otherwise
        // playAnimation is called.
        if (isPause) {
            resumeAnimation();
            isPause = false;
        } else {
            playAnimation();
        }

    }

    private void pauseInternal() {

        pauseAnimation();
        isPause = true;

    }

    private void pauseWithFrameInternal(Integer frame) {

        // Pausing first keeps the animator from moving past the frame that is set next, so the
        // view stays on that frame.
        pauseAnimation();
        if (frame != null) {
            setFrame(frame);
        }
        isPause = true;

    }

    @BridgeMethod(name = "stop")
    public void stop() {
        runInMainThread(this::stopInternal);
    }

    private void stopInternal() {

        // Clears both flags so a later reattach does not play again, cancels the Lottie animation,
        // clears any View animation and goes back to progress 0.
        setPlaying(false);
        isPause = false;
        cancelAnimation();
        clearAnimation();
        setProgress(0);

    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setLabelInfo(LabelLottieInfo labelInfo) {
        // A null or invalid label hides the view and returns early, leaving mLabelInfo and the
        // current animation unchanged.
        if (labelInfo == null || !labelInfo.isValid()) {
            setVisibility(View.GONE);
            return;
        }

        mLabelInfo = labelInfo;

        // 开始获取
        initLottieJson();

        // The image asset delegate is set on every valid call, even when initLottieJson skipped
        // loading because the key was unchanged.
        setImageAssetDelegate(new ConfigResponseCallback(this));

        // For pathType 1 with an empty file the view is already GONE, and this sets it again.
        if (loadSuccess) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setTNContext(TNContext TNContext) {
        this.tnContext = TNContext;
    }

}
