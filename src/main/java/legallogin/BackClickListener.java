/*
 * Closes the account login screen when its back arrow is tapped, leaving any result already set in
 * place.
 */
package legallogin;

import android.view.View;

import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;

/** The account login's back arrow closes it. */
public final class BackClickListener implements View.OnClickListener {
    private final LegalAccountLoginActivity activity;

    public BackClickListener(LegalAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
