package legallogin;

import android.os.CountDownTimer;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;

/**
 * The roles screen's confirm countdown (kind 0), ticking each second: the confirm button shows the
 * seconds left; when time runs out the user is asked to authenticate again (as on a late resume).
 */
public final class SkipCountdownTimer extends CountDownTimer {
    private final InstitutionRolesActivity activity;
    private final int kind;

    public SkipCountdownTimer(InstitutionRolesActivity activity, long millisInFuture, int kind) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (kind == 0) {
            activity.binding.confirmButton.setText(activity.getString(R.string.legal_confirm)
                    + "(" + ((millisUntilFinished + 999) / 1000) + "s)");
        }
    }

    @Override
    public void onFinish() {
        if (kind != 0 || activity.isFinishing() || activity.isDestroyed()) return;
        activity.binding.confirmButton.setText(R.string.legal_confirm);
        LoginTimeoutDialogListener.show(activity);
    }
}
