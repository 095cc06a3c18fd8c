package com.talvaria.jingtong.ui.login.biometric.pattern

import views.ViewUtils

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.b_2
import androidx.viewbinding.ViewBinding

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


    /**
     * Views are checked in order, and `id` tracks the one being looked up so the error names the
     * missing view. The ImageView is only checked for presence and is not kept in the binding.
     */
    override fun createBinding(): ViewBinding {
        // 手动查找视图并构建绑定，缺少视图时抛出异常
        val view = layoutInflater.inflate(2131558444, null, false)
        var id = 2131362037
        val resetButton = ViewBindings.findChildViewById(view, 2131362037) as Button?
        if (resetButton != null) {
            id = 2131362038
            val confirmButton = ViewBindings.findChildViewById(view, 2131362038) as Button?
            if (confirmButton != null) {
                id = 2131362663
                if ((ViewBindings.findChildViewById(view, 2131362663) as ImageView?) != null) {
                    id = 2131363091
                    val patternLockerView = ViewBindings.findChildViewById(view, 2131363091) as PatternLockerView?
                    if (patternLockerView != null) {
                        id = 2131363451
                        val messageText = ViewBindings.findChildViewById(view, 2131363451) as TextView?
                        if (messageText != null) {
                            id = 2131363529
                            val includeView = ViewBindings.findChildViewById<View>(view, 2131363529)
                            if (includeView != null) {
                                // The binding returned for the included layout is not stored.
                                ViewUtils.bind(includeView)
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

    var setupState: PatternCheckState? = null

    /**
     * With a null setupState, the text becomes null and the non-error colour is used.
     */
    fun updateMessage(messageView: TextView) {
        messageView.text = setupState?.message
        messageView.setTextColor(if (setupState?.isError == true) b_2.a(this, 2131099711) else b_2.a(this, 2131101427))
    }

    override fun initData() {
        // do nothing
    }

    override fun initView(savedInstanceState: Bundle?) {

        initToolbar()
        showBackButton(false)
        setTitle(getString(2132018001))

        (binding as PatternSettingBinding).patternLockerView.setEnableAutoClean(false)

        val normalCellView = (binding as PatternSettingBinding).patternLockerView.normalCellView
        // Reuses the paint of the normal cell view. The cast throws if the locker has a different
        // cell view type.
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

        val nextState = PatternCheckState()
        // A fresh state replaces any previous one each time initView runs.
        setupState = nextState

        // 初始化提示
        nextState.isConfirmMode = false
        nextState.errorMessage = null
        nextState.enabled = false
        nextState.isError = false
        nextState.message = null
        // mini is the format argument for the prompt string.
        val mini = 4

        nextState.errorMessage = null

        // isConfirmMode was just set to false, and both branches build the same prompt.
        if (!nextState.isConfirmMode) {
            nextState.message = AppHolder.context.getString(2132018000, mini)
        } else {
            nextState.message = AppHolder.context.getString(2132018000, mini)
        }
        nextState.isError = false
        nextState.enabled = false
        (binding as PatternSettingBinding).messageText.text = setupState?.message
        (binding as PatternSettingBinding).messageText.setTextColor(b_2.a(this, 2131101427))

        (binding as PatternSettingBinding).confirmButton.setOnClickListener(PatternSettingClickListener(this, 0))
        (binding as PatternSettingBinding).resetButton.setOnClickListener(PatternSettingClickListener(this, 1))
    }

}
