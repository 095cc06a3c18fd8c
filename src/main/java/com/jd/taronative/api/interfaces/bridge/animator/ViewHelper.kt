/*
 * Resets, applies and reads back the visual state of Android views, exchanging data as JSON or
 * plain numbers. clear puts transform properties back to a neutral state, and changeViewAttributes
 * applies a list of propertyName/value pairs. The other functions report screen bounds, size,
 * text, child counts and list scroll positions. Sizes going out pass through TNUtils.fromPx and
 * incoming width/height through TNUtils.toPx. Nothing is cached between calls; the only view state
 * read besides standard properties is the R.id.tn_origin_alpha tag that clear uses to restore
 * alpha.
 */
package com.jd.taronative.api.interfaces.bridge.animator

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.litho.ComponentHost
import com.facebook.litho.widget.SectionsRecyclerView
import com.jd.taronative.R
import com.jd.taronative.api.TaroNative
import com.jd.taronative.litho.beans.RecyclerAttrs
import com.jd.taronative.utils.TNUtils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.sqrt

object ViewHelper {

    @JvmStatic
    fun clear(v: View) {
        // Alpha is restored from the tag rather than forced to 1, so a view whose resting alpha
        // differs keeps it after a reset.
        v.alpha = getViewOriginAlpha(v)
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        // The pivot is recentred from the measured size; on a view not yet measured both are 0,
        // which puts the pivot at the top-left corner.
        v.pivotY = v.measuredHeight / 2f
        v.pivotX = v.measuredWidth / 2f
        // Clearing the ViewPropertyAnimator's interpolator and start delay keeps later animate()
        // calls from inheriting them.
        v.animate().setInterpolator(null).startDelay = 0
    }

    @JvmStatic
    private fun getViewOriginAlpha(view: View): Float {
        // Any tag that is not a Float, including null, falls back to an alpha of 1.
        val o = view.getTag(R.id.tn_origin_alpha)
        return if (o is Float) {
            o.toFloat()  // 返回原始 alpha 值
        } else 1f // 无法确定原始 alpha 值，返回默认值
    }

    fun changeViewAttributes(v: View, attrs: JSONArray) {
        // Entries that are not objects, have an empty propertyName or a non-numeric value
        // (optDouble yields NaN) are skipped, and unknown names match no branch and are ignored.
        val attributesSize = attrs.length()
        for (i in 0 until attributesSize) {
            val attrData = attrs.optJSONObject(i)
            if (attrData == null) {
                continue
            }
            val propertyName = attrData.optString("propertyName")
            val value = attrData.optDouble("value")
            if (propertyName.isEmpty() || value.isNaN()) {
                continue
            }
            // Translation values are fractions of the current laid-out size, e.g. 0.5 on a
            // 200px-wide view moves it 100px, while width and height values go through
            // TNUtils.toPx.
            when (propertyName) {
                "alpha" -> {
                    v.alpha = value.toFloat()
                    // For a Litho host, the first mounted item's Drawable also gets its alpha on
                    // the 0–255 scale, e.g. 0.5 becomes 127.
                    if (v is ComponentHost) {
                        if (v.getMountItemCount() > 0) {
                            val item = v.getMountItemAt(0)
                            val drawable = item?.content
                            if (drawable is Drawable) {
                                drawable.alpha = (255 * value).toInt()
                            }
                        }
                    }
                }

                "rotation" -> {
                    //旋转角度
                    v.cameraDistance = 500 * (TaroNative.controller?.scale ?: 3f).let { it * it } * sqrt(5f)
                    // Camera distance is set before rotating as 500 × scale² × √5; with no
                    // controller the scale is 3, giving about 500 × 9 × 2.236 ≈ 10062, and a
                    // larger distance flattens the perspective of 3D rotation.
                    v.rotation = value.toFloat()
                }

                "scaleX" -> v.scaleX = value.toFloat()
                "scaleY" -> v.scaleY = value.toFloat()
                "translationX" ->         //X轴位移*View宽度
                    v.translationX = (value * v.width).toFloat()

                "translationY" ->         //Y轴位移*View高度
                    v.translationY = (value * v.height).toFloat()

                "rotationX" -> {
                    // X轴翻转
                    v.cameraDistance = 500 * (TaroNative.controller?.scale ?: 3f).let { it * it } * sqrt(5f)
                    v.rotationX = value.toFloat()
                }

                "rotationY" -> {
                    //Y轴翻转
                    v.cameraDistance = 500 * (TaroNative.controller?.scale ?: 3f).let { it * it } * sqrt(5f)
                    v.rotationY = value.toFloat()
                }

                "width" -> {
                    //宽度
                    v.layoutParams.width = TNUtils.toPx(value.toFloat()).toInt()
                    // Assigning the same LayoutParams back goes through setLayoutParams, which
                    // requests a new layout; changing the field alone would not.
                    v.layoutParams = v.layoutParams
                }

                "height" -> {
                    //高度
                    v.layoutParams.height = TNUtils.toPx(value.toFloat()).toInt()
                    v.layoutParams = v.layoutParams
                }
            }
        }
    }

