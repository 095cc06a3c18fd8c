/*
 * A HorizontalScrollView whose size and position come from a Yoga-style layout via updateSize
 * rather than from measuring its children. applyStyles writes visibility, colors, borders, corner
 * radii and gradients onto a ReactViewBackground that is created lazily and placed beneath any
 * existing background. dispatchDraw clips children to the scrolled viewport, shrunk by the border
 * insets and rounded by the corner radii. onMeasure reports the stored layout size, so the view
 * measures 0×0 until updateSize has run.
 */
package com.jd.silk.view.scrollview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.HorizontalScrollView
import com.jd.silk.view.BorderColors
import com.jd.silk.view.drawable.Corner
import com.jd.silk.view.drawable.ReactViewBackground
import com.jd.silk.view.interfaces.YogaLayoutInfo
import com.jd.taronative.base.TNContext
import scrollevent.ScrollChangeHelper
import scrollmodel.ViewProperties
import scrollmodel.ViewStyles
import registry.ResourceRegistry

class TNHorizontalScrollView(context: Context) : HorizontalScrollView(context), YogaLayoutInfo {

    // other data
    var tnContext: TNContext? = null
    var nodeStyles: ScrollChangeHelper? = null

    // 布局信息(文档层级的left、top)
    private var layoutLeft = 0
    private var layoutTop = 0

    /**
     * Set only by updateSize. Both feed measurement, the draw clip and the Yoga right/bottom
     * edges.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0

    private var reactBackground: ReactViewBackground? = null

    // clipPath
    private var clipPath: Path? = null

    /**
     * Creates the drawable at most once. If a background already exists, the new drawable becomes
     * layer 0 of a LayerDrawable, so it is drawn beneath the old background; otherwise it becomes
     * the background directly. It is also registered with ResourceRegistry under this context.
     */
    private fun getOrCreateReactViewBackground(): ReactViewBackground {
        if (reactBackground == null) {
            reactBackground = ReactViewBackground(context)

            val backgroundDrawable = background
            if (backgroundDrawable == null) {
                background = reactBackground
            } else {
                val layerDrawable =
                    LayerDrawable(arrayOf<Drawable?>(reactBackground, backgroundDrawable))

                background = layerDrawable
            }
            ResourceRegistry.getInstance().set(context, reactBackground)

        }

        return reactBackground!!
    }

    /**
     * A null corner applies the radius to every corner; otherwise corner is a Corner ordinal.
     */
    fun setCornerRadius(radius: Float, corner: Int?) {
        if (corner == null) {
            getOrCreateReactViewBackground().setRadius(radius)
        } else {
            getOrCreateReactViewBackground().setRadiusForCorner(radius, corner)
        }
    }

