/*
 * Android CountDownTimer that writes the whole seconds left into a text view on each tick, then
 * writes 0 and calls the optional listener when time runs out.
 */
package com.megvii.lv5;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The seconds left for the current action, shown in a text view.
 */
public class TipCountDownTimer extends CountDownTimer {
    public interface FinishListener {
        void onFinish();
    }

    private final TextView textView;
    private final FinishListener listener;

    public TipCountDownTimer(TextView textView, long millisInFuture, long countDownInterval, FinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This rounds up: 2300 ms left shows 3 and exactly 2000 shows 2, so any time left above
        // zero shows at least 1.
        textView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        textView.setText("0");
        if (listener != null) {
            listener.onFinish();
        }
    }
}
