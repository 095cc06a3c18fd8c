/*
 * Resolves a ref ID to a view through the container's getRefObj and acts on that view for bridge
 * calls: measuring it, reading or setting text, counting children, animating it, scrolling lists
 * and pagers, and hiding the keyboard. Callback methods report through result or error callbacks,
 * while their Sync twins return a fallback value (an empty JSONObject, 0 or null) when the view
 * can't be found. Running animations are found through the Animator stored under the view's
 * tn_anim tag, and animViews records views given animations so destroy can cancel them. Work that
 * touches views is moved to the UI thread with TNUtils.runOnUiThread or view.post. The destroy
 * flag also stops the frame loop of smoothScrollTo.
 */
package com.jd.taronative.api.interfaces.bridge

import viewpager.ViewPagerBeanLookup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Scroller
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.litho.ComponentHost
import com.facebook.litho.widget.SectionsRecyclerView
import com.jd.taronative.R
import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.BaseBridgeProcessor
import com.jd.taronative.api.interfaces.IBridgeProcessor
import com.jd.taronative.api.interfaces.bridge.animator.AnimatorSetProxy
import com.jd.taronative.api.interfaces.bridge.animator.ViewHelper
import com.jd.taronative.utils.TNLogger
import com.jd.taronative.utils.TNUtils

import java.lang.ref.WeakReference

import kotlin.math.sqrt

import org.json.JSONArray
import org.json.JSONObject

class RefProcessor : BaseBridgeProcessor() {

    /**
     * Set only by destroy and never reset here; smoothScrollTo checks it before queuing each next
     * frame, so a smooth scroll still running stops after destroy.
     */
    var destroy: Boolean = false

    /**
     * Created lazily by the first startAnim, so destroy does nothing until an animation has been
     * started; cancelOldAnim and stopAnim remove entries from it.
     */
    private var animViews: ArrayList<View>? = null

    /**
     * Cancel runs before the listeners are removed, so the old animator's own listeners still see
     * the cancel. ViewHelper.clear runs even when the tag holds no Animator.
     */
    private fun cancelOldAnim(view: View) {
        val animator : Animator? = when (val tag = view.getTag(R.id.tn_anim)) {
            is Animator -> tag
            else -> null
        }
        if (animator != null) {
            animator.cancel()
            animator.removeAllListeners()
            animViews?.remove(view)
        }
        ViewHelper.clear(view)
    }

    /**
     * Sets the flag first, then cancels every tracked animator. Unlike stopAnim it leaves the
     * tn_anim tags in place and doesn't call ViewHelper.clear.
     */
    override fun destroy() {
        TNLogger.debugWithTag("RefProcessor", "destroy: ")
        destroy = true
        animViews?.forEach { view ->
            val animator = when (val tag = view.getTag(R.id.tn_anim)) {
                is Animator -> tag
                else -> null
            }
            if (animator != null) {
                animator.cancel()
                animator.removeAllListeners()
            }
        }
        animViews?.clear()
    }

