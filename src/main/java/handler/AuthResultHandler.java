package handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvaria.jingtong.business.EventCenter;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import report.LoginResult;
import toast.ToastUtils;

/**
 * Alipay's answer to the login screen's authorisation: 9000 with an auth_code goes on as a login
 * event {"type": "ali", "code": ...}; anything else is reported and its memo shown.
 */
public final class AuthResultHandler {
    public static final int CODE_SUCCESS = 9000;
    private final LoginActivity activity;

    public AuthResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public void handle(int resultCode, String memo, Bundle bundle) {
        String authCode = bundle == null ? null : bundle.getString("auth_code");
        if (resultCode == CODE_SUCCESS && !TextUtils.isEmpty(authCode)) {
            Map<String, String> event = new HashMap<>();
            event.put("type", "ali");
            event.put("code", authCode);
            EventCenter.instance.loginEvent.setValue(event);
            return;
        }
        activity.reportLoginStatus(LoginResult.PersonalALiAuthorizationFailure);
        if (!TextUtils.isEmpty(memo)) ToastUtils.show(memo);
    }
}
