package dialog;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog (1: the settings screen's retry dialog). */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    private final int which;

    public DialogDismissListener(int which) {
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (dialog != null) dialog.dismiss();
    }
}
