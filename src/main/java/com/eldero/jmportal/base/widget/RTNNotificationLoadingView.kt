/*
 * Draws a spinner of twelve rounded strokes whose opacity rises around the circle, with the whole
 * ring stepping round in 30-degree increments. A repeating ValueAnimator counts 0 to 11 every 600
 * ms; its listener stores the count in rotationIndex and invalidates, and onDraw turns that index
 * into the rotation. Attaching to a window or becoming visible starts the animator, while
 * detaching or becoming hidden stops and discards it, so a later start builds a new one. The view
 * always measures itself as a size-by-size square.
 */
package com.eldero.jmportal.base.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.jvm.JvmField

open class RTNNotificationLoadingView @JvmOverloads constructor(
    activity: Activity
) : View(activity, null, 0) {

  private var rotationIndex = 0

  @JvmField
  var size = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      32f,
      Resources.getSystem().displayMetrics
  ).toInt()

  @JvmField
  var color = Color.WHITE
  private var animator: ValueAnimator? = null
  private val paint = Paint()

  init {
    paint.color = color
    paint.isAntiAlias = true
    paint.strokeCap = Paint.Cap.ROUND
  }

  /**
   * Resumes an existing animator if it has not started, otherwise builds one, so repeated calls
   * never create a second animator.
   */
  fun startAnimation() {
    animator?.apply {
      if (!isStarted) start()
    }
        ?: ValueAnimator.ofInt(0, 11)
            .apply {
              addUpdateListener(updateListener)
              duration = 600
              repeatMode = ValueAnimator.RESTART
              repeatCount = ValueAnimator.INFINITE
              interpolator = LinearInterpolator()
            }
            .let {
              it.start()
              animator = it
            }

  }

  fun stopAnimation() {
    animator?.apply {
      removeUpdateListener(updateListener)
      removeAllUpdateListeners()
      cancel()
      animator = null
    }
  }

  public final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    startAnimation()
  }

  public final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stopAnimation()
  }

  public final override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val saveCount = canvas.saveLayer(
        0f,
        0f,
        width.toFloat(),
        height.toFloat(),
        null
    )
    // 旋转角度
    val rotateAngle = rotationIndex * 30
    // With the default 32 dp at density 2, size is 64 px, so strokes are 5 px wide and 10 px long,
    // since integer division truncates.
    val lineWidth = size / 12
    val lineHeight = size / 6
    paint.strokeWidth = lineWidth.toFloat()
    // 绘制转轴
    val px = (size / 2).toFloat()
    val py = (size / 2).toFloat()
    canvas.rotate(rotateAngle.toFloat(), px, py)
    canvas.translate(px, py)
    for (i in 0..11) {
      canvas.rotate(30f)
      // Alpha climbs from 21 for the first stroke to 255 for the twelfth, which gives the fading
      // tail.
      val alpha = ((i + 1) * 255f / 12).toInt()
      paint.alpha = alpha
      // Moves out to the rim less half a stroke width and draws inward, then the next translate
      // returns to the centre before the next 30-degree turn.
      val offset = (-size / 2 + lineWidth / 2).toFloat()
      canvas.translate(0f, offset)
      canvas.drawLine(0f, 0f, 0f, lineHeight.toFloat(), paint)
      canvas.translate(0f, (size / 2 - lineWidth / 2).toFloat())
    }
    canvas.restoreToCount(saveCount)
  }

  // region ## Android Views ##
  public final override fun onMeasure(
      widthMeasureSpec: Int,
      heightMeasureSpec: Int
  ) = setMeasuredDimension(size, size)

  public final override fun onVisibilityChanged(
      changedView: View,
      visibility: Int
  ) {
    super.onVisibilityChanged(
        changedView,
        visibility
    )
    if (visibility == VISIBLE) {
      startAnimation()
    } else {
      stopAnimation()
    }
  }
  // endregion

  // region ## Public Functions ##
  fun setColor(color: Int) {
    this.color = color
    paint.color = color
    invalidate()
  }

  fun setSize(size: Int) {
    this.size = size
    requestLayout()
  }
  // endregion

  // region ## Private Functions ##
  private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
    rotationIndex = (animation.animatedValue as Int).toInt()
    invalidate()
  }
  // endregion
}
