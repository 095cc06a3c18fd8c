/*
 * The eye button's selected flag holds the visibility: each click flips it and swaps the field's
 * transformation to match.
 */
package legallogin;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;

/** Shows or hides the password (the eye button is selected while it shows); the cursor stays at the end. */
public final class ShowPasswordClickListener implements View.OnClickListener {
    private final LegalAccountLoginActivity activity;

    public ShowPasswordClickListener(LegalAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText input = activity.binding.passwordInput;
        boolean show = !activity.binding.showPasswordButton.isSelected();
        activity.binding.showPasswordButton.setSelected(show);
        // HideReturnsTransformationMethod shows the text as typed; PasswordTransformationMethod
        // masks it.
        input.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Swapping the transformation can move the cursor, so it is put back at the end of the
        // text.
        input.setSelection(input.getText().length());
    }
}
