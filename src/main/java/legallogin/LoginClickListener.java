package legallogin;

import android.content.Intent;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;

import analytics.LoginStatus;

/**
 * The account login's result (kind 0: the login action): the LoginBean ends the screen with its
 * legal token (RESULT_OK, "legalToken"); a failure (its message is shown by the screen) is reported.
 */
public final class LoginClickListener implements BaseMVVMActivity$ResourceObserver<Object> {
    private final LegalAccountLoginActivity activity;
    private final int kind;

    public LoginClickListener(LegalAccountLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 0 || !(result instanceof LoginBean)) return;
        String token = ((LoginBean) result).getAccessToken();
        activity.loginSuccess = true;
        LegalLoginRequest.saveToken(token);
        Intent data = new Intent();
        data.putExtra("legalToken", token);
        activity.setResult(LegalAccountLoginActivity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onError(int code, String message, Object raw) {
        if (kind == 0) LegalAccountLoginActivity.reportLogin(activity, LoginStatus.LegalAccountFailure);
    }
}
