/*
 * Draws a circular record button and switches its recording state on each click. A click from
 * READY or PAUSE moves it to RECORDING. A click while RECORDING moves it to FINISH, then reset()
 * returns it to READY and the listener gets the seconds count. onLayout sizes all geometry once
 * from the view width. onDraw draws an outer ring, a progress arc when the state is not READY, and
 * an inner disc. That disc shrinks into a rounded square while recording and grows back otherwise.
 * setDuration must run before any click or reset, because timer is lateinit.
 */
package com.calvinex.transcoding.camerax.view

import countdown.SkipCountdownTimer
import tracking.ClickTracker
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

/**
 *   长视频录制按钮
 * */
open class RecordLongVideoButton @JvmOverloads constructor(context: Context, attr: AttributeSet?) :
    View(context, attr),
    View.OnClickListener {

    private val fillColor = -0x11f5dc // 填充颜色
    /**
     * -0x1 is 0xFFFFFFFF, opaque white; fill and progress share one colour value.
     */
    private val strokeColor = -0x1 // 外圆描边颜色
    private val progressColor = -0x11f5dc // 进度条颜色

    private var strokeWidth = 0F // 描边宽度
    private var radius = 0F // 外圆半径
    private var maxRadius = 0F // 内圆最大半径
    private var ringSize = 0F // 内圆环宽度
    private var currentRadius = 0F // 内圆当前半径
    private lateinit var innerRect: RectF // 内矩形
    private lateinit var arcRect: RectF // 进度圆弧轨迹
    private var minRadius = 0F // 内圆最小半径
    private var paint = Paint()
    private var circleShader: LinearGradient? = null // 内圆渲染
    private var rectShader: LinearGradient? = null // 内矩形渲染
    /**
     * 5dp converted to pixels in init, truncated toward zero.
     */
    private val cornerRadius: Int // 内矩形圆角
    /**
     * Sweep angle in degrees for drawArc, measured clockwise from 12 o'clock; 360 is a full ring.
     * It is reset to DEFAULT_VALUE, and nothing here sets it otherwise.
     */
    var progress = 0F // 进度条
    private var duration = 0 // 最长视频长度
    /**
     * Read by time and onRecordFinish; nothing in this class increments it.
     */
    var seconds = 0 // 秒数
    /**
     * Assigned only in setDuration; onClick or reset before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timer: SkipCountdownTimer
    private var statusListener: OnRecordStatusListener? = null // 状态监听器
    private var state: RecordState = RecordState.READY

    init {
        paint.isAntiAlias = true
        val density = context.resources.displayMetrics.density
        cornerRadius = (5F * density).toInt()
        setOnClickListener(this)
    }

    /**
     *  设置状态监听器
     */
    fun setOnRecordStatusListener(listener: OnRecordStatusListener?) {
        statusListener = listener
    }

    /**
     *  设置录屏的总时长
     */
    fun setDuration(time: Int) {
        duration = time
        // Integer division: 60000 gives 166 for the second argument, and any time below 360 gives
        // 0.
        timer = SkipCountdownTimer(this, time, time / 360, 3)
    }

    /**
     *  设置录制状态并重绘
     */
    fun setState(state: RecordState) {
        this.state = state
        invalidate()
    }

    /**
     *  动态修改半径大小
     */
    fun animateRadius(expand: Boolean) {
        // Each call moves the radius 5px and clamps it. For example, 80 with maxRadius 83 becomes
        // 85, which is clamped to 83. The invalidate below schedules another onDraw, which calls
        // this again, forming the animation loop.
        if (expand) {
            currentRadius += 5F // 每次改变半径5px
            if (currentRadius >= maxRadius) {// 超出最大半径使用最大半径
                currentRadius = maxRadius
            }
        } else {
            currentRadius -= 5F // 每次改变半径5px
            if (currentRadius <= minRadius) {// 超出最小半径使用最小半径
                currentRadius = minRadius
            }
        }
        invalidate()
    }

    /**
     *  重置录制信息
     */
    fun reset() {
        // Leaves seconds and currentRadius untouched, so the disc regrows on the next draw.
        timer.cancel()
        state = RecordState.READY
        progress = DEFAULT_VALUE.toFloat()
        invalidate()
    }

    /**
     * Declared nullable but never returns null.
     */
    val time: Long?
        get() = seconds.toLong()

    /**
     *  OnClick事件 控制状态切换
     */
    override fun onClick(v: View?) {
        when (state) {
            RecordState.READY, RecordState.PAUSE -> {
                state = RecordState.RECORDING
                statusListener?.onRecordStart()
                timer.start()
                invalidate()
            }
            RecordState.RECORDING -> {
                // FINISH lasts only until reset sets READY; the listener is notified after that
                // and still reads the unreset seconds.
                state = RecordState.FINISH
                timer.cancel()
                reset()
                statusListener?.onRecordFinish(seconds.toLong())
            }
            else -> {}

        }
        ClickTracker.onViewClicked(v)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clears any gradient left from the previous frame before the outer ring is stroked.
        paint.shader = null
        // ==== 画外圆 ====
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        paint.strokeWidth = strokeWidth
        canvas.drawCircle(width / 2F, height / 2F, radius, paint)
        // ==== 画外部圆环 ====
        if (state != RecordState.READY) {
            paint.color = progressColor
            // Still STROKE at strokeWidth; arcRect is inset half a stroke, so the arc lies exactly
            // over the outer ring.
            canvas.drawArc(arcRect, -90f, progress, false, paint)
        }
        // ==== 画内圆 ====
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        paint.shader = circleShader
        when (state) {
            RecordState.RECORDING -> {
                // With width 200, minRadius is 37, so shrinking from 83 takes ten 5px steps (the
                // last one clamped) before the square appears.
                if (currentRadius > minRadius) {
                    // 按钮还为到达最小范围 则继续动画
                    canvas.drawCircle(width / 2F, height / 2F, currentRadius, paint)
                    animateRadius(false)
                } else {
                    // 按钮达到最小范围 则切换为rect
                    paint.shader = rectShader
                    canvas.drawRoundRect(
                        innerRect,
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        paint
                    )
                }
            }
            else -> {
                canvas.drawCircle(width / 2F, height / 2F, currentRadius, paint)
                // 动画增大按钮
                if (currentRadius < maxRadius) {
                    animateRadius(true)
                }
            }
        }
    }

    /**
     *  首次布局完成后初始化参数
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only once; later size changes are ignored. Vertical coordinates reuse width, so a
        // square view is assumed.
        if (radius == 0F) {
            val width = width // 获取布局宽度
            // For width 200: strokeWidth 12.2, radius 93.9, maxRadius 83, ringSize 74, minRadius
            // 37.
            strokeWidth = 0.061F * width //默认外圆环线宽
            radius = (width - strokeWidth) /2F // 默认外圆环半径
            maxRadius = 0.83F * width /2F //默认内圆最大半径
            currentRadius = maxRadius // 初始时内圆半径为最大半径
            ringSize = 0.37F * width //默认内圆最小环线宽
            minRadius = ringSize /2F // 默认内圆最小半径
            // 内圆矩形大小：同内圆环
            innerRect = RectF(
                width / 2F - ringSize / 2F,
                width / 2F - ringSize / 2F,
                width / 2F + ringSize / 2F,
                width / 2F + ringSize / 2F
            )
            // 进度条轨迹向内缩进半个线宽
            arcRect = RectF(
                strokeWidth / 2, strokeWidth / 2,
                width - strokeWidth / 2F, width - strokeWidth / 2F
            )
            // d equals r/√2; with r 83, d is about 58.7.
            val d = sqrt(currentRadius.toDouble().pow(2.0) / 2.0).toFloat() //根据勾股定理计算渐变起点偏移
            //创建着色器
            circleShader = LinearGradient(
                currentRadius - d, currentRadius - d, width - d, width - d,
                fillColor, fillColor, Shader.TileMode.MIRROR
            )
            rectShader = LinearGradient(
                innerRect.left, innerRect.top, innerRect.right, innerRect.bottom,
                fillColor, fillColor, Shader.TileMode.MIRROR
            )
        }
    }

    /**
     *  枚举状态
     *
     *  - READY: 准备
     *  - RECORDING: 录制中
     *  - PAUSE: 暂停
     *  - FINISH: 完成
     */
    enum class RecordState {
        READY, RECORDING, PAUSE, FINISH
    }

    /**
     * 状态监听器
     * */
    interface OnRecordStatusListener {
        fun onRecordStart()
        /**
         * Nullable, though onClick always passes a value.
         */
        fun onRecordFinish(seconds: Long?)
    }

    companion object {
        /**
         * Progress value restored by reset.
         */
        const val DEFAULT_VALUE = 0
    }
}
