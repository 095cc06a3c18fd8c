package androidx.media3.exoplayer.source;

import android.content.DialogInterface;

/**
 * The app's small merged callbacks and events, kept under this name: 25 is the login screen's
 * "biometric locked" dialog button (it closes the dialog); 27 is the event posted when a mobile
 * number was bound and the user logged in.
 */
public final class F implements DialogInterface.OnClickListener {
    public final int which;

    public F(int which) {
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (which == 25 && dialog != null) dialog.dismiss();
    }
}
