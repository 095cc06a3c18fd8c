/*
 * Holds parsed layout and decoration style values for a view and manages its blur. setBlur applies
 * a RenderEffect on Android 12 (API S) and later, and on older releases only stores a clamped
 * radius in a BlurHelper. getBlurUtils exposes that helper only while its radius is positive.
 */
package com.jd.silk.base.attribute;

import android.graphics.RenderEffect;
import android.os.Build;
import android.view.View;

import blur.BlurHelper;
import effect.RenderEffectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 布局相关样式
 */
public class BaseViewStyles {
    public float opacity;                       // 透明度
    public int positionType;                    // position
    public String transformOrigin;              // transform-origin
    public double[] transform;                  // 变换矩阵, 若为空, 使用默认值
    public int overflow = 1;                    // overflow处理方式
    public int height;
    public int backgroundColor;                 // 背景颜色
    public String bgImageURL;                   // 背景图片路径
    public JSONArray bgGradientColors;          // 背景渐变
    public int bgClip = -1;                     // background-clip
    public int visibility = 0;                  // 0: VISIBLE
    public float filterBlur;                    // filter: blur
    public JSONObject filter;             // 复杂滤镜

    // 边框
    public float borderWidth;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    public float borderRadius;

    public float borderTopWidth;
    public float borderRightWidth;
    public float borderBottomWidth;
    public float borderLeftWidth;
    public int borderColor;
    public int borderTopColor;                  // border-top-color
    public int borderLeftColor;                 // border-left-color
    public int borderRightColor;                // border-right-color
    public int borderBottomColor;               // border-bottom-color
    public float dashWidth;                     // border-style dashed
    public float dashGap;                       // border-style dashed


    /**
     * 模糊
     */
    private BlurHelper blurUtils;

    /**
     * Returns null before setBlur is first called and also once the stored radius is zero or
     * below, so a caller gets a helper only while a positive pre-S blur is set.
     */
    public BlurHelper getBlurUtils() {
        if (blurUtils != null && blurUtils.radius <= 0) {
            return null;
        }
        return blurUtils;
    }


    public void setBlur(View view, float radius) {
        // The helper is built once from the first view passed; later calls act on that stored
        // view, not on the view argument.
        if (blurUtils == null) {
            blurUtils = new BlurHelper(view);
        }
        View mView = blurUtils.view;
        if (mView == null) {
            return;
        }

        // Negative radii are treated as zero, which removes the blur on either path.
        if (radius < 0) {
            radius = 0;
        }

        if (radius == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RenderEffectUtils.clearEffect(mView);
            } else {
                blurUtils.radius = 0;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                RenderEffect blurEffect = RenderEffectUtils.createBlurEffect(radius, radius);
                mView.setRenderEffect(blurEffect);
            } else {
                // Older releases only keep the radius for the helper, capped at 25: a radius of 40
                // is stored as 25, and 12 stays 12.
                blurUtils.radius = radius > 25 ? 25 : radius;   // 最大25
            }
        }
    }
}
