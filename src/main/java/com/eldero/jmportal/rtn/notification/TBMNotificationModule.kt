/*
 * Lets JavaScript show and hide a modal loading dialog over the current activity. showLoading
 * builds a ResultCallback dialog from a view binding. It fills the dialog's content area with a
 * loading view and, for a non-empty message, a caption below it. It then stores the dialog in
 * mTipDialog. hideLoading and invalidate dismiss whatever mTipDialog holds, so at most one dialog
 * from this module is kept visible.
 */
package com.eldero.jmportal.rtn.notification

import dialog.ResultCallback

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.eldero.jmportal.base.widget.RTNNotificationLoadingView
import com.eldero.jmportal.rtn.notification.databinding.RtnNotificationDialogLayoutBinding

class TBMNotificationModule(
  val reactContext: ReactApplicationContext
): NativeNotificationSpec(reactContext) {

  companion object {
    const val NAME = "DHRTNNotification"
  }

  /**
   * Only showLoading assigns this field, and it is never reset to null, so it may hold an
   * already-dismissed dialog.
   */
  private var mTipDialog: ResultCallback? = null

  override fun getName(): String {
    return NAME
  }

  override fun hideLoading(promise: Promise?) {
    // The isShowing check makes a second hide call do nothing, and the promise resolves either
    // way.
    mTipDialog?.run dismiss@{ if(this.isShowing) this@dismiss.dismiss() }
    promise?.resolve(null)
  }

  override fun invalidate() {
    super.invalidate()
    // Closes a dialog still open when the module is torn down.
    mTipDialog?.run dismiss@{ if(this.isShowing) this@dismiss.dismiss() }
  }

  override fun showLoading(message: String?, promise: Promise?) {
    val activity = reactContext.currentActivity ?: return
    ResultCallback(activity, R.style.RTNNotificationDialog).also {
      val binding = RtnNotificationDialogLayoutBinding.inflate(it.layoutInflater)
      it.setCancelable(true)
      it.setContentView(binding.root)

      val w = LinearLayout.LayoutParams.WRAP_CONTENT
      binding.contentWrap.addView(RTNNotificationLoadingView(activity).apply {
        layoutParams = LinearLayout.LayoutParams(w, w)
        // The 40dp size is converted with system display metrics, so at density 3.0 it becomes 120
        // px.
        size = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 40F, Resources.getSystem().displayMetrics
        ).toInt()
      })

      if(!message.isNullOrEmpty()) {
        binding.contentWrap.addView(TextView(activity).apply {
          layoutParams = LinearLayout.LayoutParams(w, w).apply {
            // The 12dp top margin separates the caption from the loading view.
            topMargin = TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP, 12F, Resources.getSystem().displayMetrics
            ).toInt()
          }
          // Longer messages are cut to two lines ending in an ellipsis.
          ellipsize = TextUtils.TruncateAt.END
          gravity = Gravity.CENTER
          maxLines = 2
          setTextColor(Color.WHITE)
          setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
          text = message
        })
      }

      // Any earlier dialog still showing is dismissed before the new one replaces it in
      // mTipDialog, so dialogs never stack.
      this@TBMNotificationModule.mTipDialog?.run dismiss@{ if(this.isShowing) this@dismiss.dismiss() }
      this@TBMNotificationModule.mTipDialog = it
      it.show()
      // The promise resolves as soon as the dialog is shown, not when it closes.
      promise?.resolve(null)
    }
  }

}
