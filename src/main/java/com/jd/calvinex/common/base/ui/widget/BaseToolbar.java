/*
 * A Toolbar whose constructor adds three children in a fixed order: a title TextView, a hidden
 * 30dp ImageView and a hidden right-hand TextView, each tagged with a resource id. Every getter
 * and setter finds its child again with findViewById on each call, so they act on whatever child
 * currently holds that id. The setters do nothing when the lookup returns null, and the getters
 * return that null to the caller. Building a toolbar also reports a statistics point once.
 */
package com.jd.calvinex.common.base.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jd.calvinex.common.glide.R;

import statistics.Statistics;

import points.UiPoints;


public class BaseToolbar extends Toolbar {

    /**
     * Children are added in this order, so the title comes first, then the image and then the
     * right text.
     */
    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams;
        // The title is held to one line, and text that does not fit ends in an ellipsis.
        final TextView centralTitle = new TextView(context);
        centralTitle.setId(R.id.central_title);
        centralTitle.setTextAppearance(context, R.style.toolBarTitleTextStyle17PWDP);
        centralTitle.setEllipsize(TextUtils.TruncateAt.END);
        centralTitle.setSingleLine(true);
        centralTitle.setMaxLines(1);
        // Runs once for each toolbar constructed, whether or not it is ever shown.
        Statistics.report(UiPoints.GLOBAL_UI_POINT);
        // This runs after setTextAppearance, so it overrides any text color set by that style.
        centralTitle.setTextColor(getResources().getColor(R.color.colorDarkBlack));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        centralTitle.setLayoutParams(layoutParams);
        addView(centralTitle);
        final ImageView switchTheme = new ImageView(context);
        switchTheme.setId(R.id.switchTheme);
        switchTheme.setVisibility(View.GONE);
        // 30dp converted to pixels and used for both width and height; for example, density 3.0
        // gives 90 px, and the 10dp left margin below gives 30 px.
        int SW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(SW, SW);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getResources().getDisplayMetrics());
        addView(switchTheme, params);
        final TextView rightText = new TextView(context);
        rightText.setId(R.id.right_title);
        rightText.setTextAppearance(context, R.style.toolBarTitleTextStyle14PWDP);
        rightText.setEllipsize(TextUtils.TruncateAt.END);
        rightText.setSingleLine(true);
        rightText.setMaxLines(1);
        rightText.setTextColor(getResources().getColor(R.color.colorDarkBlack));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This margin is 50 raw pixels, not dp, unlike the image's margin above.
        layoutParams.rightMargin = 50;
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        rightText.setLayoutParams(layoutParams);
        // The right text starts hidden; callers reveal it through setRightTitleVisibility.
        rightText.setVisibility(View.GONE);
        addView(rightText);
    }

    /**
     * Sets the text and re-applies CENTER_VERTICAL gravity; the cast to Toolbar.LayoutParams holds
     * for the title added in the constructor.
     */
    public final void setCentralTitle(final String centralTitle) {
        TextView title = findViewById(R.id.central_title);
        if (null != title) {
            title.setText(centralTitle);
            final LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
    }

    /**
     * Returns null when no child carries the title id.
     */
    public TextView getCentralTv() {
        TextView tv = findViewById(R.id.central_title);
        return tv;
    }

    public void setTitleTypeface(Typeface typeface) {
        TextView tv = findViewById(R.id.central_title);
        if (tv != null) {
            tv.setTypeface(typeface);
        }
    }

    public void setTitleColor(int color) {
        TextView tv = findViewById(R.id.central_title);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * The int is passed to TextView.setTextSize(float), which reads it as scaled pixels (sp).
     */
    public void setTitleSize(int size) {
        TextView tv = findViewById(R.id.central_title);
        if (tv != null) {
            tv.setTextSize(size);
        }
    }

    public TextView getRightTv() {
        TextView tv = findViewById(R.id.right_title);
        return tv;
    }

    public void setRightTitleClick(View.OnClickListener clickListener) {
        TextView tv = findViewById(R.id.right_title);
        if (tv != null) {
            tv.setOnClickListener(clickListener);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightTitleVisibility(int visibility) {
        TextView tv = findViewById(R.id.right_title);
        if (tv != null) {
            tv.setVisibility(visibility);
        }
    }

    public void setRightTitleColor(int color) {
        TextView tv = findViewById(R.id.right_title);
        if (tv != null) {
            tv.setTextColor(color);
        }

    }

    public void setRightTitleSize(int size) {
        TextView tv = findViewById(R.id.right_title);
        if (tv != null) {
            tv.setTextSize(size);
        }
    }

}
