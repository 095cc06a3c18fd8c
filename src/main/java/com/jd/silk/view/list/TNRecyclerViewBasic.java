/*
 * Base RecyclerView for the List plugin that holds the Yoga layout box and the parsed list
 * property parts. updateSize stores the position, size and padding, and the getYoga* methods
 * compute edges from those values. The manager assigns the property fields, and getViewTag reads
 * refId from them.
 */
package com.jd.silk.view.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import listprops.ListAttributes;
import listprops.ListEvents;
import listprops.ListProperty;
import listprops.ListStyles;

import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;

/**
 * List 插件中继承自 {@link androidx.recyclerview.widget.RecyclerView} 的基础类，负责实现 Yoga 布局系统所需要的数据/方法
 */
public class TNRecyclerViewBasic extends RecyclerView implements YogaLayoutInfo, YogaChildLayoutInfo, TNViewTag {

    /**
     * Layout values are written only by updateSize and read by the Yoga getters and by subclass
     * measuring.
     */
    public int width;
    public int height;
    public int left;
    public int top;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public ListProperty property;
    public ListStyles styles;
    public ListAttributes attrs;
    public ListEvents events;

    public TNRecyclerViewBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新布局位置、宽高，并设置 padding；
     */
    @Override
    public final void updateSize(int left, int top, int width, int height,
                          int paddingLeft, int paddingTop, int paddingRight, int paddingBottom
    ) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        // The padding is applied to the RecyclerView itself as well as being kept for the Yoga
        // getters.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public int getYogaBottom() {
        // Bottom edge is top plus height; for example, top 10 and height 200 give 210.
        return this.top + this.height;
    }

    @Override
    public int getYogaLeft() {
        return this.left;
    }

    @Override
    public int getYogaPaddingBottom() {
        return this.paddingBottom;
    }

    @Override
    public int getYogaPaddingLeft() {
        return this.paddingLeft;
    }

    @Override
    public int getYogaPaddingRight() {
        return this.paddingRight;
    }

    @Override
    public int getYogaPaddingTop() {
        return this.paddingTop;
    }

    @Override
    public int getYogaRight() {
        // Right edge is left plus width; for example, left 16 and width 300 give 316.
        return this.left + width;
    }

    @Override
    public int getYogaTop() {
        return this.top;
    }

    public ListProperty getProperty() {
        return property;
    }

    public ListStyles getStyles() {
        return styles;
    }

    public ListAttributes getAttrs() {
        return attrs;
    }

    public ListEvents getEvents() {
        return events;
    }

    @Override
    public String getViewTag() {
        // Returns an empty tag until attributes have been assigned.
        return attrs == null ? "" : attrs.refId;
    }
}
