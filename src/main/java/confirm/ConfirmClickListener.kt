package confirm

import android.view.View
import com.eldero.android.jmportal.bridge.rnbridge.snapshot.PrecautionDialog
import toast.ToastUtils

/**
 * Confirm button of a precautions dialog (case 9): where the dialog shows the agreement line, the
 * agreement must be ticked first; then the dialog closes and the action runs.
 */
class ConfirmClickListener(val id: Int, val dialog: PrecautionDialog, val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.agreementLl.visibility == View.VISIBLE && !dialog.agreementIv.isSelected) {
            ToastUtils.show("请先阅读并勾选注意事项")
            return
        }
        dialog.dismiss()
        action()
    }
}