    fun applyStyles(properties: ViewProperties) {
        // Throws ClassCastException if the styles are not a ViewStyles.
        val styles = properties.styles as ViewStyles

        // Opacity is applied only when visibility is 0, which is View.VISIBLE; in other states
        // alpha keeps its previous value.
        this.visibility = styles.visibility

        // 若visibility为0的情况主动设置下opacity
        if (styles.visibility == 0) this.alpha = styles.opacity
        // 背景色
        this.setBackgroundColor(styles.backgroundColor)

        // 边索引：0左 1上 2右 3下 8全部
        getOrCreateReactViewBackground().setBorderWidth(1, styles.borderTopWidth)
        getOrCreateReactViewBackground().setBorderWidth(2, styles.borderRightWidth)
        getOrCreateReactViewBackground().setBorderWidth(3, styles.borderBottomWidth)
        getOrCreateReactViewBackground().setBorderWidth(0, styles.borderLeftWidth)
        getOrCreateReactViewBackground().setBorderWidth(8, styles.borderWidth)

        // Each of the four corner radii goes to its own Corner ordinal, and the shared
        // borderRadius is passed last with a null corner.
        setCornerRadius(styles.topLeftRadius, Corner.TOP_LEFT.ordinal)
        setCornerRadius(styles.topRightRadius, Corner.TOP_RIGHT.ordinal)
        setCornerRadius(styles.bottomLeftRadius, Corner.BOTTOM_LEFT.ordinal)
        setCornerRadius(styles.bottomRightRadius, Corner.BOTTOM_RIGHT.ordinal)
        setCornerRadius(styles.borderRadius, null)

        // Each border color is split into a pair, and both halves go to setBorderColor as floats
        // under the same edge index used for the widths above.
        val blc =
            BorderColors.split(styles.borderLeftColor)
        val blcLeft = blc.first.toFloat()
        val blcRight = blc.second.toFloat()
        getOrCreateReactViewBackground().setBorderColor(
            0,
            blcLeft,
            blcRight
        )

        val btc =
            BorderColors.split(styles.borderTopColor)
        val btcLeft = btc.first.toFloat()
        val btcRight = btc.second.toFloat()
        getOrCreateReactViewBackground().setBorderColor(
            1,
            btcLeft,
            btcRight
        )

        val brc =
            BorderColors.split(styles.borderRightColor)
        val brcLeft = brc.first.toFloat()
        val brcRight = brc.second.toFloat()
        getOrCreateReactViewBackground().setBorderColor(
            2,
            brcLeft,
            brcRight
        )

        val bbc =
            BorderColors.split(styles.borderBottomColor)
        val bbcLeft = bbc.first.toFloat()
        val bbcRight = bbc.second.toFloat()
        getOrCreateReactViewBackground().setBorderColor(
            3,
            bbcLeft,
            bbcRight
        )

        val bc = BorderColors.split(styles.borderColor)
        val bcLeft = bc.first.toFloat()
        val bcRight = bc.second.toFloat()
        getOrCreateReactViewBackground().setBorderColor(
            8,
            bcLeft,
            bcRight
        )

        // A positionType of 2 raises the view above its siblings.
        if (styles.positionType == 2) {
            bringToFront()
        }

        // 背景渐变
        val colorSpace = styles.bgGradientColors

        // bgGradientColors holds the direction string at index 0 and the array of color stops at
        // index 1. colors and locations are sized to the stop count and filled by
        // parseGradientColors.
        if (colorSpace != null) {
            val drawable = getOrCreateReactViewBackground()
            val colorStop = colorSpace.optJSONArray(1)
            val colors = IntArray(colorStop.length())
            val locations = FloatArray(colorStop.length())
            ReactViewBackground.parseGradientColors(tnContext, colors, locations, colorStop)
            drawable.gradientColors = colors
            drawable.invalidateSelf()

            val gradientDirection = colorSpace.optString(0)
            // The direction is reassigned and redrawn only when the parsed value differs. A null
            // parse result keeps the previous direction.
            ReactViewBackground.parseGradientDirection(gradientDirection)?.also {
                if (drawable.gradientDirection != it) {
                    drawable.gradientDirection = it
                    drawable.invalidateSelf()
                }
            }
            // The drawable is reinstalled as the background only when the background has been
            // replaced by something that is not a LayerDrawable.
            if (this.background !is LayerDrawable) this.background = drawable
            reactBackground = drawable
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * The clip starts as the visible scrolled window: the scroll offsets plus the layout size. For
     * example, scrollX 100 and layoutWidth 300 give a left edge of 100 and a right edge of 400.
     */
    override fun dispatchDraw(canvas: Canvas) {
        var clipLeft = scrollX.toFloat()
        var clipTop = scrollY.toFloat()
        var clipRight = layoutWidth + clipLeft
        var clipBottom = layoutHeight + clipTop

        var clipped = false

        reactBackground?.let {
            // 存在padding，需要clip
            val padding = it.computeBorderInsets()

            // Border insets shrink the clip so children never paint over borders. With a 2px left
            // inset and a 2px right inset, the example above becomes 102 to 398.
            if (padding.top > 0 || padding.left > 0 || padding.bottom > 0 || padding.right > 0) {
                clipLeft += padding.left
                clipTop += padding.top
                clipRight -= padding.right
                clipBottom -= padding.bottom
            }

            // 圆角的需要做clip
            val borderRadius = it.computeFullBorderRadius()
            val topLeftRadius = it.resolveCornerRadius(borderRadius, Corner.TOP_LEFT)
            val topRightRadius = it.resolveCornerRadius(borderRadius, Corner.TOP_RIGHT)
            val bottomLeftRadius = it.resolveCornerRadius(borderRadius, Corner.BOTTOM_LEFT)
            val bottomRightRadius = it.resolveCornerRadius(borderRadius, Corner.BOTTOM_RIGHT)

            // Each corner's x and y radii are reduced by the adjacent insets and floored at 0. A
            // 10px top-left radius with a 2px left inset and a 3px top inset gives x radius 8 and
            // y radius 7.
            if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0
                || bottomLeftRadius > 0
            ) {
                // clipPath初始化
                var clipPathTemp = clipPath
                if (clipPathTemp == null) {
                    clipPathTemp = Path()
                    clipPath = clipPathTemp
                }
                // The Path is kept across frames, and rewind clears it for reuse on every draw.
                clipPathTemp.rewind()
                clipPathTemp.addRoundRect(
                    RectF(clipLeft, clipTop, clipRight, clipBottom), // 圈内的大小
                    floatArrayOf(
                        (topLeftRadius - padding.left).coerceAtLeast(0f),
                        (topLeftRadius - padding.top).coerceAtLeast(0f),
                        (topRightRadius - padding.right).coerceAtLeast(0f),
                        (topRightRadius - padding.top).coerceAtLeast(0f),
                        (bottomRightRadius - padding.right).coerceAtLeast(0f),
                        (bottomRightRadius - padding.bottom).coerceAtLeast(0f),
                        (bottomLeftRadius - padding.left).coerceAtLeast(0f),
                        (bottomLeftRadius - padding.bottom).coerceAtLeast(0f)
                    ),
                    Path.Direction.CW
                )

                canvas.clipPath(clipPathTemp)
                clipped = true
            }
        }

        // 不存在圆角，clip到view
        if (!clipped) {
            // Without any rounded corner, only the inset rectangle is clipped.
            canvas.clipRect(RectF(clipLeft, clipTop, clipRight, clipBottom))
        }

        super.dispatchDraw(canvas)
    }

    /**
     * The incoming measure specs are ignored. Negative layout sizes are clamped to 0 for the
     * children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 只支持指定宽高，不支持子布局决定父布局大小，因此直接拍平child的布局即可
        measureChildren(
            MeasureSpec.makeMeasureSpec(maxOf(0, layoutWidth), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(maxOf(0, layoutHeight), MeasureSpec.EXACTLY)
        )

        setMeasuredDimension(Math.round(layoutWidth.toFloat()), Math.round(layoutHeight.toFloat()))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setBackgroundColor(color: Int) {
        if (color == Color.TRANSPARENT && reactBackground == null) {
            // don't do anything, no need to allocate ReactViewBackgroundDrawable for transparent
            // background
        } else {
            // Once a background exists, even a transparent color is written, so it overwrites an
            // earlier color.
            getOrCreateReactViewBackground().backgroundColor = color
            reactBackground?.invalidateSelf()
        }
    }

    /**
     * Stores the document position and size for the Yoga getters and for the next onMeasure and
     * dispatchDraw, and forwards the padding to the View.
     */
    override fun updateSize(
        leftDocument: Int,
        topDocument: Int,
        width: Int,
        height: Int,
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int
    ) {
        this.layoutWidth = width
        this.layoutHeight = height

        this.layoutLeft = leftDocument
        this.layoutTop = topDocument

        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Edges are in document coordinates, with right = left + width; for example, left 20 and width
     * 100 give 120.
     */
    override fun getYogaLeft() = layoutLeft
    override fun getYogaTop() = layoutTop
    override fun getYogaRight() = layoutLeft + layoutWidth
    override fun getYogaBottom() = layoutTop + layoutHeight
}
