package com.talvaria.jingtong.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvaria.jingtong.R;

/**
 * The SMS code button's countdown: start() disables
 * the button for {@link #SECONDS} s, showing the seconds left; at the end, or on cancel, the button
 * is enabled again with its label (englishLabel: the English one) and colour (color). timer is the
 * running timer, button the button, context its context.
 */
public final class SendCodeCountdown {
    public static final int SECONDS = 60;

    public boolean englishLabel;
    public int color;
    @Nullable
    public CountDownTimer timer;
    public final TextView button;
    public final Context context;

    public SendCodeCountdown(TextView view) {
        this.button = view;
        this.context = view.getContext();
        this.color = view.getCurrentTextColor();
    }

    public boolean isRunning() {
        return timer != null;
    }

    /** Starts the countdown (a running one starts over). */
    public void start() {
        cancel();
        button.setEnabled(false);
        button.setTextColor(0xFF999999);
        button.setText(englishLabel ? SECONDS + "s" : context.getString(R.string.login_code_resend, SECONDS));
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) Math.ceil(millisUntilFinished / 1000.0);
                button.setText(englishLabel ? left + "s" : context.getString(R.string.login_code_resend, left));
            }

            @Override
            public void onFinish() {
                timer = null;
                restore();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            restore();
        }
    }

    private void restore() {
        button.setEnabled(true);
        button.setText(englishLabel ? "Get Code" : context.getString(R.string.login_get_code));
        button.setTextColor(color);
    }
}
