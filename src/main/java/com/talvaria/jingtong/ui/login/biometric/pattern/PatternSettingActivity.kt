/*
 * Hosts the screen where a user draws a new unlock pattern. createBinding checks that every
 * required view exists, and initView configures the pattern view's line drawing and installs a
 * fresh PatternCheckState as setupState. updateMessage renders that state's message and error flag
 * into a text view. Drawing events go to a PatternSetupListener, and the confirm and reset buttons
 * go to PatternSettingClickListener instances with codes 0 and 1, all given this activity.
 */
package com.talvaria.jingtong.ui.login.biometric.pattern

import views.ViewUtils

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.ui.login.natural.MineInfoViewModel
import com.talvaria.jingtong.utils.DisplayUtils
import androidx.viewbinding.ViewBindings
import com.jingtong.pattern_locker.PatternLockerView

import pattern.LinkedLineView as PatternLinkedLine
import patternlock.PatternSettingClickListener
import appcore.AppHolder
import locker.DefaultLockerNormalCellView
import databinding.PatternSettingBinding
import state.PatternCheckState

class PatternSettingActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {


    override fun createBinding(): ViewBinding {
        // 手动查找视图并构建绑定，缺少视图时抛出异常
        val view = layoutInflater.inflate(R.layout.pattern_setting, null, false)
        // id tracks the view being checked, so the exception names the first missing one in the
        // order reset, confirm, logo, pattern view, message, toolbar include.
        var id = R.id.btn_pattern_reset
        val resetButton = ViewBindings.findChildViewById(view, R.id.btn_pattern_reset) as Button?
        if (resetButton != null) {
            id = R.id.btn_pattern_confirm
            val confirmButton = ViewBindings.findChildViewById(view, R.id.btn_pattern_confirm) as Button?
            if (confirmButton != null) {
                id = R.id.iv_logo
                // The logo only has to exist; it is not passed into the binding.
                if ((ViewBindings.findChildViewById(view, R.id.iv_logo) as ImageView?) != null) {
                    id = R.id.pattern_locker_setting
                    val patternLockerView = ViewBindings.findChildViewById(view, R.id.pattern_locker_setting) as PatternLockerView?
                    if (patternLockerView != null) {
                        id = R.id.tv_pattern_message
                        val messageText = ViewBindings.findChildViewById(view, R.id.tv_pattern_message) as TextView?
                        if (messageText != null) {
                            id = R.id.toolbar_include
                            val includeView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_include)
                            if (includeView != null) {
                                // The value returned for the toolbar include is not kept.
                                ViewUtils.bind(includeView)
                                // The layout root must be a RelativeLayout, or this cast throws.
                                return PatternSettingBinding(
                                    view as RelativeLayout,
                                    resetButton,
                                    confirmButton,
                                    patternLockerView,
                                    messageText
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass(): Class<*> {
        return MineInfoViewModel::class.java
    }

    override fun hasToolbar(): Boolean = false
    override fun hasBottomBar(): Boolean = false

    /**
     * This stays null until initView installs a state.
     */
    var setupState: PatternCheckState? = null

    /**
     * A null setupState gives null text and, because null == true is false, the blue colour; only
     * isError exactly true selects the warning colour.
     */
    fun updateMessage(messageView: TextView) {
        messageView.text = setupState?.message
        messageView.setTextColor(if (setupState?.isError == true) ContextCompat.getColor(this, R.color.login_text_warn) else ContextCompat.getColor(this, R.color.login_theme_blue))
    }

    override fun initData() {
        // do nothing
    }

    override fun initView(savedInstanceState: Bundle?) {

        initToolbar()
        showBackButton(false)
        setTitle(getString(R.string.pattern_setting_title))

        (binding as PatternSettingBinding).patternLockerView.setEnableAutoClean(false)

        // The normal cell view must be a DefaultLockerNormalCellView, whose paint the linked line
        // reuses, or the cast throws.
        val normalCellView = (binding as PatternSettingBinding).patternLockerView.normalCellView
        val linkedLine = PatternLinkedLine((normalCellView as DefaultLockerNormalCellView).paint)
        val lineWidth = DisplayUtils.dpToPx(this, 5f).toFloat()
        // 线宽必须为正数
        if (!(lineWidth > 0f)) {
            throw IllegalArgumentException("\u7ebf\u5bbd\u5fc5\u987b\u5927\u4e8e0")
        }
        linkedLine.lineWidth = lineWidth
        (binding as PatternSettingBinding).patternLockerView.setLinkedLineView(linkedLine)

        // 监听绘制
        (binding as PatternSettingBinding).patternLockerView.setOnPatternChangedListener(
            patternlock.PatternSetupListener(this)
        )

        // Each run of initView replaces any earlier state with a new one.
        val nextState = PatternCheckState()
        setupState = nextState

        // 初始化提示
        nextState.isConfirmMode = false
        nextState.errorMessage = null
        nextState.enabled = false
        nextState.isError = false
        nextState.message = null
        val mini = 4

        nextState.errorMessage = null

        // isConfirmMode was just set to false, so the first branch runs, formatting the prompt
        // with mini, 4, as its argument.
        if (!nextState.isConfirmMode) {
            nextState.message = AppHolder.context.getString(R.string.pattern_setting_prompt, mini)
        } else {
            nextState.message = AppHolder.context.getString(R.string.pattern_setting_prompt, mini)
        }
        nextState.isError = false
        // The colour is set to blue directly, which is what updateMessage would pick here because
        // isError is false.
        nextState.enabled = false
        (binding as PatternSettingBinding).messageText.text = setupState?.message
        (binding as PatternSettingBinding).messageText.setTextColor(ContextCompat.getColor(this, R.color.login_theme_blue))

        (binding as PatternSettingBinding).confirmButton.setOnClickListener(PatternSettingClickListener(this, 0))
        (binding as PatternSettingBinding).resetButton.setOnClickListener(PatternSettingClickListener(this, 1))
    }

}
