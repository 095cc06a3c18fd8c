/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an arrow, a progress image and a status
 * line. The constructor inflates the library's classic header layout and stores its three views in
 * the inherited fields. It then applies XML attributes for sizes, margins, drawables, colors,
 * finish duration, spinner style and seven status texts. After that the refresh layout drives the
 * header: onStateChanged changes the text and the arrow per RefreshState, and onFinish sets the
 * success or failure text before returning the base class result.
 */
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

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.header.classics.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import logging.AppLog;


//刷新试图处理
public class ClassicsHeader extends ClassicsAbstract<ClassicsHeader> implements RefreshHeader {

    /**
     * Base key; the constructor appends the hosting context's full class name to it, unless the
     * constructor returns early for a FragmentActivity that already has fragments.
     */
    public String lastUpdateKey = "LAST_UPDATE_TIME";
    /**
     * Each status text comes from its XML attribute when present, otherwise from the library's
     * string resource; being final, each is assigned in exactly one constructor branch.
     */
    public final String pullDownText;
    public final String loadingText;
    public final String releaseText;
    public final String succeedText;
    public final String failedText;
    public final String twoLevelText;
    public final String refreshingText;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflates into this view itself, so the findViewById calls below resolve against the
        // children just added.
        LayoutInflater.from(context).inflate(R.layout.srl_classics_header, this);

        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        mArrowView = arrowView;
        ImageView progressView = findViewById(R.id.srl_classics_progress);
        mProgressView = progressView;
        TextView titleText = findViewById(R.id.srl_classics_title);
        mTitleText = titleText;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, SmartUtil.dp2px(0.0F));
        // One attribute sets the same right margin on both images, 20dp when it is absent.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlDrawableMarginRight, SmartUtil.dp2px(20.0F));

        // Specific sizes are applied first and srlDrawableSize last, so the shared size wins: an
        // arrow size of 24dp with a drawable size of 16dp ends at 16dp. Missing attributes keep
        // the current layout value.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.height);
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, mFinishDuration);
        // The integer attribute indexes SpinnerStyle.values directly, so it must be a valid
        // ordinal; without the attribute, the current style's ordinal maps back to the same style.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // Precedence: the XML drawable, then the layout's own drawable, then a new ArrowDrawable
        // with a fixed color, which is also kept in mArrowDrawable.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableArrow));
        } else if (arrowView.getDrawable() == null) {
            ArrowDrawable spinnerDrawable = new ArrowDrawable();
            mArrowDrawable = spinnerDrawable;
            spinnerDrawable.setColor(0xFF666666);
            arrowView.setImageDrawable(mArrowDrawable);
        }

        // Same precedence as the arrow, with a new ProgressDrawable kept in mProgressDrawable as
        // the last resort.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        } else if (progressView.getDrawable() == null) {
            // 默认的旋转进度图
            ProgressDrawable progressDrawable = new ProgressDrawable();
            ValueAnimator animator = ValueAnimator.ofInt(30, 3600);
            animator.setDuration(10000L);
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            mProgressDrawable = progressDrawable;
            progressDrawable.setColor(0xFF666666);
            progressView.setImageDrawable(mProgressDrawable);
        }

        // The size is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled again;
        // the branch runs only when the attribute exists.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTitle, SmartUtil.dp2px(16.0F)));
        }

        // Stores the background color for the base class; the draw request is sent only if a
        // refresh kernel is already attached.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
            mSetPrimaryColor = true;
            mBackgroundColor = primaryColor;
            RefreshKernel kernel = mRefreshKernel;
            if (kernel != null) {
                kernel.requestDrawBackgroundFor(this, primaryColor);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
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
        // Must stay after the last attribute read.
        ta.recycle();

        progressView.animate().setInterpolator(null);
        // The layout editor previews the refreshing look with the arrow hidden; at runtime the
        // header starts in the pull-down look with the progress image hidden.
        titleText.setText(isInEditMode() ? refreshingText : pullDownText);

        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }

        // A FragmentActivity that already holds fragments ends construction here, so lastUpdateKey
        // keeps its base value.
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null && manager.getFragments().size() > 0) {
                    return;
                }
            }
        } catch (Throwable e) {
            // A failure while querying fragments is only logged, and construction continues to the
            // key setup as if no fragments were found.
            AppLog.error("ClassicsHeader", String.valueOf(e.getMessage()), e);
        }
        lastUpdateKey += context.getClass().getName();
        context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
    }

    /**
     * Maps each RefreshState to a title text and an arrow change; states not listed leave the
     * header unchanged, and the progress view is never touched here.
     */
    @Override
    public final void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        View arrowView = this.mArrowView;
        switch (newState) {
            case None:
            case PullDownToRefresh:
                arrowView.setVisibility(GONE);//是否隐藏箭头
                mTitleText.setText(pullDownText);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            // Only the text and the rotation change; the arrow's visibility stays as the previous
            // state left it.
            case ReleaseToRefresh:
                mTitleText.setText(releaseText);
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(twoLevelText);
                arrowView.animate().rotation(0);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                mTitleText.setText(loadingText);
                break;
        }
    }

    /**
     * Sets the result text first, then returns the base class value unchanged.
     */
    @Override
    public final int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mTitleText.setText(succeedText);
        } else {
            mTitleText.setText(failedText);
        }
        return super.onFinish(refreshLayout, success);
    }
}
