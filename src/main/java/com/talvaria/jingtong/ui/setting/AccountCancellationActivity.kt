/*
 * Drives an account cancellation screen that starts in a pending state and switches to a completed
 * state when a returning activity reports a result. createBinding inflates the layout and looks up
 * each required view by hand, throwing if any is absent. initView then sets up the toolbar and
 * wires the confirm button, cancel button and input field to listeners. onActivityResult calls
 * updateViews for three request codes, which swaps the two groups and relabels the title and
 * buttons. Views are reached through the binding with safe calls, so a null binding turns these
 * steps into no-ops.
 */
package com.talvaria.jingtong.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import androidx.viewbinding.ViewBindings
import databinding.AccountCancellationBinding
import setting.AccountCancellationClickListener
import setting.CancellationTextWatcher
import setting.SettingViewModel
import views.ViewUtils

class AccountCancellationActivity : BaseMvvmActivity<AccountCancellationBinding, SettingViewModel>() {

    override fun createBinding(): AccountCancellationBinding {
        // Inflated with a null parent and attachToRoot false, so no parent layout params are
        // applied and the view is not attached here.
        val root = layoutInflater.inflate(R.layout.account_cancellation, null, false)
        // id of the view currently being looked up, reported if it is missing
        var id = R.id.cancellation_cancel_button
        // Lookups run in a fixed order and stop at the first missing view, so only that view's id
        // reaches the exception even when several are absent.
        val cancelButton = ViewBindings.findChildViewById(root, R.id.cancellation_cancel_button) as TextView?
        if (cancelButton != null) {
            id = R.id.cancellation_confirm_input
            val confirmInput = ViewBindings.findChildViewById(root, R.id.cancellation_confirm_input) as EditText?
            if (confirmInput != null) {
                id = R.id.cancellation_label
                val labelText = ViewBindings.findChildViewById(root, R.id.cancellation_label) as TextView?
                if (labelText != null) {
                    id = R.id.cancellation_description
                    val descriptionText = ViewBindings.findChildViewById(root, R.id.cancellation_description) as TextView?
                    if (descriptionText != null) {
                        id = R.id.cancellation_confirm_button
                        val confirmButton = ViewBindings.findChildViewById(root, R.id.cancellation_confirm_button) as TextView?
                        if (confirmButton != null) {
                            id = R.id.cancellation_completed_group
                            val completedGroup = ViewBindings.findChildViewById(root, R.id.cancellation_completed_group) as Group?
                            if (completedGroup != null) {
                                id = R.id.cancellation_status
                                val statusText = ViewBindings.findChildViewById(root, R.id.cancellation_status) as TextView?
                                if (statusText != null) {
                                    id = R.id.cancellation_pending_group
                                    val pendingGroup = ViewBindings.findChildViewById(root, R.id.cancellation_pending_group) as Group?
                                    if (pendingGroup != null) {
                                        id = R.id.cancellation_title
                                        val titleText = ViewBindings.findChildViewById(root, R.id.cancellation_title) as TextView?
                                        if (titleText != null) {
                                            id = R.id.cancellation_divider
                                            val divider = ViewBindings.findChildViewById<View>(root, R.id.cancellation_divider)
                                            if (divider != null) {
                                                id = R.id.cancellation_tip
                                                val tipText = ViewBindings.findChildViewById(root, R.id.cancellation_tip) as TextView?
                                                if (tipText != null) {
                                                    id = R.id.cancellation_notice
                                                    val noticeText = ViewBindings.findChildViewById(root, R.id.cancellation_notice) as TextView?
                                                    if (noticeText != null) {
                                                        id = R.id.toolbar_include
                                                        val titleBar = ViewBindings.findChildViewById<View>(root, R.id.toolbar_include)
                                                        if (titleBar != null) {
                                                            ViewUtils.bind(titleBar)
                                                            // Reached only when all twelve views and the toolbar
                                                            // include were found; the root is cast to
                                                            // LinearLayout, so the layout root must be that type
                                                            // or a ClassCastException follows.
                                                            return AccountCancellationBinding(
                                                                root as LinearLayout, cancelButton, confirmInput,
                                                                labelText, descriptionText, confirmButton,
                                                                completedGroup, statusText, pendingGroup, titleText,
                                                                divider, tipText, noticeText
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if cancellation_status is absent, id still holds that id here and
        // getResourceName returns its full package:id/name form for the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar()

        showBackButton(false)
        setToolbarTitle(resources.getString(R.string.account_cancellation_title))

        initStatusBar()

        // Both buttons share one listener class, told apart by index 0 for confirm and 1 for
        // cancel; the watcher is attached without a reference to this activity.
        binding?.confirmButton?.setOnClickListener(AccountCancellationClickListener(this, 0))
        binding?.cancelButton?.setOnClickListener(AccountCancellationClickListener(this, 1))
        binding?.confirmInput?.addTextChangedListener(CancellationTextWatcher())
    }

    /**
     * No data is loaded up front; the screen changes state through onActivityResult.
     */
    override fun initData() {

    }

    /**
     * Switches the screen to its follow-up state. It rewrites the title and both button labels,
     * hides pendingGroup and shows completedGroup.
     */
    fun updateViews() {
        binding?.titleText?.setText(resources.getString(R.string.account_cancellation_verified_title))
        binding?.pendingGroup?.visibility = View.GONE
        binding?.completedGroup?.visibility = View.VISIBLE
        // Labels are set, not toggled, so calling updateViews again leaves the screen the same.
        binding?.confirmButton?.setText(resources.getString(R.string.account_cancellation_confirm))
        binding?.cancelButton?.setText(resources.getString(R.string.account_cancellation_cancel))
    }

    /**
     * Request code 615 moves on only for RESULT_OK with a returned intent carrying success=true,
     * while 610 and 611 move on for RESULT_OK alone; any other code or result leaves the screen
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(615 == requestCode) {
            // Exceptions from reading extras or from updateViews are printed and swallowed so the
            // activity keeps running.
            try {
                if(resultCode == RESULT_OK) {
                    // A null intent or a missing extra both fall back to false, so RESULT_OK alone
                    // does not change the view here.
                    val success = data?.getBooleanExtra("success", false) ?: false
                    if(success) {
                        updateViews()
                    }
                }
            } catch(e: Exception) {
                e.printStackTrace()
            }
        } else if(610 ==requestCode) {
            try {
                if(resultCode == RESULT_OK){
                    updateViews()
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
        } else if(611 == requestCode) {
            try {
                if(resultCode == RESULT_OK){
                    updateViews()
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
