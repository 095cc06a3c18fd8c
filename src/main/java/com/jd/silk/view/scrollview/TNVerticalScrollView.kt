/*
 * Implements a vertical scroll container whose size comes from layout values pushed in through
 * updateSize, not from Android measure specs. Its background, borders, corner radii and gradient
 * are all painted by one lazily created ReactViewBackground. applyStyles writes style values into
 * that drawable. dispatchDraw reads the border insets and radii back from it to clip children to
 * the area inside the border, and onMeasure reports the stored size. updateSize must run before
 * measuring, otherwise the view and its children measure as zero.
 */
package com.jd.silk.view.scrollview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ScrollView
import com.jd.silk.view.BorderColors
import com.jd.silk.view.drawable.Corner
import com.jd.silk.view.drawable.ReactViewBackground
import com.jd.silk.view.interfaces.YogaLayoutInfo
import com.jd.taronative.base.TNContext
import scrollevent.ScrollChangeHelper
import scrollmodel.ViewProperties
import scrollmodel.ViewStyles
import registry.ResourceRegistry

class TNVerticalScrollView(context: Context) : ScrollView(context), YogaLayoutInfo {
    /**
     * Stays null until a style needs it; while it is null, dispatchDraw skips border and radius
     * handling and only clips to the plain frame.
     */
    var backgroundDrawable: ReactViewBackground? = null

    /**
     * Kept across frames and rewound before each rebuild, so no new Path is allocated per draw.
     */
    var clipPath: Path? = null

    /**
     * Creates the drawable at most once. A background already on the view is kept by layering,
     * with the new drawable first in the array so the old background paints on top of it.
     */
    private fun getOrCreateReactViewBackground(): ReactViewBackground? {
        if (backgroundDrawable == null) {
            backgroundDrawable = ReactViewBackground(context)
            val existingBackground = background
            if (existingBackground == null) {
                background = backgroundDrawable
            } else {
                background =
                    LayerDrawable(arrayOf<Drawable>(backgroundDrawable!!, existingBackground))
            }
            ResourceRegistry.getInstance().run {
                this@TNVerticalScrollView.context
            }
        }
        return backgroundDrawable
    }
    fun applyStyles(
        properties: ViewProperties
    ) {
        // The cast assumes styles is ViewStyles. Alpha only follows opacity while the view is
        // visible, so hidden or gone views keep their previous alpha.
        val styles = properties.styles as ViewStyles
        visibility = styles.visibility
        val opacity = styles.opacity
        if (styles.visibility == View.VISIBLE) {
            alpha = opacity
        }

        setBackgroundColor(styles.backgroundColor);

        // edge positions: 0 = left, 1 = top, 2 = right, 3 = bottom, 8 = all edges
        var top = styles.borderTopWidth
        // Every call after the first returns the same drawable instance, so all these setters
        // write into one object.
        getOrCreateReactViewBackground()!!.setBorderWidth(1, top)
        var right = styles.borderRightWidth
        getOrCreateReactViewBackground()!!.setBorderWidth(2, right)
        var bottom = styles.borderBottomWidth
        getOrCreateReactViewBackground()!!.setBorderWidth(3, bottom)
        var left = styles.borderLeftWidth
        getOrCreateReactViewBackground()!!.setBorderWidth(0, left)
        var border = styles.borderWidth
        getOrCreateReactViewBackground()!!.setBorderWidth(8, border)

        setCornerRadius(
            styles.topLeftRadius,
            Corner.TOP_LEFT.ordinal
        );
        setCornerRadius(
            styles.topRightRadius,
            Corner.TOP_RIGHT.ordinal
        );
        setCornerRadius(
            styles.bottomLeftRadius,
            Corner.BOTTOM_LEFT.ordinal
        );
        setCornerRadius(
            styles.bottomRightRadius,
            Corner.BOTTOM_RIGHT.ordinal
        );

        // The shared radius is applied after the four corner radii, through the null-border path
        // of setCornerRadius.
        val borderRadius = styles.borderRadius
        setCornerRadius(borderRadius,null);

        // Each split yields a pair whose two parts are cut to whole numbers, then passed as floats
        // together with the edge index.
        var pair = BorderColors.split(styles.borderLeftColor)
        var r:Float = (pair.first as Number).toInt().toFloat()
        var g:Float = (pair.second as Number).toInt().toFloat()
        getOrCreateReactViewBackground()!!.setBorderColor(0, r, g);
        pair = BorderColors.split(styles.borderTopColor)
        r = (pair.first as Number).toInt().toFloat()
        g = (pair.second as Number).toInt().toFloat()
        getOrCreateReactViewBackground()!!.setBorderColor(1, r, g);
        pair = BorderColors.split(styles.borderRightColor)
        r = (pair.first as Number).toInt().toFloat()
        g = (pair.second as Number).toInt().toFloat()
        getOrCreateReactViewBackground()!!.setBorderColor(2, r, g);
        pair = BorderColors.split(styles.borderBottomColor)
        r = (pair.first as Number).toInt().toFloat()
        g = (pair.second as Number).toInt().toFloat()
        getOrCreateReactViewBackground()!!.setBorderColor(3, r, g);
        pair = BorderColors.split(styles.borderColor)
        r = (pair.first as Number).toInt().toFloat()
        g = (pair.second as Number).toInt().toFloat()
        getOrCreateReactViewBackground()!!.setBorderColor(8, r, g);

        // When positionType is 2, the view is moved above its siblings in its parent's drawing
        // order.
        if (styles.positionType == 2) {
            bringToFront();
        }

        if (styles.bgGradientColors != null) {
            getOrCreateReactViewBackground()?.run {
                // bgGradientColors is read as a JSON array with the direction string at index 0
                // and the color nodes at index 1; the colors and stops arrays are sized to the
                // node count.
                var bgGradientNodes = styles.bgGradientColors.optJSONArray(1)
                var colors = IntArray(bgGradientNodes.length())
                var stops = FloatArray(bgGradientNodes.length())
                ReactViewBackground.parseGradientColors(reactContext, colors, stops, bgGradientNodes)
                mGradientColors = colors
                invalidateSelf()
                var gradient = styles.bgGradientColors.optString(0)
                // The direction is only replaced when it parses to a value and differs from the
                // current one, which avoids a redundant invalidation.
                ReactViewBackground.parseGradientDirection(gradient)?.let {
                    if (mGradientDirection != it) {
                        mGradientDirection = it
                        invalidateSelf()
                    }
                }
                // A LayerDrawable background already contains this drawable, so the view
                // background is only replaced in the other case.
                if (background !is LayerDrawable) background = this
                backgroundDrawable = this
            }
        }
    }


