package androidx.media3.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvaria.jingtong.R;

/**
 * The SMS code button's countdown (the app's own helper, kept under this name): start() disables
 * the button for {@link #SECONDS} s, showing the seconds left; at the end, or on cancel, the button
 * is enabled again with its label (a: the English one) and colour (b). c is the running timer, d
 * the button, e its context.
 */
public final class q_2 {
    public static final int SECONDS = 60;

    public boolean a;
    public int b;
    @Nullable
    public CountDownTimer c;
    public final TextView d;
    public final Context e;

    public q_2(TextView view) {
        this.d = view;
        this.e = view.getContext();
        this.b = view.getCurrentTextColor();
    }

    public boolean isRunning() {
        return c != null;
    }

    /** Starts the countdown (a running one starts over). */
    public void start() {
        cancel();
        d.setEnabled(false);
        d.setTextColor(0xFF999999);
        d.setText(a ? SECONDS + "s" : e.getString(R.string.login_code_resend, SECONDS));
        c = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) Math.ceil(millisUntilFinished / 1000.0);
                d.setText(a ? left + "s" : e.getString(R.string.login_code_resend, left));
            }

            @Override
            public void onFinish() {
                c = null;
                restore();
            }
        }.start();
    }

    public void cancel() {
        if (c != null) {
            c.cancel();
            c = null;
            restore();
        }
    }

    private void restore() {
        d.setEnabled(true);
        d.setText(a ? "Get Code" : e.getString(R.string.login_get_code));
        d.setTextColor(b);
    }
}
