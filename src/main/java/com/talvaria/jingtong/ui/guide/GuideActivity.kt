/*
 * Shows a swipeable guide of images whose URLs arrive in the launching intent, with a row of dot
 * indicators under the pager. initView wires an empty adapter, a page callback and an action-text
 * listener, and initData then fills the shared imageUrls list, refreshes the adapter and rebuilds
 * the dots. When no URL list is present, openMainActivity starts the main screen and closes this
 * one.
 */
package com.talvaria.jingtong.ui.guide

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.data.GuideUrlList
import com.talvaria.jingtong.ui.main.MainActivity
import com.talvaria.jingtong.utils.DisplayUtils
import androidx.viewbinding.ViewBindings

import guidepage.GuideAdapter
import guidepage.GuideButtonListener
import guidepage.GuideViewModel
import pager.GuidePageCallback
import logging.AppLog
import databinding.GuideBinding

class GuideActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {

    private lateinit var adapter: GuideAdapter
    private val imageUrls = ArrayList<String>()

    // 当前 Guid 数据
    private var guideData: GuideUrlList? = null

    // 指示点尺寸参数
    private val indicatorWidth = 5f
    /**
     * Unselected dots are 5dp wide and the current one 19dp, and all are 5dp tall, so the selected
     * dot is stretched to almost four times the width.
     */
    private val selectedIndicatorWidth = 19f

    override fun createBinding(): ViewBinding {
        // 手动查找视图并构建绑定，缺少视图时抛出异常
        val view = layoutInflater.inflate(R.layout.activity_guide, null, false)
        // id always holds the last ID looked up, so the exception names the first missing view;
        // for example, a present indicator row but absent action_text names action_text.
        var id = R.id.indicator_layout
        val indicatorLayout = ViewBindings.findChildViewById(view, R.id.indicator_layout) as LinearLayout?
        if (indicatorLayout != null) {
            val rootLayout = view as ConstraintLayout
            id = R.id.action_text
            val actionText = ViewBindings.findChildViewById(view, R.id.action_text) as TextView?
            if (actionText != null) {
                id = R.id.view_pager
                val viewPager = ViewBindings.findChildViewById(view, R.id.view_pager) as ViewPager2?
                if (viewPager != null) {
                    return GuideBinding(rootLayout, indicatorLayout, actionText, viewPager)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass(): Class<*>? {
        return GuideViewModel::class.java
    }

    override fun hasToolbar(): Boolean = false
    override fun hasBottomBar(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        // Starts from the still-empty imageUrls. The adapter must exist before initData runs, or
        // the lateinit access there throws.
        adapter = GuideAdapter(0).apply { items = imageUrls }
        (binding as GuideBinding).viewPager.adapter = adapter

        // imageUrls is empty at this point, so this only clears the row; the real dots come from
        // initData.
        buildIndicators()

        (binding as GuideBinding).viewPager.registerOnPageChangeCallback(
            GuidePageCallback(this, 1)
        )

        (binding as GuideBinding).actionText.setOnClickListener(GuideButtonListener(this, 0))
    }

    override fun initData() {
        // 从 intent 取当前 guid 数据
        guideData = intent.getParcelableExtra("guid_data")

        val list = guideData?.urlList
        // A missing extra and a GuideUrlList without a urlList are handled the same way: the guide
        // is skipped.
        if (list == null) {
            AppLog.debug("GuidActivity", "currentGuidData == null")
            openMainActivity()
            return
        }

        AppLog.debug("GuidActivity", "currentGuidData != null")

        // 只用这份数据铺 UI
        imageUrls.clear()
        imageUrls.addAll(list)

        adapter.items = imageUrls
        adapter.notifyDataSetChanged()

        // This must follow the list refill, because selectIndicator indexes indicator children by
        // imageUrls position.
        buildIndicators()
    }

    /**
     * Empty action or data strings are skipped, so those fields stay unset rather than holding an
     * empty value or an empty Uri.
     */
    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            val extras = getIntent()?.extras
            if (extras != null) {
                extras.getString("extra_original_action")?.takeIf { it.isNotEmpty() }?.let {
                    action = it
                }

                extras.getString("extra_original_data")?.takeIf { it.isNotEmpty() }?.let {
                    data = Uri.parse(it)
                }
                extras.getBundle("extra_original_extras")?.let {
                    putExtras(it)
                }
            }
        }
        startActivity(intent)
        // finish closes the guide so that back navigation from the main screen does not return
        // here.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter.notifyDataSetChanged()
    }

    /**
     * Adds one dot per URL, each starting at 5dp square with a 6dp start margin, then marks dot 0
     * as selected.
     */
    fun buildIndicators() {
        (binding as GuideBinding).indicatorLayout.removeAllViews()

        imageUrls.forEach { _ ->
            val dot = ImageView(this).apply {
                setImageResource(R.drawable.guide_indicator)

                val params = LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(indicatorWidth),
                    DisplayUtils.dpToPx(5f)
                )
                params.marginStart = DisplayUtils.dpToPx(6f)
                layoutParams = params
            }
            (binding as GuideBinding).indicatorLayout.addView(dot)
        }

        selectIndicator(0)
    }

    /**
     * The row must have exactly imageUrls.size children, or getChildAt returns null and the cast
     * throws. With three URLs and index 1, the widths become 5, 19 and 5 dp.
     */
    fun selectIndicator(index: Int) {
        for (i in 0 until imageUrls.size) {
            val dot = (binding as GuideBinding).indicatorLayout.getChildAt(i) as ImageView
            val params = dot.layoutParams as LinearLayout.LayoutParams

            if (i == index) {
                dot.setImageResource(R.drawable.guide_indicator_selected)
                params.width = DisplayUtils.dpToPx(selectedIndicatorWidth)
            } else {
                dot.setImageResource(R.drawable.guide_indicator_unselected)
                params.width = DisplayUtils.dpToPx(indicatorWidth)
            }

            // Reassigning the reused params object below requests a fresh layout of the dot.
            params.height = DisplayUtils.dpToPx(5f)
            dot.layoutParams = params
        }
    }

}
