/*
 * One instance per button kind observes the roles screen's results; for kind 0 the type of the
 * result decides whether the screen is refreshed in place or ends.
 */
package legallogin;

import android.content.Intent;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;

import analytics.LoginStatus;

/**
 * The roles screen's buttons. 0 confirm: the institution's LoginBean ends the screen with its
 * legal token (RESULT_OK, "legalToken"); roles fetched again (after a new authentication) are
 * shown with a new countdown; a failed login is reported. 1 cancel: reported, the screen closes.
 */
public final class RoleActionListener implements BaseMVVMActivity$ResourceObserver<Object> {
    private final InstitutionRolesActivity activity;
    private final int kind;

    public RoleActionListener(InstitutionRolesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 0:
                if (result instanceof InstitutionBean) {
                    // Stored on the screen before it is drawn, so later choices refer to the
                    // refetched roles rather than the earlier ones.
                    activity.institutionBean = (InstitutionBean) result;
                    activity.showInstitutionRoles((InstitutionBean) result);
                } else if (result instanceof LoginBean) {
                    String token = ((LoginBean) result).getAccessToken();
                    activity.loginSuccess = true;
                    // Stopped first so the countdown can't reach its end and raise the timeout
                    // dialog while the screen closes.
                    if (activity.countDownTimer != null) activity.countDownTimer.cancel();
                    // Saved so LegalLoginRequest's interceptor adds it as the legalToken header to
                    // later requests.
                    LegalLoginRequest.saveToken(token);
                    Intent data = new Intent();
                    data.putExtra("legalToken", token);
                    activity.setResult(InstitutionRolesActivity.RESULT_OK, data);
                    activity.finish();
                }
                break;
            case 1:
                // Reported before the screen closes; kind 1 ignores the value it gets.
                InstitutionRolesActivity.reportLogin(activity, LoginStatus.LegalInstitutionCancel);
                activity.setResult(InstitutionRolesActivity.RESULT_CANCELED);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int code, String message, Object raw) {
        // Errors for kind 1 are ignored.
        if (kind == 0) InstitutionRolesActivity.reportLogin(activity, LoginStatus.LegalInstitutionFailure);
    }
}
