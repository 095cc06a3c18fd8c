package com.talvaria.jingtong.web.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import c9.a_2;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.header.classics.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import g9.c_2;

import i9.b_2;

import l1.d_2;

//刷新试图处理
public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {

    /**
     * Stays at this prefix when the constructor returns early; otherwise the context class name is
     * appended.
     */
    public String lastUpdateKey = "LAST_UPDATE_TIME";
    /**
     * Each text is set once in the constructor, from its attribute or else from the library's
     * default string.
     */
    public final String pullDownText;
    public final String loadingText;
    public final String releaseText;
    public final String succeedText;
    public final String failedText;
    public final String twoLevelText;
    public final String refreshingText;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated first, or the findViewById calls below return null.
        LayoutInflater.from(context).inflate(R.layout.srl_classics_header, this);

        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        e = arrowView;
        ImageView progressView = findViewById(R.id.srl_classics_progress);
        f = progressView;
        TextView titleText = findViewById(R.id.srl_classics_title);
        d = titleText;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, b_2.c(0.0F));
        // Arrow and progress share one right margin, 20 unless the attribute sets it.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlDrawableMarginRight, b_2.c(20.0F));

        // Each size falls back to the value already held, so unset attributes keep the layout's
        // size.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.height);
        // srlDrawableSize is read last, so when set it overrides both the arrow and the progress
        // size above.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.height);

        // Keeps the current duration when the attribute is absent.
        m = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, m);
        // The attribute value indexes the array directly; a value outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        b = c_2.h[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, b.a)];

        // An explicit drawable wins; the default is built only when the layout set no image.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableArrow));
        } else if (arrowView.getDrawable() == null) {
            a_2 spinnerDrawable = h = new a_2();
            // ARGB value: opaque grey.
            spinnerDrawable.a(0xFF666666);
            arrowView.setImageDrawable(h);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        } else if (progressView.getDrawable() == null) {
            // 默认的旋转进度图
            b9.a_2 progressDrawable = new b9.a_2(1);
            progressDrawable.d = 0;
            progressDrawable.e = 0;
            progressDrawable.f = 0;
            progressDrawable.h = new Path();
            // Counts from 30 to 3600 over 10000 ms, about 357 per second, then restarts forever.
            ValueAnimator animator = ValueAnimator.ofInt(30, 3600);
            progressDrawable.g = animator;
            animator.setDuration(10000L);
            // A null interpolator makes the animator run linearly.
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            i = progressDrawable;
            progressDrawable.a(0xFF666666);
            progressView.setImageDrawable(i);
        }

        // Only applied when the attribute exists, so the 16 fallback is never used here.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTitle, b_2.c(16.0F)));
        }

        // The 0 fallback is unreachable because hasValue already returned true.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
            k = true;
            l = primaryColor;
            RefreshKernel kernel = g;
            // The RefreshKernel is told only when one is set; otherwise the color is just stored.
            if (kernel != null) {
                kernel.b(this, primaryColor);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            j(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextPulling)) {
            pullDownText = ta.getString(R.styleable.ClassicsHeader_srlTextPulling);
        } else {
            pullDownText = context.getString(R.string.srl_header_pulling);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.ClassicsHeader_srlTextLoading);
        } else {
            loadingText = context.getString(R.string.srl_header_loading);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.ClassicsHeader_srlTextRelease);
        } else {
            releaseText = context.getString(R.string.srl_header_release);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextFinish)) {
            succeedText = ta.getString(R.styleable.ClassicsHeader_srlTextFinish);
        } else {
            succeedText = context.getString(R.string.srl_header_finish);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextFailed)) {
            failedText = ta.getString(R.styleable.ClassicsHeader_srlTextFailed);
        } else {
            failedText = context.getString(R.string.srl_header_failed);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSecondary)) {
            twoLevelText = ta.getString(R.styleable.ClassicsHeader_srlTextSecondary);
        } else {
            twoLevelText = context.getString(R.string.srl_header_secondary);
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.ClassicsHeader_srlTextRefreshing);
        } else {
            refreshingText = context.getString(R.string.srl_header_refreshing);
        }
        // All attribute reads must come before this; the TypedArray is not touched afterwards.
        ta.recycle();

        progressView.animate().setInterpolator(null);
        // In the layout preview the header shows its refreshing look; at runtime it starts in
        // pull-down form.
        titleText.setText(isInEditMode() ? refreshingText : pullDownText);

        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }

        // If the activity already holds any fragments, the constructor stops here and
        // lastUpdateKey keeps its default.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null && manager.c.f().size() > 0) {
                    return;
                }
            }
        } catch (Throwable e) {
            // A failure in the lookup is only logged; construction continues to the key update.
            d_2.d("ClassicsHeader", e);
        }
        // No separator is added, e.g. "LAST_UPDATE_TIME" + "a.b.MainActivity" gives
        // "LAST_UPDATE_TIMEa.b.MainActivity".
        lastUpdateKey += context.getClass().getName();
        context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
    }

    /**
     * Maps refresh states to the title and arrow; states not listed leave both unchanged.
     */
    @Override
    public final void b(SmartRefreshLayout refreshLayout, g9.b_2 oldState, g9.b_2 newState) {
        View arrowView = this.e;
        switch (newState) {
            case None:
            case PullDownToRefresh:
                arrowView.setVisibility(GONE);//是否隐藏箭头
                d.setText(pullDownText);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                d.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                d.setText(releaseText);
                // Turns the arrow around while release would refresh; pulling back to the start
                // resets it to 0.
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                d.setText(twoLevelText);
                arrowView.animate().rotation(0);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                d.setText(loadingText);
                break;
        }
    }

    /**
     * Sets the result text first; the return value comes unchanged from the base implementation.
     */
    @Override
    public final int d(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            d.setText(succeedText);
        } else {
            d.setText(failedText);
        }
        return super.d(refreshLayout, success);
    }
}
