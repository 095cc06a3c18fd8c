/*
 * Shows a themed dialog holding one remote image with rounded corners, plus a close icon. Callers
 * set the image URL and an optional listener on the Builder, then call create. create inflates the
 * binding, starts the Glide load and wires the two taps. Tapping the image reports onClick and
 * tapping the close icon reports onClose, both to the same listener, and either tap then dismisses
 * the dialog.
 */
package com.eldero.android.jms.push.custom.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.eldero.android.jms.R
import com.eldero.android.jms.databinding.DhCustomPictureDialogBinding

class CustomPictureDialog : Dialog {

    constructor(context: Context) : this(context, R.style.DHDialogSheet)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    class Builder(private val mContext: Context) {

        /**
         * This one listener receives both the image tap and the close tap.
         */
        private var mPositiveListener: CustomPictureDialog.OnClickListener? = null
        /**
         * Remains null until setImage is called.
         */
        private var imageUrl: String? = null

        fun setClickListener(listener: CustomPictureDialog.OnClickListener?): Builder {
            mPositiveListener = listener
            return this
        }

        fun setImage(imageUrl: String): Builder {
            this.imageUrl = imageUrl
            return this
        }

        fun create(): CustomPictureDialog {
            return create(true)
        }

        fun create(isCancelable: Boolean): CustomPictureDialog {
            val dialog = CustomPictureDialog(mContext)
            val dialogBinding = DhCustomPictureDialogBinding.inflate(dialog.layoutInflater)
            dialog.setCancelable(isCancelable)
            dialog.setContentView(dialogBinding.root)

            // The corner radius is 30 dp converted to pixels for the current screen density.
            val multi = dpToPx(30)
            // The load runs asynchronously, the placeholder shows until the image arrives, and the
            // rounded-corner transform applies to the loaded bitmap.
            Glide.with(mContext)
                .load(imageUrl)
                .transform(
                    RoundedCorners(multi)
                )
                .placeholder(R.drawable.dh_message_pic)
                .into(dialogBinding.messageIv)

            val dmPositiveClick = View.OnClickListener {
                onConfirmClick(this, dialog, it)
            }
            val dmCloseClick = View.OnClickListener {
                onCloseClick(this, dialog, it)
            }
            dialogBinding.messageIv.setOnClickListener(dmPositiveClick)
            dialogBinding.messageCloseIv.setOnClickListener(dmCloseClick)

            return dialog
        }

        /**
         * Rounds to the nearest pixel. For example, 30 dp at density 2.75 gives 82.5 + 0.5 = 83
         * px, and at density 2.0 gives 60.5, which truncates to 60.
         */
        private fun dpToPx(dp: Int): Int {
            val scale: Float = mContext.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }


        /**
         * The listener is called before dismiss, and the dialog closes even when no listener is
         * set.
         */
        private fun onConfirmClick(builder: Builder, dialog: CustomPictureDialog, view: View) {
            builder.mPositiveListener?.onClick()
            dialog.dismiss()
        }

        private fun onCloseClick(builder: Builder, dialog: CustomPictureDialog, view: View) {
            builder.mPositiveListener?.onClose()
            dialog.dismiss()
        }

    }

    interface OnClickListener {
        fun onClick()
        fun onClose()
    }
}
