/*
 * Adapts scroll containers to the TN view framework. parseData turns JSON into ViewProperties, and
 * createViewInstance picks a horizontal or vertical scroll view from the scroll attributes.
 * updateProperties then pushes scroll flags, a scroll-change listener and visual styles onto that
 * view. updateSize hands layout numbers to views that implement YogaLayoutInfo. The horizontal
 * flag must agree between creation and every update, because each update branch only acts on its
 * own view class.
 */
package com.jd.silk.view.scrollview

import android.view.View
import android.view.ViewGroup
import com.jd.silk.base.manager.TNViewManager
import com.jd.silk.view.interfaces.YogaLayoutInfo
import com.jd.taronative.base.TNContext
import com.jd.taronative.utils.TNLogger
import scrollevent.ScrollChangeHelper
import scrollmodel.ScrollAttributes
import scrollmodel.ViewProperties

import org.json.JSONArray
import org.json.JSONObject

class TNScrollViewManager : TNViewManager<ViewGroup, ViewProperties>() {

    private val TAG = "TNScrollViewManager"

    override fun getCode(): Int {
        return 4
    }

    override fun destroy(view: ViewGroup?) {
    }

    /**
     * Falls back to a vertical view when styles or attributes are null or the horizontal flag is
     * false; a null Android context from getContext() throws through the !! in either branch.
     */
    override fun createViewInstance(context: TNContext, styles: ViewProperties?): ViewGroup {
        TNLogger.log(TAG, "createViewInstance:")
        styles?.let {
            val scrollAttributes = it.attributes as ScrollAttributes?
            if (scrollAttributes != null) {
                if (scrollAttributes.horizontal) {     //是水平滚动
                    return TNHorizontalScrollView(context.getContext()!!).apply {
                        tnContext = context
                    }
                }
            }
        }
        return TNVerticalScrollView(context.getContext()!!).apply {
            reactContext = context
        }

    }

    /**
     * parseProperty runs against the same context before the object is returned, so callers always
     * receive properties that are already parsed.
     */
    override fun parseData(context: TNContext?, data: JSONObject?): ViewProperties {
        TNLogger.log(TAG, "parseData:")
        return ViewProperties(data).also {
            it.parseProperty(context)
        }
    }

    override fun receiveCommand(view: ViewGroup, commandName: String?, context: TNContext, args: JSONArray?) {
        TNLogger.log(TAG, "receiveCommand: commandName:$commandName args:$args")
        if (commandName != null) {
            commandName.isBlank()
        }
    }

    /**
     * Each call builds a fresh scroll listener from the current properties so it sees the latest
     * values, while the helper that creates it is kept on the view.
     */
    override fun updateProperties(context: TNContext?, view: ViewGroup, properties: ViewProperties, isFirst: Boolean) {
        TNLogger.log(TAG, "updateProperties: attrs:${properties?.attributes as ScrollAttributes?} isFirst:$isFirst")
        if (context == null || view == null || properties == null) {
            return
        }
        // Because of the as? casts, a view whose class does not match the flag, such as a vertical
        // view given horizontal attributes, is left unchanged without any error.
        if ((properties.attributes as ScrollAttributes).horizontal) {//是水平滚动
            (view as? TNHorizontalScrollView)?.run {
                val attribute = properties.attributes as ScrollAttributes
                // Over-scroll mode is only written when the flag is false; with the flag true the
                // view keeps whatever mode it already had.
                if (!attribute.overScrollEnabled) {
                    overScrollMode = View.OVER_SCROLL_NEVER
                }
                isHorizontalScrollBarEnabled = attribute.scrollBarEnabled
                isFillViewport = true
                // The helper is created once per view and reused on every later update.
                nodeStyles?:run {
                    nodeStyles = ScrollChangeHelper(context)
                }
                setOnScrollChangeListener(nodeStyles?.createOnScrollChangeListener(context,properties))
                // Style failures are caught and printed, so the scroll settings applied above
                // still take effect.
                try {
                    applyStyles(properties);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else{
            (view as? TNVerticalScrollView)?.run {
                val attribute = properties.attributes as ScrollAttributes
                if (!attribute.overScrollEnabled) {
                    overScrollMode = View.OVER_SCROLL_NEVER
                }
                isVerticalScrollBarEnabled = attribute.scrollBarEnabled
                isFillViewport = true
                scrollListener?:run {
                    scrollListener = ScrollChangeHelper(context)
                }
                setOnScrollChangeListener(scrollListener?.createOnScrollChangeListener(context, properties))
                try {
                    applyStyles(properties);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun updateSize(
        context: TNContext?,
        view: ViewGroup,
        width: Int,
        height: Int,
        left:Int,
        top:Int,
        borderLeftWidth:Int,
        borderTopWidth:Int,
        borderRightWidth:Int,
        borderBottomWidth:Int
    ) {
        TNLogger.log(TAG, "updateSize:")
        // The YogaLayoutInfo check limits sizing to views that implement it; note the argument
        // order changes here, with left and top passed first.
        if (context == null || view == null || view !is YogaLayoutInfo) {
            return
        }
        view.updateSize(left,top,width,height, borderLeftWidth,borderTopWidth,borderRightWidth,borderBottomWidth)
    }

}
