package legallogin;

import android.view.View;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

/**
 * The institution login: the roles belong to the signed-in natural person, so without one the
 * natural login opens first (request 611, whose OK reloads, which fetches the roles); with one the
 * roles are fetched now.
 */
public final class InstitutionLoginClickListener implements View.OnClickListener {
    private final LegalLoginActivity activity;

    public InstitutionLoginClickListener(LegalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LegalLoginViewModel viewModel = (LegalLoginViewModel) activity.viewModel;
        if (!AppLaunchHelper.isLoggedIn()) {
            viewModel.setPending(() -> viewModel.loadInstitutionRoles(viewModel.loginResult));
            LoginNavigator.navigate(activity, 611, activity.serviceCode);
            return;
        }
        viewModel.loadInstitutionRoles(viewModel.loginResult);
    }
}
