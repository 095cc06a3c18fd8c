/*
 * Builds a themed message dialog with a title, two buttons and a body that is either plain text or
 * HTML shown in a WebView. Callers chain the Builder setters and then call create. create inflates
 * the binding, uses the HTML check to choose the text view or the WebView, and wires both buttons.
 * A button click first reports to its optional listener with a fixed which code and the button
 * label, then dismisses the dialog. The Builder keeps its values, so one Builder can create
 * several dialogs with the same settings.
 */
package com.eldero.android.jms.push.custom.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eldero.android.jms.R
import com.eldero.android.jms.databinding.DhCustomMessageDialogBinding

class CustomMessageDialog : Dialog {

    /**
     * Uses the DHDialogSheet style when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.DHDialogSheet)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    class Builder(private val mContext: Context) {
        private var mTitle: CharSequence? = null
        private var mContent: String? = null
        private var mPositive: CharSequence? = null
        private var mNegative: CharSequence? = null
        private var mPositiveListener: OnPositiveListener? = null
        private var mNegativeListener: OnNegativeListener? = null

        fun setTitle(title: CharSequence?): Builder {
            mTitle = title
            return this
        }

        fun setContent(content: String?): Builder {
            mContent = content
            return this
        }

        /**
         * The listener may be null, and the button still dismisses the dialog when tapped.
         */
        fun setPositiveButton(positive: CharSequence, listener: OnPositiveListener?): Builder {
            mPositive = positive
            mPositiveListener = listener
            return this
        }

        fun setNegativeButton(negative: CharSequence, listener: OnNegativeListener?): Builder {
            mNegative = negative
            mNegativeListener = listener
            return this
        }

        /**
         * Shorthand for a cancelable dialog.
         */
        fun create(): CustomMessageDialog {
            return create(true)
        }

        /**
         * The Builder values are read only at this call, so setters called after create do not
         * change the returned dialog.
         */
        fun create(isCancelable: Boolean): CustomMessageDialog {
            val dialog = CustomMessageDialog(mContext)
            val dialogBinding = DhCustomMessageDialogBinding.inflate(dialog.layoutInflater)
            dialog.setCancelable(isCancelable)
            dialog.setContentView(dialogBinding.root)

            // Chooses the WebView or the text view for the body, based on the content.
            initWebview(dialogBinding)
            // A null title falls back to a fixed placeholder string, while null button labels
            // leave the buttons blank.
            dialogBinding.dialogTilteTv.text = mTitle ?: "标题"
            dialogBinding.dialogNegativeBtn.text = mNegative
            dialogBinding.dialogPositiveBtn.text = mPositive

            val dmPositiveClick = View.OnClickListener {
                onPositiveClick(this, dialog, it)
            }
            val dmNegativeClick = View.OnClickListener {
                onNegativeClick(this, dialog, it)
            }
            dialogBinding.dialogPositiveBtn.setOnClickListener(dmPositiveClick)
            dialogBinding.dialogNegativeBtn.setOnClickListener(dmNegativeClick)

            return dialog
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun initWebview(dialogBinding: DhCustomMessageDialogBinding) {
            // Null content is treated as empty, which isHtml rejects, so it ends up in the plain
            // text branch.
            val html = mContent ?: ""
            // For example, "Hi <b>you</b>" matches a tag and is loaded into the WebView, while "3
            // < 5" matches nothing and is shown as plain text.
            if (html.isHtml()) {

                val mWebView: WebView = dialogBinding.dialogWebview
                //去掉滚动条
                mWebView.isVerticalScrollBarEnabled = false
                mWebView.isHorizontalScrollBarEnabled = false
                mWebView.webViewClient = MyWebviewClient()
                val webSettings: WebSettings = mWebView.getSettings()
                webSettings.setJavaScriptEnabled(true)
                // There is no base URL or history URL, and the string is loaded as UTF-8 HTML.
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                // Only one of the two body views is visible at a time.
                dialogBinding.dialogText.visibility = View.GONE
                dialogBinding.dialogWebview.visibility = View.VISIBLE

            } else {
                dialogBinding.dialogText.text = mContent
                dialogBinding.dialogText.visibility = View.VISIBLE
                dialogBinding.dialogWebview.visibility = View.GONE
            }
        }

        /**
         * Matches an opening tag such as <p class=x>, a closing tag such as </p>, or a named
         * entity such as &amp;. Numeric entities like &#38; do not match, and an empty string
         * returns false before the regex runs.
         */
        fun String.isHtml(): Boolean {
            if (this.isEmpty()) {
                return false
            }
            val regex = "<[a-zA-Z]+[^>]*>|<\\/[a-zA-Z]+>|&[a-zA-Z]+;"
            return this.trim().contains(Regex(regex))
        }

        /**
         * Defers to the default WebViewClient behavior, so followed links load inside the WebView.
         */
        class MyWebviewClient : WebViewClient() {
            // 转向地址的接口
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 是否在WebView内加载页面
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        /**
         * Reports which = 1 with the positive label, then dismisses, so the dialog closes even
         * with no listener set.
         */
        private fun onPositiveClick(builder: Builder, dialog: CustomMessageDialog, view: View) {
            builder.mPositiveListener?.onClick(1, builder.mPositive.toString())
            dialog.dismiss()
        }

        /**
         * The negative counterpart reports which = 0 with the negative label, then dismisses.
         */
        private fun onNegativeClick(builder: Builder, dialog: CustomMessageDialog, view: View) {
            builder.mNegativeListener?.onClick(0, builder.mNegative.toString())
            dialog.dismiss()
        }

    }

    /**
     * Both listener types have the same shape, and as fun interfaces they can be passed as
     * lambdas.
     */
    fun interface OnPositiveListener {
        fun onClick(which: Int, content: String?)
    }

    fun interface OnNegativeListener {
        fun onClick(which: Int, content: String?)
    }
}
