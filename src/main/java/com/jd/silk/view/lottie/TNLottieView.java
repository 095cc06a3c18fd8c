/*
 * Wraps a Lottie animation view so that an external Yoga layout pass controls where it sits and
 * how big it is, and so that it can optionally blur itself and load "label" animations. A view
 * manager fills the public fields (data, attributes, styles, events, blurHelper, canClick) and
 * pushes the layout box through updateSize. onMeasure and onLayout then force the view to that
 * stored box instead of the size the parent offers. Drawing and composition loading are wrapped so
 * that exceptions are reported through ErrorReporter rather than thrown. Touch handling is
 * switched on or off by the canClick flag.
 */
package com.jd.silk.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jd.silk.base.attribute.BaseViewStyles;
import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.utils.interfaces.IBlur;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.litho.beans.LabelLottieInfo;
import com.jd.taronative.utils.ErrorReporter;
import com.jd.taronative.utils.TNLogger;

import blur.BlurHelper;
import lottiemodel.LottieAttributes;
import lottiemodel.LottieData;
import lottiemodel.LottieEvents;

public class TNLottieView extends LottieAnimationView implements YogaLayoutInfo, YogaChildLayoutInfo, TNViewTag, IBlur {
    public LottieAttributes attributes;

    public BaseViewStyles styles;

    public LottieData data;

    public LottieEvents events;

    public int width;

    public int height;

    public int left;

    public int top;

    public int paddingLeft;

    public int paddingTop;

    public int paddingRight;

    public int paddingBottom;

    public boolean paused;

    public boolean canClick;
    public TNContext context;

    public static final int DEFAULT_INT = 0;

    public LabelLottieInfo labelInfo;
    public String labelKey;
    public boolean labelReady;

    public BlurHelper blurHelper;

    public TNLottieView(Context context) {
        super(context);
    }

    public void setPlaying(boolean isPlaying) {
    }

    @Override
    public String getViewTag() {
        // Returns the refId from the attributes as the tag, or an empty string until attributes
        // have been assigned.
        if (attributes != null) {
            return attributes.refId;
        }
        return "";
    }

    @Override
    public int getYogaTop() {
        return top;
    }

    @Override
    public int getYogaBottom() {
        // Bottom and right edges are derived from the stored box; for example, top 10 with height
        // 40 gives bottom 50.
        return top + height;
    }

    @Override
    public int getYogaLeft() {
        return left;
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
    public final void updateSize(int left, int top, int width, int height, int paddingLeft,
                           int paddingTop, int paddingRight, int paddingBottom) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        // Besides storing the values for the Yoga getters, applies the padding to the view so that
        // Lottie draws inside it.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setTNContext(TNContext context) {
        this.context = context;
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // When a blur helper is set and reports that it drew the blurred content, the normal
            // Lottie draw is skipped for this frame.
            if (blurHelper != null && blurHelper.drawBlur(canvas)) {
                return;
            }

            super.draw(canvas);
        } catch (Exception e) {
            // Exceptions raised while drawing are reported with category 12 instead of crashing
            // the render pass.
            ErrorReporter.report(context, 12, "load", "lottie " + "draw", e);
        }
    }

    @Override
    public final void draw2(Canvas canvas) {
        // Draws through the parent class directly, bypassing the blur check and the error handling
        // in draw.
        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only when the bounds changed does it re-apply the Yoga box, so the view ends up where
        // the layout engine placed it, whatever the parent passed in.
        if (changed) {
            TNLogger.debug("TNLottieView", "onLayout .... left:"
                    + getYogaLeft() + " ... top:" + getYogaTop()
                    + " ... right:" + getYogaRight() + " ... bottom:" + getYogaBottom());
            layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TNLogger.debug("TNLottieView", "onMeasure .... width:" + width + " ... height:" + height);
        // Measures exactly to the stored size only when both dimensions are nonzero. Otherwise it
        // reports the raw stored values, so a view with a zero width or height measures with that
        // zero side.
        if (width != 0 && height != 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // While canClick is false, touch events are neither dispatched nor consumed, so they fall
        // through to views underneath.
        return canClick && super.onTouchEvent(motionEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return canClick && super.dispatchTouchEvent(motionEvent);
    }

    public final void runInMainThread(Runnable runnable) {
        // Compares the current thread with the main looper's thread. On the main thread the task
        // runs at once; on any other thread it is posted to the view's queue, so the caller must
        // not expect it to have run on return.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
            return;
        }
        post(runnable);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        try {
            super.setComposition(composition);
        } catch (Exception e) {
            // Failures while applying a composition are reported with the same category as draw
            // errors.
            ErrorReporter.report(context, 12, "load", "lottie " + "setComposition", e);
        }
    }

    public void setPause(boolean b) {
        // Only records the flag and changes nothing about playback here.
        paused = b;
    }

    public void setLabelInfo(LabelLottieInfo labelLottieInfo) {
        // A null or invalid label hides the view and leaves any earlier labelInfo and labelKey in
        // place.
        if (labelLottieInfo == null || !labelLottieInfo.isValid()) {
            setVisibility(View.GONE);
            return;
        }
        labelInfo = labelLottieInfo;
        try {
            String labelKey = null;
            // A cache key is used only when useCache is 1; otherwise labelKey stays null and the
            // animation is loaded without caching.
            if (labelInfo.useCache == 1) {
                labelKey = labelInfo.getLabelKey();
            }
            // The animation is reloaded when there is no cache key or the key differs from the
            // last one loaded, provided a path exists. For example, a second call with the same
            // non-empty key skips loading, and visibility then follows the labelReady value from
            // the earlier load.
            if ((TextUtils.isEmpty(labelKey) || !TextUtils.equals(this.labelKey, labelKey))
                    && !TextUtils.isEmpty(labelInfo.labelPath)) {
                this.labelKey = labelKey;
                if (labelInfo.pathType == 1) {
                    // pathType 1 names an asset file whose text is read and parsed as JSON; an
                    // empty read hides the view.
                    String contents = TNLogger.readAssetFile(getContext(), labelInfo.labelPath);
                    if (!TextUtils.isEmpty(contents)) {
                        setAnimationFromJson(contents, labelKey);
                        labelReady = true;
                    } else {
                        labelReady = false;
                        //设置不可见
                        setVisibility(View.GONE);
                    }
                } else if (labelInfo.pathType == 0) {
                    // pathType 0 is a URL; readiness is set right away because loading happens
                    // asynchronously.
                    setAnimationFromUrl(labelInfo.labelPath, labelKey);
                    labelReady = true;
                } else if (labelInfo.pathType == 2) {
                    // pathType 2 carries the animation JSON itself in labelPath.
                    String contents = labelInfo.labelPath;
                    if (!TextUtils.isEmpty(contents)) {
                        setAnimationFromJson(contents, labelKey);
                    }
                    labelReady = true;
                }
            }
        } catch (Throwable throwable) {
            // Any failure during loading marks the label as not ready, which hides the view below.
            labelReady = false;
        }
        // The image asset delegate is installed on every call, including calls that skipped
        // reloading.
        setImageAssetDelegate(new lottiecallbacks.LabelImageAssetDelegate(this));
        if (labelReady) {
            //设置可见
            setVisibility(View.VISIBLE);
        } else {
            //设置不可见
            setVisibility(View.GONE);
        }
    }
}