    fun getBoundingClientRect(view: View): JSONObject {
        // Left/top come from the absolute screen position, and right/bottom add the view's own
        // extent, e.g. screen x 40 on a 100px-wide view gives right 140 before conversion.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val locationX = location[0]
        val locationY = location[1]
        val viewLeft = view.left
        val viewTop = view.top
        val viewRight = view.right
        val viewBottom = view.bottom
        // 元素在屏幕坐标系下的位置与尺寸
        val result = JSONObject()
        result.put("width", TNUtils.fromPx(view.width))
        result.put("height", TNUtils.fromPx(view.height))
        result.put("left", TNUtils.fromPx(locationX))
        result.put("right", TNUtils.fromPx(locationX + (viewRight - viewLeft)))
        result.put("top", TNUtils.fromPx(locationY))
        result.put("bottom", TNUtils.fromPx(locationY + (viewBottom - viewTop)))
        return result
    }

    fun getChildCount(view: ViewGroup): Int {
        // Only GONE children are excluded, so INVISIBLE children are still counted.
        val childCount = view.childCount
        var count = 0
        for (i in 0 until childCount) {
            // 只计算非GONE的View
            if (view.getChildAt(i).visibility != View.GONE) {
                ++count
            }
        }
        return count
    }

    fun getClientSize(view: View): JSONObject {
        val result = JSONObject()
        result.put("width", TNUtils.fromPx(view.width))
        result.put("height", TNUtils.fromPx(view.height))
        return result
    }

    fun getListItemVisible(view: ViewGroup): JSONObject? {
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val target = view.getChildAt(i)
            // The first SectionsRecyclerView child with a LinearLayoutManager decides the result;
            // others are passed over, and null is returned when none qualifies.
            if (target is SectionsRecyclerView && target.recyclerView.layoutManager != null) {
                val recycler = target.recyclerView
                val layoutManager = recycler.layoutManager
                val tag = target.recyclerView.tag
                var attrs: RecyclerAttrs? = null
                if (tag is RecyclerAttrs) {
                    attrs = tag
                }
                if (layoutManager is LinearLayoutManager) {
                    val result = JSONObject()
                    // Circular lists fold adapter positions back into the real item range, e.g.
                    // position 12 with 5 items reports 2; a -1 "no position" stays -1 under
                    // Kotlin's remainder.
                    if (attrs != null && attrs.isCircular) {
                        result.put(
                            "firstVisible",
                            layoutManager.findFirstVisibleItemPosition() % attrs.itemCount
                        )
                        result.put(
                            "lastVisible",
                            layoutManager.findLastVisibleItemPosition() % attrs.itemCount
                        )
                        result.put(
                            "firstFullyVisible",
                            layoutManager.findFirstCompletelyVisibleItemPosition() % attrs.itemCount
                        )
                        result.put(
                            "lastFullyVisible",
                            layoutManager.findLastCompletelyVisibleItemPosition() % attrs.itemCount
                        )
                    } else {
                        result.put(
                            "firstVisible",
                            layoutManager.findFirstVisibleItemPosition()
                        )
                        result.put(
                            "lastVisible",
                            layoutManager.findLastVisibleItemPosition()
                        )
                        result.put(
                            "firstFullyVisible",
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        )
                        result.put(
                            "lastFullyVisible",
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        )
                    }
                    return result
                }
            }
        }
        return null
    }

    fun getText(view: View): String? {
        // A Litho host yields only its first text item, and a host without text yields null like
        // any other unsupported view.
        if (view is ComponentHost) {
            if (view.textContent != null && view.textContent.textItems.isNotEmpty()) {
                return view.textContent.textItems[0].toString()
            }
        } else if (view is EditText) { //EditText
            return view.editableText.toString()
        } else if (view is TextView) { //TextView
            return view.text.toString()
        }
        return null
    }

    /**
     * 一个元素在父容器内的可见面积超过自身一半，才可以被认为是可见
     *
     * Get the number of visible child [views][View] in the specified
     * container [ViewGroup].
     *
     * @param parent The container, its children to be inspected.
     * @return The count of visible children.
     */
    fun getVisibleChildCount(parent: ViewGroup): Int {
        // The parent is considered as the visible area.
        val visibleArea = Rect(0, 0, parent.width, parent.height)
        // A parent with zero width or height reports no visible children.
        if (visibleArea.isEmpty) {
            return 0 //parent hidden , so there's no visible child.
        }
        var visibleCount = 0
        // Traversal all the child views.
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Children that are not VISIBLE, or have alpha of 0.01 or less, are treated as hidden.
            if (child.visibility != View.VISIBLE || child.alpha <= 0.01f) {
                continue
            }
            // Child bounds are in the parent's coordinates, matching visibleArea at origin 0,0;
            // translation is not part of left/top/right/bottom.
            val childArea = Rect()
            childArea.left = child.left
            childArea.top = child.top
            childArea.right = child.right
            childArea.bottom = child.bottom
            // Calculate the intersected area of the visible area(parent) and the
            // child area.
            val intersectArea = Rect()
            if (!intersectArea.setIntersect(visibleArea, childArea) || intersectArea.isEmpty) {
                continue //no intersect with the visible area.
            }
            // The child can be regarded as visible while its visible part
            // covers more than 50% of its whole area.
            val allArea = child.height * child.width
            val intersectedArea = intersectArea.height() * intersectArea.width()
            // More than half must overlap: a 100×100 child with a 100×50 visible strip gives 5000
            // × 2 = 10000, not above 10000, so it is not counted.
            if (allArea > 0 && intersectedArea * 2 > allArea) {
                ++visibleCount
            }
        }
        return visibleCount
    }
}
