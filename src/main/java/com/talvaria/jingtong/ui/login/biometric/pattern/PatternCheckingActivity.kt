/*
 * Shows the pattern-lock check screen, using the binding root as its content view and supplying no
 * view model class. initView removes the pattern view's linked-line and hit-cell views, sets the
 * hint text and sends drawing events to an AdImageCallback bound to this activity.
 */
package com.talvaria.jingtong.ui.login.biometric.pattern

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding

import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity

import callback.AdImageCallback
import databinding.PatternCheckingBinding

import state.PatternCheckState

class PatternCheckingActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {

    override fun createBinding(): ViewBinding {
        return PatternCheckingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<*>? {
        return null
    }

    override fun createContentView(): View {
        return (binding as PatternCheckingBinding).rootView
    }

    override fun initData() {}

    /**
     * This is set only in initView, and reading it earlier throws because it is lateinit.
     */
    lateinit var checkState: PatternCheckState


    override fun initView(savedInstanceState: Bundle?) {
        // 去掉连线视图
        (binding as PatternCheckingBinding).patternLockerView.setLinkedLineView(null)
        (binding as PatternCheckingBinding).patternLockerView.setHitCellView(null)
        (binding as PatternCheckingBinding).hintText.text = getString(R.string.pattern_check_hint)
        // 监听绘制
        (binding as PatternCheckingBinding).patternLockerView.setOnPatternChangedListener(AdImageCallback(this))

        checkState = PatternCheckState()
    }


}
