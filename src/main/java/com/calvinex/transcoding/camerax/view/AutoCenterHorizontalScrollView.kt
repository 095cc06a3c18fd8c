/*
 * Keeps a horizontal row of tab views built from an Adapter and scrolls the selected one to the
 * middle. setAdapter rebuilds the row and wires each tab's click to setCurrentIndex, which unmarks
 * the old tab, marks the new one, scrolls and then notifies the listener. onLayout pads the row by
 * half this view's width on each side so any tab can reach the centre. setAdapter keeps
 * currentIndex rather than resetting it.
 */
package com.calvinex.transcoding.camerax.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * A row of tabs whose selected one is scrolled to the middle. Tapping a tab selects it; the
 * listener hears only real changes of the selection.
 */
class AutoCenterHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Gives the tabs and marks the selected one. */
    interface Adapter {
        fun getCount(): Int
        fun getItemView(index: Int, parent: ViewGroup): View
        fun onSelectStateChanged(itemView: View, index: Int, selected: Boolean)
    }

    interface OnSelectChangeListener {
        fun onSelectChange(index: Int)
    }

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    private var adapter: Adapter? = null
    private var listener: OnSelectChangeListener? = null
    var currentIndex = 0
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        container.removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val item = adapter.getItemView(i, container)
            item.setOnClickListener { setCurrentIndex(i) }
            container.addView(item)
            adapter.onSelectStateChanged(item, i, i == currentIndex)
        }
        // Posted because tab positions and this view's width are only known after the next layout
        // pass.
        post { centerOn(currentIndex) }
    }

    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        this.listener = listener
    }

    fun setCurrentIndex(index: Int) {
        val tabs = adapter ?: return
        // Out-of-range indices and re-selecting the current tab return early, so the listener
        // hears only real changes; with no adapter nothing happens.
        if (index < 0 || index >= tabs.getCount() || index == currentIndex) return
        tabs.onSelectStateChanged(container.getChildAt(currentIndex), currentIndex, false)
        currentIndex = index
        tabs.onSelectStateChanged(container.getChildAt(index), index, true)
        centerOn(index)
        listener?.onSelectChange(index)
    }

    private fun centerOn(index: Int) {
        val item = container.getChildAt(index) ?: return
        // A tab at left 700 and width 200 in a 1080-wide view scrolls to 700 + 100 - 540 = 260, so
        // its centre meets the view's centre.
        smoothScrollTo(item.left + item.width / 2 - width / 2, 0)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Half a screen of padding on each side lets the first and last tab reach the middle.
        val side = (r - l) / 2
        // Re-pads only when the width changes, since setPadding asks for another layout.
        if (container.paddingLeft != side) {
            container.setPadding(side, 0, side, 0)
        }
        super.onLayout(changed, l, t, r, b)
    }
}