    /**
     * If the container is gone or the ref ID is unknown, only the error callback is called;
     * otherwise the result is whatever JSON ViewHelper.getClientSize builds.
     */
    fun getClientSize(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        val view = container?.get()?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("getBoundingClientRect: view is not exits, please check your view id is correct")
            error?.call("getBoundingClientRect: view is not exits, please check your view id is correct")
        } else {
            result?.call(ViewHelper.getClientSize(view))
        }
    }

    /**
     * A missing view gives an empty JSONObject, so callers can only tell failure from the missing
     * keys.
     */
    fun getClientSizeSync(refID: String): JSONObject {
        val view = container?.get()?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("getBoundingClientRect: view is not exits, please check your view id is correct")
            return JSONObject()
        } else {
            return ViewHelper.getClientSize(view)
        }
    }

    /**
     * Same lookup and error path as getClientSize, with the result built by
     * ViewHelper.getBoundingClientRect.
     */
    fun getBoundingClientRect(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        val view = container?.get()?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("getBoundingClientRect: view is not exits, please check your view id is correct")
            error?.call("getBoundingClientRect: view is not exits, please check your view id is correct")
        } else {
            result?.call(ViewHelper.getBoundingClientRect(view))
        }
    }

    fun getBoundingClientRectSync(refID: String): JSONObject {
        val view = container?.get()?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("getBoundingClientRectSync: view is not exits, please check your view id is correct")
            return JSONObject()
        } else {
            return ViewHelper.getBoundingClientRect(view)
        }
    }

    /**
     * The container must be a TNContainer, or the lookup yields null and the error path runs. A
     * view that exists but isn't a ViewGroup reports 0 through result, not error.
     */
    fun getChildCount(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.getChildCount： view is not exits")
            error?.call("TNCore.getChildCount： view is not exits")
            return
        }

        if (view is ViewGroup) {
            val count = ViewHelper.getChildCount(view)
            result?.call(count)
        } else {
            result?.call(0)
        }
    }

    /**
     * Returns 0 both for a missing view and for a non-group view, so the two cases look the same
     * to the caller.
     */
    fun getChildCountSync(refID: String): Int {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.getChildCount： view is not exits")
            return 0
        }
        return if (view is ViewGroup) {
            ViewHelper.getChildCount(view)
        } else {
            0
        }
    }

    /**
     * Only a ViewGroup for which ViewHelper returns JSON gets a result; a plain view, or a group
     * ViewHelper gives null for, reports "Not supported" through error.
     */
    fun getListItemVisible(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        // A missing view reports error.
        if (view == null) {
            TNLogger.error("TNCore.scrollToPosition： view is not exits")
            error?.call("TNCore.scrollToPosition： view is not exits")
            return
        }

        val json = if (view is ViewGroup) {
            ViewHelper.getListItemVisible(view)
        } else {
            null
        }
        if (json != null) {
            result?.call(json)
        } else {
            error?.call("Not supported")
        }

    }

    /**
     * Returns null for a missing view, a non-group view and an unsupported group alike, without
     * logging.
     */
    fun getListItemVisibleSync(refID: String): JSONObject? {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        return if (view is ViewGroup) {
            ViewHelper.getListItemVisible(view)
        } else {
            null
        }
    }

    /**
     * Unlike getChildCount, the lookup and count run inside TNUtils.runOnUiThread, so both
     * callbacks are called from that runnable.
     */
    fun getVisibleChildCount(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        TNUtils.runOnUiThread(Runnable {
            val view =
                (container?.get() as? TNContainer)?.getRefObj(refID)
            if (view == null) {
                TNLogger.error("TNCore.getVisibleChildCount： view is not exits")
                error?.call("TNCore.getVisibleChildCount： view is not exits")
                return@Runnable
            }

            if (view is ViewGroup) {
                result?.call(ViewHelper.getVisibleChildCount(view))
            } else {
                result?.call(0)
            }
        })
    }

    /**
     * A null from ViewHelper.getText means the view type holds no readable text, and that goes to
     * error.
     */
    fun getText(
        refID: String,
        result: IBridgeProcessor.IBridgeCallback?,
        error: IBridgeProcessor.IBridgeCallback?
    ) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.getText： view is not exits")
            error?.call("TNCore.getText： view is not exits")
        } else {
            val text = ViewHelper.getText(view)
            if (text == null) {
                error?.call("view is not a text view or input text,can't get text")
            } else {
                result?.call(text)
            }
        }
    }

    /**
     * Null stands for both a missing view and a view with no readable text.
     */
    fun getTextSync(refID: String): String? {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.getText： view is not exits")
            return null
        } else {
            return ViewHelper.getText(view)
        }
    }

    /**
     * Builds one ObjectAnimator per entry of the "props" array and plays them all together in a
     * single AnimatorSet. Duration, interpolator, start delay and repeat settings come from the
     * top-level options and are shared by all entries. A missing view calls onCancel.
     */
    fun startAnim(
        refID: String,
        optJsonObj: JSONObject,
        onStart: IBridgeProcessor.IBridgeCallback?,
        onEnd: IBridgeProcessor.IBridgeCallback?,
        onCancel: IBridgeProcessor.IBridgeCallback?,
    ) {
        TNUtils.runOnUiThread(Runnable {
            val view =
                (container?.get() as? TNContainer)?.getRefObj(refID)
            if (view == null) {
                TNLogger.error("TNCore.startAnim： view is not exits")
                onCancel?.call("onAnimationCancel")
                return@Runnable
            }

            // Without a "props" array the call ends with no callback at all.
            val animationListArray = optJsonObj.optJSONArray("props") ?: return@Runnable
            val animatorList = arrayListOf<Animator>()
            (0 until animationListArray.length()).forEach {
                val optJSONObject = animationListArray.optJSONObject(it)
                optJSONObject?.let { props ->
                    val valuesArray = props.optJSONArray("values") ?: return@let
                    val name = props.optString("propertyName")
                    // Translation values are fractions of the view's size, e.g. 0.5 on a
                    // 200px-wide view gives 100px. The size is read now, so a view not yet laid
                    // out gets 0.
                    val values = FloatArray(valuesArray.length()) { index ->
                        var value = valuesArray.optDouble(index).toFloat()
                        if ("translationX" == name) {
                            value *= view.width
                        }
                        if ("translationY" == name) {
                            value *= view.height
                        }
                        value
                    }
                    val animator = ObjectAnimator.ofFloat(view, name, *values)
                    // This REVERSE is always replaced by one of the two branches below.
                    animator.repeatMode = ValueAnimator.REVERSE
                    // A count n is taken as the total number of plays. Values below -1 become 0,
                    // -1 (infinite) is kept, and a positive n becomes n-1 repeats: 3 gives 2
                    // repeats, three runs in all.
                    var repeatCount =
                        optJsonObj.optInt("repeatCount", 0)
                    if (repeatCount < -1) {
                        repeatCount = 0
                    }
                    if (repeatCount > 0) {
                        repeatCount -= 1
                    }
                    // Reverse mode doubles the repeats and adds one so each play goes forward and
                    // back. 3 becomes 2*2+1=5 repeats, six legs. 0 becomes 1, one
                    // forward-and-back. -1 becomes -1, which stays infinite.
                    if ("reverse" == optJsonObj.optString("repeatMode")) {
                        animator.repeatMode = ValueAnimator.REVERSE
                        repeatCount = repeatCount * 2 + 1
                    } else {
                        animator.repeatMode = ValueAnimator.RESTART
                    }
                    animator.repeatCount = repeatCount
                    animatorList.add(animator)
                }
            }
            // Returning before cancelOldAnim leaves a previous animation running when nothing
            // usable was parsed.
            if (animatorList.isEmpty()) return@Runnable

            cancelOldAnim(view)
            // The alpha is stored under tn_origin_alpha before the new animation can change it.
            view.setTag(R.id.tn_origin_alpha, view.alpha)
            if (animViews == null) {
                animViews = ArrayList()
            }
            animViews?.add(view)
            val animatorSetProxy = AnimatorSetProxy(view)
            val animatorSet = animatorSetProxy.animatorSet
            // The default is 300 ms. The duration is set on the AnimatorSet, so it applies to
            // every child animator, whatever each one had.
            val duration = optJsonObj.optLong("duration", 300)
            animatorSet.duration = duration
            val interpolatorType = optJsonObj.optString("interpolator")
            // A missing or unknown interpolator name falls back to linear.
            val interpolator = when (interpolatorType) {
                "ease_in" -> AccelerateInterpolator()
                "ease_out" -> DecelerateInterpolator()
                "ease_in_out" -> AccelerateDecelerateInterpolator()
                else -> LinearInterpolator()
            }
            animatorSet.interpolator = interpolator
            // Pivots are fractions of the size and default to the center: 0.5 on a 300px-high view
            // gives pivotY 150.
            val pivotX = optJsonObj.optDouble("pivotX", 0.5).toFloat()
            val pivotY = optJsonObj.optDouble("pivotY", 0.5).toFloat()
            view.pivotX = pivotX * view.width
            view.pivotY = pivotY * view.height
            // The distance is multiplied by scale squared and by the square root of 5. With the
            // default 500 and the fallback scale 3 this gives 500 × 9 × 2.236 ≈ 10062.
            val cameraDistance = optJsonObj.optDouble("cameraDistance", 500.0)
            val scale = TaroNative.controller?.scale ?: 3f
            var cameraDistF = cameraDistance.toFloat()
            cameraDistF *= scale * scale
            cameraDistF *= sqrt(5.0).toFloat()
            view.cameraDistance = cameraDistF
            // The start delay is in milliseconds and defaults to 0.
            animatorSet.startDelay = optJsonObj.optLong("delayTime", 0)
            animatorSet.playTogether(animatorList)
            // Start, end and cancel are forwarded to the bridge callbacks; repeats are only
            // logged.
            animatorSetProxy.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    onStart?.call("onAnimationStart")
                }

                override fun onAnimationEnd(animator: Animator) {
                    onEnd?.call("onAnimationEnd")
                }

                override fun onAnimationCancel(animator: Animator) {
                    onCancel?.call("onAnimationCancel")
                }

                override fun onAnimationRepeat(animator: Animator) {
                    TNLogger.debug("----listen---------------onAnimationRepeat")
                }
            })
            animatorSetProxy.start()
        })
    }

    /**
     * Searches the ref view's direct children for the first SectionsRecyclerView. The search stops
     * there even if the position is rejected. A position outside 0 until itemCount, or a missing
     * adapter, is ignored without a log. "position" defaults to 0 and "isAnimation" to true. Only
     * the scroll call itself is posted to the UI thread.
     */
    fun scrollToPosition(refID: String, optJsonObj: JSONObject) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.scrollToPosition： view is not exits")
            return
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val childView = view.getChildAt(index)
                if (childView is SectionsRecyclerView) {
                    val position = optJsonObj.optInt("position", 0)
                    val animation = optJsonObj.optBoolean("isAnimation", true)
                    val adapter = childView.recyclerView.adapter
                    if (adapter != null && position < adapter.itemCount && position >= 0) {
                        TNUtils.runOnUiThread(Runnable {
                            if (animation) {
                                childView.recyclerView.smoothScrollToPosition(position)
                            } else {
                                childView.recyclerView.scrollToPosition(position)
                            }
                        })
                    }
                    return
                }
            }
        }
    }

    /**
     * Clearing the tn_anim tag afterwards means a later cancelOldAnim finds nothing to cancel.
     * Unlike cancelOldAnim, ViewHelper.clear runs only when an animator was found.
     */
    fun stopAnim(refID: String) {
        TNUtils.runOnUiThread(Runnable {
            val view = (container?.get() as? TNContainer)?.getRefObj(refID)
            if (view == null) {
                TNLogger.error("TNCore.stopAnim： view is not exits")
                return@Runnable
            }
            val animator = when (val tag = view.getTag(R.id.tn_anim)) {
                is Animator -> tag
                else -> null
            }
            animator?.apply {
                cancel()
                removeAllListeners()
                ViewHelper.clear(view)
            }
            view.setTag(R.id.tn_anim, null)
            animViews?.remove(view)
        })
    }

    /**
     * Only a ComponentHost is handled. Its pager RecyclerView is found by tn_view_pager_id, and
     * that view's tn_view_pager_cache_id tag, as a string, is the key into ViewPagerBeanLookup.
     * The work runs from the view's message queue, under a lock on the loop control.
     */
    fun startAutoPlay(refID: String) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        TNLogger.infoWithTag("TNViewPager", "ref method:startAutoPlay refId:" + refID)
        if (view == null) {
            TNLogger.errorWithTag("TNViewPager", "TNCore.startAutoPlay: view is not exits!")
            return
        } else {
            view.post {
                if (view is ComponentHost) {
                    val sectionsRV: RecyclerView? = view.findViewById(R.id.tn_view_pager_id)
                    val guid = sectionsRV?.getTag(R.id.tn_view_pager_cache_id)?.toString()
                    ViewPagerBeanLookup.getBean(guid)?.apply {
                        loopPlayControl?.apply {
                            synchronized(this) {
                                // With the loop-size check on, a pager of one page or none is left
                                // alone and autoplay stays unchanged.
                                if (TNUtils.isLoopSizeCheckEnabled() && bean.size <= 1) {
                                    TNLogger.warnWithTag(
                                        "TNViewPagerLoopPlayCont",
                                        "forceStartLoopPlay: size <=1"
                                    )
                                    return@post
                                }
                                bean.autoplay = true
                                TNLogger.infoWithTag(
                                    "TNViewPagerLoopPlayCont",
                                    "forceStartLoopPlay:"
                                )
                                // Pending messages are cleared before the new one is queued. The
                                // first message is sent after bean.interval milliseconds, with
                                // what set to 101 when loopEndDirection is 2 and 100 otherwise.
                                clearMessages()
                                isPlaying.compareAndSet(false, true)
                                val msg = Message()
                                msg.what = if (bean.loopEndDirection == 2) 101 else 100
                                handler.sendMessageDelayed(msg, bean.interval.toLong())
                            }
                        }
                    }
                } else {
                    TNLogger.infoWithTag("TNViewPager", "ref method:startAutoPlay:" + view.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * Uses the same lookup and lock as startAutoPlay, but applies no size check. It turns autoplay
     * off, clears pending messages, sets scrollType to 1 and marks the loop as stopped.
     */
    fun stopAutoPlay(refID: String) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        TNLogger.infoWithTag("TNViewPager", "ref method:stopAutoPlay refId:$refID")
        if (view == null) {
            TNLogger.errorWithTag("TNViewPager", "TNCore.stopAutoPlay: view is not exits!")
            return
        } else {
            view.post {
                if (view is ComponentHost) {
                    val sectionsRV: RecyclerView? = view.findViewById(R.id.tn_view_pager_id)
                    val guid = sectionsRV?.getTag(R.id.tn_view_pager_cache_id)?.toString()
                    ViewPagerBeanLookup.getBean(guid)?.apply {
                        loopPlayControl?.apply {
                            synchronized(this) {
                                bean.autoplay = false
                                TNLogger.infoWithTag(
                                    "TNViewPagerLoopPlayCont",
                                    "forceStopLoopPlay:"
                                )
                                clearMessages()
                                bean.scrollType = 1
                                isPlaying.compareAndSet(true, false)
                            }
                        }
                    }
                } else {
                    TNLogger.infoWithTag("TNViewPager", "ref method:stopAutoPlay:" + view.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * "position" defaults to 0 and "animated" to true. A target at or beyond bean.size is refused,
     * but when no bean is found the target is used without an upper bound.
     */
    fun flipPage(refID: String, optJsonObj: JSONObject) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        TNLogger.infoWithTag("TNViewPager", "ref method:flipPage refId:$refID json:$optJsonObj ")
        if (view == null) {
            TNLogger.errorWithTag("TNViewPager", "TNCore.flipPage: view is not exits!")
            return
        } else {
            view.post {
                if (view is ComponentHost) {
                    val scrollView: RecyclerView? = view.findViewById(R.id.tn_view_pager_id)
                    val targetPosition = optJsonObj.optInt("position")
                    val animation = optJsonObj.optBoolean("animated", true)
                    val guid = scrollView?.getTag(R.id.tn_view_pager_cache_id)?.toString()
                    val bean = ViewPagerBeanLookup.getBean(guid)
                    if (bean != null && targetPosition >= bean.size) {
                        TNLogger.warnWithTag(
                            "TNViewPager",
                            "ref method:flipPage error out of index,position($targetPosition) >= pager size(${bean.size})"
                        )
                        return@post
                    }
                    var realTargetPosition = targetPosition
                    // When the virtual and real selections differ, the target is shifted by its
                    // distance from the current page. With selected 1, virtual 501 and target 3,
                    // the scroll goes to 501 + (3 - 1) = 503.
                    if (bean != null && bean.virtualSelectedPosition != bean.selectedPosition) {
                        realTargetPosition =
                            bean.virtualSelectedPosition + (targetPosition - bean.selectedPosition)
                    }
                    if (realTargetPosition < 0) {
                        return@post
                    }
                    // Resume is called right after the scroll is started, not when it finishes.
                    bean?.loopPlayControl?.pause()
                    if (animation) {
                        scrollView?.smoothScrollToPosition(realTargetPosition)
                    } else {
                        scrollView?.scrollToPosition(realTargetPosition)
                    }
                    bean?.loopPlayControl?.resume()
                    TNLogger.infoWithTag(
                        "TNViewPager",
                        "ref method:flipPage position:$targetPosition ,realTargetPosition:$realTargetPosition,animated:$animation"
                    )
                } else {
                    TNLogger.infoWithTag("TNViewPager", "ref method:flipPage:" + view.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * Only an EditText reacts: it loses focus and the soft keyboard for its window is hidden. Any
     * other view type is ignored without a log.
     */
    fun endEditing(refID: String) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.endEditing： view is not exits")
            return
        } else {
            view.post {
                if (view is EditText) {
                    view.clearFocus()
                    val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                    if (imm is InputMethodManager) {
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
        }
    }

    /**
     * Both the lookup and the checks run on the UI thread; a null or empty attribute array is
     * logged as an error like a missing view.
     */
    fun changeViewAttributes(refID: String, jsonArray: JSONArray?) {
        TNUtils.runOnUiThread(Runnable {
            val view =
                (container?.get() as? TNContainer)?.getRefObj(refID)
            if (view == null || jsonArray == null || jsonArray.length() == 0) {
                TNLogger.error("TNCore.changeViewAttributes： view or attrs is not exits")
                return@Runnable
            }
            ViewHelper.changeViewAttributes(view, jsonArray)
        })
    }

    fun scrollTo(refID: String, optJsonObj: JSONObject) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.scrollTo： view is not exits")
            return
        }

        // optInt truncates fractional offsets and missing keys give 0. TNUtils.scaleSize converts
        // the value, and the result is truncated again. "animated" defaults to false.
        val x = TNUtils.scaleSize(optJsonObj.optInt("x").toFloat()).toInt()
        val y = TNUtils.scaleSize(optJsonObj.optInt("y").toFloat()).toInt()
        val animation = optJsonObj.optBoolean("animated")
        view.post {
            view.requestLayout()
            if (!animation) {
                view.scrollTo(x, y)
            } else {
                smoothScrollTo(view.context, view, x, y)
            }
        }
    }

    /**
     * The text may be a JSON object whose "text" field holds the value: {"text":"Hi"} sets Hi.
     * Plain text, or JSON without that key, makes the constructor or getString throw, and the raw
     * string is kept. An empty string stays empty.
     */
    fun setText(refID: String, text: String) {
        val view =
            (container?.get() as? TNContainer)?.getRefObj(refID)
        if (view == null) {
            TNLogger.error("TNCore.setText： view is not exits")
            return
        }
        var content = text
        if (!TextUtils.isEmpty(content)) {
            try {
                content = JSONObject(content).getString("text")
            } catch (e: Exception) {
                // not a JSON wrapper, keep the raw text
            }
        } else {
            content = ""
        }
        view.post {
            // For a ComponentHost only the first text item is replaced, and only when there is at
            // least one.
            if (view is ComponentHost) {
                view.textContent?.let {
                    if (it.textItems.isNotEmpty()) {
                        view.textContent.textItems[0] = content
                    }
                }
            } else if (view is EditText) {
                // The tag is set before setText, so it is already in place while text watchers on
                // the field run. The cursor then moves to the end of the new text.
                view.setTag(R.id.tn_input_set_text, "setText")
                view.setText(content)
                view.setSelection(view.text?.length ?: 0)
            } else if (view is TextView) {
                view.text = content
            } else {
                TNLogger.debug("only can set text view or edittext view text")
            }
        }
    }

    /**
     * A Scroller with a decelerating curve moves the view over 300 ms, e.g. from scrollY 0 to 600
     * is a delta of 600. Each frame computes the offset, applies it and queues the next frame with
     * postOnAnimation. The loop stops when the Scroller is done, or no new frame is queued once
     * destroy is set. The first frame is queued with view.post.
     */
    private fun smoothScrollTo(context: Context, view: View, x: Int, y: Int) {

        val duration = 300
        val scroller = Scroller(context, DecelerateInterpolator())
        var deltaX: Int
        var deltaY: Int
        val startX = view.scrollX
        val startY = view.scrollY
        deltaX = x - startX
        deltaY = y - startY
        scroller.startScroll(startX, startY, deltaX, deltaY, duration)
        val runnable: Runnable = object : Runnable {
            override fun run() {
                val canScroll = scroller.computeScrollOffset()
                if (canScroll) {
                    view.scrollTo(scroller.currX, scroller.currY)
                    if (!destroy) {
                        ViewCompat.postOnAnimation(view, this)
                    }
                }
            }
        }
        view.post(runnable)
    }

    /**
     * Always returns null, whatever the key or arguments.
     */
    override fun execute(
        context: WeakReference<Activity>?,
        key: String?,
        vararg arguments: Any
    ): Any? {
        return null
    }

}
