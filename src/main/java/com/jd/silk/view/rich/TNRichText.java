/*
 * Shows rich text as a TextView placed at the rectangle Yoga computed, building its styled text
 * from node data, optionally shrinking or growing the font to fit, and inserting inline images.
 * The manager fills attributes, styles and cacheKey, and then updateSize stores the geometry and
 * calls loadContent. loadContent either reuses a cached span or builds a new one; when image loads
 * start, it hands the span to ImageCallback objects, and otherwise it calls setData directly.
 * setData applies auto-size, rebuilds the span with images already in the loader cache, and adds
 * the line-height span, the paint settings and the text. Drawing goes through the blur helper when
 * one is set.
 */
package com.jd.silk.view.rich;

import spans.FixedLineHeightSpan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.utils.interfaces.IBlur;
import com.jd.silk.yoga.text.RichMeasureFunction;
import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.litho.beans.RichTextAttrs;
import com.jd.taronative.utils.ColorParser;
import com.jd.taronative.utils.TNLogger;

import e7.ImageCallback;
import f7.ResultCallback;
import f7.RichTextStyles;
import blur.BlurHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 富文本节点，按 Yoga 计算出的位置和尺寸进行布局
 */
@SuppressLint("AppCompatCustomView")
public class TNRichText extends TextView implements YogaLayoutInfo, YogaChildLayoutInfo, IBlur {
    /**
     * Geometry from Yoga, in pixels; the manager starts width and height at -1 to mean "not sized
     * yet", and onMeasure and getYogaRight/getYogaBottom read them.
     */
    public int left, top, width, height;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Key for the span and auto-size caches in TaroNative; the manager builds it from lineHeight
     * and the text data.
     */
    public String cacheKey;
    public static final int defaultCode = 0;
    public boolean hasGradientBackground;
    public RichTextStyles styles;
    public ResultCallback attributes;
    /**
     * 静态方法，更新UI数据
     */
    public static void applyData(TNRichText self, SpannableStringBuilder span) {
        self.setData(span);
    }