    /**
     * Layout frame written by updateSize. Width and height drive measuring and clipping, while
     * left and top feed the YogaLayoutInfo getters.
     */
    @JvmField
    var yogaWidth:Int = 0
    @JvmField
    var yogaHeight:Int = 0
    @JvmField
    var yogaLeft:Int =0
    @JvmField
    var yogaTop:Int =0

    /**
     * Set by the manager and kept across updates; it holds the helper that builds the
     * scroll-change listener.
     */
    var scrollListener:ScrollChangeHelper? = null
    var reactContext:TNContext? = null

    /**
     * Incoming specs are ignored. Children are measured EXACTLY at the stored size, with negative
     * values clamped to 0, and the view reports that stored size; for example, after updateSize
     * with width 360 and height 640 it measures 360x640.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthNoBorder = maxOf(0, yogaWidth)
        val heightNoBorder = maxOf(0, yogaHeight)

        measureChildren(
            View.MeasureSpec.makeMeasureSpec(widthNoBorder, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightNoBorder, View.MeasureSpec.EXACTLY)
        );
        setMeasuredDimension(Math.round(yogaWidth.toFloat()), Math.round(yogaHeight.toFloat()));
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The canvas here is already offset by the scroll position, so the visible frame starts at
        // scrollX and scrollY; for example, scrollY 300 with yogaHeight 500 gives top 300 and
        // bottom 800.
        var contentLeft = scrollX.toFloat()
        var contentTop = scrollY.toFloat()
        var contentRight: Float = contentLeft + yogaWidth
        var contentBottom: Float = contentTop + yogaHeight

        var blankPathDrawn = false
        val rnViewBackground = backgroundDrawable
        if (rnViewBackground != null) {
            val borderWidth = rnViewBackground.getBorderInsets()
            val borderTopWidth: Float = borderWidth.top
            val borderLeftWidth: Float = borderWidth.left
            val borderBottomWidth: Float = borderWidth.bottom
            val borderRightWidth: Float = borderWidth.right
            // With borders of 2 on top and bottom, that example shrinks to 302..798, which keeps
            // children off the border.
            if (borderTopWidth > 0 || borderLeftWidth > 0 || borderBottomWidth > 0 || borderRightWidth > 0) {
                // clip to the area inside the border
                contentLeft += borderLeftWidth
                contentTop += borderTopWidth
                contentRight -= borderRightWidth
                contentBottom -= borderBottomWidth
            }
            val borderRadius = rnViewBackground.getBorderRadius()
            val topLeftBorderRadius =
                rnViewBackground.getBorderRadiusOrDefault(borderRadius, Corner.TOP_LEFT)
            val topRightBorderRadius =
                rnViewBackground.getBorderRadiusOrDefault(borderRadius, Corner.TOP_RIGHT)
            val bottomLeftBorderRadius =
                rnViewBackground.getBorderRadiusOrDefault(borderRadius, Corner.BOTTOM_LEFT)
            val bottomRightBorderRadius =
                rnViewBackground.getBorderRadiusOrDefault(borderRadius, Corner.BOTTOM_RIGHT)
            if (topLeftBorderRadius > 0 || topRightBorderRadius > 0 || bottomRightBorderRadius > 0 || bottomLeftBorderRadius > 0) {
                if (clipPath == null) {
                    clipPath = Path()
                }
                clipPath?.run {
                    rewind()
                    // The array holds (x, y) radius pairs in addRoundRect order: top-left,
                    // top-right, bottom-right, bottom-left. Each value is shrunk by the adjoining
                    // border width and floored at 0; a top-left radius of 10 with left and top
                    // borders of 2 gives 8 and 8.
                    val innerClipTempRectFTopOffset = Math.max(topLeftBorderRadius - borderWidth.left, 0f)
                    val innerClipTempRectFBottomOffset = Math.max(topLeftBorderRadius - borderWidth.top, 0f)
                    val innerClipTempRectFRightOffset = Math.max(topRightBorderRadius - borderWidth.right, 0f)
                    val innerClipTempRectFLeftOffset = Math.max(topRightBorderRadius - borderWidth.top, 0f)
                    addRoundRect(
                        RectF(contentLeft, contentTop, contentRight, contentBottom),floatArrayOf(
                            innerClipTempRectFTopOffset,
                            innerClipTempRectFBottomOffset,
                            innerClipTempRectFRightOffset,
                            innerClipTempRectFLeftOffset,
                            Math.max(bottomRightBorderRadius - borderWidth.right, 0f),
                            Math.max(bottomRightBorderRadius - borderWidth.bottom, 0f),
                            Math.max(bottomLeftBorderRadius - borderWidth.left, 0f),
                            Math.max(bottomLeftBorderRadius - borderWidth.bottom, 0f)
                        ),Path.Direction.CW
                    )
                    canvas.clipPath(this)
                    // The rounded clip stands in for the rectangular one below, so only one clip
                    // is applied per draw.
                    blankPathDrawn = true
                }
            }
        }

        if (!blankPathDrawn) {
            canvas.clipRect(RectF(contentLeft,contentTop,contentRight,contentBottom))
        }
        super.dispatchDraw(canvas)
    }

    override fun setBackgroundColor(color: Int) {
        // Skipping here stops a fully transparent view from allocating a drawable; once a drawable
        // exists, transparent is still written so an earlier color is cleared.
        if (color == Color.TRANSPARENT && backgroundDrawable == null) {
            // don't do anything, no need to setup a Background drawable
        } else {
            val rnViewBackground = getOrCreateReactViewBackground()
            rnViewBackground!!.mBackgroundColor = color
            rnViewBackground.invalidateSelf()
        }
    }

    override fun getYogaLeft(): Int {
        return yogaLeft
    }

    override fun getYogaTop(): Int {
        return yogaTop
    }

    /**
     * Right and bottom are derived as origin plus size; for example, left 20 with width 300 gives
     * 320.
     */
    override fun getYogaRight(): Int {
        return yogaLeft + yogaWidth
    }

    override fun getYogaBottom(): Int {
        return yogaTop + yogaHeight
    }
    override fun updateSize(left:Int,top:Int,width: Int, height: Int,
                            borderLeftWidth:Int,borderTopWidth:Int,borderRightWidth:Int,borderBottomWidth:Int) {
        yogaWidth = width
        yogaHeight = height
        yogaLeft = left
        yogaTop = top
        // Padding equal to the border widths keeps the scrolled content inside the border.
        setPadding(borderLeftWidth,borderTopWidth,borderRightWidth,borderBottomWidth)
    }

    /**
     * A null border sets the shared radius for all corners; otherwise the Int is a Corner ordinal,
     * as applyStyles passes it.
     */
    fun setCornerRadius(radius: Float, border: Int?) {
        val rnViewBackground = getOrCreateReactViewBackground()!!
        if (border == null) {
            rnViewBackground.setRadius(radius)
        } else {
            rnViewBackground.setCornerRadius(radius, border)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
