package legallogin;

import android.view.View;

import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;
import com.talvaria.jingtong.utils.DialogHelper;

/** A forgotten password can't be reset in the app: the user is told how to get a new one. */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    private final LegalAccountLoginActivity activity;

    public ForgotPasswordClickListener(LegalAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.show(activity, "忘记密码", "请联系本单位管理员重置法人账号密码，或使用电子营业执照登录。", "知道了", null);
    }
}