    /**
     * 拉伸后设置数据
     */
    private void setData(SpannableStringBuilder span) {
        // Without a live context nothing is set, so the view keeps its previous text.
        if (tnContext == null || tnContext.getContext() == null) {
            return;
        }
        Float autoSize = null;
        // Auto-sizing runs only when the flag is on and a font size and nodes exist; otherwise the
        // span passed in is used unchanged.
        if (attributes != null && attributes.autoSize) {
            if (styles != null && styles.fontSize != null && attributes.getNodes() != null) {
                // A cached size is used first, so the measure step runs only on a cache miss.
                autoSize = TaroNative.INSTANCE.getCacheSize(cacheKey);

                if(autoSize == null) {
                    JSONArray nodes =  attributes.getNodes();
                    int maxline = attributes.maxLine;
                    float lineSpace =  styles.lineHeight == null ? 0 : styles.lineHeight;

                    int textAlign = Gravity.NO_GRAVITY;
                    int gravity = styles.align;
                    // Align codes: 2 left, 3 center, 4 right, 5 justified; any other code keeps
                    // NO_GRAVITY. The manager's updateProperties uses the same mapping.
                    if(gravity == 2){
                        //left
                        textAlign = Gravity.LEFT;
                    }else if(gravity == 3){
                        //center
                        textAlign = Gravity.CENTER_HORIZONTAL;
                    }else if(gravity == 4){
                        //right
                        textAlign = Gravity.RIGHT;
                    }else  if(gravity == 5){
                        //left-right
                        textAlign = Gravity.FILL_HORIZONTAL;
                    }

                    // Measured against the stored Yoga width, so this needs updateSize to have run
                    // first.
                    autoSize = RichMeasureFunction.getAutoSize(nodes, styles.fontSize, attributes.autoDirection, lineSpace, maxline, textAlign, width, styles.appearance);

                }

                // The size is changed only when it differs from the styled size, rounded to whole
                // pixels, e.g. 13.6 becomes 14.
                if (autoSize.floatValue() != styles.fontSize.floatValue()) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(autoSize));
                }
                // 图片重新填充数据
                attributes.imgLength = 0;
                attributes.images = null;
                span = RichMeasureFunction.createSpan(attributes.getNodes(), attributes, styles.fontSize, autoSize);
                if (attributes.imgLength > 0 && attributes.images != null) {
                    for(RichTextAttrs.ImageSpanInfo item: attributes.images){
                        Drawable drawable = null;
                        // Only images already in the loader's cache get an ImageSpan here; an
                        // uncached image leaves its text range without one.
                        ITNImageLoader imageLoader = ColorParser.getImageLoader(item.url);
                        if (imageLoader != null) {
                            Bitmap bitmap = imageLoader.getImageCacheWithOptions(item.url, null);
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                            if (drawable != null) {
                                ImageSpan imageSpan = RichMeasureFunction.handImageSpan(drawable, item.styleObject);
                                if (imageSpan != null) {
                                    // The image span covers url.length() characters from
                                    // item.start.
                                    span.setSpan(imageSpan, item.start, item.start + item.url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                            // Counts down once per image that has a loader, whether or not a
                            // bitmap was found.
                            attributes.imgLength--;
                        }
                    }
                }
            }
        }
        // Added after any rebuild, so both the auto-size and the plain paths get the fixed line
        // height; a null or non-positive lineHeight adds nothing.
        if (styles != null) {
            if (styles.lineHeight != null && styles.lineHeight > 0) {
                FixedLineHeightSpan span2 = new FixedLineHeightSpan(styles.lineHeight.floatValue());
                span.setSpan(span2, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The paint is refreshed from the current size and gradient flag before the text is set.
        ColorParser.updateTextPaint(width, height, hasGradientBackground, styles,
                getPaint(), tnContext);
        setText(span);
    }

    /**
     * 加载文本内容
     */
    public final void loadContent(TNContext tnContext) {
        // Same early exit as the manager's updateProperties, so nothing is shown without data and
        // styles.
        if (attributes == null || TextUtils.isEmpty(attributes.data) || styles == null) {
            return;
        }
        // A cache hit skips building: the cached size is applied when it differs from the styled
        // size, and the cached span is shown as it is.
        SpannableStringBuilder span = TaroNative.INSTANCE.getCacheSpan(cacheKey);
        if (span != null) {
            if (attributes.autoSize && styles.fontSize != null) {
                Float size = TaroNative.INSTANCE.getCacheSize(cacheKey);
                if (size != null) {
                    if (styles.fontSize.floatValue() != size.floatValue()) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(size));
                    }
                }
            }
            ColorParser.updateTextPaint(width, height, hasGradientBackground, styles,
                    getPaint(), tnContext);
            setText(span);
            return;
        }
        // With no nodes the method returns and the current text stays in place.
        if (attributes.getNodes() == null || attributes.getNodes().length() < 1) {
            return;
        }
        attributes.imgLength = 0;
        // First build with zero sizes; when auto-size is on, setData builds the span again with
        // real sizes.
        span = RichMeasureFunction.createSpan(attributes.getNodes(), attributes, 0.0F, 0.0F);
        if (attributes.imgLength > 0 && attributes.images != null) {
            // 加载图片
            String tag = attributes.data;
            // A one-element array, so every ImageCallback created in this loop shares one mutable
            // counter.
            final int[] count = {0};
            boolean loading = false;
            for(RichTextAttrs.ImageSpanInfo item: attributes.images){
                final String url = item.url;
                final int start = item.start;
                final JSONObject styleObject = item.styleObject;
                // Reported once for each image, including images that have no loader.
                tnContext.updateApi("Rich.loadImage");
                ITNImageLoader imageLoader = ColorParser.getImageLoader(url);
                if(imageLoader != null) {
                    // If no image has a loader, loading stays false and control falls through to
                    // setData, so the text still appears without images.
                    loading = true;
                    imageLoader.loadImage(url, new ImageCallback(this, url, tag, tnContext, count, styleObject, span, start));
                }
            }
            // When a load was started, returns without setData; showing the span is left to the
            // image callbacks, which hold this view and span.
            if (loading) {
                return;
            }
        }
        setData(span);
    }

    @Override
    public void updateSize(int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        ColorParser.updateTextPaint(width, height, hasGradientBackground, styles,
                getPaint(), tnContext);
        if (tnContext != null) {
            loadContent(tnContext);
        }
        requestLayout();
        TNLogger.debug("TNRichText", "updateSize .... width:" + width + " ... height:" + height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly to the Yoga size once both values are positive; otherwise the stored
        // values are reported without measuring the text.
        if (width > 0 && height > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            return;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 以下方法完成了相对定位的转换，加入到节点的元素返回相对节点左上角的位置
     */
    @Override
    public int getYogaLeft() {
        return left;
    }

    @Override
    public int getYogaTop() {
        return top;
    }

    @Override
    public int getYogaRight() {
        TNLogger.debug("TNRichText", "getYogaRight .... width:" + width + " ... height:" + height);
        // For example, left 10 and width 100 give a right edge of 110.
        return left + width;
    }

    @Override
    public int getYogaBottom() {
        return top + height;
    }

    @Override
    public int getYogaPaddingLeft() {
        return this.paddingLeft;
    }

    @Override
    public int getYogaPaddingTop() {
        return this.paddingTop;
    }

    @Override
    public int getYogaPaddingRight() {
        return this.paddingRight;
    }

    @Override
    public int getYogaPaddingBottom() {
        return this.paddingBottom;
    }

    /**
     * Set from the styles by the manager; when it is null, draw uses the normal TextView path.
     */
    public BlurHelper blurUtils;
    public TNContext tnContext;

    public void setTnContext(TNContext tnContext) {
        this.tnContext = tnContext;
    }

    // IBlur 接口实现
    @Override
    public final void draw2(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Plain drawing is skipped only when a helper exists and drawBlur returns true.
        if (blurUtils == null || !blurUtils.drawBlur(canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public TNRichText(Context context) {
        super(context);
    }
}
