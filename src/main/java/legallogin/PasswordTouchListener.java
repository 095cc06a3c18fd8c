package legallogin;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;

/**
 * The password field's touch (kind 0): after the touch the cursor goes to the end of the
 * password, so editing a hidden password never starts in its middle. The touch itself goes on.
 */
public final class PasswordTouchListener implements View.OnTouchListener {
    private final LegalAccountLoginActivity activity;
    private final int kind;

    public PasswordTouchListener(LegalAccountLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 0 && event.getAction() == MotionEvent.ACTION_UP) {
            EditText input = activity.binding.passwordInput;
            input.post(() -> input.setSelection(input.getText().length()));
        }
        return false;
    }
}
