/*
 * Passes the role screen's cancel tap to its view model, which decides what cancelling does.
 */
package legallogin;

import android.view.View;

import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;

/** The user gives up choosing a role. */
public final class CancelClickListener implements View.OnClickListener {
    private final InstitutionRolesActivity activity;

    public CancelClickListener(InstitutionRolesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Requires viewModel to be set before the click arrives.
        activity.viewModel.cancel();
    }
}
