/*
 * Opens the account login screen for a result, passing on this screen's serviceCode.
 */
package legallogin;

import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;
import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

/** Opens the account login (request 1001), which hands back the legal token. */
public final class AccountLoginClickListener implements View.OnClickListener {
    private final LegalLoginActivity activity;

    public AccountLoginClickListener(LegalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LegalAccountLoginActivity.class);
        intent.putExtra("serviceCode", activity.serviceCode);
        // The answer returns to LegalLoginActivity's result handling under its accountRequestCode,
        // so that field must match what the handler checks.
        activity.startActivityForResult(intent, activity.accountRequestCode);
    }
}
